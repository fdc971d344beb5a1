package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixrera.bbplayer.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * An episode played from its folder's page: near its end the player names the next episode of
 * the folder, and at its end plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class NextLocalVideoTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void episodeEndPlaysNextInFolder() throws Exception {
        File first = H5VideoPlayerTest.sample("Movies/Series", "Show.E01.mp4");
        File second = H5VideoPlayerTest.sample("Movies/Series", "Show.E02.mp4");
        Activity activity = AppStart.launch();
        // The home list groups the series; its row opens the folder's page.
        H5VideoPlayerTest.tapRow(activity, "Show.E0");
        H5VideoPlayerTest.idle();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, first);
        assertTrue(player.isPlaying());

        // The hint comes within the last ten seconds, at the checker's next five-second tick.
        shadowOf(Looper.getMainLooper()).idleFor(56, TimeUnit.SECONDS);
        assertTrue(H5VideoPlayerTest.windowTexts().contains("Playing next: Show.E02.mp4"));
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        H5VideoPlayerTest.idle();
        H5VideoPlayerTest.surfaceCreated(player);
        assertEquals(second.getAbsolutePath(), player.videoUrl);
        assertTrue(player.isPlaying());
    }
}
