/*
 * Picks software decoding on the mode page, leaves it, and checks three readers of that choice:
 * the stored preference, the player manager's decode type and the text on the settings item.
 * Reopening the page then checks which row carries the selected mark.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.WonderPlayerManager;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.idle;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.openSettings;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SettingItemPageModeViewTest {

    /**
     * Software decoding, chosen and the page left, is stored as the mode that the player's decoder
     * choice reads, named on the menu item, and still marked when the page is opened again.
     */
    @Test
    public void chosenDecodeModeIsStoredAndShownAgain() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.sliding_setting_page_item_id_mode);
        // The software row's parent is kept as the page, since its title bar is looked up inside
        // it after the tap.
        View modePage = (View) activity.findViewById(R.id.setting_page_content_mode_id_sf).getParent();
        tap(activity, R.id.setting_page_content_mode_id_sf);
        // The page's title bar is its back button.
        modePage.findViewById(R.id.sliding_setting_page_id_text_button).performClick();
        // Without idling, the slide back and whatever runs on leaving the page could still be
        // pending when the preference is read.
        idle();

        // The software choice is stored as 1201 under "mode"; the default 0 makes a missing key
        // fail the check.
        assertEquals(1201, activity.getSharedPreferences("player_state", Context.MODE_PRIVATE).getInt("mode", 0));
        // The manager is given a context before its decode type is read.
        WonderPlayerManager.getInstance().setContext(activity);
        assertEquals(DecodeType.SOFTWARE, WonderPlayerManager.getInstance().getVideoDecodeType());
        View modeItem = activity.findViewById(R.id.sliding_setting_page_item_id_mode);
        assertEquals(activity.getString(R.string.string_title_mode_sf),
                ((TextView) modeItem.findViewById(R.id.sliding_setting_page_item_id_extra)).getText().toString());

        tap(activity, R.id.sliding_setting_page_item_id_mode);
        // Only the software row's mark is visible; the marks of the other two rows are gone.
        assertEquals(View.GONE, mark(activity, R.id.setting_page_content_mode_id_hw));
        assertEquals(View.VISIBLE, mark(activity, R.id.setting_page_content_mode_id_sf));
        assertEquals(View.GONE, mark(activity, R.id.setting_page_content_mode_id_smt));
    }

    /**
     * Reads the visibility of the selected mark inside the given row of the mode page.
     */
    private static int mark(MainActivity activity, int row) {
        return activity.findViewById(row).findViewById(R.id.setting_page_mode_item_id_selected_mark).getVisibility();
    }
}
