/*
 * Static front end over the application's Resources that puts skin lookups from
 * SkinResourceManager ahead of native resources and caches pixel dimensions and colors by resource
 * id. The static block reads Resources, density and a new SkinResourceManager from the AppEngine
 * application context on first use of the class, so every method depends on that context existing.
 * Id-based color, drawable and bitmap lookups first turn the id into a name through IdColorMap or
 * IdDrawableMap, ask the skin manager by that name, and fall back to the native resource when that
 * yields nothing. Three SparseArray caches share two locks, and clearColorCache is the only method
 * that empties any of them.
 */
package com.ixrera.third.qb.resource;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIBitmapUtils;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIDeviceUtils;

import java.io.InputStream;

/**
 * <pre>
 *     desc   :
 *     ResourceCache 是桥接 Resources 的一个缓存工具类。
 *     1.缓存像素大小和偏移量（Dimen）
 *     2.缓存颜色（Color）
 *     3.通过 SkinResourceManager 读取皮肤资源，找不到时回退到原生资源。
 * </pre>
 */
public class ResourceCache {

    /**
     * Miss marker for colors: getCachedColor returns it when there is no entry, and getColor and
     * the drawable loaders compare the skin manager's answers against it.
     */
    public static final int INVALID_COLOR = -2;
    /**
     * Miss marker for the pixel caches; a miss makes the caller ask Resources and then store the
     * result.
     */
    public static final int INVALID_DIMEN = -1;

    /**
     * Assigned only in the static block, so density keeps its first value, while pxToDip and
     * dipToPx read getDisplayMetrics afresh on each call.
     */
    private static Resources resources;
    private static float density;

    /**
     * Public and non-final: every skin lookup here goes through whichever instance this field
     * holds at call time.
     */
    public static SkinResourceManager resourceLoader ;

    /**
     * Keyed by resource id. Reads and writes take pixelLock or colorLock.
     */
    private static SparseArray<Integer> pixelSizeCache;
    /**
     * Kept apart from pixelSizeCache because Resources truncates offsets but rounds sizes, so one
     * id can map to two different values.
     */
    private static SparseArray<Integer> pixelOffsetCache;
    /**
     * Holds colors resolved from either the skin or Resources; entries stay until clearColorCache
     * runs, even if the skin changes.
     */
    private static SparseArray<Integer> colorCache;

    /**
     * Both pixel caches share this lock; colors use their own, so dimension and color lookups
     * never wait on each other.
     */
    private static final Object pixelLock = new Object();
    private static final Object colorLock = new Object();

    static {
        resources = AppEngine.getInstance().getApplicationContext().getResources();
        density = resources.getDisplayMetrics().density;
        resourceLoader = new SkinResourceManager();
        pixelSizeCache = new SparseArray<Integer>();
        pixelOffsetCache = new SparseArray<Integer>();
        colorCache = new SparseArray<Integer>();
    }

    public static float getDensity() {
        return density;
    }

    public static Resources getResources() {
        return resources;
    }

    public static boolean getBoolean(int resId) {
        return resources.getBoolean(resId);
    }

    /**
     * Goes through the cached getColor, so an id the skin maps to a drawable yields
     * Integer.MAX_VALUE (0x7FFFFFFF), whose alpha byte is 0x7F, i.e. 127.
     */
    public static int getColorAlpha(int resid) {
        return Color.alpha(getColor(resid));
    }

    /**
     * Uncached: the skin manager is asked on every call.
     */
    public static int getAlpha(String name) {
        return Color.alpha(resourceLoader.getColor(name));
    }

    /**
     * Resolution order: colorCache, then the skin color for the name IdColorMap gives, then native
     * Resources. For example, the first call for an id with a skin color caches it, and later
     * calls return it without reaching the skin manager.
     */
    public static int getColor(int resid) {
        int color = getCachedColor(resid);
        //first get the cached color
        if (color == INVALID_COLOR) {
            final String name = IdColorMap.getColorName(resid);
            if (!TextUtils.isEmpty(name)) {
                color = resourceLoader.getColor(name);
            }
            if (color == INVALID_COLOR) {
                // When the skin has a drawable rather than a color for this id, Integer.MAX_VALUE
                // is returned as a marker and nothing is cached, so this check repeats on each
                // call.
                if (resourceLoader.hasDrawable(resid)) {
                    return Integer.MAX_VALUE;
                }
                //get the color from the source resource
                color = resources.getColor(resid);
            }
            // Caches whichever source answered; if Resources.getColor throws, the exception
            // propagates before this line and nothing is stored.
            putColor(resid, color);
        }
        return color;
    }


    public static ColorStateList getColorStateList(int resid) {
        return resources.getColorStateList(resid);

    }

    /**
     * Not cached, and returns the unrounded float; a missing id is logged and reads as 0.
     */
    public static float getDimension(int resid) {
        float px = 0;
        try {
            px = resources.getDimension(resid);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return px;
    }

    /**
     * A NotFoundException returns 0 without caching, so a missing id is looked up and logged again
     * on every call.
     */
    public static int getDimensionPixelOffset(int resid) {
        int dpx = 0;
        try {
            dpx = getPixelOffset(resid);
            if (dpx == INVALID_DIMEN) {
                dpx = resources.getDimensionPixelOffset(resid);
                putPixelOffset(resid, dpx);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            dpx = 0;
        }
        return dpx;
    }

    /**
     * Same pattern as getDimensionPixelOffset with its own cache; Resources rounds here, so 10.6px
     * yields an offset of 10 but a size of 11.
     */
    public static int getDimensionPixelSize(int resid) {
        int dpx = 0;
        try {
            dpx = getPixelSize(resid);
            if (dpx == INVALID_DIMEN) {
                dpx = resources.getDimensionPixelSize(resid);
                putPixelSize(resid, dpx);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            dpx = 0;
        }
        return dpx;
    }

    public static int getColor(String name) {
        return resourceLoader.getColor(name);
    }

    public static Bitmap getBitmap(String name) {
        return resourceLoader.getBitmap(name);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return resources.getDisplayMetrics();
    }


    /**
     * Scales the skin manager's bitmap for the id to exactly width x height; null when it has no
     * bitmap or scaling fails.
     */
    public static Drawable getDrawable(int id, int width, int height) {
        Bitmap bmp = getBitmap(id, width, height);
        if (bmp != null) {
            return UIBitmapUtils.getBmpDrawable(bmp);
        }
        return null;
    }

    public static Drawable getDrawable(String name, int width, int height) {
        Bitmap bmp = getBitmap(name, width, height);
        if (bmp != null) {
            return UIBitmapUtils.getBmpDrawable(bmp);
        }
        return null;
    }

    /**
     * Built from getBitmap(id), so the skin-by-name lookup and the resource-bitmap fallback both
     * apply.
     */
    public static Drawable getScaledDrawable(int id, float scale) {
        Bitmap bmp = getScaledBitmap(id, scale);
        if (bmp != null) {
            return UIBitmapUtils.getBmpDrawable(bmp);
        }
        return null;
    }


    /**
     * Uses the normal cache, not the animator cache, and keeps blank filtering.
     */
    public static Drawable getDrawable(int id) {
        return loadDrawable(id, false);
    }

    /**
     * A scale of exactly 1 returns the bitmap from getBitmap unchanged; otherwise sizes are
     * truncated, e.g. 45x30 at 1.5 gives 67x45.
     */
    public static Bitmap getScaledBitmap(int id, float scale) {
        Bitmap bmp = getBitmap(id);
        if (bmp != null) {
            if (scale == 1f) {
                return bmp;
            }
            int height = bmp.getHeight();
            int width = bmp.getWidth();
            int newHeight = (int) (height * scale);
            int newWidth = (int) (width * scale);
            // A scale small enough to give a 0 dimension makes createScaledBitmap throw; that is
            // caught and null returned, and out of memory is reported to the UI engine instead of
            // propagating.
            try {
                return Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                QBUIAppEngine.getInstance().onOutOfMemoryError("内存不足请关闭一些窗口");
            }
        }
        return null;
    }

    /*
     * 完全透明的 ColorDrawable 过滤成 null；
     * SDK 11 及以上，不透明的纯黑 ColorDrawable 也过滤成 null
     */
    private static Drawable dropBlankDrawable(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            ColorDrawable cd = (ColorDrawable) drawable;
            if (cd.getAlpha() == 0) {
                return null;
            } else {
                if (cd.getAlpha() == 255 && UIDeviceUtils.getSdkVersion() >= 11) {
                    int color = cd.getColor();
                    // Alpha is already known to be 255, so only RGB is tested: 0xFF000000 becomes
                    // null while 0xFF000001 is kept.
                    if (Color.red(color) == 0 && Color.blue(color) == 0 && Color.green(color) == 0) {
                        return null;
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * 根据id取得drawable
     * 顺序:按名字取皮肤资源 > 原生资源（没有主题色时）
     * 使用此函数，将检查drawable是否透明或纯黑色(alpha==255)，如果是，则会被过滤成null
     * id 图资id
     *
     * @return drawable
     */
    public static Drawable loadDrawable(int id, boolean inCacheForAnimator) {
        // Disabled ids return null before any skin or native lookup.
        if (resourceLoader.isDisabled(id)) {
            return null;
        }
        Drawable drawable = null;
        String name = IdDrawableMap.getDrawableName(id);
        // The skin is skipped only when the name is a fixed drawable and the current skin name
        // equals "lsjd"; every other combination tries the skin first.
        if (!TextUtils.isEmpty(name)
                && (!resourceLoader.isFixedDrawable(name)
                || !resourceLoader.mSkinName.equals("lsjd"))
                ) {
            //load the drawable by name
            drawable = resourceLoader.getDrawableByName(name, inCacheForAnimator);
        }
        if (drawable == null) {
            //if no theme color then load resource
            if (resourceLoader.getThemeColor(id) == INVALID_COLOR) {
                // Missing resources and out-of-memory both become null, with the stack trace
                // logged.
                try {
                    drawable = resources.getDrawable(id);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                return dropBlankDrawable(drawable);
            } else {
                return drawable;
            }
        } else {
            return dropBlankDrawable(drawable);
        }
    }


    /**
     * loadDrawable with flags
     */
    public static Drawable loadDrawableWithFlags(int id, boolean inCacheForAnimator, boolean needDropBlankDrawable) {
        if (resourceLoader.isDisabled(id)) {
            return null;
        }
        Drawable drawable = null;
        String name = IdDrawableMap.getDrawableName(id);
        if (!TextUtils.isEmpty(name)) {
            //load the drawable by name
            drawable = resourceLoader.loadDrawableByName(name, inCacheForAnimator, needDropBlankDrawable);
        }
        if (drawable == null) {
            //if no theme color then load resource
            if (resourceLoader.getThemeColor(id) == INVALID_COLOR) {
                try {
                    drawable = resources.getDrawable(id);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return null;
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    return null;
                }
                return dropBlankDrawable(drawable);
            } else {
                return drawable;
            }
        } else {
            return dropBlankDrawable(drawable);
        }
    }

    /**
     * These int, string, text and raw accessors go straight to Resources with no skin lookup or
     * caching, so a missing id throws Resources.NotFoundException to the caller.
     */
    public static int[] getIntArray(int id) {
        return resources.getIntArray(id);
    }

    public static int getInteger(int id) {
        return resources.getInteger(id);
    }

    public static String getString(int id) {
        return resources.getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return resources.getString(id, formatArgs);
    }

    /**
     * Name-based and not passed through dropBlankDrawable, unlike getDrawable(int).
     */
    public static Drawable getDrawable(String name) {
        return resourceLoader.getDrawableByName(name, false);
    }

    public static String[] getStringArray(int id) {
        return resources.getStringArray(id);
    }

    public static CharSequence getText(int id, CharSequence def) {
        return resources.getText(id, def);
    }

    public static CharSequence getText(int id) {
        return resources.getText(id);
    }

    public static CharSequence[] getTextArray(int id) {
        return resources.getTextArray(id);
    }

    public static InputStream openRawResource(int id) {
        return resources.openRawResource(id);
    }

    public static AssetFileDescriptor openRawResourceFd(int id) {
        return resources.openRawResourceFd(id);
    }

    /**
     * Tries the skin bitmap for the mapped name first; the skin manager's loadResourceBitmap
     * covers both a miss and an id with no name.
     */
    public static Bitmap getBitmap(int id) {
        String name = IdDrawableMap.getDrawableName(id);
        Bitmap ret = null;
        if (!TextUtils.isEmpty(name)) {
            ret = resourceLoader.getBitmap(name);
        }
        return ret == null ? resourceLoader.loadResourceBitmap(id) : ret;
    }

    /**
     * Same fallback as getBitmap(int), but the name lookup passes the animator-cache flag.
     */
    public static Bitmap loadBitmap(int id, boolean inCacheForAnimator) {
        String name = IdDrawableMap.getDrawableName(id);
        Bitmap ret = null;
        if (!TextUtils.isEmpty(name)) {
            ret = resourceLoader.loadBitmapByName(name, inCacheForAnimator);
        }
        return ret == null ? resourceLoader.loadResourceBitmap(id) : ret;
    }

    /**
     * Asks the skin manager by id directly, without IdDrawableMap or the resource-bitmap fallback;
     * a bitmap already at the requested size is returned as is.
     */
    public static Bitmap getBitmap(int id, int width, int height) {
        try {
            Bitmap bmp = resourceLoader.getBitmap(id);
            if (bmp != null) {
                if (bmp.getWidth() == width && bmp.getHeight() == height) {
                    return bmp;
                }
                return Bitmap.createScaledBitmap(bmp, width, height, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            QBUIAppEngine.getInstance().onOutOfMemoryError("内存不足请关闭一些窗口");
        }
        return null;
    }

    /**
     * Name-based twin of the method above, with the same exact-size shortcut and error handling.
     */
    public static Bitmap getBitmap(String name, int width, int height) {
        try {
            Bitmap bmp = resourceLoader.getBitmap(name);
            if (bmp != null) {
                if (bmp.getWidth() == width && bmp.getHeight() == height) {
                    return bmp;
                }
                return Bitmap.createScaledBitmap(bmp, width, height, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            QBUIAppEngine.getInstance().onOutOfMemoryError("内存不足请关闭一些窗口");
        }
        return null;
    }

    /**
     * 创建一个指定背景色的图片
     */
    public static Bitmap createBackgroundBitmap(int bitmapId, int width, int height, int backgroundColor) {
        // Decoded straight from Resources, with no skin lookup.
        Bitmap bitmap = BitmapFactory.decodeResource(resources, bitmapId);

        //使用背景色创建一个新的Bitmap
        Bitmap backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //初始化Canvas类，以将内容绘制到新建的Bitmap上
        Canvas canvas = new Canvas(backgroundBitmap);
        Paint paint = new Paint();
        //使用背景色作为底色
        canvas.drawColor(backgroundColor);
        //原bitmap绘制到新Bitmap上
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
        return backgroundBitmap;
    }

    /**
     * Scales by intrinsic size; a missing or recycled bitmap returns the original drawable, while
     * null and non-bitmap drawables return null.
     */
    private static Drawable scaleDrawable(Drawable drawable, float scale) {
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            Bitmap Bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (Bitmap == null || Bitmap.isRecycled()) {
                return drawable;
            }
            Bitmap newBitmap = Bitmap.createScaledBitmap(Bitmap, (int) (drawable.getIntrinsicWidth() * scale),
                    (int) (drawable.getIntrinsicHeight() * scale), true);
            return new BitmapDrawable(newBitmap);
        }
        return null;
    }

    /*
     * use the config
     * then use the local resource
     */
    public static Drawable getDrawableOrResource(int id) {
        // No disabled-id check or blank filtering here, unlike loadDrawable, so transparent or
        // black color drawables pass through.
        Drawable drawable = resourceLoader.getDrawableOrDefault(id);
        if (drawable == null) {
            try {
                drawable = resources.getDrawable(id);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                return null;
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return null;
            }
        }
        return drawable;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the pressed entries must come
     * before the plain enabled one or a pressed view would show the normal image. An id of 0 or
     * less skips its entries: pressRes 0 leaves only the enabled state.
     */
    public static StateListDrawable createPressedDrawable(int res, int pressRes) {
        StateListDrawable drawable = new StateListDrawable();
        if (pressRes > 0) {
            drawable.addState(new int[]{android.R.attr.state_enabled,
                            android.R.attr.state_pressed},
                    getDrawableOrResource(pressRes));
            drawable.addState(new int[]{android.R.attr.state_focused},
                    getDrawableOrResource(pressRes));
        }
        if (res > 0) {
            drawable.addState(new int[]{android.R.attr.state_enabled},
                    getDrawableOrResource(res));
        }
        return drawable;
    }

    /**
     * Checked entries use checkId and unchecked ones use uncheckId; a negated attribute means that
     * state must be absent. Each entry loads its drawable again through loadDrawable.
     */
    public static StateListDrawable createCheckedDrawable(int uncheckId, int checkId) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_checked},
                loadDrawable(checkId, false));
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        -android.R.attr.state_checked},
                loadDrawable(uncheckId, false));
        drawable.addState(new int[]{
                android.R.attr.state_pressed,
                android.R.attr.state_enabled,
                android.R.attr.state_checked},
                loadDrawable(checkId, false));
        drawable.addState(new int[]{
                android.R.attr.state_pressed,
                android.R.attr.state_enabled,
                -android.R.attr.state_checked},
                loadDrawable(uncheckId, false));
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_checked,
                        -android.R.attr.state_window_focused},
                loadDrawable(checkId, false));
        drawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        -33685821},
                loadDrawable(uncheckId, false));

        return drawable;
    }


    /**
     * Both arguments are color resource ids resolved through the cached getColor; the state order
     * matches createPressedDrawable, with pressColor first.
     */
    public static ColorStateList createColorStateList(int normalColor, int pressColor) {
        int[][] colors = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                new int[]{android.R.attr.state_focused},
                new int[]{android.R.attr.state_enabled},
        };
        int[] clrList = new int[]{
                getColor(pressColor),
                getColor(pressColor),
                getColor(normalColor)
        };
        return new ColorStateList(colors, clrList);
    }

    /**
     * Precondition: a non-null argument must be a BitmapDrawable, since it is cast without a
     * check.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) return null;
        Bitmap bmp;
        bmp = ((BitmapDrawable) drawable).getBitmap();
        return bmp;
    }

    /**
     * Delegates to the skin manager's loadBaseDrawable; this class stores nothing for it.
     */
    public static Drawable getCachedDrawable(int id) {
        return resourceLoader.loadBaseDrawable(id);
    }

    /**
     * Writes box the value under the lock; reads copy the Integer out under the lock and unbox it
     * outside.
     */
    private static void putPixelSize(int res, int pixelSize) {
        synchronized (pixelLock) {
            pixelSizeCache.put(res, new Integer(pixelSize));
        }
    }

    private static void putPixelOffset(int res, int pixelSize) {
        synchronized (pixelLock) {
            pixelOffsetCache.put(res, new Integer(pixelSize));
        }
    }

    /**
     * Returns INVALID_DIMEN on a miss, so a cached 0 stays distinct from no entry.
     */
    private static int getPixelSize(int res) {
        int s = INVALID_DIMEN;
        Integer p;
        synchronized (pixelLock) {
            p = pixelSizeCache.get(res);
        }
        if (p != null) {
            s = p.intValue();
        }
        return s;
    }

    private static int getPixelOffset(int res) {
        int s = INVALID_DIMEN;
        Integer p;
        synchronized (pixelLock) {
            p = pixelOffsetCache.get(res);
        }
        if (p != null) {
            s = p.intValue();
        }
        return s;
    }

    private static void putColor(int id, int color) {
        synchronized (colorLock) {
            colorCache.put(id, new Integer(color));
        }
    }

    /**
     * Returns INVALID_COLOR on a miss, so callers can tell a cached 0 (transparent black) from no
     * entry.
     */
    private static int getCachedColor(int id) {
        int color = INVALID_COLOR;
        Integer p;
        synchronized (colorLock) {
            p = colorCache.get(id);
        }
        if (p != null) {
            color = p.intValue();
        }
        return color;
    }

    /**
     * Run this after a skin or theme change, or getColor keeps returning earlier colors; the pixel
     * caches are left alone.
     */
    public static void clearColorCache() {
        synchronized (colorLock) {
            colorCache.clear();
        }
    }

    //== px 转 dip，按当前屏幕密度换算
    public static int pxToDip(int px) {
        // Adds 0.5 before truncating to round to the nearest value: at density 1.5, 100px gives
        // 66.67 + 0.5, which becomes 67dip.
        DisplayMetrics metrics = getDisplayMetrics();
        return (int) (px / metrics.density + 0.5f);
    }

    public static int dipToPx(int dip) {
        DisplayMetrics metrics = getDisplayMetrics();
        // For example, 10dip at density 2.75 gives 27.5 + 0.5 = 28px; for negative input, -1dip at
        // density 1 gives (int)(-0.5) = 0.
        return (int) (dip * metrics.density + 0.5f);
    }
}
