/*
 * Static facade that forwards every lookup unchanged to the IResources implementation stored in
 * sResources. Images are fetched by string key, by integer id, or by a key or id combined with two
 * more integers. Colors, alphas, display metrics and the raw Android Resources come through the
 * same object. sResources must be assigned before the first call, because while it is null every
 * static method throws NullPointerException. Nothing here caches results, so each call reaches the
 * implementation.
 */
package com.tencent.mtt.uifw2.base.resource;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class QBResource {
    final String TAG = "MttResources";

    /**
     * This is a separate field from QBUIAppEngine.sResources, so assigning one does not set the
     * other.
     */
    public static IResources sResources;

    /**
     * These are instance fields, not static, so reading them needs a QBResource object; no method
     * in this class returns them.
     */
    public final int INVALID_DIMEN = -1;
    public final int INVALID_COLOR = -2;

    public interface IResources {
        /**
         * 只能通过key加载qb中已实现好的drawable图像
         */
        public Drawable getDrawable(String drawableKey);

        /**
         * 可以通过传dha和dhaicon的资源id或通过key加载图像，
         * 使用key加载图像时，还是优先取qb中实现好的资源图，没有的话再取dha和dhaicon中的
         */
        public Drawable getDrawable(String resourceId, int dhaResId, int dhaIconResId);

        public Drawable getDrawable(int resourceId);

        public Drawable getDrawable(int iconId, int dhaId, int dhaIconId);

        /**
         * 只能通过key加载qb中已实现好的bitmap
         */
        public Bitmap getBitmap(String bitmapKey);

        public Bitmap getBitmap(String resourceId, int bha, int bhaicon);

        /**
         * 通过resourcedId加载图像
         * <b>warning:</b>
         * 如果该资源是拆分dha得到的，优先使用提供的接口
         * @param resourceId
         */
        public Bitmap getBitmap(int resourceId);

        public Bitmap getBitmap(int iconId, int bhaId, int bhaIconId);

        public int getColor(String colorKey);

        public DisplayMetrics getDisplayMetrics();

        public int getAlpha(String alphaKey);

        public Resources getResources();
    }

    public static Bitmap getBitmap(String bitmapKey)
    {
        return sResources.getBitmap(bitmapKey);
    }
    
    public static Bitmap getBitmap(int resourceId)
    {
        return sResources.getBitmap(resourceId);
    }

    public static Bitmap getBitmap(int iconId, int bha, int bhaicon)
    {
        return sResources.getBitmap(iconId, bha, bhaicon);
    }

    /**
     * The parameters are named differently from the interface but are passed in the same order, as
     * its second and third arguments.
     */
    public static Bitmap getBitmap(String key, int dhaName, int dhaIndex)
    {
        return sResources.getBitmap(key, dhaName, dhaIndex);
    }

    public static Drawable getDrawable(int resourceId) {
        return sResources.getDrawable(resourceId);
    }

    public static Drawable getDrawable(int iconId, int dhaId, int dhaIconId) {
        return sResources.getDrawable(iconId, dhaId, dhaIconId);
    }
    
    public static Drawable getDrawable(String drawableKey) {
        return sResources.getDrawable(drawableKey);
    }

    public static Drawable getDrawable(String drawableKey, int dhaName, int dhaIndex) {
        return sResources.getDrawable(drawableKey, dhaName, dhaIndex);
    }

    public static int getColor(String colorKey) {
        return sResources.getColor(colorKey);
    }

    public static int getAlpha(String alphaKey) {
        return sResources.getAlpha(alphaKey);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return sResources.getDisplayMetrics();
    }
    
    public static Resources getResources()
    {
    	return sResources.getResources();
    }

}
