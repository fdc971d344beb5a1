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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretAddTest {

    /**
     * "Add videos" lists the home videos to choose from; the chosen ones get the .mrt suffix,
     * show in the secret list and leave the home list.
     */
    @Test
    public void chosenVideosMoveIntoTheSecretSpace() throws Exception {
        File movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        File holiday = SecretSteps.video(new File(movies, "holiday.mp4"));
        SecretSteps.video(new File(movies, "party.mp4"));
        SettingsFacade.getInstance().setSecretCode("7, 0, 7, 0");
        MainActivity activity = start();
        assertTrue(texts(activity.getHomePage()).contains("holiday.mp4"));
        pullDown(activity, 2, 100, 400);
        type(activity, 7, 0, 7, 0);

        activity.findViewById(R.id.secret_footer_normal_view_id_wrapper).performClick();
        settle(20);
        click(activity.getSecretPage().getVideoSetPage(), "holiday.mp4");
        click(activity.getSecretPage().getVideoSetPage(), activity.getString(R.string.string_title_secret_add));
        settleStore();
        assertFalse(holiday.exists());
        assertTrue(new File(movies, "holiday.mp4.mrt").exists());
        assertTrue(texts(activity.getSecretPage()).contains("holiday.mp4"));
        assertFalse(texts(activity.getSecretPage()).contains("party.mp4"));

        click(activity.getSecretPage(), activity.getString(R.string.string_title_secrect));
        settle(10);
        assertFalse(texts(activity.getHomePage()).contains("holiday.mp4"));
        assertTrue(texts(activity.getHomePage()).contains("party.mp4"));
    }
}
