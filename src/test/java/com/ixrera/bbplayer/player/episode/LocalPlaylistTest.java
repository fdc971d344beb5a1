/*
 * Creates two sample episodes in one folder, opens the folder row on the home list, taps the first
 * to get its player, then opens the playlist dialog from the player view. Rows are found by text
 * through the shared find helper and checked for the playing colour; the divider is reached by
 * climbing to the recycler item. Tapping the second row closes the dialog, and a new surface
 * callback is then needed before the player reports the second path and playing.
 */
package com.ixrera.bbplayer.player.episode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.ixrera.bbplayer.player.video.H5VideoPlayerTest;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerViewItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's playlist button lists the folder's videos with the playing one marked, divided by
 * the theme's line; tapping another plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPlaylistTest {

    @After
    public void tearDown() {
        // Hands the players to the shared helper's release after each test, pass or fail.
        H5VideoPlayerTest.release();
    }

    @Test
    public void playlistShowsFolderAndPlaysTappedVideo() throws Exception {
        File first = H5VideoPlayerTest.sample("Movies/Series", "Show.E01.mp4");
        File second = H5VideoPlayerTest.sample("Movies/Series", "Show.E02.mp4");
        Activity activity = AppStart.launch();
        // The folder row is shown by the episodes' common prefix "Show.E0"; opening it lists them.
        H5VideoPlayerTest.tapRow(activity, "Show.E0");
        H5VideoPlayerTest.idle();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, first);

        player.getPlayerView().findViewById(R.id.video_rl_float_playlist).performClick();
        H5VideoPlayerTest.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View list = dialog.getWindow().getDecorView();
        // The title carries the count, here 2, followed by the rows in name order.
        assertEquals("[Playlist (2), Show.E01.mp4, Show.E02.mp4]", AppStart.texts(list).toString());
        // The expected colour is resolved through the activity's resources rather than written as
        // a number.
        int playing =
                activity.getResources().getColor(R.color.video_episode_list_item_text_playing);
        assertEquals(playing, row(list, first.getName()).getCurrentTextColor());
        // Only the playing row has that colour.
        assertTrue(playing != row(list, second.getName()).getCurrentTextColor());
        // The rows are divided by the theme's dark grey line.
        View item = row(list, first.getName());
        // The climb stops at the first QBRecyclerViewItem ancestor, whose mDivider view carries
        // the line.
        while (!(item instanceof QBRecyclerViewItem)) {
            item = (View) item.getParent();
        }
        // getCurrent resolves a state list to the drawable in use, which must be a ColorDrawable
        // of opaque 0x333333.
        Drawable line = ((QBRecyclerViewItem) item).mDivider.getBackground().getCurrent();
        assertEquals(0xff333333, ((ColorDrawable) line).getColor());

        View tapped = row(list, second.getName());
        // The click listener sits on an ancestor of the text, so the walk climbs to the first view
        // that has one.
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        H5VideoPlayerTest.idle();
        assertFalse(dialog.isShowing());
        // The newly picked video needs its surface created again before it plays.
        H5VideoPlayerTest.surfaceCreated(player);
        assertEquals(second.getAbsolutePath(), player.videoUrl);
        assertTrue(player.isPlaying());
    }

    private static TextView row(View list, String name) {
        List<View> found = new ArrayList<View>();
        H5VideoPlayerTest.find(list, name, found);
        // The first view found for the name is cast to TextView; a name with no match throws from
        // get(0).
        return (TextView) found.get(0);
    }
}
