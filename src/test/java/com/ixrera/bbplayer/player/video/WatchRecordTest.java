package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.home.ContentLoadListener;
import com.ixrera.bbplayer.home.file.FileVideoEntry;
import com.ixrera.bbplayer.home.histroy.HistoryLoader;
import com.ixrera.bbplayer.player.video.data.EpisodeInfo;
import com.ixrera.third.qb.file.store.FileStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * A video played by the player and then closed leaves a watch record that the history page reads
 * back: same title, the position where playback stopped, and the duration. The video is a stream
 * url that Robolectric's media player plays without a network; a local file would also start the
 * native subtitle scanner, whose library is not in the tree.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRecordTest {

    private static final String URL = "http://media.example/holiday.mp4";

    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        FileStore.release();
    }

    @Test
    public void closedPlayerLeavesRecordForHistory() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(URL), Collections.<String, String>emptyMap()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));

        H5VideoInfo info = new H5VideoInfo();
        info.videoUrl = URL;
        info.playerType = 102;
        info.mWebTitle = "Holiday";
        H5VideoPlayer player = H5VideoPlayerManager.getInstance().createPlayer();
        player.setVideoInfo(info);
        idle();
        // The surface of the video view comes up, which starts the system player.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(findSurface(player.getPlayerView()))
                .getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.SECONDS);
        // Paused by the user, then closed.
        player.pause();
        int position = player.getCurrentPosition();
        assertTrue("played to " + position, position >= 10000);

        H5VideoPlayerManager.getInstance().removePlayer(player);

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
        ArrayList<?> items = (ArrayList<?>) loaded.get(0);
        assertEquals(1, items.size());
        EpisodeInfo record = ((FileVideoEntry) items.get(0)).videoInfo.mEpisode;
        assertEquals(URL, record.mSrcUrl);
        assertEquals("Holiday", record.mTitle);
        assertEquals(position, record.mPlayedTime);
        assertEquals(60000, record.mTotalTime);
    }

    /**
     * Runs the main looper until the player's background lookup has posted back and everything
     * due has run.
     */
    private static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static SurfaceView findSurface(View view) {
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
