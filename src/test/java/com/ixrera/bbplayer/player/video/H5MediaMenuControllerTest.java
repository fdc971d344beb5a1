package com.ixrera.bbplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's menus: the picture-ratio menu tells the video view the chosen ratio, and Stretch
 * fills it, and the
 * top-bar menu's quick settings keep their choices in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class H5MediaMenuControllerTest {

    @After
    public void tearDown() {
        H5VideoPlayerTest.release();
    }

    @Test
    public void menusSetRatioAndQuickSettings() throws Exception {
        File video = H5VideoPlayerTest.sample("Movies", "Holiday.mp4");
        // Software decoding: the decoder tells the picture's size, 640x360.
        AppEngine.getInstance().setMode(1201);
        Activity activity = AppStart.launch();
        H5VideoPlayer player = H5VideoPlayerTest.tap(activity, video);
        View screen = player.getPlayerView();

        // Picture ratio: "Crop" is passed on to the video view.
        assertEquals(2, player.getVideoFrameMode());
        FloatingWindowTest.press(screen.findViewById(R.id.video_rl_float_ratio));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("[Fit screen, Stretch, Crop, Original]",
                AppStart.texts(menu.getWindow().getDecorView()).toString());
        click(menu.getWindow().getDecorView(), "Crop");
        assertEquals(4, player.getVideoFrameMode());
        // "Stretch" gives the picture the whole view, whatever the video's ratio.
        FloatingWindowTest.press(screen.findViewById(R.id.video_rl_float_ratio));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Stretch");
        SurfaceView surface = H5VideoPlayerTest.findSurface(screen);
        View view = (View) surface.getParent();
        assertEquals(view.getWidth() + "x" + view.getHeight(), surface.getWidth() + "x" + surface.getHeight());

        // Quick settings from the top-bar menu: a switch turned on is kept in the preferences.
        FloatingWindowTest.press(screen.findViewById(R.id.video_topbar_menu_dlna));
        Dialog top = ShadowDialog.getLatestDialog();
        assertEquals("[Play on TV, Quick settings]",
                AppStart.texts(top.getWindow().getDecorView()).toString());
        click(top.getWindow().getDecorView(), "Quick settings");
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertFalse(AppEngine.getInstance().isFastSeekEnabled());
        List<View> rows = new ArrayList<View>();
        H5VideoPlayerTest.find(popup.getWindow().getDecorView(), "Fast seek buttons", rows);
        CheckBox fastSeek = (CheckBox) ((ViewGroup) rows.get(0).getParent()).getChildAt(1);
        fastSeek.performClick();
        assertTrue(AppEngine.getInstance().isFastSeekEnabled());
    }

    /** Clicks the view that shows the text, or the first of its parents that takes clicks. */
    static void click(View root, String text) {
        List<View> found = new ArrayList<View>();
        H5VideoPlayerTest.find(root, text, found);
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        H5VideoPlayerTest.idle();
    }
}
