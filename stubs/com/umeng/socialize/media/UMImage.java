/*
 * Stand-in for the share SDK's image holder (com.umeng.socialize): an image resource of the app.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final Context context;
    public final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
