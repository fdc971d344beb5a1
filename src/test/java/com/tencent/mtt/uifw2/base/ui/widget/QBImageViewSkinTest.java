/*
 * Robolectric tests in native graphics mode, so bitmaps hold real pixels. One test writes
 * solid-colour PNGs into the skin directory, points a QBImageView at one by name, rewrites the
 * file and calls switchSkin. It checks the drawn colour before and after. The other test checks
 * that QBTextView highlighting leaves one span per match.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;

import com.tencent.mtt.uifw2.SkinFolderResources;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QBImageViewSkinTest {

    /**
     * Writes an 8x8 bitmap of one colour as name.png in UIFileUtils.getSkinDir(). A second call
     * with the same name overwrites the file, which the skin-switch test relies on.
     */
    private static void writeSkinImage(String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(UIFileUtils.getSkinDir(), name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Draws the view's drawable into a new 8x8 bitmap and returns the centre pixel at (4,4).
     * setBounds is needed because a Drawable's bounds default to empty, and then nothing would be
     * drawn.
     */
    private static int shownColor(QBImageView view) {
        Bitmap shown = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, 8, 8);
        view.getDrawable().draw(new Canvas(shown));
        return shown.getPixel(4, 4);
    }

    @Test
    public void imageFollowsTheSkinFileAcrossASkinSwitch() throws IOException {
        SkinFolderResources.install();
        writeSkinImage("test_icon", Color.RED);
        QBImageView view = new QBImageView(RuntimeEnvironment.getApplication());
        view.setImageNormalIds("test_icon");
        assertEquals(Color.RED, shownColor(view));

        // The file keeps the same name but turns blue, and setImageNormalIds is not called again,
        // so the blue can only come from switchSkin reloading the image.
        writeSkinImage("test_icon", Color.BLUE);
        view.switchSkin();

        assertEquals(Color.BLUE, shownColor(view));
    }

    /** Each match of a highlighted term gets its own span, so every one stays coloured. */
    @Test
    public void highlightMarksEveryMatch() {
        SkinFolderResources.install();
        QBTextView view = new QBTextView(RuntimeEnvironment.getApplication());
        view.setText("red, blue, red");
        view.hightLight("red", QBViewResourceManager.NONE);

        Spanned text = (Spanned) view.getText();
        // "red" occurs at offsets 0 and 11 of "red, blue, red", so exactly two HighlightSpans are
        // expected.
        assertEquals(2, text.getSpans(0, text.length(), HighlightSpan.class).length);
    }
}
