package com.tencent.mtt.uifw2.base.resource;

import android.graphics.Bitmap;

/**
 * Image routines that the host app may supply from a native library: WebP decoding and a blur.
 */
public interface LibWebPInterface {

    /**
     * Blurs the bitmap in place with the given radius in pixels.
     */
    void stackBlur(Bitmap bitmap, int radius);

    /**
     * Decodes WebP data to ARGB pixels, writing the size into width[0] and height[0]. Returns null
     * when it cannot decode, and the caller then decodes by other means.
     */
    int[] decodeBase(byte[] data, int[] width, int[] height);
}
