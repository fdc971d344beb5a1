/*
 * Starts with two series files and one other video, opens the series group by tapping its label,
 * deletes one file through selection mode and the confirm dialog, then goes back and reads the
 * home list again. The file is checked on disk as well as on screen, so the delete must reach the
 * storage.
 */
package com.ixrera.bbplayer.home.dir;

import android.os.Environment;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static com.ixrera.bbplayer.home.HomeSteps.answer;
import static com.ixrera.bbplayer.home.HomeSteps.back;
import static com.ixrera.bbplayer.home.HomeSteps.row;
import static com.ixrera.bbplayer.home.HomeSteps.screen;
import static com.ixrera.bbplayer.home.HomeSteps.start;
import static com.ixrera.bbplayer.home.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Tapping a series group on the home list opens its videos in the sliding menu's content; one
 * deleted there leaves the storage; back returns home, where the other stands alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectoryGroupViewTest {

    @Test
    public void folderGroupOpensItsVideosAndBackReturnsHome() throws Exception {
        MainActivity activity = start("Movies/Series/Show.E01.mp4", "Movies/Series/Show.E02.mp4",
                "Download/Trip.mkv");
        tap(activity, "Show.E0");
        List<String> page = screen(activity);
        // The group's rows come first and its label last in the page's text order; Trip.mkv must
        // be absent because only the group's videos are listed.
        assertEquals("[Show.E01.mp4, 600.0KB, Show.E02.mp4, 600.0KB, Show.E0]",
                page.subList(page.indexOf("Show.E01.mp4"), page.size()).toString());
        assertFalse(page.contains("Trip.mkv"));

        row(activity, "Show.E01.mp4").performLongClick();
        AppStart.settle();
        tap(activity, "Show.E01.mp4");
        // The long click enters selection and the tap checks the row; this first Delete is looked
        // up in the activity's window, while answer below finds the one in the dialog's window.
        tap(activity, "Delete");
        answer("Delete");
        File series = new File(Environment.getExternalStorageDirectory(), "Movies/Series");
        assertEquals("[Show.E02.mp4]", Arrays.toString(series.list()));

        back(activity);
        List<String> home = screen(activity);
        assertEquals("[Local videos, Trip.mkv, 600.0KB, Show.E02.mp4, 600.0KB]",
                home.subList(home.indexOf("Local videos"), home.indexOf("Local videos") + 5).toString());
    }
}
