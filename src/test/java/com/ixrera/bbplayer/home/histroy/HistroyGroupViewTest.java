/*
 * Records are written before any file exists and the app starts afterwards, so the history page is
 * built from the saved records. The test opens the page through its link, checks order and
 * percentages, deletes one record through selection mode and the confirm dialog, then taps a row
 * and inspects the player manager.
 */
package com.ixrera.bbplayer.home.histroy;

import android.os.Environment;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import static com.ixrera.bbplayer.home.HomeSteps.answer;
import static com.ixrera.bbplayer.home.HomeSteps.dialog;
import static com.ixrera.bbplayer.home.HomeSteps.row;
import static com.ixrera.bbplayer.home.HomeSteps.screen;
import static com.ixrera.bbplayer.home.HomeSteps.start;
import static com.ixrera.bbplayer.home.HomeSteps.tap;
import static com.ixrera.bbplayer.home.HomeSteps.watched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The history page, opened from the home list's link: watch records newest first; a checked one
 * is deleted after the user confirms; a tap plays one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistroyGroupViewTest {

    @Test
    public void historyListsRecordsNewestFirstDeletesAndPlays() throws Exception {
        watched("Movies/Show.E01.mp4", 30000, 60000, 1000000L);
        watched("Movies/Show.E02.mp4", 15000, 60000, 3000000L);
        watched("Download/Trip.mkv", 60000, 60000, 2000000L);
        MainActivity activity = start("Movies/Show.E01.mp4", "Movies/Show.E02.mp4", "Download/Trip.mkv");

        tap(activity, "All history");
        List<String> page = screen(activity);
        // Newest first by visit time: E02 at 3000000, Trip at 2000000, E01 at 1000000; 30000 of
        // 60000 gives E01 its 50%.
        assertEquals("[Show.E02.mp4, Watched 25%, Trip.mkv, Watched 100%, Show.E01.mp4, Watched 50%, Play history]",
                page.subList(page.indexOf("Show.E02.mp4"), page.size()).toString());

        row(activity, "Trip.mkv").performLongClick();
        AppStart.settle();
        tap(activity, "Trip.mkv");
        tap(activity, "Delete");
        // The dialog's texts come in view order: the question, then Cancel, then Delete.
        assertEquals("[Delete the selected videos?, Cancel, Delete]", dialog().toString());
        answer("Delete");
        page = screen(activity);
        assertEquals("[Show.E02.mp4, Watched 25%, Show.E01.mp4, Watched 50%, Play history]",
                page.subList(page.indexOf("Show.E02.mp4"), page.size()).toString());
        File trip = new File(Environment.getExternalStorageDirectory(), "Download/Trip.mkv");
        // The record is gone from the data manager and not only from the list, so findEpisode by
        // the absolute path returns null.
        assertNull(H5VideoDataManager.getInstance().findEpisode(trip.getAbsolutePath()));

        tap(activity, "Show.E01.mp4");
        List<H5VideoPlayer> players = H5VideoPlayerManager.getInstance().getAllPlayers();
        // Exactly one player must exist, holding the tapped record's absolute path as its url.
        assertEquals(1, players.size());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Movies/Show.E01.mp4").getAbsolutePath(),
                players.get(0).videoUrl);
    }
}
