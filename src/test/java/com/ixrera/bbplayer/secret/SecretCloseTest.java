/*
 * Checks that closing the secret space brings back the home page. A hidden video is made and a
 * sign-in code stored, the app is started and opened with a two-finger pull-down and the code. The
 * close text is then tapped, and the test checks that the home page is back in place and shows the
 * video again.
 */
package com.ixrera.bbplayer.secret;

import android.os.Environment;
import android.view.View;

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
import static com.ixrera.bbplayer.secret.SecretSteps.start;
import static com.ixrera.bbplayer.secret.SecretSteps.texts;
import static com.ixrera.bbplayer.secret.SecretSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretCloseTest {

    /** The close button on the secret page slides the home page and its list back. */
    @Test
    public void closeReturnsToHome() throws Exception {
        SecretSteps.video(new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4"));
        // The code is stored as typed digits joined by ", ", the same form the setup test reads
        // back after typing 1, 2, 3, 4.
        SettingsFacade.getInstance().setSecretCode("7, 0, 7, 0");
        MainActivity activity = start();
        // Two fingers are dragged from y 100 to 400 in 20-pixel moves, giving sixteen move events
        // before both lift.
        pullDown(activity, 2, 100, 400);
        type(activity, 7, 0, 7, 0);
        // Once the secret page covers home, the video name is no longer among the window's texts.
        assertFalse(texts(activity).contains("holiday.mp4"));

        click(activity.getSecretPage(), activity.getString(R.string.string_title_secrect));
        // Ten settle rounds advance the main looper by about one second, so the close animation
        // can finish.
        settle(10);
        assertEquals(View.VISIBLE, activity.getHomeContainer().getVisibility());
        // The 0.5 tolerance accepts a content offset that has slid back to zero.
        assertEquals(0f, activity.getHomePage().getHomeContent().getTranslationY(), 0.5f);
        assertTrue(texts(activity).contains("holiday.mp4"));
        // The secret page gives up focus once it is closed.
        assertFalse(activity.getSecretPage().isFocusable());
    }
}
