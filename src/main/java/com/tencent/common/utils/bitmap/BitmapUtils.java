package com.tencent.common.utils.bitmap;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Bitmap tests: usable or not, light or dark.
 */
public class BitmapUtils {
    /** Crop to the centre. */
    public static final int CROP_MODE_NORMAL = 0;

    /** Samples per side when measuring brightness. */
    private static final int SAMPLES = 16;

    /**
     * True for a bitmap that is there and not recycled.
     */
    public static boolean isAvailable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * True when the picture is light on average (mean luminance of a grid of samples above the
     * middle), so dark text reads on it.
     */
    public static boolean isHighlightWallPaper(Bitmap bitmap) {
        if (!isAvailable(bitmap) || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        long sum = 0;
        int count = 0;
        for (int i = 0; i < SAMPLES; i++) {
            int y = (int) ((i + 0.5f) * h / SAMPLES);
            for (int j = 0; j < SAMPLES; j++) {
                int x = (int) ((j + 0.5f) * w / SAMPLES);
                int c = bitmap.getPixel(x, y);
                sum += (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
                count++;
            }
        }
        return sum / count > 128;
    }
}
