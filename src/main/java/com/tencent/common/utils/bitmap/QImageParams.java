package com.tencent.common.utils.bitmap;

/**
 * The size and crop mode an image was decoded for.
 */
public class QImageParams {
    public int mWidth;
    public int mHeight;
    public int mCropMode = BitmapUtils.CROP_MODE_NORMAL;
}
