/*
 * Callback contract for skin packages being loaded and unloaded, and for per-id changes to colors,
 * drawables, bitmaps, strings, alpha and dimens, each passed as an id with a string value.
 */
package com.ixrera.third.qb.resource;

public interface ResourceChangeListener {

    void onPackageLoaded(String packageName);

    void onPackageUnloaded(String packageName);

    void onColorChanged(int id, String value);

    void onDrawableChanged(int id, String value);

    void onBitmapChanged(int id, String value);

    void onStringChanged(int id, String value);

    void onAlphaChanged(int id, String value);

    void onDimenChanged(int id, String value);

    boolean isSkinEnabled();
}
