/*
 * Loads skin theme documents and passes them to a SkinResourceManager, keeping the skin list,
 * night-mode flag and wallpaper state in step. switchSkin stores the chosen name in the app's
 * screen settings. updateSkinConfig then reads that name back and resolves it to a root path,
 * source type and INI document. It tries a per-name file in the skin config cache directory first,
 * then asset, external-storage or skin-directory files, caching what it parses. Listeners get
 * onPackageUnloaded before a change and onPackageLoaded after the new document is in place. The
 * skin list is rebuilt from SkinDatabase rows of types 2, 4 and 5 on each request.
 */
package com.ixrera.third.qb.resource;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.store.PublicSettings;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBResource;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the parsed documents and flags as instance state. updateSkinConfig rewrites most of them
 * on every call, and the resource manager reads them after each change.
 */
public class SkinManager {
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_CUSTOM = 1;
    public static final int MODE_ASSET = 2;

    public static final String TAG = "SkinManager";
    public static final String DEFAULT_SKIN_NAME = "lsjd";
    public static final String NIGHT_MODE_KEY = "night_mode";
    public static final String WALLPAPER_CUSTOM = "wallpaper_custom";
    public static final String THEME_FUNC_CONTENT_IMAGE_BKG_NORMAL = "theme_func_content_image_bkg_normal";

    /**
     * Static, so it is shared by every instance. switchSkin sets it from the requested name and
     * updateSkinConfig sets it again while resolving.
     */
    public static boolean sNightMode = false;

    /**
     * Replaced by a fresh, index-sorted list on every refreshSkinList call, so references taken
     * earlier do not see later rows.
     */
    public List<SkinItem> mSkinList = new ArrayList<>();
    public String mCurrentSkin;

    private String mSkinRootPath;
    private int mSourceType;
    public String mSkinName;
    private String mDynamicName;

    /**
     * The document currently handed to the resource manager as its default theme; updateSkinConfig
     * sets it to null before resolving it again.
     */
    private IniFileParser.Document mCurrentTheme;
    /**
     * Parsed for the night_mode name by initSkins and used as the current theme whenever the
     * night_mode skin is active.
     */
    private IniFileParser.Document mBaseTheme;
    /**
     * Parsed for the default skin name by initSkins and used as the current theme for the default
     * skin or while mSkipSkinUpdate is set.
     */
    private IniFileParser.Document mOverlayTheme;
    private SkinResourceManager mResourceManager;
    private SkinDatabase mSkinDatabase;
	
	private final Object mSkinLock = new Object();
	private final Object mCacheLock = new Object();

    public boolean mWallpaperEnabled = false;
    public boolean mLightWallpaper = true;
    public boolean mDynamicEnabled = false;
    public int mDynamicCount = -1;
    public int mDynamicIndex = -1;
    public String mWallpaperType = "";

    private boolean mSkipSkinUpdate = false;
    private String mPendingName = "";
    private Bitmap mWallpaperBitmap = null;
    private Bitmap mPendingBitmap = null;
    /**
     * Keyed by wallpaper type; once a type has an entry, loadWallpaperTheme never reloads it, even
     * when the stored document is null.
     */
    private HashMap<String, IniFileParser.Document> mWallpaperThemes;
    ArrayList<ResourceChangeListener> mListeners;

    /**
     * Ends with an opening quote after wall_paper_type; saveWallpaperConfig appends the type and
     * the closing quote to finish the INI.
     */
    public static final String WALLPAPER_CUSTOM_INI_HEADER =
            " [skin]\r\n" +
                    "name = \"wallpaper_custom\"\r\n" +
                    "type = 2\r\n" +
                    "version = 0650\r\n" +
                    "description = \"自定义皮肤\"\r\n" +
                    "wall_paper = \"true\"\r\n" +
                    "wall_paper_type = \"";

    public SkinResourceManager getSkinResourceManager() {
        return this.mResourceManager;
    }

    /**
     * Installs a ResourceProvider as the global QBResource source and makes the new
     * SkinResourceManager the ResourceCache loader, so cached lookups go through this manager's
     * themes.
     */
    private void initSkinResources() {
        QBResource.sResources = new ResourceProvider();
        mResourceManager = new SkinResourceManager();
        QBUIAppEngine.sSupportSkin = true;
        QBUIAppEngine.prefix = null;
        ResourceCache.resourceLoader = null;
        ResourceCache.resourceLoader = mResourceManager;
    }

    /**
     * The order matters here. mWallpaperThemes and mResourceManager must exist before initSkins,
     * because updateSkinConfig writes to the resource manager and may load a wallpaper theme for a
     * stored wallpaper skin. mListeners is only created afterwards; that works because nothing
     * reached from initSkins touches the listener list.
     */
    public SkinManager() {
        LogUtils.d("performance test", "SkinManager, begin");
        IdDrawableMap.init();
        IdColorMap.init();
        mWallpaperThemes = new HashMap<>();
        initSkinResources();
        initCaches();
        LogUtils.d("performance test", "SkinManager, initSkinType...");
        initSkins();
        LogUtils.d("performance test", "SkinManager, initBitmapCompressTable...");
        mListeners = new ArrayList<>();
        LogUtils.d("performance test", "SkinManager, end");
    }

    /**
     * Created on first use and reused after that.
     */
    SkinDatabase getSkinDatabase() {
        if (mSkinDatabase == null) {
            mSkinDatabase = new SkinDatabase();
        }

        return mSkinDatabase;
    }

    /**
     * Each built-in document comes from the config cache if that file exists, otherwise from the
     * bundled asset INI. updateSkinConfig then resolves the stored skin without notifying anyone.
     */
    public void initSkins() {
        mOverlayTheme = loadThemeDocument(DEFAULT_SKIN_NAME);

        if (mOverlayTheme == null)
            mOverlayTheme = loadBuiltinTheme(DEFAULT_SKIN_NAME);

        mBaseTheme = loadThemeDocument(NIGHT_MODE_KEY);

        if (mBaseTheme == null)
            mBaseTheme = loadBuiltinTheme(NIGHT_MODE_KEY);

        updateSkinConfig(false);
        // The default-skin document goes to setBaseTheme and the night_mode document to
        // setOverlayTheme.
        mResourceManager.setBaseTheme(mOverlayTheme);
        mResourceManager.setOverlayTheme(mBaseTheme);
    }

    /**
     * Adding a listener that is already registered does nothing, so each listener receives each
     * callback once.
     */
    public void addListener(ResourceChangeListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }

    public void removeListener(ResourceChangeListener listener) {
        if (mListeners.contains(listener))
            mListeners.remove(listener);
    }

    private void deleteSkinConfigCache(String fileName) {
        File skinCofigCacheDir = FileSystemUtils.getSkinCofigCacheDir();
        File file = new File(skinCofigCacheDir, fileName);
        if ((file != null) && (file.exists())) {
            file.delete();
        }
    }

    /**
     * Switches skins first, then tells listeners the package is unloaded. The listener list is
     * copied so a listener may add or remove itself during the callback without breaking the
     * iteration.
     */
    void notifyPackageUnloaded(int type, String skinName) {
        switchSkin(skinName, 2);
        if (this.mListeners != null) {
            Iterator iterator = new ArrayList<ResourceChangeListener>(this.mListeners).iterator();
            while (iterator.hasNext()) {
                ResourceChangeListener listener = (ResourceChangeListener) iterator.next();
                listener.onPackageUnloaded(skinName);
            }
        }
    }

    /**
     * Every call re-queries the database, so the result reflects the current rows but costs three
     * queries.
     */
    public List<SkinItem> getSkinList() {
        refreshSkinList();
        return mSkinList;
    }

    /**
     * Among the type-2 rows, only the first one with index 10 and ext2Value 0 has ext2Value set to
     * 1 and written back. Collections.sort is stable, so items with the same index keep query
     * order: type 2, then type 4, then type 5.
     */
    public void refreshSkinList() {
        ArrayList<SkinItem> assetTypeSkins = querySkins(2);
        for (SkinItem skin : assetTypeSkins) {
            if ((skin.index == 10) && (skin.ext2Value == 0)) {
                skin.ext2Value = 1;
                getSkinDatabase().updateSkin(skin);
                break;
            }
        }

        ArrayList<SkinItem> bmpSkins = querySkins(4);
        ArrayList<SkinItem> customSkins = querySkins(5);
        mSkinList = new ArrayList<>();
        mSkinList.addAll(assetTypeSkins);
        mSkinList.addAll(bmpSkins);
        mSkinList.addAll(customSkins);
        Collections.sort(mSkinList, new IndexComparator());
        LogUtils.d(TAG, "mBmpSkins.size():" + mSkinList.size());
    }

    public boolean isNightMode() {
        return sNightMode;
    }

    public int getAlpha() {
        // Night mode gives 0x66 (102 of 255, about 40% opaque); otherwise 0xff, fully opaque.
        return isNightMode() ? 0x66 : 0xff;
    }

    /**
     * The returned position refers to the freshly re-read, index-sorted list. It is -1 when no
     * item has that index.
     */
    public int getSkinPosition(int skinId) {
        int skinCount = getSkinList().size();
        for (int i = 0; i < skinCount; i++) {
            if (getSkinList().get(i).index == skinId)
                return i;
        }
        return -1;
    }

    public int getSkinCount() {
        return getSkinList() == null ? 0 : getSkinList().size();
    }

    public int getCurrentBgType() {
        return AppEngine.getInstance().getScreenHelper().getSkinBgType();
    }

    /**
     * Compares exact names against the refreshed list and returns the first match, or null when
     * there is none.
     */
    public SkinItem findSkinByName(String skinName) {
        List<SkinItem> skinList = getSkinList();
        if ((skinList != null) && (skinList.size() > 0)) {
            for (int i = 0; i < skinList.size(); i++) {
                SkinItem skinItem = skinList.get(i);
                if ((skinItem != null) && (skinItem.name.equals(skinName))) {
                    return skinItem;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing unless the database knows the name (index not -1). Unloaded callbacks run
     * synchronously on the calling thread. Applying the skin is posted to the main looper, so it
     * runs after this method returns.
     */
    public void notifySkinChanged(String skinName) {
        int index = getSkinDatabase().getSkinIndexByName(skinName);
        if (index != -1) {
            if ((this.mListeners != null) && (!TextUtils.isEmpty(skinName))) {
                ArrayList<ResourceChangeListener> l = new ArrayList(this.mListeners);
                for (int i = 0; i < l.size(); i++) {
                    ResourceChangeListener listener = l.get(i);
                    if (listener != null) {
                        listener.onPackageUnloaded(skinName);
                    }
                }
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SkinApplyTask(this, skinName));
        }
    }

    public String getFileNameFromPath(String path) {
        return TextUtils.isEmpty(path) ? "" : FileUtils.getFileName(path);
    }

    /**
     * Keeps the part before the first underscore of the file name; for example "blue_v2.zip" gives
     * "blue". A name without underscores is returned whole, and a name of only underscores splits
     * into an empty array, so it is also returned whole.
     */
    public String getSkinNameFromPath(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String fileName = FileUtils.getFileName(path);
        if (TextUtils.isEmpty(fileName)) return fileName;
        String[] fields = fileName.split("_");
        return fields.length <= 0 ? fileName : fields[0];
    }

    public String getSkinFileName(SkinItem skinItem) {
        return (skinItem == null) || (TextUtils.isEmpty(skinItem.url)) ? "" : FileUtils.getFileName(skinItem.url);
    }

    /**
     * Column indexes are looked up once, before the row loop. A missing column throws, and the
     * exception is caught, so the method returns whatever rows were read before (possibly none)
     * and never propagates the error. The cursor is closed in every case.
     */
    public ArrayList<SkinItem> querySkins(int type) {
        ArrayList<SkinItem> skinItems = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = getSkinDatabase().querySkinsByType(type);

            if (cursor != null) {
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("id");
                int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("skin_index");
                int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("name");
                int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("path");
                int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("type");
                int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("path_type");
                int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("start_color");
                int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("version");
                int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("description");
                int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("title_bmp_name");
                int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("thumb_bmp_name");
                int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("modified_date");
                int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("install_date");
                int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("ext1");
                int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("ext2");
                int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("md5");
                int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("iconurl");
                int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("url");
                int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("priority");
                int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("skinid");
                while (cursor.moveToNext()) {
                    int i2 = cursor.getInt(columnIndexOrThrow);
                    // The SkinItem constructor takes type before name and path, which differs from
                    // the order of the column lookups above; keep the argument positions in step
                    // when adding columns.
                    SkinItem skinItem = new SkinItem(i2, cursor.getInt(columnIndexOrThrow2), cursor.getInt(columnIndexOrThrow5), cursor.getString(columnIndexOrThrow3), cursor.getString(columnIndexOrThrow4), cursor.getInt(columnIndexOrThrow6), cursor.getInt(columnIndexOrThrow7), cursor.getInt(columnIndexOrThrow8), cursor.getString(columnIndexOrThrow9), cursor.getString(columnIndexOrThrow10), cursor.getString(columnIndexOrThrow11), cursor.getLong(columnIndexOrThrow12), cursor.getLong(columnIndexOrThrow13), cursor.getLong(columnIndexOrThrow14), cursor.getInt(columnIndexOrThrow15), cursor.getString(columnIndexOrThrow16), cursor.getString(columnIndexOrThrow17), cursor.getString(columnIndexOrThrow18), cursor.getInt(columnIndexOrThrow19), cursor.getInt(columnIndexOrThrow20));
                    skinItems.add(skinItem);

                    LogUtils.d(TAG, String.format("skin[%d] id[%d] name[%s] description[%s]", Integer.valueOf(skinItem.index), Integer.valueOf(skinItem.skinId), skinItem.name, skinItem.description));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (SQLiteException e) {
                    e.printStackTrace();
                }
            }
        }
        return skinItems;
    }

    public int getThemeBackgroundColor() {
        return ResourceCache.getColor("theme_page_bkg_normal");
    }

    /**
     * Reads a previously saved document whose file name is the given key in the skin config cache
     * directory. It returns null when the file is missing or reading or parsing fails.
     */
    private IniFileParser.Document loadThemeDocument(String destPath) {
        IniFileParser.Document currentTheme = null;

        File skinConfigCacheDir = FileSystemUtils.getSkinCofigCacheDir();
        File configFile = new File(skinConfigCacheDir, destPath);
        if ((configFile != null) && (configFile.exists())) {
            BufferedReader readerFromFile = null;
            try {
                readerFromFile = new BufferedReader(new InputStreamReader(
                        new FileInputStream(configFile)));
                if (readerFromFile != null) {
                    currentTheme = new IniFileParser().parseFrom(readerFromFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (readerFromFile != null)
                    try {
                        readerFromFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        }

        return currentTheme;
    }

    /**
     * Resets the skin-derived flags and the four SkinResourceManager drawable ids to their
     * built-in values first, so nothing from the previous skin carries over. The skin name is read
     * from the screen settings, which is why switchSkin stores it before calling here.
     * mLightWallpaper is not reset, so it keeps its last value until a wallpaper skin sets it.
     */
    private void updateSkinConfig(boolean notify) {
        LogUtils.d(TAG, "updateSkinConfig enter");
        InputStream file = null;
        mCurrentTheme = null;
        sNightMode = false;
        mDynamicEnabled = false;
        mDynamicCount = -1;
        mDynamicIndex = -1;
        mWallpaperType = "";
        mWallpaperEnabled = false;
        mResourceManager.mWallpaperEnabled = false;

        SkinResourceManager.theme_adrbar_bkg_normal = R.drawable.theme_adrbar_bkg_normal;
        SkinResourceManager.theme_browser_content_image_bkg_normal = R.drawable.theme_browser_content_image_bkg_normal;
        SkinResourceManager.theme_func_content_image_bkg_normal = R.drawable.theme_func_content_image_bkg_normal;
        SkinResourceManager.theme_toolbar_read_bkg_normal = R.drawable.theme_toolbar_read_bkg_normal;
        String currentSkin = AppEngine.getInstance().getScreenHelper().getSkinName();
        if (TextUtils.isEmpty(currentSkin)) {
            currentSkin = DEFAULT_SKIN_NAME;
        }
        String lastSkin = AppEngine.getInstance().getScreenHelper().getLastSkinName();
        if (TextUtils.isEmpty(lastSkin)) {
        }
        // Either the default skin or the skip flag selects the built-in default document from the
        // assets root "skin/bmp/" with source type 1, and the wallpaper section below is not
        // reached.
        if ((currentSkin.equals(DEFAULT_SKIN_NAME)) || (mSkipSkinUpdate)) {
            mSkinRootPath = "skin/bmp/";
            mSourceType = 1;
            mSkinName = DEFAULT_SKIN_NAME;
            mCurrentTheme = this.mOverlayTheme;
        } else if (currentSkin.equals(NIGHT_MODE_KEY)) {
            mSkinRootPath = "skin/bmp/";
            mSourceType = 1;
            mSkinName = NIGHT_MODE_KEY;
            mCurrentTheme = mBaseTheme;
            sNightMode = true;
        } else {
            if (currentSkin.equals(NIGHT_MODE_KEY)) {
                sNightMode = true;
            }

            // Any name ending in wallpaper_custom resolves to the custom wallpaper skin, rooted at
            // the file separator with source type 2.
            if (currentSkin.endsWith(WALLPAPER_CUSTOM)) {
                mSkinRootPath = File.separator;
                mSourceType = 2;
                mSkinName = WALLPAPER_CUSTOM;
            } else {
				SkinItem skinItem = findSkinByName(currentSkin);
                if (skinItem != null) {
                    mSkinRootPath = skinItem.path;
                    mSourceType = skinItem.pathType;
                    mSkinName = skinItem.name;
                } else {
                    AppEngine.getInstance().getScreenHelper().setSkinName(DEFAULT_SKIN_NAME);
                    AppEngine.getInstance().getScreenHelper().setLastSkinName(DEFAULT_SKIN_NAME);
                    mSkinRootPath = "skin/bmp/";
                    mSourceType = 1;
                    mSkinName = DEFAULT_SKIN_NAME;
                    mCurrentTheme = mOverlayTheme;
                }
                // Prefers the cached document for the resolved name; a cached document that
                // declares dynamic_period hands loading over to loadDynamicSkin.
                mCurrentTheme = loadThemeDocument(mSkinName);
                if (mCurrentTheme != null) {
                    String dynamicPeriod = mCurrentTheme.getString("skin", "dynamic_period");
                    if (!TextUtils.isEmpty(dynamicPeriod))
                        loadDynamicSkin(dynamicPeriod, notify);
                }
            }
            if ((mCurrentTheme == null) || (mCurrentTheme.isEmpty())) {
                // For root "skin/bmp/" and name "blue" this builds "skin/bmp/blue/blue.ini".
                // Source type 3 prefixes the external storage directory, and types 2, 4 and 5
                // prefix the skin directory's absolute path. For the custom wallpaper the "/" root
                // yields "<skin dir>/wallpaper_custom/wallpaper_custom.ini".
                String destPath = new StringBuilder(mSkinRootPath).append(mSkinName).append("/").append(mSkinName).append(".ini").toString();
                if (mSourceType == 3) {
                    destPath = Environment.getExternalStorageDirectory() + "/" + destPath;
                } else if ((mSourceType == 2) || (mSourceType == 4)
                        || (mSourceType == 5)) {
                    destPath = FileSystemUtils.getSkinDir().getAbsolutePath() + destPath;
                }
                try {
                    // If opening throws, the stream stays null and mCurrentTheme becomes null, so
                    // the resource manager receives no default theme.
                    file = mResourceManager.openStream(mSourceType, destPath);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                IniFileParser configParser = new IniFileParser();
                if (file != null)
                    mCurrentTheme = configParser.parse(file);
                else
                    mCurrentTheme = null;
                String dynamicPeriod = null;
                if (mCurrentTheme != null) {
                    dynamicPeriod = mCurrentTheme.getString("skin", "dynamic_period");
                    if (!TextUtils.isEmpty(dynamicPeriod)) {
                        saveThemeCache(mCurrentTheme, mSkinName);
                        loadDynamicSkin(dynamicPeriod, notify);
                    } else {
                        // Lists the skin's own directory: directly on disk for source types 2 to
                        // 5, through the asset manager otherwise. Each image file then becomes a
                        // drawable entry in the document.
                        String iconDir = mSkinRootPath + mSkinName;
                        String[] icons = null;
                        try {
                            if (mSourceType == 3) {
                                iconDir = Environment.getExternalStorageDirectory() + "/" + iconDir;
                            } else if ((mSourceType == 2) || (mSourceType == 4)
                                    || (mSourceType == 5)) {
                                iconDir = FileSystemUtils.getSkinDir()
                                        .getAbsolutePath()
                                        + "/" + iconDir;
                            }
                            if ((mSourceType == 3) || (mSourceType == 2)
                                    || (mSourceType == 4) || (mSourceType == 5)) {
                                File skin = new File(iconDir);
                                icons = skin.list();
                            } else {
                                icons = FileSystemUtils.getAssets().list(iconDir);
                            }
                            addFileEntries(mCurrentTheme, icons);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Dynamic skins save their own per-variant cache in loadDynamicSkin, so the base
                // document is only cached for non-dynamic skins.
                if (!mDynamicEnabled) {
                    saveThemeCache(mCurrentTheme, mSkinName);
                }
                if (file != null)
                    try {
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            if (mCurrentTheme != null) {
                // Only the exact value "true" enables the wallpaper. A wall_paper_type of "light"
                // marks it as light, and any other non-empty type marks it as dark.
                String wallpaperEnabled = mCurrentTheme.getString("skin", "wall_paper");
                if ((!TextUtils.isEmpty(wallpaperEnabled))
                        && (wallpaperEnabled.equals("true"))) {
                    mWallpaperEnabled = true;
                    mResourceManager.mWallpaperEnabled = true;
                    String wallpaperType = mCurrentTheme.getString("skin", "wall_paper_type");
                    if (!TextUtils.isEmpty(wallpaperType)) {
                        mWallpaperType = wallpaperType;
                        mLightWallpaper = mWallpaperType.equals("light");
                        loadWallpaperTheme(wallpaperType);
                    }
                }
            }
        }
        // These values are pushed to the resource manager on every path, including the default and
        // night branches. A dynamic skin's name becomes "<skin>/<variant>", so resources resolve
        // inside the variant's subdirectory.
        mResourceManager.setSkinRootPath(mSkinRootPath);
        mResourceManager.setSourceType(mSourceType);
        if (mDynamicEnabled)
            mResourceManager.setSkinName(mSkinName + "/" + mDynamicName);
        else
            mResourceManager.setSkinName(mSkinName);
        mResourceManager.setDefaultTheme(mCurrentTheme);
        mResourceManager.mWallpaperId = mWallpaperType;
        mResourceManager.sIsDayMode = (!sNightMode);
        QBUIAppEngine.sIsDayMode = (!sNightMode);
        LogUtils.d(TAG, "updateSkinConfig exit");
    }

    /**
     * Memoised per wallpaper type. The cache file is "wallpaper_<type>", and the asset fallback
     * for "light" is "skin/bmp/wallpaper_light/wallpaper_light.ini". The entry is stored even when
     * the document is null, so a missing asset is not retried during this manager's lifetime.
     */
    private void loadWallpaperTheme(String wallpaperType) {
        if (!mWallpaperThemes.containsKey(wallpaperType)) {
            IniFileParser.Document doc = loadThemeDocument("wallpaper_" + wallpaperType);
            if ((doc == null) || (doc.isEmpty())) {
                InputStream configFile = null;
                String destPath = "skin/bmp/wallpaper_" + wallpaperType + "/wallpaper_" + wallpaperType + ".ini";

                try {
                    configFile = FileSystemUtils.getAssets().open(destPath);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                if (configFile != null)
                    doc = new IniFileParser().parse(configFile);
                else {
                    doc = null;
                }
                if (doc != null) {
                    String iconDir = "skin/bmp/wallpaper_" + wallpaperType;
                    String[] icons = null;
                    try {
                        icons = FileSystemUtils.getAssets().list(iconDir);
                        addFileEntries(doc, icons);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                saveThemeCache(doc, "wallpaper_" + wallpaperType);
                if (configFile != null)
                    try {
                        configFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            mWallpaperThemes.put(wallpaperType, doc);
            mResourceManager.setWallpaperThemes(mWallpaperThemes);
        }
    }

    private IniFileParser.Document createBaseDocument(boolean bRead) {
        IniFileParser configParser = new IniFileParser();
        IniFileParser.Document doc = configParser.getConfig();
        doc.addCategory("drawable");
        doc.addCategory("skin");
        doc.addCategory("color");

        if (bRead) {
            doc.setValues("drawable", SkinNameTable.idPaths);
            doc.setValues("skin", SkinNameTable.idTypes);
            doc.setValues("color", SkinNameTable.idDescriptions);
        } else {
            doc.setValues("drawable", SkinIdTable.idIcons);
            doc.setValues("skin", SkinIdTable.idOrders);
            doc.setValues("color", SkinIdTable.idColors);
        }

        return doc;
    }

    /**
     * Reads "skin/bmp/<name>/<name>.ini" from assets; for "lsjd" that is "skin/bmp/lsjd/lsjd.ini".
     * It adds drawable entries for the images in that directory and returns null when the asset
     * cannot be opened. Nothing is written to the cache here.
     */
    private IniFileParser.Document loadBuiltinTheme(String destPath) {
        InputStream configFile = null;
        IniFileParser.Document doc = null;
        String configPath = "skin/bmp/" + destPath + '/' + destPath + ".ini";
        try {
            configFile = FileSystemUtils.getAssets().open(configPath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (configFile != null)
            doc = new IniFileParser().parse(configFile);
        if (doc != null) {
            String iconDir = "skin/bmp/" + destPath;
            String[] icons = null;
            try {
                icons = FileSystemUtils.getAssets().list(iconDir);
                addFileEntries(doc, icons);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (configFile != null)
            try {
                configFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        return doc;
    }

    /**
     * Holds mCacheLock so two callers cannot write the same cache file at once. An existing file
     * is never overwritten, so a cached document stays in use until its file is deleted. A null
     * document still creates an empty file, because the FileWriter is opened before the null
     * check.
     */
    private void saveThemeCache(IniFileParser.Document doc, String cacheName) {
        synchronized (mCacheLock) {
            File skinConfigCacheDir = FileSystemUtils.getSkinCofigCacheDir();
            File file = new File(skinConfigCacheDir, cacheName);
            BufferedWriter writer = null;
            if ((file != null) && (!file.exists())) {
                try {
                    writer = new BufferedWriter(new FileWriter(file, false));
                    if ((writer != null) && (doc != null))
                        doc.write(writer);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Deleting a partially written file on failure makes the next load fall back
                    // to the source INI instead of reading a truncated cache.
                    if (file != null)
                        file.delete();
                } finally {
                    if (writer != null)
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        }
    }

    /**
     * A null bitmap is ignored. Otherwise the custom INI is rewritten and listeners are told the
     * custom wallpaper is unloaded. Applying the new bitmap is then posted to the main looper.
     */
    public void setWallpaper(Bitmap wallpaperBitmap) {
        if (wallpaperBitmap != null) {
            saveWallpaperConfig(wallpaperBitmap);
            if (mListeners != null) {
                for (ResourceChangeListener listener : new ArrayList<ResourceChangeListener>(mListeners)) {
                    listener.onPackageUnloaded(WALLPAPER_CUSTOM);
                }
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new CustomWallpaperTask(this, wallpaperBitmap));
        }
    }

    /**
     * The image is saved on its own thread while the INI is written synchronously. The old INI is
     * deleted first, and the type comes from the bitmap's brightness; a bright bitmap yields
     * wall_paper_type = "light".
     */
    private void saveWallpaperConfig(Bitmap wallpaperBitmap) {
        new BackgroundImageSaver(this, wallpaperBitmap).start();
        File dstConfig = new File(FileSystemUtils.getWallpaperCustomDir(), WALLPAPER_CUSTOM + ".ini");
        if (dstConfig.exists()) dstConfig.delete();
        StringBuilder sb = new StringBuilder();
        String wallpaperType = BitmapUtils.isHighlightWallPaper(wallpaperBitmap) ? "light" : "dark";
        byte[] content = sb.append(WALLPAPER_CUSTOM_INI_HEADER).append(wallpaperType).append("\"\r\n\r\n").toString().getBytes();
        FileUtils.save(dstConfig, content);
    }

    public void switchSkin(String name, int bgType) {
        switchSkin(name, bgType, null);
    }

    /**
     * An empty name falls back to the default skin. The name and background type must reach the
     * settings before notifySkinListenersEnd, because updateSkinConfig reads the name from there.
     * sNightMode is set before handleSwitchPost, which reads it.
     */
    public void switchSkin(String name, int bgType, Bitmap pendingBitmap) {
        LogUtils.d(TAG, "skin switch begin");
        if (TextUtils.isEmpty(name)) {
            name = DEFAULT_SKIN_NAME;
        }
        AppEngine.getInstance().getScreenHelper().setSkinName(name);
        AppEngine.getInstance().getScreenHelper().setSkinBgType(bgType);
        if (name.equals(NIGHT_MODE_KEY)) {
            sNightMode = true;
        } else {
            sNightMode = false;
        }
        handleSwitchPost(name, bgType);
        notifySkinListenersEnd(pendingBitmap);
        // Preferences, mode flags and the skin itself change synchronously, while the skin name
        // is written out on a separate thread.
        new SwitchSkinThread(this, name).start();
        LogUtils.d(TAG, "skin switch end");
    }

    /**
     * The night_mode skin is never stored as the last skin. After switching from "blue" to
     * night_mode, the last skin stays "blue", which reapplyCurrentSkin then restores.
     */
    public void handleSwitchPost(String name, int bgType) {
        boolean isNightMode = isNightMode();
        LogUtils.d(TAG, "post handle is nightmode:" + isNightMode);
        if (!isNightMode) {
            saveLastSkin(name, bgType);
            LogUtils.d(TAG, "save last");
        }
    }

    /**
     * Switches to the stored last skin and background type, leaving night mode unless night mode
     * was the last skin stored.
     */
    public void reapplyCurrentSkin() {
        PublicSettings settings = AppEngine.getInstance().getScreenHelper();
        switchSkin(settings.getLastSkinName(), settings.getLastSkinBgType());
    }

    /**
     * Loads the skin that switchSkin has just stored and tells each registered listener that
     * takes skins to redraw with it.
     */
    public void notifySkinListenersEnd(Bitmap pendingBitmap) {
        updateSkinConfig(true);
        // The caches are cleared only after the new configuration is in place, so the next lookup
        // reads from the new theme rather than from values resolved under the old one.
        mResourceManager.clearCache();
        ResourceCache.clearColorCache();
        for (ResourceChangeListener listener : new ArrayList<ResourceChangeListener>(mListeners)) {
            // Listeners that report skins as disabled are skipped for the loaded callback,
            // although they still received unloaded callbacks.
            if (listener.isSkinEnabled()) {
                listener.onPackageLoaded(mSkinName);
            }
        }
        LogUtils.d(TAG, "skin notify listener end");
    }

    void onSkinReset() {
    }

    private void saveLastSkin(String skinName, int bgType) {
        AppEngine.getInstance().getScreenHelper().setLastSkinName(skinName);
        AppEngine.getInstance().getScreenHelper().setLastSkinBgType(bgType);
    }

    private void initCaches() {
    }

    private void clearSkinCache() {
        File skinConfigCacheDir = FileSystemUtils.getSkinCofigCacheDir();
        if ((skinConfigCacheDir != null) && (skinConfigCacheDir.exists())) {
            try {
                FileUtils.delete(skinConfigCacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mResourceManager.setBaseTheme(mOverlayTheme);
        mResourceManager.setOverlayTheme(mBaseTheme);
    }

    /**
     * Clears and rebuilds the list, then matches exact names; an empty or null name always gives
     * false.
     */
    public boolean hasSkin(String name) {
        mSkinList.clear();
        refreshSkinList();
        boolean hasSkin = false;
        if (!TextUtils.isEmpty(name)) {
            for (SkinItem sItem : mSkinList) {
                if (sItem.name.equals(name)) {
                    hasSkin = true;
                    break;
                }
            }

        }
        return hasSkin;
    }

    /**
     * Only type-4 rows are checked, and the match is by name.
     */
    public boolean isSkinDownloaded(SkinItem skinItem) {
        List<SkinItem> downloads = querySkins(4);
        for (SkinItem item : downloads) {
            if (item.name.equals(skinItem.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false without writing when any listed skin already has the same name; otherwise
     * returns whatever the database insert reports.
     */
    public boolean addSkin(SkinItem skinItem) {
        mSkinList.clear();
        refreshSkinList();
        for (SkinItem s : mSkinList) {
            if (s.name.equals(skinItem.name)) {
                return false;
            }
        }
        return getSkinDatabase().insertSkin(skinItem);
    }

    public List<String> getSkinNamesOfType4() {
        return getSkinDatabase().getNamesOfType4();
    }

    public List<String> getSkinNamesOfType5() {
        return getSkinDatabase().getNamesOfType5();
    }

    /**
     * Looks only at type-4 rows and returns the hash of the first match's description, or -1 when
     * no row matches.
     */
    public int getSkinDescriptionHash(String skinName) {
        List<SkinItem> downloads = querySkins(4);
        for (SkinItem item : downloads) {
            if ((item != null) && (item.name.equals(skinName)))
                return item.description.hashCode();
        }
        return -1;
    }

    public void onSkinRefresh() {
    }

    /**
     * While set, updateSkinConfig applies the default skin whatever name is stored in the
     * settings.
     */
    public void setSkipSkinUpdate(boolean value) {
        mSkipSkinUpdate = value;
    }

    /**
     * Maps each image's base name to its extension in the drawable section; other files are
     * ignored, and a null or empty array leaves the document unchanged. ".9.png" is tested before
     * ".png" because the ".png" branch would also match and leave "btn.9" instead of key "btn"
     * with value ".9.png".
     */
    private void addFileEntries(IniFileParser.Document doc, String[] file) {
        if ((file != null) && (file.length > 0)) {
            if (doc.getSection("drawable") == null) doc.addCategory("drawable");
            for (int i = 0; i < file.length; i++) {
                String item = file[i];
                if (item.endsWith(".9.png"))
                    doc.putValue("drawable", item.substring(0, item.length() - ".9.png".length()), ".9.png");
                else if (item.endsWith(".webp"))
                    doc.putValue("drawable", item.substring(0, item.length() - ".webp".length()), ".webp");
                else if (item.endsWith(".png"))
                    doc.putValue("drawable", item.substring(0, item.length() - ".png".length()), ".png");
                else if (item.endsWith(".jpg"))
                    doc.putValue("drawable", item.substring(0, item.length() - ".jpg".length()), ".jpg");
            }
        }
    }

    private long getNextDayTime(int nIndex) {
        long nCurrentTime = System.currentTimeMillis();
        Calendar calTemp = Calendar.getInstance();
        calTemp.setTimeInMillis(nCurrentTime);
        calTemp.set(11, nIndex);
        calTemp.set(12, 0);
        calTemp.set(13, 0);
        calTemp.set(14, 0);
        return calTemp.getTimeInMillis() + 0x5265c00L;
    }

    /**
     * Parses the period as a decimal integer into mDynamicIndex. Non-numeric input throws
     * NumberFormatException, which is not caught here or in loadDynamicSkin.
     */
    private String parseDynamicIndex(String skinPeriod, boolean notify) {
        mDynamicIndex = Integer.valueOf(skinPeriod).intValue();
        return "";
    }

    /**
     * Marks the skin as dynamic and reads dynamic_count. A missing or non-numeric count throws
     * NumberFormatException, which is caught, so mDynamicCount keeps the -1 that updateSkinConfig
     * set. The variant document is cached as "<skin>_<variant>" and otherwise read from
     * "<root><skin>/<variant>/config.ini".
     */
    private void loadDynamicSkin(String skinPeriod, boolean notify) {
        mDynamicEnabled = true;
        try {
            mDynamicCount = Integer.valueOf(mCurrentTheme.getString("skin", "dynamic_count")).intValue();
        } catch (NumberFormatException cfgEx) {
            cfgEx.printStackTrace();
        }
        mDynamicName = parseDynamicIndex(skinPeriod, notify);
        mCurrentTheme = loadThemeDocument(mSkinName + "_" + mDynamicName);
        if ((mCurrentTheme == null) || (mCurrentTheme.isEmpty())) {
            InputStream configFile = null;
            String destPath = new StringBuilder(mSkinRootPath).append(mSkinName).append("/").append(mDynamicName).append("/config.ini").toString();
            if (mSourceType == 3) {
                destPath = Environment.getExternalStorageDirectory() + "/" + destPath;
            } else if ((mSourceType == 2) || (mSourceType == 4)
                    || (mSourceType == 5)) {
                // Unlike the base INI path in updateSkinConfig, a "/" is inserted between the skin
                // directory and the relative path here.
                destPath = FileSystemUtils.getSkinDir().getAbsolutePath() + "/" + destPath;
            }
            try {
                configFile = mResourceManager.openStream(mSourceType, destPath);
                IniFileParser configParser = new IniFileParser();
                mCurrentTheme = configParser.parse(configFile);
                if (configFile != null)
                    configFile.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            String iconDir = mSkinRootPath + mSkinName + "/" + mDynamicName;
            String[] icons = null;
            try {
                if (mSourceType == 3) {
                    iconDir = Environment.getExternalStorageDirectory() + "/" + iconDir;
                } else if ((mSourceType == 2) || (mSourceType == 4)
                        || (mSourceType == 5)) {
                    iconDir = FileSystemUtils.getSkinDir().getAbsolutePath() + "/" + iconDir;
                }
                if ((mSourceType == 3) || (mSourceType == 2) || (mSourceType == 4)
                        || (mSourceType == 5)) {
                    File skin = new File(iconDir);
                    icons = skin.list();
                } else {
                    icons = FileSystemUtils.getAssets().list(iconDir);
                }
                if (mCurrentTheme != null)
                    addFileEntries(mCurrentTheme, icons);
            } catch (IOException e) {
                e.printStackTrace();
            }
            saveThemeCache(mCurrentTheme, mSkinName + "_" + mDynamicName);
        }
    }

    public void onSkinEvent(String type, String value) {
    }

    /**
     * Orders skins by ascending index. If either item is null, the pair compares as equal.
     */
    private class IndexComparator implements Comparator {
        private IndexComparator() {
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareIndex((SkinItem) lhs, (SkinItem) rhs);
        }

        public int compareIndex(SkinItem lSkin, SkinItem rSkin) {
            int ret = 0;
            if ((lSkin != null) && (rSkin != null)) {
                if (lSkin.index < rSkin.index) {
                    ret = -1;
                } else if (lSkin.index > rSkin.index) {
                    ret = 1;
                }
            }
            return ret;
        }
    }
}
