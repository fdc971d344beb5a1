/*
 * Sets up four videos in Movies, one of them the hidden twin of another, then opens the secret
 * page with the code and adds two videos through its video set page. The check covers the error
 * dialog for the clash, which files exist afterwards, and what the secret and home lists then
 * show.
 */
package com.ixrera.bbplayer.secret;

import android.os.Environment;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.service.SettingsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.ixrera.bbplayer.secret.SecretSteps.click;
import static com.ixrera.bbplayer.secret.SecretSteps.pullDown;
import static com.ixrera.bbplayer.secret.SecretSteps.settle;
import static com.ixrera.bbplayer.secret.SecretSteps.settleStore;
import static com.ixrera.bbplayer.secret.SecretSteps.start;
import static com.ixrera.bbplayer.secret.SecretSteps.texts;
import static com.ixrera.bbplayer.secret.SecretSteps.type;
import static com.ixrera.bbplayer.home.HomeSteps.answer;
import static com.ixrera.bbplayer.home.HomeSteps.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretAddTest {

    /**
     * "Add videos" lists the home videos to choose from; the chosen ones get the .mrt suffix,
     * show in the secret list and leave the home list. One whose hidden twin (its name plus .mrt)
     * exists stays out with an error, and both files stay.
     */
    @Test
    public void chosenVideosMoveIntoTheSecretSpace() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File holiday = SecretSteps.video(new File(movies, "holiday.mp4"));
        SecretSteps.video(new File(movies, "party.mp4"));
        File trip = SecretSteps.video(new File(movies, "trip.mp4"));
        // Because trip.mp4.mrt already exists, adding trip.mp4 must fail rather than overwrite it.
        File tripTwin = SecretSteps.video(new File(movies, "trip.mp4.mrt"));
        SettingsFacade.getInstance().setSecretCode("7, 0, 7, 0");
        MainActivity activity = start();
        assertTrue(texts(activity.getHomePage()).contains("holiday.mp4"));
        pullDown(activity, 2, 100, 400);
        // The digits typed are those of the code set above, which opens the secret page that the
        // later lines use.
        type(activity, 7, 0, 7, 0);

        // The footer opens the video set page, where rows are chosen by their text and the add
        // title confirms the choice.
        activity.findViewById(R.id.secret_footer_normal_view_id_wrapper).performClick();
        settle(20);
        click(activity.getSecretPage().getVideoSetPage(), "holiday.mp4");
        click(activity.getSecretPage().getVideoSetPage(), "trip.mp4");
        click(activity.getSecretPage().getVideoSetPage(), activity.getString(R.string.string_title_secret_add));
        settleStore();
        // The dialog holds only the error message and its OK button, raised by trip's clash while
        // holiday still goes in.
        assertEquals("[" + activity.getString(R.string.file_err_cannot_insert_file_to_secret_space) + ", OK]",
                dialog().toString());
        answer("OK");
        assertTrue(trip.exists());
        assertTrue(tripTwin.exists());
        // Holiday is renamed to its .mrt name, not copied, so the plain file is gone.
        assertFalse(holiday.exists());
        assertTrue(new File(movies, "holiday.mp4.mrt").exists());
        assertTrue(texts(activity.getSecretPage()).contains("holiday.mp4"));
        // Party was never chosen, so it stays out of the secret list.
        assertFalse(texts(activity.getSecretPage()).contains("party.mp4"));

        click(activity.getSecretPage(), activity.getString(R.string.string_title_secrect));
        settle(10);
        // After leaving through the secret title, the home list drops the moved video and keeps
        // the unchosen one.
        assertFalse(texts(activity.getHomePage()).contains("holiday.mp4"));
        assertTrue(texts(activity.getHomePage()).contains("party.mp4"));
    }
}
