package com.ixrera.bbplayer.player.subtitle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.H5MediaMenuController;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.player.video.H5VideoPlayerTest;
import com.ixrera.third.qb.filesystem.FileOpener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * A video with an SRT file of the same name beside it: while it plays, each line shows from its
 * start to its end, and once subtitles are switched off in the player's subtitle menu the next
 * line no longer shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalSubtitleTest {

    /**
     * The subtitle view as the player shows it. Robolectric's surfaces give no canvas, so the text
     * drawn last is kept here.
     */
    static class ShownText extends SubtitleSurfaceView {
        volatile String shown = "";

        ShownText(Context context) {
            super(context);
        }

        @Override
        public synchronized void showText(String text) {
            shown = text;
            super.showText(text);
        }
    }

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void linesShowOnTimeUntilSubtitlesAreSwitchedOff() throws Exception {
        // The default (hardware) mode plays it through the system player, which reads its length.
        File video = H5VideoPlayerTest.sample("Movies", "Trip.mp4");
        File dir = video.getParentFile();
        FileWriter srt = new FileWriter(new File(dir, "Trip.srt"));
        srt.write("1\r\n00:00:02,000 --> 00:00:04,000\r\nHello there\r\n\r\n"
                + "2\r\n00:00:06,000 --> 00:00:08,500\r\nSecond line\r\non two rows\r\n\r\n"
                + "3\r\n00:00:12,000 --> 00:00:14,000\r\nThird line\r\n");
        srt.close();
        ShownText view = new ShownText(RuntimeEnvironment.getApplication());
        Field instance = SubtitleSurfaceView.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, view);

        AppStart.launch();
        FileOpener.openFileByPath(video.getAbsolutePath(), 0);
        idle();
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().getAllPlayers().get(0);
        surfaceCreated(H5VideoPlayerTest.findSurface(player.getPlayerView()));
        // The player puts the subtitle view over the video once it knows of the file.
        waitFor(0);
        assertTrue(view.getParent() != null);
        surfaceCreated(view);

        waitFor(2500);
        assertEquals("Hello there", view.shown);
        waitFor(4500);
        assertEquals("", view.shown);
        waitFor(6500);
        assertEquals("Second line\non two rows", view.shown);

        View screen = player.getPlayerView();
        screen.findViewById(R.id.video_rl_float_subtitle).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(H5MediaMenuController.ID_SUBTITLE_OFF)
                .performClick();
        idle();
        assertEquals(0, player.getCurSubtitle());
        waitFor(12500);
        assertEquals("", view.shown);
    }

    /** Lets playback run until the given position, with the subtitle thread keeping up. */
    private static void waitFor(int positionMs) throws InterruptedException {
        do {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        } while (H5VideoPlayerManager.getInstance().getAllPlayers().get(0).getCurrentPosition()
                < positionMs);
        Thread.sleep(50);
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void surfaceCreated(SurfaceView surface) throws InterruptedException {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 360);
        }
        idle();
    }
}
