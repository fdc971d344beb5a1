package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.data.EpisodeInfo;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * A video played and then closed leaves a watch record: the history on the home page shows the
 * file's name and how far it was watched, the video database holds the position and duration,
 * and tapping it there plays on from where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void closedPlayerLeavesRecordForHistoryAndResumes() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        int position = player.getCurrentPosition();
        assertTrue("played to " + position, position >= 10000);
        player.getPlayerView().findViewById(R.id.video_rl_close).performClick();
        H5VideoPlayerTest.idle();
        assertTrue(H5VideoPlayerManager.getInstance().getAllPlayers().isEmpty());

        // The home page's history shows it, and the video database holds where it stopped.
        String home = AppStart.texts(activity.getWindow().getDecorView()).toString();
        assertTrue(home, home.contains("Recently played, Holiday.mp4, Watched 20%, Local videos"));
        EpisodeInfo record = H5VideoDataManager.getInstance().findEpisode(video.getAbsolutePath());
        assertTrue(Math.abs(position - record.mPlayedTime) < 1000);
        assertEquals(60000, record.mTotalTime);

        // Tapped in the history, it plays on from there.
        player = H5VideoPlayerTest.tap(activity, video);
        assertTrue(player.isPlaying());
        assertTrue("resumed at " + player.getCurrentPosition(),
                player.getCurrentPosition() >= record.mPlayedTime);
    }
}
