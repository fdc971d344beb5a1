/*
 * Drives the home page end to end: a frame and watch records are prepared before launch, then the
 * test reads the page's texts in view order and checks one thumbnail's pixels. It then changes the
 * storage twice, first while the activity is paused and resumed, then by removing and remounting
 * it with broadcasts. Each change is followed by AppStart.settle before the page is read again.
 */
package com.ixrera.bbplayer.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.home.file.FileVideoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static com.ixrera.bbplayer.home.HomeSteps.row;
import static com.ixrera.bbplayer.home.HomeSteps.start;
import static com.ixrera.bbplayer.home.HomeSteps.video;
import static com.ixrera.bbplayer.home.HomeSteps.watched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home list: two recent plays on top, then the videos grouped by series and folder with their
 * thumbnails, the storage footer below; it follows the storage on resume and on mount.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp")
public class HomePageTest {

    @Test
    public void homeListsRecentPlaysAndGroupedVideosAndFollowsStorage() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // Only Trip.mkv gets a frame; the shadow retriever hands this red bitmap back for that
        // path, so a red centre pixel later proves the thumbnail came from the video.
        ShadowMediaMetadataRetriever.addFrame(new File(storage, "Download/Trip.mkv").getAbsolutePath(), 1, frame);
        watched("Movies/Series/Show.E01.mp4", 30000, 60000, 1000000L);
        watched("Movies/Series/Show.E02.mp4", 15000, 60000, 3000000L);
        // Visit times order the records: E02 at 3000000 is newest, Trip at 2000000 next and E01 at
        // 1000000 oldest, so only E02 and Trip make the two recent plays.
        watched("Download/Trip.mkv", 60000, 60000, 2000000L);
        MainActivity activity = start("Movies/Series/Show.E01.mp4", "Movies/Series/Show.E02.mp4",
                "Download/Trip.mkv");

        List<String> home = AppStart.texts(activity.getHomePage());
        // Percentages are played time over total time: 15000 of 60000 is 25% and 60000 of 60000 is
        // 100%. The two 600 KiB series files add up to 1200 KiB, about 1.17 MB, shown as 1.2MB.
        assertEquals("[Recently played, All history, Show.E02.mp4, Watched 25%, Trip.mkv, Watched 100%, "
                + "Local videos, Show.E0, 1.2MB  2 videos, Trip.mkv, 600.0KB]", home.subList(0, 11).toString());
        assertTrue(home.get(11), home.get(11).matches("Free: [1-9].*B"));
        assertTrue(home.get(12), home.get(12).matches("Total: [1-9].*B"));
        FileVideoItemView trip = (FileVideoItemView) row(activity, "Trip.mkv").mContentView;
        Bitmap thumbnail = ((BitmapDrawable) trip.thumbnail.getDrawable()).getBitmap();
        assertEquals(Color.RED, thumbnail.getPixel(thumbnail.getWidth() / 2, thumbnail.getHeight() / 2));

        // A video that arrives while the app is in the background shows when it comes back.
        video("Download/New.mp4");
        AppStart.settle();
        // Settling alone does not rescan, so the new file must not show until the activity is
        // paused and resumed.
        assertFalse(AppStart.texts(activity.getHomePage()).contains("New.mp4"));
        AppStart.main.pause().resume();
        AppStart.settle();
        assertTrue(AppStart.texts(activity.getHomePage()).contains("New.mp4"));

        // The card goes out and comes back with another video on it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(storage)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.settle();
        // Card.mp4 is written while the state reads removed, so only the rescan after the mount
        // broadcast can bring it onto the page.
        video("Download/Card.mp4");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(storage)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppStart.settle();
        assertTrue(AppStart.texts(activity.getHomePage()).contains("Card.mp4"));
    }
}
