/*
 * Checks sign-in when a code is already stored. The pull-down shows the sign-in prompt. A wrong
 * fourth digit shakes the dot row sideways and clears the digits, which hides the delete key
 * again. The "forgot" link opens a dialog whose contact button copies a number to the clipboard
 * and confirms with a toast. The right code then closes the pad and opens the secret space.
 */
package com.ixrera.bbplayer.secret;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.service.SettingsFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixrera.bbplayer.secret.SecretSteps.click;
import static com.ixrera.bbplayer.secret.SecretSteps.pullDown;
import static com.ixrera.bbplayer.secret.SecretSteps.start;
import static com.ixrera.bbplayer.secret.SecretSteps.texts;
import static com.ixrera.bbplayer.secret.SecretSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretSignInTest {

    /** A set code is asked for; a wrong one shakes the dots and clears them, "forgot" copies the contact. */
    @Test
    public void aWrongCodeShakesAndTheRightOneOpens() throws Exception {
        SettingsFacade.getInstance().setSecretCode("7, 0, 7, 0");
        MainActivity activity = start();
        pullDown(activity, 2, 100, 400);
        // A stored code makes the pull-down show the sign-in prompt instead of setup.
        assertTrue(texts(activity).contains(activity.getString(R.string.string_title_secret_signin)));

        View dots = activity.findViewById(R.id.secret_page_input_panel_id_dots_wrapper);
        View delete = activity.findViewById(R.id.panel_number_view_group_id_delete);
        // With no digits typed, the delete key is hidden.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        type(activity, 7, 0, 7);
        // Three digits are short of a full entry, so nothing is checked yet and delete shows.
        assertEquals(View.VISIBLE, delete.getVisibility());
        // A fourth digit of 1 completes 7, 0, 7, 1, which does not match 7, 0, 7, 0; the largest
        // sideways offset of the dots is recorded while animations run.
        float shaken = SecretSteps.tapAndWatch(activity, R.id.panel_number_view_group_id_1, dots);
        // A shake of at least 40 pixels is required, so a tiny jitter does not count.
        assertTrue("the dots did not shake", shaken >= 40f);
        // After the shake the dots are back in place.
        assertEquals(0f, dots.getTranslationX(), 0.5f);
        // The wrong entry is cleared, so delete hides again.
        assertEquals(View.INVISIBLE, delete.getVisibility());

        activity.findViewById(R.id.secret_page_sigin_view_id_forget).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.string_msg_secret_forget)));
        click(dialog.getWindow().getDecorView(), activity.getString(R.string.string_title_contact));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The contact button puts the feedback number string on the clipboard.
        assertEquals(activity.getString(R.string.string_title_feedback_qq_number), clipboard.getText().toString());
        assertEquals(activity.getString(R.string.string_hint_feedback_number_copied), ShadowToast.getTextOfLatestToast());

        // The pad still accepts a full entry after the dialog, and the right code opens the space.
        type(activity, 7, 0, 7, 0);
        assertNull(activity.findViewById(R.id.panel_number_view_group_id_1));
        assertTrue(texts(activity).contains(activity.getString(R.string.string_title_secrect)));
    }
}
