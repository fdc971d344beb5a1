package com.ixrera.third.qb.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.QImageParams;

/**
 * An image decoded from cached bytes, with the size and crop mode it was asked for.
 */
public class CachedImage {
    static final String TAG = "QCachedImage";

    private Bitmap mBitmap;
    private QImageParams mParams;

    /**
     * Decodes the bytes at full size; such an image serves a request of any size.
     */
    public CachedImage(byte[] data) {
        mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Decodes the bytes down to no less than reqW x reqH, then, when crop is set, cuts the
     * centre to reqW x reqH. With reqW or reqH 0 or less the image is decoded at full size.
     */
    public CachedImage(byte[] data, int reqW, int reqH, boolean crop, int cropMode) {
        mParams = new QImageParams();
        mParams.mWidth = reqW;
        mParams.mHeight = reqH;
        mParams.mCropMode = cropMode;
        if (reqW <= 0 || reqH <= 0) {
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= reqW && opts.outHeight / (sample * 2) >= reqH) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (bitmap != null && crop && (bitmap.getWidth() != reqW || bitmap.getHeight() != reqH)) {
            Bitmap cropped = ThumbnailUtils.extractThumbnail(bitmap, reqW, reqH,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            if (cropped != null) {
                bitmap = cropped;
            }
        }
        LogUtils.d(TAG, "decoded " + reqW + "x" + reqH + " sample " + sample);
        mBitmap = bitmap;
    }

    /**
     * The decoded bitmap, null when the bytes did not decode.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * The requested size and crop mode; null for an image decoded at full size.
     */
    public QImageParams getParams() {
        return mParams;
    }

    /**
     * Bytes held by the bitmap.
     */
    int getByteCount() {
        return mBitmap != null ? mBitmap.getByteCount() : 0;
    }

    public void recycle() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }
}
