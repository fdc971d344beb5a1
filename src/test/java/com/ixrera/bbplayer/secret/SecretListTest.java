/*
 * Checks the whole life of hidden videos. Files ending in ".mrt" stay off the home list and appear
 * on the secret page under their names without that suffix. Tapping one plays the .mrt file
 * itself. "Move out" renames it back so home lists it, and "delete" removes it from storage. Each
 * change is made in edit mode and confirmed in a dialog, and the test waits for the file store to
 * rescan before checking both lists.
 */
package com.ixrera.bbplayer.secret;

import android.os.Environment;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.H5VideoPlayerManager;
import com.ixrera.bbplayer.service.SettingsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.ixrera.bbplayer.secret.SecretSteps.click;
import static com.ixrera.bbplayer.secret.SecretSteps.pullDown;
import static com.ixrera.bbplayer.secret.SecretSteps.row;
import static com.ixrera.bbplayer.secret.SecretSteps.settle;
import static com.ixrera.bbplayer.secret.SecretSteps.settleStore;
import static com.ixrera.bbplayer.secret.SecretSteps.start;
import static com.ixrera.bbplayer.secret.SecretSteps.texts;
import static com.ixrera.bbplayer.secret.SecretSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretListTest {

    /**
     * The secret list shows the hidden (.mrt) videos under their own names; a tap plays one,
     * "move out" puts one back on the home list and "delete" removes one from storage.
     */
    @Test
    public void hiddenVideosAreListedPlayedMovedOutAndDeleted() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File holiday = SecretSteps.video(new File(movies, "holiday.mp4.mrt"));
        File party = SecretSteps.video(new File(movies, "party.mp4.mrt"));
        // A plain video is the control case: it must stay on home and never reach the secret list.
        SecretSteps.video(new File(movies, "open.mp4"));
        SettingsFacade.getInstance().setSecretCode("7, 0, 7, 0");
        MainActivity activity = start();
        assertTrue(texts(activity.getHomePage()).contains("open.mp4"));
        assertFalse(texts(activity.getHomePage()).contains("holiday.mp4"));
        pullDown(activity, 2, 100, 400);
        // Entering the stored code opens the secret page with its list loaded.
        type(activity, 7, 0, 7, 0);
        assertTrue(texts(activity.getSecretPage()).contains("holiday.mp4"));
        assertTrue(texts(activity.getSecretPage()).contains("party.mp4"));
        assertFalse(texts(activity.getSecretPage()).contains("open.mp4"));

        click(activity.getSecretPage(), "holiday.mp4");
        settle(5);
        // The player gets the hidden file's real path, suffix included, not the shown name.
        assertEquals(holiday.getPath(), H5VideoPlayerManager.getInstance().getAllPlayers().get(0).videoUrl);

        // A long click starts edit mode, and the following click selects that row for the footer
        // buttons.
        row(activity.getSecretPage(), "holiday.mp4").performLongClick();
        click(activity.getSecretPage(), "holiday.mp4");
        activity.findViewById(R.id.secret_footer_edit_view_id_remove).performClick();
        // The remove button only opens a dialog; the file changes once its confirm text is tapped.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.string_title_secret_remove));
        // Moves and deletes end in delayed rescans, so the lists are read only after the store is
        // no longer busy.
        settleStore();
        assertFalse(holiday.exists());
        // Moving out drops the ".mrt" suffix from the same file in the same folder.
        assertTrue(new File(movies, "holiday.mp4").exists());
        assertFalse(texts(activity.getSecretPage()).contains("holiday.mp4"));

        row(activity.getSecretPage(), "party.mp4").performLongClick();
        click(activity.getSecretPage(), "party.mp4");
        activity.findViewById(R.id.secret_footer_edit_view_id_delete).performClick();
        // Before confirmation the delete button has not touched the file.
        assertTrue(party.exists());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.string_value_delete));
        settleStore();
        assertFalse(party.exists());
        // With both hidden videos gone, the page shows its empty-space message.
        assertTrue(texts(activity.getSecretPage()).contains("The secret space is empty"));

        click(activity.getSecretPage(), activity.getString(R.string.string_title_secrect));
        settle(10);
        // Once the secret page is closed, home lists the moved-out video but not the deleted one.
        assertTrue(texts(activity.getHomePage()).contains("holiday.mp4"));
        assertFalse(texts(activity.getHomePage()).contains("party.mp4"));
    }
}
