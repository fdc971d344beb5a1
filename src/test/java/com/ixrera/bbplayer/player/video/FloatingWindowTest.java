package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Leaving full screen puts the video in a small floating window over the app; it can be moved,
 * paused by a tap and played again, brought back to full screen and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void smallWindowMovesAndReturnsToFullScreen() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        View screen = player.getPlayerView();

        // Small window: a window of its own, smaller than the screen, still playing.
        press(screen.findViewById(R.id.video_topbar_menu_item_switch_win));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        H5VideoPlayerTest.surfaceCreated(player);
        assertEquals(103, player.getPlayerState());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) screen.getLayoutParams();
        assertTrue(window.width < activity.getWindow().getDecorView().getWidth());
        assertTrue(player.isPlaying());

        // Dragged, it follows the finger.
        int x = window.x;
        int y = window.y;
        move(screen, 60, 80);
        window = (WindowManager.LayoutParams) screen.getLayoutParams();
        assertEquals(x + 60, window.x, 5);
        assertEquals(y + 80, window.y, 5);

        // A two-finger pinch that the system cancels, then a tap on the picture pauses.
        AppEngine.getInstance().setSmallWinShowNext(true);
        long start = SystemClock.uptimeMillis();
        float cx = screen.getWidth() / 2f;
        float cy = screen.getHeight() / 2f;
        send(screen, start, MotionEvent.ACTION_DOWN, cx, cy);
        pinch(screen, start, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy);
        pinch(screen, start, MotionEvent.ACTION_CANCEL, cx, cy);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        start = SystemClock.uptimeMillis();
        send(screen, start, MotionEvent.ACTION_DOWN, cx, cy);
        send(screen, start, MotionEvent.ACTION_UP, cx, cy);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());

        // With no next video, the middle button shows play and plays.
        press(screen.findViewById(R.id.video_rl_mid_play));
        assertTrue(player.isPlaying());
        AppEngine.getInstance().setSmallWinShowNext(false);

        // Back to full screen over the activity, then small again and closed.
        press(screen.findViewById(R.id.video_rl_small_fullscreen));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        H5VideoPlayerTest.surfaceCreated(player);
        assertEquals(102, player.getPlayerState());
        assertEquals(activity.getWindow().getDecorView(), screen.getParent());
        assertTrue(player.isPlaying());
        press(screen.findViewById(R.id.video_topbar_menu_item_switch_win));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        press(screen.findViewById(R.id.video_rl_small_close));
        assertTrue(H5VideoPlayerManager.getInstance().getAllPlayers().isEmpty());
        assertFalse(H5VideoPlayerTest.windowTexts().contains("Full"));
    }

    private static void pinch(View view, long start, int action, float x, float y) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + 40 * i;
            coords[i].y = y + 40 * i;
        }
        MotionEvent event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, 2,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger pressed on the view, moved by dx, dy, held still there and lifted. */
    static void move(View view, int dx, int dy) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        send(view, start, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            send(view, start, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f);
        }
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        send(view, start, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        send(view, start, MotionEvent.ACTION_UP, x + dx, y + dy);
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
    }

    private static void send(View view, long start, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger tap on a button, which the button's own touch handling turns into a click. */
    static void press(View button) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, button.getWidth() / 2f,
                    button.getHeight() / 2f, 0);
            button.dispatchTouchEvent(event);
            event.recycle();
        }
        H5VideoPlayerTest.idle();
    }
}
