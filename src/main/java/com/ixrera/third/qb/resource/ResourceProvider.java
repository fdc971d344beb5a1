/*
 * Adapts ResourceCache to the UI framework's QBResource.IResources interface by forwarding each
 * call unchanged to the matching static method. Skin fallback, blank filtering and caching
 * therefore behave exactly as in ResourceCache. It holds no state of its own, so every instance
 * shares ResourceCache's static resources and skin manager.
 */
package com.ixrera.third.qb.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.tencent.mtt.uifw2.base.resource.QBResource;

public class ResourceProvider implements QBResource.IResources {

    @Override
    public Resources getResources() {
        return ResourceCache.getResources();
    }

    @Override
    public int getAlpha(String name) {
        return ResourceCache.getAlpha(name);
    }

    @Override
    public int getColor(String name) {
        return ResourceCache.getColor(name);
    }

    @Override
    public Bitmap getBitmap(String name) {
        return ResourceCache.getBitmap(name);
    }

    @Override
    public DisplayMetrics getDisplayMetrics() {
        return ResourceCache.getDisplayMetrics();
    }

    @Override
    public Drawable getDrawable(int id, int width, int height) {
        return ResourceCache.getDrawable(id, width, height);
    }

    @Override
    public Drawable getDrawable(String name, int width, int height) {
        return ResourceCache.getDrawable(name, width, height);
    }

    @Override
    public Drawable getDrawable(int id) {
        // Goes through loadDrawable, so disabled ids and blank color drawables come back null.
        return ResourceCache.getDrawable(id);
    }

    @Override
    public Drawable getDrawable(String name) {
        // The name path is not blank-filtered, unlike the id overload above.
        return ResourceCache.getDrawable(name);
    }

    @Override
    public Bitmap getBitmap(int id) {
        return ResourceCache.getBitmap(id);
    }

    @Override
    public Bitmap getBitmap(int id, int width, int height) {
        return ResourceCache.getBitmap(id, width, height);
    }

    @Override
    public Bitmap getBitmap(String name, int width, int height) {
        return ResourceCache.getBitmap(name, width, height);
    }
}
