package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.uifw2.QBUIAppEngine;

/**
 * Builds drawables from bitmaps at the display density of the framework's context.
 */
public class UIBitmapUtils {

    /**
     * A copy of the image painted in one colour where the image is opaque, keeping its alpha.
     * For example a white icon with colour 0xff0000ff gives a blue icon. Null for a null bitmap.
     */
    public static Drawable getColorImage(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(out).drawBitmap(bitmap, 0, 0, paint);
        return getBmpDrawable(out);
    }

    /**
     * Null for a null bitmap.
     */
    public static Drawable getBmpDrawable(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapDrawable(QBUIAppEngine.getInstance().getApplicationContext().getResources(), bitmap);
    }
}
