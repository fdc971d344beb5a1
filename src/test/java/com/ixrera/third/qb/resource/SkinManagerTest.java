/*
 * Opens the main activity on one video through HomeSteps and checks the row's skin colours and its
 * edit-mode check box. It then checks that a switch to the default skin leaves both in place.
 * Colours are read from the row's current background and from one pixel of the check box bitmap,
 * so the checks compare what is drawn rather than resource ids. The listener added to the tips
 * helper records each loaded package name and makes the row redraw when a package is loaded.
 */
package com.ixrera.third.qb.resource;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.ixrera.bbplayer.home.HomeSteps.find;
import static com.ixrera.bbplayer.home.HomeSteps.row;
import static com.ixrera.bbplayer.home.HomeSteps.start;
import static com.ixrera.bbplayer.home.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The built-in skin that the app loads at start colours the home list's rows and draws the edit
 * mode's check boxes; a skin switch reloads it and tells the registered views, which redraw.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    private static int background(QBRecyclerViewItem row) {
        // getCurrent() picks the state-list entry for the row's present state, and the cast
        // expects the skin to supply a plain colour there.
        return ((ColorDrawable) row.getBackground().getCurrent()).getColor();
    }

    private static int box(QBRecyclerViewItem row) {
        // Reads pixel (1, 1) of the image shown for the current checked state, so the checked and
        // unchecked images are compared by one colour.
        return ((BitmapDrawable) row.mCheckBox.getButtonDrawable().getCurrent()).getBitmap().getPixel(1, 1);
    }

    private static int lightness(int color) {
        // Weighted sum with weights 3, 6 and 1 out of 10: white (255, 255, 255) gives 255 and
        // black gives 0.
        return (Color.red(color) * 3 + Color.green(color) * 6 + Color.blue(color)) / 10;
    }

    @Test
    public void builtInSkinColoursRowsAndDrawsCheckBoxesAcrossASwitch() throws Exception {
        MainActivity activity = start("Download/Trip.mkv");
        QBRecyclerViewItem row = row(activity, "Trip.mkv");
        int title = ((TextView) find(row, "Trip.mkv")).getCurrentTextColor();
        assertNotEquals(ResourceCache.INVALID_COLOR, background(row));
        // Text and background must differ in lightness by more than half of the 0–255 range, so
        // the title stays readable on the row.
        assertTrue(Math.abs(lightness(background(row)) - lightness(title)) > 128);

        // A long click enters edit mode, and settle() lets the switch finish before the box image
        // is read.
        row.performLongClick();
        AppStart.settle();
        int off = box(row);
        tap(activity, "Trip.mkv");
        assertTrue(row.mCheckBox.isChecked());
        assertNotEquals(off, box(row));

        List<String> loaded = new ArrayList<>();
        AppEngine.getInstance().getTipsHelper().addListener(new ResourceChangeListener() {
            public void onPackageLoaded(String name) {
                loaded.add(name);
                // Redraws the row inside the load callback, so the background and box read
                // afterwards come from the reloaded skin.
                row.switchSkin();
            }
            public void onPackageUnloaded(String name) { }
            public void onColorChanged(int id, String value) { }
            public void onDrawableChanged(int id, String value) { }
            public void onBitmapChanged(int id, String value) { }
            public void onStringChanged(int id, String value) { }
            public void onAlphaChanged(int id, String value) { }
            public void onDimenChanged(int id, String value) { }
            public boolean isSkinEnabled() {
                return true;
            }
        });
        int shown = background(row);
        // The next line checks loaded straight away, so the test relies on the listener being
        // called before switchSkin returns.
        AppEngine.getInstance().getTipsHelper().switchSkin(SkinManager.DEFAULT_SKIN_NAME, 0);
        assertEquals("[lsjd]", loaded.toString());
        // Reloading the same skin must keep the background colour and the checked box image
        // unchanged.
        assertEquals(shown, background(row));
        assertNotEquals(off, box(row));
    }
}
