/*
 * Hands videos to H5VideoThrdcallActivity as another app would, with VIEW intents driven through
 * Robolectric's ActivityController. The first test checks that the intent resolves to this
 * activity, that the player opens over it and starts a service, that a new intent destroys the
 * first player and plays the stream in a second one, and that tearing the activity down stops the
 * service and destroys the player. The second test checks that an intent carrying no data makes a
 * new instance finish during create without touching a player already open.
 */
package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;

/**
 * Another app hands a video over with a VIEW intent: the player opens over the activity and plays
 * it, a second intent switches to another video, and a service keeps the process going meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class H5VideoThrdcallActivityTest {

    /**
     * This URL is never fetched: Robolectric's media player only looks up the media info
     * registered for it.
     */
    private static final String STREAM = "https://media.example/clip.mp4";

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void intentFromOtherAppPlaysAndNewIntentSwitches() throws Exception {
        File video = H5VideoPlayerTest.sample("Download", "Sent.mp4");
        Application app = RuntimeEnvironment.getApplication();
        // Registered as a Uri data source with no headers, with a duration of 30000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(STREAM),
                Collections.<String, String>emptyMap()), new ShadowMediaPlayer.MediaInfo(30000, 0));

        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(video), "video/mp4");
        // setPackage limits resolution to the app itself, so this checks that the manifest sends a
        // video/mp4 file URI to this activity; the same intent, package included, then starts it.
        assertEquals(new ComponentName(app, H5VideoThrdcallActivity.class),
                view.setPackage(app.getPackageName()).resolveActivity(app.getPackageManager()));
        ActivityController<H5VideoThrdcallActivity> controller =
                Robolectric.buildActivity(H5VideoThrdcallActivity.class, view).setup();
        H5VideoPlayerTest.idle();
        H5VideoPlayer first = H5VideoPlayerManager.getInstance().getAllPlayers().get(0);
        H5VideoPlayerTest.surfaceCreated(first);
        assertTrue(first.isPlaying());
        assertEquals(video.getAbsolutePath(), first.videoUrl);
        assertEquals(controller.get().getWindow().getDecorView(),
                first.getPlayerView().getParent());
        // getNextStartedService hands back, and removes, the earliest start request the app made.
        assertEquals(VideoPlayService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The other app sends a stream while the first video plays.
        controller.newIntent(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(STREAM), "video/mp4"));
        H5VideoPlayerTest.idle();
        assertTrue(first.isDestroyed());
        // The destroyed first player is still listed, so the new one sits at index 1.
        H5VideoPlayer second = H5VideoPlayerManager.getInstance().getAllPlayers().get(1);
        H5VideoPlayerTest.surfaceCreated(second);
        assertTrue(second.isPlaying());
        assertEquals(STREAM, second.videoUrl);

        controller.pause().stop().destroy();
        assertEquals(VideoPlayService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(second.isDestroyed());
        assertFalse(second.isPlaying());
    }

    @Test
    public void intentWithoutVideoLeavesOtherPlayerOpen() throws Exception {
        File video = H5VideoPlayerTest.sample("Download", "Sent.mp4");
        ActivityController<H5VideoThrdcallActivity> controller = Robolectric.buildActivity(
                H5VideoThrdcallActivity.class, new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(video), "video/mp4")).setup();
        H5VideoPlayerTest.idle();
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().getAllPlayers().get(0);
        H5VideoPlayerTest.surfaceCreated(player);

        // A hand-over without a video closes at once; the video already open plays on.
        ActivityController<H5VideoThrdcallActivity> empty = Robolectric.buildActivity(
                H5VideoThrdcallActivity.class, new Intent(Intent.ACTION_VIEW)).create();
        // Only create runs here: an intent without data finishes the activity during onCreate.
        assertTrue(empty.get().isFinishing());
        empty.destroy();
        // Finishing the empty instance leaves the first instance's player untouched.
        assertFalse(player.isDestroyed());
        assertTrue(player.isPlaying());
        controller.pause().stop().destroy();
    }
}
