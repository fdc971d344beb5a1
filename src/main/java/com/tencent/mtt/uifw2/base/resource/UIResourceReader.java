package com.tencent.mtt.uifw2.base.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.uifw2.QBUIAppEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes skin images from streams into bitmaps and drawables. WebP data goes first to the host's
 * LibWebPInterface, when it has one that decodes, and otherwise to BitmapFactory, which reads
 * WebP itself. Images carrying a nine-patch chunk become NinePatchDrawables.
 */
public class UIResourceReader {
    private static final String TAG = "UIResourceReader";

    /**
     * The stream is read but not closed. Returns null when the data is no image or memory runs out.
     */
    public Bitmap loadBitmapFromStream(InputStream in, Bitmap.Config config, boolean webp) {
        if (in == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        try {
            if (webp) {
                byte[] data = readAll(in);
                Bitmap bitmap = decodeWithLib(data, config);
                if (bitmap != null) {
                    return bitmap;
                }
                return BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            LogUtils.e(TAG, e);
        } catch (OutOfMemoryError e) {
            QBUIAppEngine.getInstance().onOutOfMemoryError(TAG);
        }
        return null;
    }

    public Drawable loadDrawableFromStream(InputStream in, boolean webp, boolean checkDisable) {
        return loadDrawableFromStream(in, webp, checkDisable, false);
    }

    /**
     * Decodes as ARGB_8888 at the display density. checkDisable and ignoreStack are the skin
     * manager's caching flags and do not change how the image is decoded. Returns null when
     * nothing decodes.
     */
    public Drawable loadDrawableFromStream(InputStream in, boolean webp, boolean checkDisable, boolean ignoreStack) {
        Bitmap bitmap = loadBitmapFromStream(in, Bitmap.Config.ARGB_8888, webp);
        if (bitmap == null) {
            return null;
        }
        Resources res = QBUIAppEngine.getInstance().getApplicationContext().getResources();
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(res, bitmap);
    }

    private Bitmap decodeWithLib(byte[] data, Bitmap.Config config) {
        LibWrapper wrapper = QBUIAppEngine.getInstance().getLibWrapper();
        LibWebPInterface lib = wrapper != null ? wrapper.getLibWebPInstance()
                : QBUIAppEngine.getInstance().getLibWebPInterface();
        if (lib == null) {
            return null;
        }
        int[] width = new int[1];
        int[] height = new int[1];
        int[] pixels = lib.decodeBase(data, width, height);
        if (pixels == null || width[0] <= 0 || height[0] <= 0) {
            return null;
        }
        return Bitmap.createBitmap(pixels, width[0], height[0], config);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
