/*
 * Makes and caches thumbnails keyed by file path. loadThumbnail decodes a video frame through
 * BitmapHelper at the given size, or at a cached UI size. saveThumbnail stores a bitmap as PNG
 * bytes in the app's ImageManager, and loadCachedThumbnail reads it back resized.
 * buildThumbnailKey builds a key that changes when the file's modification time or the requested
 * size changes.
 */
package com.ixrera.third.qb.file;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.third.qb.cache.CachedImage;
import com.ixrera.third.qb.cache.ImageManager;
import com.ixrera.third.qb.filesystem.BitmapHelper;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FileThumbnailLoader {
    static final String TAG = "FileThumbnailLoader";

    public interface ThumbnailCallback {
        void onThumbnailLoaded(String filePath, ThumbnailInfo thumbnail);
    }

    public static class ThumbnailInfo {
        public String path = null;
        public Bitmap bitmap = null;
        public int w = 0;
        public int h = 0;
    }

    /**
     * 通过文件路径识别其类型，目前只为视频文件解析缩略图
     */
    public static Bitmap loadThumbnail(String filePath, QBUISize uiSize) {
        Bitmap result = null;
        File file = new File(filePath);
        if (FileSystemUtils.isPictureFile(filePath)) {
        } else if (FileSystemUtils.isVideoFile(filePath)) {
            // With no size given, the cached UI size from FileDigestUtils sets the decode width
            // and height.
            if (uiSize == null) {
                uiSize = FileDigestUtils.getCachedUiSize();
            }
            result = BitmapHelper.decodeVideoThumbnail(file, uiSize.mWidth, uiSize.mHeight);
        } else if (FileSystemUtils.isApkFile(filePath)) {
        }
        return result;
    }

    public static boolean saveThumbnail(String filePath, Bitmap bitmap) {
        // An empty path or a bitmap BitmapUtils.isAvailable rejects returns false without touching
        // the cache; false is also returned when the app has no image cache.
        if (TextUtils.isEmpty(filePath) || !BitmapUtils.isAvailable(bitmap)) {
            return false;
        }

        final ImageManager imageManager = AppEngine.getInstance().getImageCache();
        if (imageManager != null) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect; the bytes are stored under
            // the raw path, not under buildThumbnailKey.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
            imageManager.put(filePath, byteStream.toByteArray());
            LogUtils.d(TAG, "saveThumbnail path: " + filePath);

            return true;
        }

        return false;
    }

    public static Bitmap loadCachedThumbnail(String filePath, int width, int height) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        final ImageManager imageManager = AppEngine.getInstance().getImageCache();
        if (imageManager != null) {
            // ImageManager looks the entry up by path and resizes it to width x height; a missing
            // entry or an unavailable bitmap falls through to null.
            CachedImage image = imageManager.getResized(filePath.toString(), width, height);
            Bitmap bitmap = null;
            if (image != null) {
            	bitmap = image.getBitmap();
            }
            if (BitmapUtils.isAvailable(bitmap)) {
                LogUtils.d(TAG, "load thumbnail from QImageManager:"
                        + filePath + " w=" + width + " h=" + height);
                return bitmap;
            }
        }

        return null;
    }
        
    /**
     * A null file gives the empty string. Otherwise modification time, absolute path, width and
     * height are joined with no separators, e.g. time 1700, path /a.mp4, 96x72 gives
     * 1700/a.mp49672.
     */
    public static String buildThumbnailKey(File file, int w, int h) { 
        if (file == null) { 
            return "";
        }    
        final String filePath = file.getAbsolutePath();
        StringBuilder key = new StringBuilder(); 
        key.append(file.lastModified()).append(filePath).append(w).append(h);
        return key.toString();
    }

}
