/*
 * Drives a sample video in the landscape full-screen player and fakes finger drags on its view,
 * checking the music stream volume, the window brightness, the playback position and the two
 * gesture-hint preferences before and after each drag. The player comes from the helpers in
 * H5VideoPlayerTest, and tearDown empties the player manager again through release. drag sends a
 * press, ten moves and a lift that share one down time, advancing the main looper's clock between
 * them so the controller sees a paced gesture.
 */
package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.app.AppEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Drags on the picture: up on the right raises the volume, up on the left the brightness, and
 * sideways seeks; the first such use is noted in the preferences. Full screen play is landscape.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ControllerGestureTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void dragsChangeVolumeBrightnessAndPosition() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        View screen = player.getPlayerView();
        // Once the controls have gone, drags land on the picture.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int width = screen.getWidth();
        int height = screen.getHeight();
        // Volume starts at zero and both hints start unset, so any later rise or set flag comes
        // from the drags below.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(AppEngine.getInstance().getScreenHelper().isVideoSoundBrightGestureHint());
        assertFalse(AppEngine.getInstance().getScreenHelper().isVideoSeekGestureHint());

        // Right quarter, upward by half the height: on a 1000 by 600 view this runs from (750,
        // 450) to (750, 150).
        drag(screen, width * 3 / 4, height * 3 / 4, width * 3 / 4, height / 4);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);
        // A negative screenBrightness means the window still follows the system setting, so the
        // volume drag left brightness alone.
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);
        drag(screen, width / 4, height * 3 / 4, width / 4, height / 4);
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0.5f);
        assertTrue(AppEngine.getInstance().getScreenHelper().isVideoSoundBrightGestureHint());

        int position = player.getCurrentPosition();
        drag(screen, width / 4, height / 3, width * 3 / 4, height / 3);
        // A sideways drag across half the width must move playback by more than 20 s, a third of
        // the 60 s sample.
        assertTrue(player.getCurrentPosition() > position + 20000);
        assertTrue(AppEngine.getInstance().getScreenHelper().isVideoSeekGestureHint());
    }

    /** A finger pressed at one point, moved in steps to another and lifted. */
    static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long start = SystemClock.uptimeMillis();
        send(view, start, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Step i lands at from + (to - from) * i / 10, multiplied before dividing so the tenth
        // move falls exactly on the end point; from 450 to 150, step 3 is 450 - 300 * 3 / 10 =
        // 360.
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            send(view, start, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10,
                    fromY + (toY - fromY) * i / 10);
        }
        send(view, start, MotionEvent.ACTION_UP, toX, toY);
        // The pause after the lift lets the controller's posted work run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    private static void send(View view, long start, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
