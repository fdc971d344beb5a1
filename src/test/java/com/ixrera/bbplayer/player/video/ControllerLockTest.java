package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The lock button: while locked, a tap on the picture brings back only the lock button and the
 * progress, which does not seek; unlocking brings the top bar back.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerLockTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void lockedScreenIgnoresTapsUntilUnlocked() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        View screen = player.getPlayerView();
        View topBar = screen.findViewById(R.id.video_rl_top);
        View buttons = screen.findViewById(R.id.video_rl_float_play);
        View lock = screen.findViewById(R.id.video_rl_unlock);
        View seekBar = screen.findViewById(R.id.video_seek_bar_fullscreen);
        lock.performClick();
        H5VideoPlayerTest.idle();
        assertFalse(buttons.isShown());
        assertTrue(lock.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        assertFalse(lock.isShown());

        // Locked, a tap shows only the lock button and the progress, and the bar does not seek.
        H5MediaControllerViewTest.tap(screen);
        assertTrue(lock.isShown());
        assertTrue(seekBar.isShown());
        assertFalse(buttons.isShown());
        assertFalse(topBar.isShown());
        int position = player.getCurrentPosition();
        H5VideoPlayerTest.touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() * 3 / 4);
        H5VideoPlayerTest.touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * 3 / 4);
        H5VideoPlayerTest.idle();
        assertTrue(player.getCurrentPosition() - position < 1000);
        assertTrue(player.isPlaying());

        lock.performClick();
        H5VideoPlayerTest.idle();
        assertTrue(topBar.isShown());
    }
}
