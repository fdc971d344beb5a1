package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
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
 * The controller over a playing video: a tap on the picture shows the controls, top bar included,
 * and another hides them; the play button, seek bar and time labels follow the player; clock and battery show.
 */
@RunWith(RobolectricTestRunner.class)
public class H5MediaControllerViewTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void tapShowsAndHidesControlsThatFollowThePlayer() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        View screen = player.getPlayerView();
        View controls = screen.findViewById(R.id.video_player_id_bottom_layout);
        // At the start the controls show the title, the clock and the times.
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals("Holiday.mp4", H5VideoPlayerTest.text(screen, R.id.video_tv_video_title));
        assertTrue(H5VideoPlayerTest.text(screen, R.id.video_tv_system_time)
                .matches("\\d\\d:\\d\\d"));
        assertEquals("01:00", H5VideoPlayerTest.text(screen, R.id.video_tv_total_time_fullscreen));
        // The battery view follows the battery: its level bar shows unless charging.
        H5VideoBatteryView battery =
                (H5VideoBatteryView) screen.findViewById(R.id.video_iv_battery_level);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45)
                .putExtra("scale", 50).putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        H5VideoPlayerTest.idle();
        assertTrue(battery.isShown() && battery.hidden);
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45)
                .putExtra("scale", 50)
                .putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
        H5VideoPlayerTest.idle();
        assertFalse(battery.hidden);

        // They go after a while; a tap brings them back with the time played so far.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        assertFalse(controls.isShown());
        tap(screen);
        assertTrue(controls.isShown());
        assertTrue(screen.findViewById(R.id.video_rl_top).isShown());
        assertEquals("00:10",
                H5VideoPlayerTest.text(screen, R.id.video_tv_current_time_fullscreen));
        VideoSeekBar seekBar = (VideoSeekBar) screen.findViewById(R.id.video_seek_bar_fullscreen);
        assertEquals(player.getCurrentPosition() * 1000 / 60000, seekBar.getProgress(), 5);
        tap(screen);
        assertFalse(controls.isShown());
        assertTrue(player.isPlaying());
    }

    /**
     * A finger tap on the picture, away from the buttons, then the time a tap takes to count as
     * single (on both clocks: the controller tells a double tap by the wall clock).
     */
    static void tap(View view) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 4f,
                    view.getHeight() / 3f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }
}
