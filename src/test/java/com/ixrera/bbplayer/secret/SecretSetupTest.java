/*
 * Checks first-time setup of the secret code. With no code stored, the first four digits are asked
 * again, and a different second entry is refused. The refusal leaves nothing saved and starts the
 * pair over. A matching pair saves the code and a time, closes the number pad and opens the secret
 * space.
 */
package com.ixrera.bbplayer.secret;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixrera.bbplayer.secret.SecretSteps.pullDown;
import static com.ixrera.bbplayer.secret.SecretSteps.start;
import static com.ixrera.bbplayer.secret.SecretSteps.texts;
import static com.ixrera.bbplayer.secret.SecretSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretSetupTest {

    /** The first code is asked twice; a second entry that differs is refused and asked again. */
    @Test
    public void aCodeEnteredTwiceIsSet() throws Exception {
        MainActivity activity = start();
        // Setup state is read straight from the "secret_state" preferences file.
        SharedPreferences prefs = activity.getSharedPreferences("secret_state", Context.MODE_PRIVATE);
        pullDown(activity, 2, 100, 400);
        type(activity, 1, 2, 3, 4);
        // After a first entry the page asks for the code again.
        assertTrue(texts(activity).contains(activity.getString(R.string.string_title_reset_secret)));
        type(activity, 4, 3, 2, 1);
        assertTrue(texts(activity).contains(activity.getString(R.string.string_title_set_not_corect)));
        // A mismatch must not save anything, not even the first entry.
        assertFalse(prefs.contains("secret"));

        // After a refusal, the next two entries form a new pair.
        type(activity, 1, 2, 3, 4);
        type(activity, 1, 2, 3, 4);
        // The saved code is the typed digits joined by ", ".
        assertEquals("1, 2, 3, 4", prefs.getString("secret", null));
        assertFalse(TextUtils.isEmpty(prefs.getString("time", null)));
        // The number pad is gone from the window once the secret space opens.
        assertNull(activity.findViewById(R.id.panel_number_view_group_id_1));
        assertTrue(texts(activity).contains(activity.getString(R.string.string_title_secrect)));
    }
}
