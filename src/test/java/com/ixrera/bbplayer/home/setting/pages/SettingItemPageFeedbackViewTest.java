/*
 * Opens the feedback page from the settings and checks two of its entries. The join entry must
 * start an activity whose data link starts with a fixed prefix and ends with the group key string.
 * The chat entry must put the contact number on the clipboard and confirm with a toast.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.openSettings;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingItemPageFeedbackViewTest {

    /** The group entry opens the group's link in another app; the contact number is copied. */
    @Test
    public void feedbackOpensGroupLinkAndCopiesNumber() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.sliding_setting_page_item_id_feedback);

        tap(activity, R.id.setting_page_content_feedback_id_join);
        // No activity really starts; the shadow records the intent, which is read here.
        Intent join = shadowOf(activity).getNextStartedActivity();
        String link = join.getDataString();
        assertTrue(link, link.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(link, link.endsWith(activity.getString(R.string.string_title_feedback_qun_key)));

        tap(activity, R.id.setting_page_content_feedback_id_qq_chat);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is compared with the same string resource that names the number.
        assertEquals(activity.getString(R.string.string_title_feedback_qq_number), clipboard.getText().toString());
        assertEquals(activity.getString(R.string.string_hint_feedback_number_copied), ShadowToast.getTextOfLatestToast());
    }
}
