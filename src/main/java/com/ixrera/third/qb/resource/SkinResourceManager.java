/*
 * Resolves skin resources (drawables, bitmaps and colors) by name or by integer id. Each lookup
 * tries the active skin's theme Document first, then the current wallpaper's Document when
 * wallpapers are enabled, then the bundled base Document; bitmaps finally fall back to Android
 * resources. Theme files are opened from assets or the file system depending on mSourceType, and a
 * .png or .jpg path that cannot be opened is retried as .webp. Decoded drawables are cached by
 * ConstantState and bitmaps by instance, all through weak references in id-keyed SparseArrays and
 * name-keyed HashMaps guarded by two locks. Theme Documents, skin name and root path come in
 * through setters, and most lookups return null or -2 while the default theme is absent or empty.
 */
package com.ixrera.third.qb.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Drawable.ConstantState;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.resource.IniFileParser.Document;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.resource.UIResourceReader;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map.Entry;
import java.util.Set;

/**
 * One instance holds all theme state and caches. The public drawable getters are synchronized on
 * the instance, while the bitmap loaders are not; every cache map is additionally guarded by
 * mDrawableLock or mBitmapLock, so the cache helpers stay consistent whichever path calls them.
 */
public class SkinResourceManager {
    /**
     * Values for mSourceType. resolveFilePath, openStream and openWebpStream also test the raw
     * values 3, 4 and 5. Any value other than 3, MODE_ASSET, 4 and 5 leaves the path relative and
     * opens it from the app's assets.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CUSTOM = 1;
    public static final int MODE_ASSET = 2;
    public static boolean sLoggingEnabled = false;

    // 有背景图片的时候重新裁切后重名
    public static int theme_adrbar_bkg_normal = -1;
    /**
     * These negative pseudo ids sit beside real resource ids as cache keys and are compared by
     * value in createCroppedDrawable, getDrawable and loadThemeBitmap. They are not final, so
     * reassigning one changes which requests take the wallpaper paths.
     */
    public static int theme_browser_content_image_bkg_normal = -2;
    public static int theme_func_content_image_bkg_normal = -3;

    public static int theme_toolbar_read_bkg_normal = -4;
    public static int theme_adrbar_bkg_normal_land = -5;
    public static final String SKIN_FOLDER_LSJD = "lsjd";
    public static final String NIGHT_MODE_KEY = "night_mode";

    /**
     * Filled lazily by ensureDirs. resolveFilePath concatenates it into a string, so its toString
     * form (a File's path) becomes the path prefix for source type 3.
     */
    private Object mExternalStorageDir;// 外置卡路径
    /**
     * Absolute skin directory, filled lazily by ensureDirs and used as the path prefix for
     * MODE_ASSET, 4 and 5.
     */
    private String mSkinDirPath;
    public String mSkinName;// 背肤包名字
    /**
     * Leading segment of every theme file path built by resolveFilePath; it must be non-null
     * before any theme file is resolved, because StringBuilder's String constructor rejects null.
     */
    private String mSkinRootPath;
    /**
     * Captured once at construction; loadBitmap and loadBitmapByName return null at once while it
     * is null.
     */
    private final Context mContext = QBUIAppEngine.getInstance().getApplicationContext();
    private int mSourceType;
    private final Object mDrawableLock = new Object();
    private final Object mBitmapLock = new Object();
    /**
     * Maps an id to a weakly held ConstantState, guarded by mDrawableLock. Entries whose state has
     * been collected are removed only when looked up again.
     */
    private final SparseArray<WeakReference<Drawable.ConstantState>> mDrawableStateCache = new SparseArray<WeakReference<Drawable.ConstantState>>();
    /**
     * Maps an id to a weakly held Bitmap, guarded by mBitmapLock; recycled or collected entries
     * are deleted on lookup.
     */
    private final SparseArray<WeakReference<Bitmap>> mBitmapCache = new SparseArray<WeakReference<Bitmap>>();
    private final HashMap<String, WeakReference<Drawable.ConstantState>> mNamedDrawableStateCache = new HashMap<String, WeakReference<Drawable.ConstantState>>();
    private final HashMap<String, WeakReference<Bitmap>> mNamedBitmapCache = new HashMap<String, WeakReference<Bitmap>>();
    /**
     * Webp decoding is requested from the reader only when a path ends with .webp and this flag is
     * true; the constructor sets it to true.
     */
    private boolean mWebpEnabled = false;
    /**
     * Performs all stream decoding for drawables and bitmaps in this class.
     */
    private UIResourceReader mResourceReader;
    /**
     * Active skin configuration. Almost every lookup returns null or -2 while it is null or empty.
     */
    private Document mDefaultTheme;// 背肤目录下的配置
    /**
     * Bundled fallback configuration whose files are read from assets under skin/bmp/lsjd/. The
     * color paths dereference it without a null check.
     */
    private Document mBaseTheme;
    /**
     * Consulted only by the two bitmap-cache clear methods, to decide which cached bitmaps to
     * recycle.
     */
    private Document mOverlayTheme;

    /**
     * Turns on the wallpaper lookup stage, the cropped backgrounds and the blurred content
     * background.
     */
    public boolean mWallpaperEnabled = false;
    /**
     * Serves both as the key into mWallpaperThemes and as the folder suffix in
     * skin/bmp/wallpaper_<id>/.
     */
    public String mWallpaperId = "";//墙纸名字

    /**
     * The wallpaper lookups call containsKey on this map as soon as mWallpaperId is non-empty, so
     * it must be set by then.
     */
    private HashMap<String, Document> mWallpaperThemes;
    public String mCurrentSkin;//皮肤包名字

    public boolean sIsDayMode = false;
    /**
     * Both dimensions are stored in portrait orientation by the constructor, and
     * createCroppedDrawable divides by mHeight, which must therefore be nonzero.
     */
    private int mHeight = 0;
    private int mWidth = 0;

    /**
     * Filled once in the constructor and read only through isFixedDrawable.
     */
    private HashSet<String> mFixedDrawableNames = new HashSet<String>();

    public SkinResourceManager() {
        // Swaps the engine's width and height in landscape so that mWidth and mHeight always
        // describe the portrait screen. For example, a 1920x1080 landscape report becomes mWidth
        // 1080 and mHeight 1920.
        if (!AppEngine.getInstance().isLandscape()) {
            mWidth = AppEngine.getInstance().getWidth();
            mHeight = AppEngine.getInstance().getHeight();
        } else {
            mWidth = AppEngine.getInstance().getHeight();
            mHeight = AppEngine.getInstance().getWidth();
        }

        mResourceReader = new UIResourceReader();
        setupDefaults();
        initFixedDrawableNames();
        mWebpEnabled = true;
    }

    /**
     * Resolves both directory prefixes on first use and keeps them, so a later change of storage
     * location is not picked up by this instance.
     */
    private void ensureDirs(){
        if(mExternalStorageDir == null){
            mExternalStorageDir = Environment.getExternalStorageDirectory();
        }

        if(mSkinDirPath == null){
            mSkinDirPath = UIFileUtils.getSkinDir().getAbsolutePath();
        }
    }

    public UIResourceReader getResourceReader() {
        return mResourceReader;
    }

    /**
     * Returns a thumbnail bitmap for a skin, decoded as ARGB_8888, or null when skin is null or no
     * source opens. Three sources are tried in order: the asset skin/icon/<thumb>, then the file
     * <skinDir>/<thumb>, then the asset skin/icon/<thumb> with .png replaced by .webp.
     */
    public Bitmap loadIcon(SkinItem skin) {
        Bitmap bitmap = null;

        if (skin != null) {
            String url = "skin/icon/" + skin.thumbBmpName;
            InputStream inputStream = null;
            boolean isWebp = true;

            // The inner try sits inside a try/finally, so whichever branch manages to open a
            // stream, the finally block decodes and closes it.
            try {
                try {
                    if (TextUtils.isEmpty(url)) {
                        inputStream = null;
                        isWebp = false;
                    } else {
                        inputStream = FileSystemUtils.getAssets().open(url);
                        // Marks the stream as webp only when the asset name ends with .webp; the
                        // length guard keeps a bare ".webp" name from counting.
                        if (url.length() <= 5 || !url.endsWith(".webp")) {
                            isWebp = false;
                        }
                    }
                } catch (IOException ex) {
                    // Fall back to the skin folder, then to a webp asset of the same name
                    isWebp = false;
                    // Second source: a plain file of the same name in the skin directory, always
                    // decoded as non-webp.
                    String path = FileSystemUtils.getSkinDir().getPath() + "/" + skin.thumbBmpName;

                    try {
                        inputStream = FileUtils.openInputStream(path);
                    } catch (IOException e) {
                        String name = skin.thumbBmpName;
                        // Third source, used only for .png names. For example, "sunny.png" becomes
                        // the asset "skin/icon/sunny.webp", and the stream is decoded as webp.
                        if (name.length() > 4 && name.endsWith(".png")) {
                            name = "skin/icon/" + name.substring(0, name.length() - 4) + ".webp";

                            try {
                                if (!TextUtils.isEmpty(name)) {
                                    inputStream = FileSystemUtils.getAssets().open(name);
                                    isWebp = true;
                                }
                            } catch (IOException ioex) {
                                ioex.printStackTrace();
                            }
                        }
                    }
                }
            } finally {
                // Decodes only when some source opened; the return inside finally hands back the
                // bitmap, and the stream is closed after decoding whatever the close outcome.
                if (inputStream != null) {
                    Bitmap.Config config = Bitmap.Config.ARGB_8888;
                    bitmap = mResourceReader.loadBitmapFromStream(inputStream, config, isWebp);
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    return bitmap;
                }
            }

        }
        return bitmap;
    }


    /**
     * Names listed here make isFixedDrawable return true; the set is never changed after
     * construction.
     */
    private void initFixedDrawableNames() {
        mFixedDrawableNames.add("theme_toolbar_bkg_normal");
        mFixedDrawableNames.add("menu_intercalate_right_prompt");
        mFixedDrawableNames.add("theme_adrbar_bkg_normal");
        mFixedDrawableNames.add("adrbar_btn_safe");
        mFixedDrawableNames.add("theme_adrbar_btn_voice");
        mFixedDrawableNames.add("theme_adrbar_btn_qrcode");
        mFixedDrawableNames.add("theme_adrbar_input_bkg");
        mFixedDrawableNames.add("theme_progress_blue_fg_normal");
        mFixedDrawableNames.add("theme_adrbar_bottom_shadow");
        mFixedDrawableNames.add("theme_home_mask_normal");
        mFixedDrawableNames.add("theme_home_mask_normal_top");

        mFixedDrawableNames.add("theme_home_nav_fold_content_shadow_left");
        mFixedDrawableNames.add("theme_home_nav_fold_content_shadow_right");
        mFixedDrawableNames.add("theme_home_nav_folder_title_bkg_open");
        mFixedDrawableNames.add("home_nav_folder_action_pressed");
        mFixedDrawableNames.add("home_nav_folder_action_normal");
        mFixedDrawableNames.add("theme_home_nav_folder_bkg");
        mFixedDrawableNames.add("navigation_weather_lbs_error");
        mFixedDrawableNames.add("theme_home_nav_search_bar");
        mFixedDrawableNames.add("theme_home_nav_search_button_pressed");
        mFixedDrawableNames.add("theme_home_nav_search_button");
        mFixedDrawableNames.add("uifw_theme_indicator_checked_fg_normal");

        mFixedDrawableNames.add("uifw_theme_indicator_unchecked_fg_normaler_bkg");
        mFixedDrawableNames.add("theme_home_nav_fold_content_shadow_bottom");
        mFixedDrawableNames.add("viewflipper_mask");

        mFixedDrawableNames.add("theme_scrollbar_horizontal_fg_normal");
        mFixedDrawableNames.add("uifw_theme_scrollbar_vertical_fg_normal");
        mFixedDrawableNames.add("uifw_fast_scroller");
        mFixedDrawableNames.add("theme_loading_fg_normal");
    }

    public int getSourceType() {
        return this.mSourceType;
    }

    /**
     * Changes how resolveFilePath, openStream and openWebpStream locate files from the next lookup
     * on; entries already cached from the previous source stay until the caches are cleared.
     */
    public void setSourceType(int sourceType) {
        this.mSourceType = sourceType;
    }

    public Document getDefaultTheme() {
        return this.mDefaultTheme;
    }

    /**
     * Replacing the theme does not touch the caches, so drawables and bitmaps decoded from the old
     * theme keep being returned until a clear method runs.
     */
    public void setDefaultTheme(Document theme) {
        this.mDefaultTheme = theme;
    }

    public Document getBaseTheme() {
        return this.mBaseTheme;
    }

    public void setBaseTheme(Document baseTheme) {
        this.mBaseTheme = baseTheme;
    }

    public void setOverlayTheme(Document theme) {
        this.mOverlayTheme = theme;
    }

    public IniFileParser.Document getOverlayTheme() {
        return this.mOverlayTheme;
    }

    public HashMap<String, Document> getWallpaperThemes() {
        return mWallpaperThemes;
    }

    public void setWallpaperThemes(HashMap<String, Document> hashMap) {
        mWallpaperThemes = hashMap;
    }

    /**
     * Reads only the default theme's color section, using the name IdDrawableMap gives for the id,
     * with no wallpaper or base fallback. Returns -2 when no default theme is loaded.
     */
    public int getThemeColor(int i) {
        if (mDefaultTheme != null && !mDefaultTheme.isEmpty()) {
            String s = IdDrawableMap.getDrawableName(i);
            return mDefaultTheme.getColor("color", s);
        } else {
            return -2;
        }
    }

    /**
     * True only when the default theme's drawable section holds a non-empty value under the name
     * IdColorMap gives for the id.
     */
    public boolean hasDrawable(int i) {
        if (mDefaultTheme != null && !mDefaultTheme.isEmpty()) {
            String s = IdColorMap.getColorName(i);
            return !TextUtils.isEmpty(mDefaultTheme.getString("drawable", s));
        }
        return false;
    }

    // 根据传递的资源名获取蒙层后的Drawable的图
    private Drawable getOverrideDrawable(String info) {
        // Returns null at once while wallpapers are off or the name is null. The three names with
        // cropped variants map to their pseudo ids; any other name passes Integer.MAX_VALUE, for
        // which createCroppedDrawable builds nothing.
        Drawable drawable = null;
        if (!mWallpaperEnabled || info == null)
            return null;


        if (info.equals("theme_adrbar_bkg_normal")) {
            drawable = createCroppedDrawable(theme_adrbar_bkg_normal);
        } else if (info.equals("theme_adrbar_bkg_normal_land")) {
            drawable = createCroppedDrawable(theme_adrbar_bkg_normal_land);
        } else if (info.equals("theme_toolbar_read_bkg_normal")) {
            drawable = createCroppedDrawable(theme_toolbar_read_bkg_normal);
        } else {
            drawable = createCroppedDrawable(Integer.MAX_VALUE);
        }
        return drawable;
    }

    /**
     * Cuts a strip from the wallpaper content bitmap, which is loaded with alpha through
     * loadBitmap and so lands in mBitmapCache under theme_browser_content_image_bkg_normal. Only
     * the three pseudo ids produce a drawable; any other value returns null after that load.
     */
    private Drawable createCroppedDrawable(int theme_adrbar_bkg_normal2) {
        Drawable dr = null;
        Rect src = null;
        int height = 0;
        boolean isCreate = true;
        Bitmap bitmap = loadBitmap(theme_browser_content_image_bkg_normal, true);
        if (bitmap == null || !mWallpaperEnabled)
            return null;

        //地址栏高度为
        // UIResourceDefine.dimen.uifw_addressbar_height
        if (theme_adrbar_bkg_normal2 == theme_adrbar_bkg_normal) {
            // The strip height scales the address bar dimension by the bitmap-to-screen ratio. For
            // example, a 1600-row bitmap, mHeight 800 and a dimension of 96 give 1600*96/800 = 192
            // rows taken from the top.
            height = (bitmap.getHeight() * UIResourceDefine.dimen.uifw_addressbar_height) / mHeight;
            src = new Rect(0, 0, bitmap.getWidth(), height);
        } else if (theme_adrbar_bkg_normal2 == theme_adrbar_bkg_normal_land) {
            height = (bitmap.getHeight() * UIResourceDefine.dimen.uifw_addressbar_height)
                    / mHeight;
            // For landscape, the portrait strip is scaled again by mWidth/mHeight using integer
            // division. Continuing the example with mWidth 480, 192*480/800 gives 115, truncated
            // from 115.2.
            height = (height * mWidth ) / mHeight;
            src = new Rect(0, 0, bitmap.getWidth(), height);
        } else if (theme_adrbar_bkg_normal2 == theme_toolbar_read_bkg_normal) {
            // 工具栏高度为
            // UIResourceDefine.dimen.uifw_toolbar_height
            height = (bitmap.getHeight() * UIResourceDefine.dimen.uifw_toolbar_height) / mHeight;
            // The toolbar strip is taken from the bottom of the bitmap. For example, a height of
            // 160 on a 1600-row bitmap copies rows 1440 to 1600.
            src = new Rect(0, bitmap.getHeight() - height, bitmap.getWidth(), bitmap.getHeight());
        } else {
            isCreate = false;
        }

        if (isCreate && mWallpaperEnabled) {
            try {
                // The target is exactly the strip's size, and dest matches src in width and
                // height, so drawBitmap copies the strip without scaling.
                final Bitmap blurBitmap = Bitmap.createBitmap(bitmap.getWidth(), height, Config.ARGB_8888);
                final Canvas canvas = new Canvas(blurBitmap);
                final Paint paint = new Paint();
                final Rect dest = new Rect(0, 0, bitmap.getWidth(), height);
                paint.setAntiAlias(true);
                // Clears the target to fully transparent first. The paint is opaque black, so the
                // strip is drawn at full alpha.
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(Color.BLACK);
                canvas.drawBitmap(bitmap, src, dest, paint);

                dr = new BitmapDrawable(blurBitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }

        return dr;
    }

    /**
     * Lookup order is: drawable cache, cropped wallpaper strip, default theme file, wallpaper file
     * (only when enabled), then base file. The first hit is cached under the id. Ids marked
     * disabled in the default theme return null before any of this, and checkDisable is passed
     * through to the decoder.
     */
    public synchronized Drawable getDrawable(int resource, boolean checkDisable) {
        if (mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return null;
        }

        if (isDisabled(resource))
            return null;

        Drawable drawable = null;
        // With a wallpaper, the function content background is wrapped fresh around loadBitmap's
        // result, which is blurred and cached as a bitmap, and it is never placed in the drawable
        // cache.
        if (resource == theme_func_content_image_bkg_normal && mWallpaperEnabled) {
            Bitmap b = loadBitmap(resource, true);
            if (b != null)
                drawable = new BitmapDrawable(b);
        } else {
            drawable = getCachedDrawable(resource);
            if (drawable == null) {
                // Receives the raw id, so only the three pseudo ids yield a cropped strip here;
                // the strip found is cached on the line below like any other result.
                drawable = createCroppedDrawable(resource);
                if (drawable == null) {
                    drawable = loadThemeDrawable(resource, checkDisable);
                    if (drawable == null) {
                        if (mWallpaperEnabled) {
                            drawable = loadWallpaperDrawable(resource);
                        }
                        if (drawable == null) {
                            drawable = loadBaseDrawable(resource);
                            if (drawable == null) {
                                // Nothing found anywhere: null is returned and nothing is cached,
                                // so the next call runs the whole chain again.
                                return drawable;
                            }
                        }
                    }
                    cacheDrawable(resource, drawable);
                }
            }
        }
        return drawable;
    }

    /**
     * Name-based twin of getDrawable with the same order. The crop is chosen by
     * getOverrideDrawable, and reUse is forwarded as the decoder's checkDisable flag. Unlike the
     * id path, this path has no disabled-marker check.
     */
    public synchronized Drawable getDrawableByName(final String name, final boolean reUse) {
        if (TextUtils.isEmpty(name) || mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return null;
        }

        Drawable drawable = null;
        if (name.equals("theme_func_content_image_bkg_normal") && mWallpaperEnabled) {
            Bitmap bmp = loadBitmapByName(name, true);
            if (bmp != null) {
                drawable = new BitmapDrawable(bmp);
            }
        } else {
            drawable = getCachedDrawableByName(name);
            if (drawable == null) {
                drawable = getOverrideDrawable(name);
                if (drawable == null) {
                    drawable = loadThemeDrawableByName(name, reUse);
                    if (drawable == null) {
                        if (mWallpaperEnabled) {
                            drawable = loadWallpaperDrawableByName(name);
                        }
                        if (drawable == null) {
                            drawable = loadBaseDrawableByName(name);
                            if (drawable == null) {
                                return drawable;
                            }
                        }
                    }
                    cacheDrawableByName(name, drawable);
                }
            }
        }
        return drawable;
    }

    /**
     * Shorter chain than getDrawable: cache, default theme file with ignoreStack passed through,
     * then base file, with no crop or wallpaper stage. It shares mDrawableStateCache with
     * getDrawable, so a state cached by either one is returned by the other.
     */
    public synchronized Drawable loadDrawableById(int id, boolean checkDisable, boolean ignoreStack) {
        if (mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return null;
        }

        if (isDisabled(id))
            return null;

        Drawable drawable = getCachedDrawable(id);
        if (drawable == null) {
            drawable = loadDrawableFromTheme(id, checkDisable, ignoreStack);
            if (drawable == null) {
                drawable = loadBaseDrawable(id);
                if (drawable == null) {
                    return drawable;
                }
            }
            cacheDrawable(id, drawable);
        }
        return drawable;
    }

    /**
     * Name-based twin of loadDrawableById. It does not reject an empty name and has no disabled
     * check; it returns null only when no default theme is loaded or nothing is found.
     */
    public synchronized Drawable loadDrawableByName(String name, boolean checkDisable, boolean ignoreStack) {
        Drawable drawable = null;
        if (mDefaultTheme != null && !mDefaultTheme.isEmpty()) {
            drawable = getCachedDrawableByName(name);
            if (drawable == null) {
                drawable = loadDrawableFromThemeByName(name, checkDisable, ignoreStack);
                if (drawable == null) {
                    drawable = loadBaseDrawableByName(name);
                    if (drawable == null) {
                        return drawable;
                    }
                }
                cacheDrawableByName(name, drawable);
            }
        }
        return drawable;
    }

    /**
     * Always decodes anew from the default theme and then the base theme. It neither reads nor
     * writes the drawable cache and ignores the disabled marker.
     */
    public synchronized Drawable getDrawableOrDefault(int id) {
        if (mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return null;
        }

        Drawable drawable = loadThemeDrawable(id, false);
        if (drawable == null) {
            drawable = loadBaseDrawable(id);
        }
        return drawable;
    }

    /**
     * Throughout, -2 means "not found": default theme first, then the current wallpaper (only when
     * enabled), then the base theme. A -2 from the base theme is returned as is.
     */
    public int getColor(int id) {
        if (mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return -2;
        }
        String name = IdColorMap.getColorName(id);
        int color = mDefaultTheme.getColor("color", name);
        if (color == -2 && mWallpaperEnabled) {
            color = getWallpaperColor(id);
        }
        if (color == -2) {
            color = getBaseColor(id);
        }

        return color;
    }

    /**
     * Swaps key for its ThemeNameMap alias only when the theme really has a value under the alias
     * in that namespace. For example, if "a" maps to "b" and the theme lacks "b", the result stays
     * "a".
     */
    private String resolveAlias(Document theme, String namespace, String key) {

        if (ThemeNameMap.themeNames.containsKey(key)) {
            String key2 = ThemeNameMap.themeNames.get(key);
            if (theme.hasValue(namespace, key2)) {
                key = key2;
            }
        }
        return key;
    }

    /**
     * The alias is applied to the default-theme lookup only. The wallpaper stage resolves its own
     * alias, and the base stage is queried with the raw key.
     */
    public int getColor(String key) {
        if (TextUtils.isEmpty(key))
            return -2;
        if (mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return -2;
        }
        String next = resolveAlias(mDefaultTheme, "color", key);
        int color = mDefaultTheme.getColor("color", next);
        if (color == -2 && mWallpaperEnabled) {
            color = getWallpaperColorByName(key);
        }
        if (color == -2) {
            color = getBaseColorByName(key);
        }

        return color;
    }

    /**
     * Returns -2 for an empty wallpaper id, for an id missing from mWallpaperThemes, or for an
     * empty wallpaper Document. Otherwise it returns the color for the id's IdColorMap name.
     */
    public int getWallpaperColor(int resid) {
        if (TextUtils.isEmpty(mWallpaperId)) {
            return -2;
        }
        if (mWallpaperThemes.containsKey(mWallpaperId)) {
            Document wallpaperTheme = mWallpaperThemes.get(mWallpaperId);
            if (wallpaperTheme == null || wallpaperTheme.isEmpty())
                return -2;
            String name = IdColorMap.getColorName(resid);
            return wallpaperTheme.getColor("color", name);
        }
        return -2;
    }

    /**
     * No null check: mBaseTheme must be set before any color lookup can reach this stage.
     */
    public int getBaseColor(int resid) {
        String key = IdColorMap.getColorName(resid);
        return mBaseTheme.getColor("color", key);
    }

    /**
     * Applies the same alias rule as resolveAlias, inline, against the wallpaper's color section.
     */
    public int getWallpaperColorByName(String name) {
        if (TextUtils.isEmpty(mWallpaperId)) {
            return -2;
        }
        if (mWallpaperThemes.containsKey(mWallpaperId)) {
            Document wallpaperTheme = mWallpaperThemes.get(mWallpaperId);
            if (wallpaperTheme == null || wallpaperTheme.isEmpty())
                return -2;
            String key = name;
            if (ThemeNameMap.themeNames.containsKey(name)) {
                key = ThemeNameMap.themeNames.get(name);
                if (wallpaperTheme.hasValue("color", key)) {
                    name = key;
                }
            }
            return wallpaperTheme.getColor("color", name);
        }
        return -2;
    }

    public int getBaseColorByName(String name) {
        return mBaseTheme.getColor("color", name);
    }

    /**
     * Resolves the id's drawable name in the current wallpaper Document and decodes that file from
     * assets. It returns null when the wallpaper id is empty, the wallpaper is unknown or empty,
     * or neither the file nor its webp twin opens; the result is not cached here.
     */
    public Drawable loadWallpaperDrawable(int resid) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(mWallpaperId)) {
            return null;
        }
        if (mWallpaperThemes.containsKey(mWallpaperId)) {
            Document wallpaperTheme = mWallpaperThemes.get(mWallpaperId);
            if (wallpaperTheme == null || wallpaperTheme.isEmpty())
                return null;
            String resName = IdDrawableMap.getDrawableName(resid);

            String path = wallpaperTheme.getString("drawable", resName);
            if (!TextUtils.isEmpty(path)) {
                // For example, wallpaper id "w01" with entry "bg.png" gives the asset
                // "skin/bmp/wallpaper_w01/bg.png"; if that fails it is retried as
                // "skin/bmp/wallpaper_w01/bg.webp".
                path = "skin/bmp/wallpaper_" + mWallpaperId + "/" + path;
                InputStream inputStream = null;
                boolean webpSupport = false;
                webpSupport = path.endsWith(".webp");
                try {
                    inputStream = UIFileUtils.getAssets().open(path);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(path)
                            && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                        path = path.substring(0, path.length() - 4) + ".webp";
                        try {
                            inputStream = UIFileUtils.getAssets().open(path);
                            webpSupport = true;
                        } catch (IOException e2) {
                        }
                    }

                    if (inputStream == null)
                        return null;
                }

                // The webp flag is set only for a .webp path with mWebpEnabled true; the
                // three-argument reader call carries no ignoreStack value.
                drawable = mResourceReader
                        .loadDrawableFromStream(inputStream, webpSupport && mWebpEnabled, false);

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Same as loadWallpaperDrawable, but the name goes through resolveAlias against the
     * wallpaper's drawable section first.
     */
    public Drawable loadWallpaperDrawableByName(String name) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(mWallpaperId)) {
            return null;
        }
        if (mWallpaperThemes.containsKey(mWallpaperId)) {
            Document wallpaperTheme = mWallpaperThemes.get(mWallpaperId);
            if (wallpaperTheme == null || wallpaperTheme.isEmpty())
                return null;
            String resName = resolveAlias(wallpaperTheme, "drawable", name);
            String path = wallpaperTheme.getString("drawable", resName);
            if (!TextUtils.isEmpty(path)) {
                path = "skin/bmp/wallpaper_" + mWallpaperId + "/" + path;
                InputStream inputStream = null;
                boolean webpSupport = false;
                webpSupport = path.endsWith(".webp");
                try {
                    inputStream = UIFileUtils.getAssets().open(path);
                } catch (IOException e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(path)
                            && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                        path = path.substring(0, path.length() - 4) + ".webp";
                        try {
                            inputStream = UIFileUtils.getAssets().open(path);
                            webpSupport = true;
                        } catch (IOException e2) {
                        }
                    }

                    if (inputStream == null)
                        return null;
                }

                drawable = mResourceReader
                        .loadDrawableFromStream(inputStream, webpSupport && mWebpEnabled, false);

                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Decodes the id's base-theme drawable from assets under skin/bmp/lsjd/, with the same
     * .png/.jpg to .webp retry; it returns null when the base theme is missing or has no entry.
     */
    public Drawable loadBaseDrawable(int resid) {
        if (mBaseTheme == null || mBaseTheme.isEmpty()) {
            return null;
        }
        Drawable drawable = null;
        String resName = IdDrawableMap.getDrawableName(resid);
        String path = mBaseTheme.getString("drawable", resName);

        if (!TextUtils.isEmpty(path)) {
            path = "skin/bmp/lsjd/" + path;
            InputStream inputStream = null;
            boolean webpSupport = false;
            webpSupport = path.endsWith(".webp");
            try {
                inputStream = UIFileUtils.getAssets().open(path);
            } catch (IOException e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(path)
                        && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                    path = path.substring(0, path.length() - 4) + ".webp";
                    try {
                        inputStream = UIFileUtils.getAssets().open(path);
                        webpSupport = true;
                    } catch (IOException e2) {
                    }
                }

                if (inputStream == null)
                    return null;
            }

            drawable = mResourceReader
                    .loadDrawableFromStream(inputStream, webpSupport && mWebpEnabled, false);

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return drawable;
    }

    /**
     * Name form of loadBaseDrawable; the name is used as given, with no alias resolution.
     */
    public Drawable loadBaseDrawableByName(String name) {
        if (mBaseTheme == null || mBaseTheme.isEmpty()) {
            return null;
        }
        Drawable drawable = null;
        String path = mBaseTheme.getString("drawable", name);

        if (!TextUtils.isEmpty(path)) {
            path = "skin/bmp/lsjd/" + path;
            InputStream inputStream = null;
            boolean webpSupport = false;
            webpSupport = path.endsWith(".webp");
            try {
                inputStream = UIFileUtils.getAssets().open(path);
            } catch (IOException e) {
                e.printStackTrace();
                if (!TextUtils.isEmpty(path)
                        && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                    path = path.substring(0, path.length() - 4) + ".webp";
                    try {
                        inputStream = UIFileUtils.getAssets().open(path);
                        webpSupport = true;
                    } catch (IOException e2) {
                    }
                }

                if (inputStream == null)
                    return null;
            }

            drawable = mResourceReader
                    .loadDrawableFromStream(inputStream, webpSupport && mWebpEnabled, false);

            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return drawable;
    }

    /**
     * Theme lookup with ignoreStack fixed to false; getDrawable uses it after the cache and crop
     * stages miss.
     */
    private Drawable loadThemeDrawable(int id, boolean checkDisable) {
        return loadDrawableFromTheme(id, checkDisable, false);
    }

    private Drawable loadThemeDrawableByName(String name, boolean checkDisable) {
        return loadDrawableFromThemeByName(name, checkDisable, false);
    }

    /**
     * Turns a theme-relative entry into a full path, opens it according to mSourceType and decodes
     * it. It returns null for an empty entry, when neither the file nor its webp twin opens, or
     * when closing the stream fails.
     */
    private Drawable decodeDrawableFromPath(String path, boolean checkDisable, boolean ignoreStack) {
        if (TextUtils.isEmpty(path))
            return null;
        path = resolveFilePath(path);
        InputStream inputStream = null;
        boolean webpSupport = false;
        webpSupport = path.endsWith(".webp");
        try {
            inputStream = openStream(mSourceType, path);
        } catch (IOException e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(path) && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                // Strips the four-character extension and lets openWebpStream append ".webp". That
                // call follows mSourceType, unlike the asset-only retries in the wallpaper and
                // base loaders.
                path = path.substring(0, path.length() - 4);
                try {
                    inputStream = openWebpStream(path);
                    webpSupport = true;
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }

            if (inputStream == null)
                return null;
        }

        // The four-argument reader call also forwards checkDisable and ignoreStack, which only the
        // theme paths carry.
        Drawable drawable = mResourceReader.loadDrawableFromStream(inputStream, webpSupport
                && mWebpEnabled, checkDisable, ignoreStack);

        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A failed close discards the drawable already decoded, and the whole call reports
            // null.
            return null;
        }

        return drawable;
    }

    /**
     * Id lookup in the default theme with no alias resolution; the name comes straight from
     * IdDrawableMap.
     */
    private Drawable loadDrawableFromTheme(int id, boolean checkDisable, boolean ignoreStack) {
        Drawable drawable = null;
        if (mDefaultTheme != null && !mDefaultTheme.isEmpty()) {
            String name = IdDrawableMap.getDrawableName(id);
            String path = mDefaultTheme.getString("drawable", name);
            drawable = decodeDrawableFromPath(path, checkDisable, ignoreStack);
        }
        return drawable;
    }

    private Drawable loadDrawableFromThemeByName(String name, boolean checkDisable,
                                                 boolean ignoreStack) {
        Drawable drawable = null;
        if (mDefaultTheme != null && !mDefaultTheme.isEmpty()) {
            // Unlike the id path, the name is first swapped for its alias when the default theme
            // has one.
            name = resolveAlias(mDefaultTheme, "drawable", name);
            String path = mDefaultTheme.getString("drawable", name);
            drawable = decodeDrawableFromPath(path, checkDisable, ignoreStack);
        }
        return drawable;
    }

    /**
     * Builds root + skin name + "/" + entry, then adds a location prefix. For example, root
     * "skin/", skin "blue" and entry "bg.png" give "skin/blue/bg.png"; with MODE_ASSET this
     * becomes "<skinDir>/skin/blue/bg.png".
     */
    private String resolveFilePath(String path) {
        StringBuilder sb = new StringBuilder(mSkinRootPath).append(mSkinName).append("/")
                .append(path);
        path = sb.toString();
        ensureDirs();

        // Source type 3 is placed under the external storage root, and MODE_ASSET, 4 and 5 under
        // the skin directory. All other types stay relative, matching openStream's asset branch.
        if (mSourceType == 3) {
            path = mExternalStorageDir + "/" + path;
        } else if (mSourceType == MODE_ASSET
                || mSourceType == 4
                || mSourceType == 5
                ) {
            path = mSkinDirPath + "/" + path;
        }

        return path;
    }

    /**
     * Decodes the id's wallpaper entry from assets as RGB_565 and stores it in the shared id
     * cache, so later theme-stage cache checks return it. It returns null on any miss.
     */
    public Bitmap loadWallpaperBitmap(int resid) {
        if (TextUtils.isEmpty(mWallpaperId)) {
            return null;
        }
        if (mWallpaperThemes.containsKey(mWallpaperId)) {
            Document wallpaperTheme = mWallpaperThemes.get(mWallpaperId);
            if (wallpaperTheme == null || wallpaperTheme.isEmpty())
                return null;
            String resName = IdDrawableMap.getDrawableName(resid);

            String path = wallpaperTheme.getString("drawable", resName);
            if (!TextUtils.isEmpty(path)) {
                path = "skin/bmp/wallpaper_" + mWallpaperId + "/" + path;
                InputStream inputStream = null;
                boolean isWebp = false;
                inputStream = null;
                isWebp = path.endsWith(".webp");

                try {
                    inputStream = UIFileUtils.getAssets().open(path);
                } catch (IOException e) {
                    if (!TextUtils.isEmpty(path)
                            && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                        path = path.substring(0, path.length() - 4) + ".webp";
                        try {
                            inputStream = UIFileUtils.getAssets().open(path);
                            isWebp = true;
                        } catch (IOException e2) {
                        }
                    }
                    if (inputStream == null)
                        return null;
                }
                Bitmap.Config config = Bitmap.Config.RGB_565;
                Bitmap bitmap = mResourceReader.loadBitmapFromStream(inputStream, config, isWebp
                        && mWebpEnabled);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    // cacheBitmap may swap in a converted copy and recycle the original, so its
                    // return value must replace the local bitmap.
                    bitmap = cacheBitmap(resid, bitmap);
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * The file is found through the aliased name, but the bitmap is cached under the name the
     * caller passed.
     */
    public Bitmap loadWallpaperBitmapByName(String name) {
        if (TextUtils.isEmpty(mWallpaperId)) {
            return null;
        }
        if (mWallpaperThemes.containsKey(mWallpaperId)) {
            Document wallpaperTheme = mWallpaperThemes.get(mWallpaperId);
            if (wallpaperTheme == null || wallpaperTheme.isEmpty())
                return null;
            String resName = resolveAlias(wallpaperTheme, "drawable", name);

            String path = wallpaperTheme.getString("drawable", resName);
            if (!TextUtils.isEmpty(path)) {
                path = "skin/bmp/wallpaper_" + mWallpaperId + "/" + path;
                InputStream inputStream = null;
                boolean isWebp = false;
                inputStream = null;
                isWebp = path.endsWith(".webp");

                try {
                    inputStream = UIFileUtils.getAssets().open(path);
                } catch (IOException e) {
                    if (!TextUtils.isEmpty(path)
                            && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                        path = path.substring(0, path.length() - 4) + ".webp";
                        try {
                            inputStream = UIFileUtils.getAssets().open(path);
                            isWebp = true;
                        } catch (IOException e2) {
                        }
                    }
                    if (inputStream == null)
                        return null;
                }
                Bitmap.Config config = Bitmap.Config.RGB_565;
                Bitmap bitmap = mResourceReader.loadBitmapFromStream(inputStream, config, isWebp
                        && mWebpEnabled);
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    bitmap = cacheBitmapByName(name, bitmap);
                }
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Decodes the id's base-theme file from assets as RGB_565 and caches it under the id; unlike
     * the wallpaper path, it does not print the failed first open.
     */
    public Bitmap loadBaseBitmap(int resid) {
        if (mBaseTheme == null || mBaseTheme.isEmpty()) {
            return null;
        }
        String resName = IdDrawableMap.getDrawableName(resid);
        String path = mBaseTheme.getString("drawable", resName);

        if (!TextUtils.isEmpty(path)) {
            path = "skin/bmp/lsjd/" + path;
            InputStream inputStream = null;
            boolean isWebp = false;
            inputStream = null;
            isWebp = path.endsWith(".webp");

            try {
                inputStream = UIFileUtils.getAssets().open(path);
            } catch (IOException e) {
                if (!TextUtils.isEmpty(path)
                        && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                    path = path.substring(0, path.length() - 4) + ".webp";
                    try {
                        inputStream = UIFileUtils.getAssets().open(path);
                        isWebp = true;
                    } catch (IOException e2) {
                    }
                }
                if (inputStream == null)
                    return null;
            }
            Bitmap.Config config = Bitmap.Config.RGB_565;
            Bitmap bitmap = mResourceReader.loadBitmapFromStream(inputStream, config, isWebp
                    && mWebpEnabled);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                bitmap = cacheBitmap(resid, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Unlike loadBaseBitmap, an empty name is rejected first. The bitmap is cached under the name
     * as given.
     */
    public Bitmap loadBaseBitmapByName(String name) {
        if(TextUtils.isEmpty(name))
            return null;
        if (mBaseTheme == null || mBaseTheme.isEmpty()) {
            return null;
        }

        String path = mBaseTheme.getString("drawable", name);

        if (!TextUtils.isEmpty(path)) {
            path = "skin/bmp/lsjd/" + path;
            InputStream inputStream = null;
            boolean isWebp = false;
            inputStream = null;
            isWebp = path.endsWith(".webp");

            try {
                inputStream = UIFileUtils.getAssets().open(path);
            } catch (IOException e) {
                if (!TextUtils.isEmpty(path)
                        && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                    path = path.substring(0, path.length() - 4) + ".webp";
                    try {
                        inputStream = UIFileUtils.getAssets().open(path);
                        isWebp = true;
                    } catch (IOException e2) {
                    }
                }
                if (inputStream == null)
                    return null;
            }
            Bitmap.Config config = Bitmap.Config.RGB_565;
            Bitmap bitmap = mResourceReader.loadBitmapFromStream(inputStream, config, isWebp
                    && mWebpEnabled);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                bitmap = cacheBitmapByName(name, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    public boolean isFixedDrawable(String drawableName) {
        return mFixedDrawableNames.contains(drawableName);
    }

    /**
     * An id counts as disabled when the default theme's drawable entry for its name is exactly
     * "f". A missing name, a missing theme or a ClassCastException during the lookup all yield
     * false.
     */
    public boolean isDisabled(int resource) {
        try {
            String name = IdDrawableMap.getDrawableName(resource);
            if (TextUtils.isEmpty(name) || mDefaultTheme == null)
                return false;
            String path = mDefaultTheme.getString("drawable", name);
            return (!TextUtils.isEmpty(path) && path.equals("f"));
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads without alpha, so theme files decode as RGB_565.
     */
    public Bitmap getBitmap(int id) {
        return loadBitmap(id, false);
    }

    public Bitmap getBitmap(String name) {
        return loadBitmapByName(name, false);
    }

    /**
     * Returns null for disabled ids or a null context. Order is: theme (which checks the cache
     * first), wallpaper when enabled, base, the cache again, then Android resources using resid as
     * a real resource id.
     */
    public Bitmap loadBitmap(int resid, boolean needAlpha) {
        if (mContext == null)
            return null;
        try {
            if (isDisabled(resid)) {
                return null;
            }
            Bitmap bitmap = loadThemeBitmap(resid, needAlpha);
            if (bitmap == null) {
                if (mWallpaperEnabled) {
                    bitmap = loadWallpaperBitmap(resid);
                }
                if (bitmap == null) {
                    bitmap = loadBaseBitmap(resid);
                }
            }
            // Wallpaper and base loaders skip the cache, so the cache is checked once more before
            // decoding from resources. Pseudo ids, or any other decode failure that throws, leave
            // the bitmap null because the exception is swallowed.
            if (bitmap == null) {
                bitmap = getCachedBitmap(resid);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeResource(mContext.getResources(), resid);
                    } catch (Exception e) {

                    }
                    if (bitmap != null) {
                        bitmap = cacheBitmap(resid, bitmap);
                    }
                }
            }
            return bitmap;
        } catch (final OutOfMemoryError e) {
            QBUIAppEngine.getInstance().onOutOfMemoryError("内存不足请关闭一些窗口");
            return null;
        }
    }

    /**
     * Shrinks the bitmap to a quarter of each side, for example 1080x1920 to 270x480, then calls
     * stackBlur on the copy with 10. It recycles the source, so callers must switch to the
     * returned bitmap.
     */
    private Bitmap blurBitmap(Bitmap bmp) {
        int width = 0;
        int height = 0;
        Bitmap result = null;
        if (bmp != null) {
            width = bmp.getWidth();
            height = bmp.getHeight();
            int newWidth = width / 4;
            int newHeight = height / 4;
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            matrix.postScale(scaleWidth, scaleHeight);
            result = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
            bmp.recycle();
            QBUIAppEngine.getInstance().getLibWrapper().getLibWebPInstance().stackBlur(result, 10);
        }
        return result;
    }

    /**
     * Returns the cached bitmap when it is alive. Otherwise it decodes the default theme's entry
     * and caches the result under resid, or returns null when no entry decodes.
     */
    public Bitmap loadThemeBitmap(int resid, boolean needAlpha) {

        if (mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return null;
        }
        Bitmap bitmap = getCachedBitmap(resid);
        if (bitmap == null || bitmap.isRecycled()) {
            // With a wallpaper, the browser content background is read from the function content
            // background's entry; the bitmap is still cached under the browser id.
            String name = IdDrawableMap.getDrawableName(resid == theme_browser_content_image_bkg_normal
                    && mWallpaperEnabled ? theme_func_content_image_bkg_normal : resid);
            String path = mDefaultTheme.getString("drawable", name);
            bitmap = decodeThemeBitmap(path, needAlpha);
            if (bitmap != null) {
                // Only the function content background is blurred, and only with a wallpaper
                // enabled. If blurring yields null, the unblurred bitmap is cached instead,
                // although blurBitmap has already recycled it.
                if (resid == theme_func_content_image_bkg_normal && mWallpaperEnabled) {
                    Bitmap newBitmap = blurBitmap(bitmap);
                    if (newBitmap != null) {
                        return cacheBitmap(resid, newBitmap);
                    }
                }
                return cacheBitmap(resid, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Name-based twin of loadBitmap without the disabled check or the Android resources stage. On
     * out-of-memory the error is only printed and the bitmap found so far is returned.
     */
    public Bitmap loadBitmapByName(String name, boolean needAlpha) {
        if (mContext == null)
            return null;
        Bitmap bitmap = null;
        try {

            bitmap = loadThemeBitmapByName(name, needAlpha);

            if (bitmap == null) {
                if (mWallpaperEnabled) {
                    bitmap = loadWallpaperBitmapByName(name);
                }
                if (bitmap == null) {
                    bitmap = loadBaseBitmapByName(name);
                }
            }
            if (bitmap == null) {
                bitmap = getCachedBitmapByName(name);
                if (bitmap == null || bitmap.isRecycled()) {

                    bitmap = null;
                }
            }

        } catch (final OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Skips all theme Documents: it returns the live cached bitmap for resid, or decodes resid
     * from Android resources and caches it. Decode errors are swallowed and give null.
     */
    public Bitmap loadResourceBitmap(int resid) {
        Bitmap bitmap = getCachedBitmap(resid);
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(mContext.getResources(), resid);
            } catch (Exception e) {
            }
            if (bitmap != null) {
                bitmap = cacheBitmap(resid, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Source types 3, MODE_ASSET, 4 and 5 open the path as a file; every other type opens it as an
     * asset. IOException propagates so callers can retry as webp.
     */
    public InputStream openStream(int sourceType, String path) throws IOException {
        InputStream ret = null;
        if (sourceType == 3
                || sourceType == MODE_ASSET
                || sourceType == 4
                || sourceType == 5
                ) {
            ret = UIFileUtils.openInputStream(path);
        } else {
            ret = UIFileUtils.getAssets().open(path);
        }
        return ret;
    }

    /**
     * Decodes a theme entry through resolveFilePath and openStream, retrying a .png or .jpg path
     * as .webp. Unlike decodeDrawableFromPath, a failed close still returns the decoded bitmap.
     */
    private Bitmap decodeThemeBitmap(String path, boolean needAlpha) {
        if (TextUtils.isEmpty(path))
            return null;
        path = resolveFilePath(path);
        InputStream inputStream = null;
        boolean isWebp = false;
        inputStream = null;
        isWebp = path.endsWith(".webp");
        try {
            inputStream = openStream(mSourceType, path);
        } catch (IOException e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(path) && (path.endsWith(".png") || path.endsWith(".jpg"))) {
                path = path.substring(0, path.length() - 4);
                try {
                    inputStream = openWebpStream(path);
                    isWebp = true;
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        Bitmap bitmap = null;
        if (inputStream != null) {
            // RGB_565 drops alpha, so callers that need transparency, such as the cropped
            // wallpaper strips, pass needAlpha to get ARGB_8888.
            Config config = Config.RGB_565;
            if (needAlpha) {
                config = Config.ARGB_8888;
            }
            bitmap = mResourceReader.loadBitmapFromStream(inputStream, config, isWebp
                    && mWebpEnabled);
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Name-based twin of loadThemeBitmap. The content-background swap and the alias are applied
     * only to the file lookup, while cache reads and writes use the name the caller passed.
     */
    public Bitmap loadThemeBitmapByName(String name, boolean needAlpha) {
        if (TextUtils.isEmpty(name) || mDefaultTheme == null || mDefaultTheme.isEmpty()) {
            return null;
        }

        Bitmap bitmap = getCachedBitmapByName(name);
        if (bitmap == null || bitmap.isRecycled()) {
            String resName = name;
            if (mWallpaperEnabled && name.equals("theme_browser_content_image_bkg_normal"))
                resName = "theme_func_content_image_bkg_normal";
            String resName2 = resolveAlias(mDefaultTheme, "drawable", resName);

            String path = mDefaultTheme.getString("drawable", resName2);
            bitmap = decodeThemeBitmap(path, needAlpha);
            if (bitmap != null) {
                if (mWallpaperEnabled
                        && name.equals("theme_func_content_image_bkg_normal")) {
                    Bitmap newBitmap = blurBitmap(bitmap);
                    if (newBitmap != null) {
                        return cacheBitmapByName(name, newBitmap);
                    }

                }
                return cacheBitmapByName(name, bitmap);
            }
        }

        return bitmap;
    }

    /**
     * Expects the path without its extension and opens path + ".webp" with the same file-or-asset
     * rule as openStream.
     */
    private InputStream openWebpStream(String path) throws IOException {
        if (mSourceType == 3
                || mSourceType == MODE_ASSET
                || mSourceType == 4
                || mSourceType == 5
                ) {
            return UIFileUtils.openInputStream(path + ".webp");
        } else {
            return UIFileUtils.getAssets().open(path + ".webp");
        }
    }

    private void setupDefaults() {
    }

    /**
     * Before caching, a bitmap may be narrowed to a target Config registered for its key in
     * mConfigByKey. The weak reference is then stored under mBitmapLock, and the bitmap actually
     * cached is returned.
     */
    public Bitmap cacheBitmap(int key, Bitmap bitmap) {
        Config keyConfig = mConfigByKey.get(key);
        if (keyConfig != null) {
            Config bmpConfig = bitmap.getConfig();
            // Ranks are indexed by Config ordinal. A copy is made only when the bitmap's rank
            // exceeds the target's, and the original is recycled only if the copy succeeded;
            // otherwise the original is cached unchanged.
            if (mConfigRank[bmpConfig.ordinal()] > mConfigRank[keyConfig.ordinal()]) {
                Bitmap converted = bitmap.copy(keyConfig, false);
                // If the copy succeeded then replace the old bitmap.
                if (converted != null) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            }
        }
        // Only weakly held, so the entry stops resolving once no caller keeps the bitmap.
        synchronized (mBitmapLock) {
            WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
            mBitmapCache.put(key, ref);
        }
        return bitmap;
    }

    /**
     * Name-keyed caching skips the Config narrowing done by cacheBitmap.
     */
    public Bitmap cacheBitmapByName(String name, Bitmap bitmap) {
        synchronized (mBitmapLock) {
            WeakReference<Bitmap> ref = new WeakReference<Bitmap>(bitmap);
            mNamedBitmapCache.put(name, ref);
        }
        return bitmap;
    }

    /**
     * Returns only a live, unrecycled bitmap. A collected or recycled entry is deleted, so the
     * caller decodes anew.
     */
    private Bitmap getCachedBitmap(int resource) {
        final SparseArray<WeakReference<Bitmap>> cache = mBitmapCache;
        synchronized (mBitmapLock) {
            final WeakReference<Bitmap> ref = cache.get(resource);
            if (ref != null) {

                Bitmap cachedBitmap = ref.get();
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    return cachedBitmap;
                } else {
                    cache.delete(resource);
                }
            }
        }
        return null;
    }

    private Bitmap getCachedBitmapByName(String name) {
        final HashMap<String, WeakReference<Bitmap>> cache = mNamedBitmapCache;
        synchronized (mBitmapLock) {
            final WeakReference<Bitmap> ref = cache.get(name);
            if (ref != null) {
                Bitmap cachedBitmap = ref.get();
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    return cachedBitmap;
                } else {
                    cache.remove(name);
                }
            }
        }
        return null;
    }

    /**
     * Drops every id-keyed bitmap reference while recycling only live bitmaps whose names have a
     * drawable entry in the overlay theme; with no overlay theme, nothing is recycled. It then
     * empties the id drawable-state cache and starts a GcTriggerThread, all while holding
     * mBitmapLock.
     */
    public void clearBitmapCache() {
        // Clear the bitmap cache.
        synchronized (mBitmapLock) {
            final SparseArray<WeakReference<Bitmap>> bitmapCache = mBitmapCache;
            final int N = bitmapCache.size();
            final IniFileParser.Document overlayTheme = this.mOverlayTheme;
            for (int i = 0; i < N; i++) {
                final WeakReference<Bitmap> ref = bitmapCache.valueAt(i);
                if (ref != null) {
                    Bitmap bitmap = ref.get();
                    String key = IdDrawableMap.getDrawableName(bitmapCache.keyAt(i));
                    if (overlayTheme != null && bitmap != null && !TextUtils.isEmpty(key)) {
                        String value = overlayTheme.getString("drawable", key);
                        if (!bitmap.isRecycled() && !TextUtils.isEmpty(value)) {
                            bitmap.recycle();
                        }
                    }
                    // Keeps the key but nulls its reference; getCachedBitmap treats a null
                    // reference as a miss.
                    bitmapCache.setValueAt(i, null);
                }
            }
            mDrawableStateCache.clear();
            new GcTriggerThread(this).start();
        }
    }

    /**
     * Name-keyed counterpart of clearBitmapCache. Storing null under an existing key is not a
     * structural change, so the entry-set iteration is not disturbed, and the map is emptied
     * afterwards anyway.
     */
    public void clearNamedBitmapCache() {
        // Clear the bitmap cache.
        synchronized (mBitmapLock) {
            final HashMap<String, WeakReference<Bitmap>> bitmapCache = mNamedBitmapCache;
            final IniFileParser.Document overlayTheme = this.mOverlayTheme;
            Set<Entry<String, WeakReference<Bitmap>>> entrys = bitmapCache.entrySet();
            for (Entry<String, WeakReference<Bitmap>> entry : entrys) {
                final WeakReference<Bitmap> ref = entry.getValue();
                if (ref != null) {
                    Bitmap bitmap = ref.get();
                    String key = entry.getKey();
                    if (overlayTheme != null && bitmap != null && !TextUtils.isEmpty(key)) {
                        String value = overlayTheme.getString("drawable", key);
                        if (!bitmap.isRecycled() && !TextUtils.isEmpty(value)) {
                            bitmap.recycle();
                        }
                    }
                    bitmapCache.put(key, null);
                }
            }
            mNamedBitmapCache.clear();
            new GcTriggerThreadAlt(this).start();
        }
    }

    /**
     * A null drawable is ignored. A drawable with no ConstantState is stored as an empty
     * reference, which getCachedDrawable removes on its next lookup.
     */
    public void cacheDrawable(int key, Drawable drawable) {
        // Save the drawable's state and put it in the cache.

        final SparseArray<WeakReference<ConstantState>> cache = mDrawableStateCache;
        synchronized (mDrawableLock) {
            if (drawable != null) {
                final Drawable.ConstantState cs = drawable.getConstantState();
                final WeakReference<Drawable.ConstantState> ref = new WeakReference<Drawable.ConstantState>(
                        cs);
                cache.put(key, ref);
            }
        }
    }

    /**
     * Unlike cacheDrawable, there is no null check: the drawable must be non-null, which every
     * caller in this class guarantees.
     */
    private void cacheDrawableByName(String resName, Drawable drawable) {
        // Save the drawable's state and put it in the cache.
        final HashMap<String, WeakReference<ConstantState>> cache = mNamedDrawableStateCache;
        synchronized (mDrawableLock) {
            final Drawable.ConstantState cs = drawable.getConstantState();
            final WeakReference<Drawable.ConstantState> ref = new WeakReference<Drawable.ConstantState>(
                    cs);
            cache.put(resName, ref);
        }
    }

    /**
     * Each hit builds a new Drawable from the shared ConstantState, so callers get separate
     * instances backed by the same state.
     */
    private Drawable getCachedDrawable(int resource) {
        final SparseArray<WeakReference<Drawable.ConstantState>> cache = mDrawableStateCache;
        synchronized (mDrawableLock) {
            final WeakReference<Drawable.ConstantState> ref = cache.get(resource);
            if (ref != null) {
                final Drawable.ConstantState cs = ref.get();
                if (cs != null) {
                    return cs.newDrawable();
                } else {
                    cache.delete(resource);
                }
            }
        }
        return null;
    }

    private Drawable getCachedDrawableByName(String name) {
        final HashMap<String, WeakReference<ConstantState>> cache = mNamedDrawableStateCache;
        synchronized (mDrawableLock) {
            final WeakReference<Drawable.ConstantState> ref = cache.get(name);
            if (ref != null) {
                final Drawable.ConstantState cs = ref.get();
                if (cs != null) {
                    return cs.newDrawable();
                } else {
                    cache.remove(name);
                }
            }
        }
        return null;
    }

    /**
     * Nulls each live state reference and then empties the whole id cache; later id lookups decode
     * anew.
     */
    public void clearCache() {
        // Clear the drawable cache.
        synchronized (mDrawableLock) {
            final SparseArray<WeakReference<Drawable.ConstantState>> cache = mDrawableStateCache;
            final int N = cache.size();
            for (int i = 0; i < N; i++) {
                final WeakReference<Drawable.ConstantState> ref = cache.valueAt(i);
                if (ref != null) {
                    final Drawable.ConstantState cs = ref.get();
                    if (cs != null) {
                        cache.setValueAt(i, null);
                    }
                }
            }
            mDrawableStateCache.clear();
        }
    }

    /**
     * For each entry with a reference, stores a null reference under the same key in
     * mNamedBitmapCache, which getCachedBitmapByName treats as a miss, and then empties the named
     * drawable cache.
     */
    public void clearNamedDrawableCache() {
        // Clear the drawable cache.
        synchronized (mDrawableLock) {
            final HashMap<String, WeakReference<ConstantState>> cache = mNamedDrawableStateCache;
            Set<Entry<String, WeakReference<ConstantState>>> entrys = cache.entrySet();
            for (Entry<String, WeakReference<ConstantState>> entry : entrys) {
                final WeakReference<Drawable.ConstantState> ref = entry.getValue();
                if (ref != null) {
                    final Drawable.ConstantState cs = ref.get();
                    String key = entry.getKey();
                    mNamedBitmapCache.put(key, null);
                }
            }
            mNamedDrawableStateCache.clear();
        }
    }

    // Database of config weights for judging lossless conversion.
    private final int[] mConfigRank = new int[] {
            0,
            1,
            2,
            4,
            2,
    };
    /**
     * Target Config per id, read by cacheBitmap together with mConfigRank, which is indexed by
     * Config ordinal; ids with no entry are cached without conversion.
     */
    private final SparseArray<Config> mConfigByKey = new SparseArray<Config>(20);

    /**
     * Becomes the segment after the root path in every theme file path built by resolveFilePath.
     */
    public void setSkinName(String skinName) {
        mSkinName = skinName;
    }

    /**
     * Leading segment for resolveFilePath; it must be non-null before any theme file lookup.
     */
    public void setSkinRootPath(String skinRootPath) {
        this.mSkinRootPath = skinRootPath;
    }
}
