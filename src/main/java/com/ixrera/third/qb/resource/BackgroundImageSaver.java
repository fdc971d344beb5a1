/*
 * Writes a bitmap to a fixed PNG file in the custom wallpaper directory from FileSystemUtils. The
 * write runs on its own thread once start is called, so the caller does not wait for the file I/O.
 */
package com.ixrera.third.qb.resource;

import android.graphics.Bitmap;

import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.tencent.common.utils.FileUtils;

import java.io.File;

class BackgroundImageSaver extends Thread {
    final SkinManager manager;
    private final Bitmap bitmap;

    BackgroundImageSaver(SkinManager manager, Bitmap bitmap) {
        this.manager = manager;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // The file name is the same on every run, so each save targets the same path in that
        // directory.
        File file = new File(FileSystemUtils.getWallpaperCustomDir(), "theme_func_content_image_bkg_normal.png");

        FileUtils.saveImage(file, bitmap);
    }
}
