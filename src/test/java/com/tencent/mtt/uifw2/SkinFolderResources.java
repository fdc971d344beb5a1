/*
 * Replaces the framework's static QBResource.sResources with an object that reads each named image
 * as a PNG from UIFileUtils.getSkinDir(). install() sets the application context first and then
 * this resource object, and the list test calls it before creating any views. Lookups by integer
 * id return null, and a key with no file also gives null.
 */
package com.tencent.mtt.uifw2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.tencent.mtt.uifw2.base.resource.LibWrapper;
import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.UIResourceReader;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIFileUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test skin: each image "name" is the file "name.png" in the framework's skin folder, read through
 * UIResourceReader as the app's skin manager does; colours and alphas are 0.
 */
public class SkinFolderResources implements QBResource.IResources {

    /**
     * Gives the framework the test application and this skin.
     */
    public static void install() {
        // The null is cast to LibWrapper so that this overload of setApplicationContext is chosen.
        QBUIAppEngine.getInstance().setApplicationContext(RuntimeEnvironment.getApplication(), (LibWrapper) null);
        QBResource.sResources = new SkinFolderResources();
    }

    /**
     * One reader serves both the drawable and the bitmap loads.
     */
    private final UIResourceReader mReader = new UIResourceReader();

    public Drawable getDrawable(String key) {
        File file = new File(UIFileUtils.getSkinDir(), key + ".png");
        // A key with no PNG returns null instead of raising an error.
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = UIFileUtils.openInputStream(file.getPath())) {
            return mReader.loadDrawableFromStream(in, false, false);
        } catch (IOException e) {
            // A file that exists but cannot be read ends the test with an AssertionError instead
            // of returning null.
            throw new AssertionError(e);
        }
    }

    public Drawable getDrawable(String key, int dhaResId, int dhaIconResId) {
        // The extra ids are ignored, and only the key picks the file.
        return getDrawable(key);
    }

    public Drawable getDrawable(int resourceId) {
        return null;
    }

    public Drawable getDrawable(int iconId, int dhaId, int dhaIconId) {
        return null;
    }

    public Bitmap getBitmap(String key) {
        File file = new File(UIFileUtils.getSkinDir(), key + ".png");
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = UIFileUtils.openInputStream(file.getPath())) {
            // Bitmaps are decoded as ARGB_8888.
            return mReader.loadBitmapFromStream(in, Bitmap.Config.ARGB_8888, false);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public Bitmap getBitmap(String key, int bha, int bhaicon) {
        return getBitmap(key);
    }

    public Bitmap getBitmap(int resourceId) {
        return null;
    }

    public Bitmap getBitmap(int iconId, int bhaId, int bhaIconId) {
        return null;
    }

    public int getColor(String colorKey) {
        // Every colour key gives 0, which is transparent black.
        return 0;
    }

    public DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public int getAlpha(String alphaKey) {
        return 0;
    }

    /**
     * Resources and display metrics come from the Robolectric application.
     */
    public Resources getResources() {
        return RuntimeEnvironment.getApplication().getResources();
    }
}
