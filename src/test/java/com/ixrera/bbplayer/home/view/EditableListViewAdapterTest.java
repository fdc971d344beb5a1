/*
 * Drives edit mode on the home list with real files on Robolectric's external storage, created by
 * HomeSteps along with a watch record for one of them. Each step taps visible text, then reads the
 * screen, the dialog texts, the folder and the episode store. The order matters: the failed rename
 * onto Beach.mp4 needs Beach.mp4 one byte longer than Trip.mkv, and the Holiday.mkv checks and the
 * delete need the successful rename first.
 */
package com.ixrera.bbplayer.home.view;

import android.os.Environment;
import android.widget.EditText;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.List;

import static com.ixrera.bbplayer.home.HomeSteps.answer;
import static com.ixrera.bbplayer.home.HomeSteps.dialog;
import static com.ixrera.bbplayer.home.HomeSteps.row;
import static com.ixrera.bbplayer.home.HomeSteps.screen;
import static com.ixrera.bbplayer.home.HomeSteps.start;
import static com.ixrera.bbplayer.home.HomeSteps.tap;
import static com.ixrera.bbplayer.home.HomeSteps.watched;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Edit mode on the home list: a long press enters it, select all and cancel work; a file row's
 * rename button renames the file and its watch record; delete asks, then removes the file from the
 * storage and its record. A rename onto a name that the folder holds fails and keeps both files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditableListViewAdapterTest {

    @Test
    public void editModeSelectsRenamesAndDeletes() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Download");
        // The record is written before start so the list shows Trip.mkv under recently played;
        // 30000 of 60000 gives the "Watched 50%" checked below.
        watched("Download/Trip.mkv", 30000, 60000, 1000000L);
        MainActivity activity = start("Movies/Series/Show.E01.mp4", "Movies/Series/Show.E02.mp4",
                "Download/Trip.mkv", "Download/Beach.mp4");
        // The created files are 600 * 1024 bytes each, as the length checks show; one more byte on
        // Beach.mp4 lets the two be told apart after the failed rename.
        Files.write(new File(folder, "Beach.mp4").toPath(), new byte[1], StandardOpenOption.APPEND);

        // A long press enters edit mode; settle lets the switch finish before text taps.
        row(activity, "Trip.mkv").performLongClick();
        AppStart.settle();
        tap(activity, "Select all");
        // Select all ticks the row's check box.
        assertTrue(row(activity, "Trip.mkv").mCheckBox.isChecked());
        // While in edit mode with all rows ticked, the select button reads "Unselect all".
        assertTrue(screen(activity).contains("Unselect all"));
        tap(activity, "Cancel");
        // Cancel leaves edit mode, so that label is gone.
        assertFalse(screen(activity).contains("Unselect all"));

        row(activity, "Trip.mkv").performLongClick();
        AppStart.settle();
        // In edit mode a file row's arrow opens the rename dialog with the current name filled in.
        row(activity, "Trip.mkv").mContentView.findViewById(R.id.file_video_list_item_id_dir_arrow).performClick();
        AppStart.settle();
        assertEquals("[Rename, Trip.mkv, Cancel, OK]", dialog().toString());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.eidtable_dialog_view_id_input)).setText("Beach.mp4");
        answer("OK");
        // A rename onto an existing name fails with a toast; the lengths show neither file was
        // replaced.
        assertEquals("Rename failed", ShadowToast.getTextOfLatestToast());
        assertEquals(600 * 1024 + 1, new File(folder, "Beach.mp4").length());
        assertEquals(600 * 1024, new File(folder, "Trip.mkv").length());
        row(activity, "Trip.mkv").mContentView.findViewById(R.id.file_video_list_item_id_dir_arrow).performClick();
        AppStart.settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.eidtable_dialog_view_id_input)).setText("Holiday.mkv");
        answer("OK");
        // File.list gives no fixed order, so the names are sorted before comparison.
        String[] names = folder.list();
        Arrays.sort(names);
        assertEquals("[Beach.mp4, Holiday.mkv]", Arrays.toString(names));
        List<String> home = screen(activity);
        // The window runs from "Recently played" to 8 texts past the first Holiday.mkv: the recent
        // entry with its progress, the local section, the Series folder row (name prefix, then
        // 1.2MB for two 600 KB files and the count), Beach.mp4 with its size, and Holiday.mkv
        // again.
        assertEquals("[Recently played, Holiday.mkv, Watched 50%, Local videos, Show.E0, 1.2MB  2 videos, Beach.mp4, 600.0KB, Holiday.mkv]",
                home.subList(home.indexOf("Recently played"), home.indexOf("Holiday.mkv") + 8).toString());
        String holiday = new File(folder, "Holiday.mkv").getAbsolutePath();
        // The watch record is now found under the new path.
        assertNotNull(H5VideoDataManager.getInstance().findEpisode(holiday));

        // Tapping the row picks it for the Delete that follows.
        tap(activity, "Holiday.mkv");
        tap(activity, "Delete");
        assertEquals("[Delete the selected videos?, Cancel, Delete]", dialog().toString());
        answer("Delete");
        assertEquals("[Beach.mp4]", Arrays.toString(folder.list()));
        // Deleting also drops the watch record for that path.
        assertNull(H5VideoDataManager.getInstance().findEpisode(holiday));
        assertFalse(screen(activity).contains("Holiday.mkv"));
    }
}
