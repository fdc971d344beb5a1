/*
 * Runnable that asks the given SkinManager to switch to the "wallpaper_custom" skin with mode 2
 * and the stored bitmap, on whatever thread runs it.
 */
package com.ixrera.third.qb.resource;

import android.graphics.Bitmap;

class CustomWallpaperTask implements Runnable {
    final SkinManager manager;
    private final Bitmap bitmap;

    CustomWallpaperTask(SkinManager manager, Bitmap bitmap) {
        this.manager = manager;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        this.manager.switchSkin("wallpaper_custom", 2, this.bitmap);
    }
}
