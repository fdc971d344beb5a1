/*
 * Opens the settings, then the about page, and checks the texts around its share button before
 * driving the share flow. Robolectric reads each step back: the latest dialog for the share board,
 * a grid item click on it, then the chooser intent the activity recorded. Each action is followed
 * by idle() so posted work and slide animations finish before the next read.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.idle;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.openSettings;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingItemPageAboutViewTest {

    /**
     * The about page lists what the player does; its share button opens the share board, and a
     * target picked there hands the app's text and link to the system's share sheet.
     */
    @Test
    public void aboutPageSharesTheAppThroughTheShareSheet() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.sliding_setting_page_item_id_about);
        View share = activity.findViewById(R.id.setting_page_content_about_id_share);
        // The share button's parent is taken as the page's container, so the texts come from the
        // about page rather than the whole activity.
        List<String> texts = AppStart.texts((View) share.getParent());
        // The gathered list is the failure message, so a missing text shows what the page did
        // hold.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                activity.getString(R.string.string_title_about_item_1),
                activity.getString(R.string.string_desc_about_item_5),
                activity.getString(R.string.video_share_title))));

        share.performClick();
        idle();
        // getLatestDialog returns the most recently shown dialog, which here is the share board
        // opened by the click.
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        GridView grid = (GridView) board.findViewById(R.id.share_gridview);
        // Six targets are expected; the click at index 2 below relies on that count and order.
        assertEquals(6, grid.getChildCount());
        // The third target, QQ.
        grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
        idle();

        // The shadow keeps the intents the activity started; getNextStartedActivity hands back the
        // next one, here the chooser.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT, so subject and text are read
        // from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.video_share_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(activity.getString(R.string.video_share_content)));
        assertTrue(text, text.contains("http://dd.myapp.com/"));
        // Picking a target also closes the board.
        assertFalse(board.isShowing());
    }
}
