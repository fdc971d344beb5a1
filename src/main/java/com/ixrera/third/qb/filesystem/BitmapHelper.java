package com.ixrera.third.qb.filesystem;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;

import com.tencent.common.utils.LogUtils;

import java.io.File;

/**
 * Thumbnails of video files, taken from a frame through the platform's media retriever.
 */
public class BitmapHelper {
    static final String TAG = "BitmapHelper";

    /**
     * A frame of the video cut and scaled to w x h (the frame's own size when either is 0 or
     * less); null when no frame can be read.
     */
    public static Bitmap decodeVideoThumbnail(File file, int w, int h) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame = null;
        try {
            retriever.setDataSource(file.getAbsolutePath());
            frame = retriever.getFrameAtTime();
        } catch (Exception e) {
            LogUtils.e(TAG, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        if (frame == null || w <= 0 || h <= 0) {
            return frame;
        }
        return ThumbnailUtils.extractThumbnail(frame, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
