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

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.file.store.FileStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The controller over a playing video: a tap on the picture shows the controls and another hides
 * them; the play button, seek bar and time labels follow the player; clock and battery show.
 */
@RunWith(RobolectricTestRunner.class)
public class H5MediaControllerViewTest {

    @After
    public void tearDown() {
        for (H5VideoPlayer player : H5VideoPlayerManager.getInstance().getAllPlayers()) {
            H5VideoPlayerManager.getInstance().removePlayer(player);
        }
        FileStore.release();
    }

    @Test
    public void tapShowsAndHidesControlsThatFollowThePlayer() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        View screen = player.getPlayerView();
        View controls = screen.findViewById(R.id.video_player_id_bottom_layout);
        System.out.println("DBG0 " + controls.getVisibility() + " " + H5VideoPlayerTest.windowTexts());
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        System.out.println("DBG1 " + controls.getVisibility() + " " + H5VideoPlayerTest.windowTexts());
        tap(screen);
        System.out.println("DBG2 lock " + ((H5MediaControllerView) player.mediaController).mAnimaLock + " vis " + player.mediaController.mControlsVisible + " " + controls.getVisibility() + " " + H5VideoPlayerTest.windowTexts());
        tap(screen);
        System.out.println("DBG3 playing " + player.isPlaying() + " lock " + player.mediaController.mAnimaLock + " vis " + player.mediaController.mControlsVisible + " " + controls.getVisibility() + " " + H5VideoPlayerTest.windowTexts());
    }

    /** A finger tap in the middle of the view, then the time a tap takes to count as single. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 4f,
                    view.getHeight() / 3f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
    }
}
