/*
 * Plays a sample video from the app's start screen and holds the static helpers that the other
 * player tests in this package share. sample makes a sized file and registers its duration with
 * Robolectric's media player. tap clicks the matching list row, idles, takes the first player from
 * the manager and fires its surface callbacks, which starts playback; release removes those
 * players again. The test checks the player is attached to the activity's decor view, keeps the
 * screen on, holds its position while paused, seeks from a seek bar tap and stops at the end.
 */
package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.file.store.FileStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays sample files from the app's start as a user does: the video is tapped, the player comes up
 * over the current activity and plays through the system player (Robolectric's media player is
 * told each sample's duration, as a device reads it from the file).
 */
@RunWith(RobolectricTestRunner.class)
public class H5VideoPlayerTest {

    /**
     * Used both when registering each sample and when checking the seek: three quarters of it is
     * 45000 ms.
     */
    private static final int DURATION = 60000;

    @After
    public void tearDown() {
        release();
    }

    /** Closes the players that a test opened and the file store. */
    public static void release() {
        // Each player is removed through the manager, so the next test's tap starts from an empty
        // list and its get(0) is its own player.
        for (H5VideoPlayer player : H5VideoPlayerManager.getInstance().getAllPlayers()) {
            H5VideoPlayerManager.getInstance().removePlayer(player);
        }
        FileStore.release();
    }

    @Test
    public void tappedVideoPlaysPausesSeeksAndCompletes() throws Exception {
        File video = sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();

        H5VideoPlayer player = tap(activity, video);
        // The player behind the wrapper must be SystemMediaPlayer, so the playback below runs on
        // the shadowed Android media player.
        assertTrue(H5VideoPlayer.unwrapPlayer(player.player) instanceof SystemMediaPlayer);
        assertTrue(player.isPlaying());
        View screen = player.getPlayerView();
        assertEquals(activity.getWindow().getDecorView(), screen.getParent());
        assertEquals("Holiday.mp4", text(screen, R.id.video_tv_video_title));
        assertTrue(keepsScreenOn(activity));

        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
        screen.findViewById(R.id.video_rl_float_play).performClick();
        assertFalse(player.isPlaying());
        int paused = player.getCurrentPosition();
        // Five more seconds of looper time must not move a paused player.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(paused, player.getCurrentPosition());
        screen.findViewById(R.id.video_rl_float_play).performClick();
        assertTrue(player.isPlaying());

        // A tap at three quarters of the seek bar moves playback there.
        View seekBar = screen.findViewById(R.id.video_seek_bar_fullscreen);
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() * 3 / 4);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * 3 / 4);
        idle();
        // The target is 45000 ms; the 2000 ms margin allows for the seek bar's padding and for
        // rounding from pixels to milliseconds.
        assertTrue("at " + player.getCurrentPosition(),
                Math.abs(player.getCurrentPosition() - DURATION * 3 / 4) < 2000);

        // Twenty more seconds carry playback from about 45 s past the 60 s end, after which it has
        // stopped and the keep-screen-on flag has been cleared.
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.SECONDS);
        assertFalse(player.isPlaying());
        assertEquals(6, player.playbackState);
        assertFalse(keepsScreenOn(activity));
    }

    /** A sample video of 600 KiB in a folder of the emulated external storage. */
    public static File sample(String folder, String name) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        // The file holds 614400 bytes and no real video; only its size and path matter here.
        raf.setLength(600 * 1024);
        raf.close();
        // The info is keyed by the absolute path, so a player handed that path as its data source
        // is given a duration of DURATION and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        return file;
    }

    /**
     * Taps the first row that shows the video's name in the activity's list, then lets the video's
     * surface come up, which starts the player.
     */
    public static H5VideoPlayer tap(Activity activity, File video) {
        tapRow(activity, video.getName());
        idle();
        // Only correct while the manager starts empty, which release in each test's tearDown
        // ensures.
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().getAllPlayers().get(0);
        surfaceCreated(player);
        return player;
    }

    public static void surfaceCreated(H5VideoPlayer player) {
        SurfaceView surface = findSurface(player.getPlayerView());
        assertNotNull(surface);
        // Robolectric's fake holder does not call surfaceCreated on its own, so each registered
        // callback is called here, as a real surface would do.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    static boolean keepsScreenOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /** Taps the first list row that shows the text. */
    public static void tapRow(Activity activity, String text) {
        List<View> rows = new ArrayList<View>();
        find(activity.getWindow().getDecorView(), text, rows);
        assertFalse("no row shows " + text, rows.isEmpty());
        View row = rows.get(0);
        // Climbs from the text to the first ancestor with a click listener, since a row's click is
        // often set on its container rather than on the label.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /** The texts that all windows show: activities, the player window and the app's toast. */
    public static List<String> windowTexts() {
        List<String> texts = new ArrayList<String>();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Walks every attached root view, so floating windows and dialogs are included as well as
        // activities.
        for (String name : windows.getViewRootNames()) {
            texts.addAll(AppStart.texts(windows.getRootView(name)));
        }
        return texts;
    }

    public static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void touch(View view, int action, int x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Runs the main looper until the player's background work has posted back and everything due
     * has run.
     */
    public static void idle() {
        // Each round runs whatever is due on the main looper, then sleeps 20 ms of real time so
        // work on background threads can post back; five rounds give such work several chances to
        // arrive.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void find(View view, String text, List<View> found) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden menus and rows
        // never match.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    public static SurfaceView findSurface(View view) {
        // Depth first in child order; the first SurfaceView found wins, and null comes back when
        // there is none.
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SurfaceView found = findSurface(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
