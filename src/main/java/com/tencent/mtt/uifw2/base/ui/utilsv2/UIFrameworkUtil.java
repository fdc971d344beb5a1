package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the framework's widgets.
 */
public class UIFrameworkUtil {

    /**
     * A mirrored copy: left and right swapped when horizontal, else top and bottom. Null for a
     * null bitmap.
     */
    public static Bitmap getMirrorBitmap(Bitmap bitmap, boolean horizontal) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        if (horizontal) {
            matrix.preScale(-1, 1);
        } else {
            matrix.preScale(1, -1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }
}
