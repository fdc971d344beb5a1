/*
 * Launches the app, clicks the settings entry found by id on the home page, runs the main looper
 * for a simulated second, then checks which of the two pages is shown and reads the settings texts
 * in view order.
 */
package com.ixrera.bbplayer.home.setting;

import android.os.Looper;
import android.view.View;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlidingSettingPageTest {

    /** The settings icon on the home page slides in the settings page with its four items. */
    @Test
    public void settingsEntryOpensSettingsPage() throws Exception {
        MainActivity activity = AppStart.launch();
        View homePage = activity.getHomePage();
        homePage.findViewById(R.id.sliding_setting_page_id_text_right).performClick();
        // Advancing the main looper by one second runs what the click posted before visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(homePage.isShown());
        View settings = activity.findViewById(R.id.sliding_setting_page_id_slidingmenu);
        assertTrue(settings.isShown());
        // Reading from the parent takes in the page's title too, so six strings are expected: the
        // title, four items, and the mode item's value string right after it.
        List<String> texts = AppStart.texts((View) settings.getParent());
        assertEquals(Arrays.asList(
                activity.getString(R.string.string_value_setting),
                activity.getString(R.string.string_title_setting_item_mode),
                activity.getString(R.string.string_title_mode_hw),
                activity.getString(R.string.string_title_setting_item_latest),
                activity.getString(R.string.string_title_setting_item_about),
                activity.getString(R.string.string_title_setting_item_feedback)), texts);
    }
}
