/*
 * Switches the settings page to smart decoding, opens a local file by path, and checks that the
 * player wraps a Wonder player decoding in software. The test then walks that player through a
 * pause, a seek-bar tap, the end of the video and a close, and reads the saved record back through
 * history(). The main looper's clock moves in small ticks with short real sleeps, so the decoder's
 * thread can report between ticks.
 */
package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.histroy.HistoryLoader;
import com.ixrera.bbplayer.player.video.data.EpisodeInfo;
import com.ixrera.third.qb.filesystem.FileOpener;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * With smart decoding chosen on the settings page, the plugin session finds no plugin service and
 * picks software decoding, and a video plays through the Wonder player and its native decoder: it
 * pauses, seeks, completes, and the watch record marks it as finished. The decoder here is the
 * stand-in, which gives a 600 KiB file a length of 61.44 s.
 */
@RunWith(RobolectricTestRunner.class)
public class WonderPlayerTest {

    /**
     * Milliseconds, compared with both getDuration and the record's total time.
     */
    private static final int LENGTH = 61440;

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void smartDecodedVideoPlaysPausesSeeksCompletesAndIsRecorded() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");

        MainActivity activity = AppStart.launch();
        activity.getHomePage().findViewById(R.id.sliding_setting_page_id_text_right).performClick();
        idle();
        activity.findViewById(R.id.sliding_setting_page_item_id_mode).performClick();
        idle();
        View smart = activity.findViewById(R.id.setting_page_content_mode_id_smt);
        smart.performClick();
        View modePage = (View) smart.getParent();
        // Climbs from the smart option through its ancestors until one holds the confirm button,
        // whose click commits the choice so the engine's mode reads 1202.
        while (modePage.findViewById(R.id.sliding_setting_page_id_text_button) == null) {
            modePage = (View) modePage.getParent();
        }
        modePage.findViewById(R.id.sliding_setting_page_id_text_button).performClick();
        idle();
        assertEquals(1202, AppEngine.getInstance().getMode());

        // Opens the file directly rather than through a list row; the new player only starts once
        // its surface is reported created.
        FileOpener.openFileByPath(video.getAbsolutePath(), 0);
        idle();
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().getAllPlayers().get(0);
        H5VideoPlayerTest.surfaceCreated(player);
        idle();
        // The outer player wraps another, and unwrapping must reach a Wonder player; cast to
        // MediaPlayerImpl, the wrapper reports software decoding.
        assertTrue(H5VideoPlayer.unwrapPlayer(player.player) instanceof WonderPlayer);
        assertEquals(DecodeType.SOFTWARE, ((MediaPlayerImpl) player.player).getPlayerDecodeType());
        assertEquals(LENGTH, player.getDuration());
        assertTrue(player.isPlaying());

        View screen = player.getPlayerView();
        play(10000);
        // The float play button toggles: this click pauses after at least 10 s of play, and five
        // more seconds on the clock must leave the position unchanged.
        screen.findViewById(R.id.video_rl_float_play).performClick();
        assertFalse(player.isPlaying());
        int paused = player.getCurrentPosition();
        assertTrue("paused at " + paused, paused >= 10000);
        play(5000);
        assertEquals(paused, player.getCurrentPosition());
        screen.findViewById(R.id.video_rl_float_play).performClick();
        assertTrue(player.isPlaying());

        // A tap at three quarters of the seek bar moves playback there.
        View seekBar = screen.findViewById(R.id.video_seek_bar_fullscreen);
        // The touch lands at three quarters of the bar's width, so the target is 61440 * 3 / 4 =
        // 46080 ms, checked within 2 s.
        H5VideoPlayerTest.touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() * 3 / 4);
        H5VideoPlayerTest.touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() * 3 / 4);
        idle();
        assertTrue("at " + player.getCurrentPosition(),
                Math.abs(player.getCurrentPosition() - LENGTH * 3 / 4) < 2000);

        // From about 46 s, 20 s more would reach 66 s, past the 61.44 s end, so playback has
        // stopped.
        play(20000);
        assertFalse(player.isPlaying());
        assertEquals(6, player.playbackState);

        screen.findViewById(R.id.video_rl_close).performClick();
        idle();
        // A finished video's record keeps -1 as its played time instead of a position, with the
        // full length as its total.
        EpisodeInfo record = history().videoInfo.mEpisode;
        assertEquals(video.getAbsolutePath(), record.mSrcUrl);
        assertEquals(-1, record.mPlayedTime);
        assertEquals(LENGTH, record.mTotalTime);
    }

    /** The one entry that the history page loads. */
    private static FileVideoEntry history() {
        final ArrayList<Object> loaded = new ArrayList<Object>();
        HistoryLoader loader = new HistoryLoader();
        loader.type = HistoryLoader.HISTORY_REQUEST;
        loader.listener = new ContentLoadListener() {
            @Override
            public void onContentLoaded(int type, Object data) {
                loaded.add(data);
            }

            @Override
            public void onLoadFinished() {
            }
        };
        loader.execute();
        // Reading index 0 right after execute relies on the data being delivered before execute
        // returns; an empty list would throw here.
        ArrayList<?> items = (ArrayList<?>) loaded.get(0);
        assertEquals(1, items.size());
        return (FileVideoEntry) items.get(0);
    }

    /** Lets the clock run, with the decoder's own thread reporting as it goes. */
    private static void play(int ms) throws InterruptedException {
        // Ticks of 500 ms, so play(10000) makes 20 of them, each followed by a 5 ms real sleep for
        // the decoder's thread.
        for (int t = 0; t < ms; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        idle();
    }

    private static void idle() throws InterruptedException {
        // Five 200 ms ticks move the clock one second in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
