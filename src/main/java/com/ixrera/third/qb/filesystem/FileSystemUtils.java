/*
 * Maps the app's storage layout to File objects and performs small file, asset, image and
 * share-intent tasks, all through static methods. Most getters pick a base (usually the "data" or
 * "public" folder under the app files dir, the app cache dir, or the external main directory when
 * FileDigestUtils.hasSDcard() is true) and join a fixed name from the constants below, so the same
 * call can land in different places as card availability changes. Collected content, offline
 * pages, offline CSS and favicons are keyed by the Md5Utils hash of a URL, written through
 * FileDigestUtils and read back with the same hash. Readers of small text files catch their errors
 * and return null. For sharing, buildShareIntent turns paths into a send intent and
 * queryShareTargets turns such an intent into an ordered ShareTarget list; cachedBaseDirPath is
 * the only static field assigned outside class initialization.
 */
package com.ixrera.third.qb.filesystem;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.player.video.cache.CacheManager;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.common.http.ContentType;
import com.tencent.common.utils.LinuxToolsJni;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIReflectionUtils;
import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileSystemUtils {

    public static final String APP_DEFAULT_FOLDER_NAME = ".Application";
    private static final String DIR_DATA = "data";
    public static final String DIR_EXT_MAIN = "QQBrowser";
    public static final String DIR_PLUGINS = "plugins";
    private static final String DIR_SKINS = "skins";
    private static final String DIR_SKIN_CONFIG_CACHE = "skin_config_cache";
    public static final String FILE_CHANNEL = "channel.ini";
    private static final String TAG = "FileSystemUtils";
    private static final String DIR_TEMP_SHARE = "TempShare";
    private static final String DIR_CORE = ".core";
    private static final String DIR_DCIM = "DCIM";
    private static final String DIR_COLLECT_CONTENT = ".CollectContent";
    private static final String DIR_NOVELS = ".novels";
    private static final String DIR_OFFLINE_READ_PICS = ".OfflineReadPics";
    private static final String DIR_INCR_UPDATE = ".incrupdate";
    static final String DIR_OTHER = "\u5176\u4ed6";
    private static final String DIR_VIDEO_PICS = ".VideoPics";
    private static final String DIR_DOWNLOAD_RECOM_PAGE_CACHE = ".DownloadRecomPageCache";
    private static final String DIR_READ_WEB_CACHE = ".readwebcache";
    public static final String DIR_DATABASES = ".databases";
      /** 文件存储数据库文件*/
      public static final String FILE_FILESTORE_DB = "filestore.db";
    /**埋点统计文件前缀*/
    public static final String PREFIX_BEACON_ST = "beacon_st";
    public static final String DIR_JS_API = "jsApi";
    public static final String FILE_JS_API_DOMAIN = "jsApiDomain.ini";
    public static final String DIR_QQMKT = "qqmkt";

    public static final String FILE_MARKET_ADV = "qqmarketadv.dat";
    private static final String FILE_PUSH_APP_LIST = "push_app_list";
    private static final String FILE_LOG = "log.dat";
    private static final String DIR_LARGE_TEXT = "LargeText";
    private static final String FILE_SERVICE_STAT = "file_service_stat.dat";
    private static final String FILE_CUR_USER = "file_cur_user";
    private static final String FILE_CUR_USER_V2 = "file_cur_user_v2";
    private static final String DIR_BUSINESS = "business";
    private static final String FILE_QQMAKET = "qqmaket.dat";
    private static final String FILE_USER_INF = "user.inf";
    private static final String DIR_COOKIES = "cookies";
    private static final String FILE_SPLASH_INF = "splash.inf";
    private static final String FILE_SEARCH = "search.dat";
    private static final String FILE_SEARCH_ITEMS = "searchitems.dat";
    private static final String FILE_SEARCH_ITEMS_V2 = "searchitemsV2.dat";
    private static final String FILE_SAFE_DOMAIN = "safedomain";
    private static final String FILE_SAFE_DOMAIN_2 = "safedomain_2";
    private static final String FILE_FLASH_INF = "flash.inf";
    private static final String FILE_FLASH_VERSION = "flashversion";
    private static final String FILE_LBS_DOMAIN = "lbsdomain";
    private static final String FILE_MTT_SYNC_MERGER = "mttsyncmerger";
    private static final String SUFFIX_ACTAB = "actab";
    private static final String SUFFIX_ACADV = "acadv.dat";
    private static final String SUFFIX_ACPROMPT_WORD = "acpromptword.dat";
    private static final String DIR_PUBLIC = "public";
    private static final String DIR_IMAGES = "images";
    private static final String DIR_PAGES = "pages";
    private static final String DIR_SPLASH = "splash";
    private static final String DIR_RECENT = "recent";
    private static final String DIR_WEBVIEW_CACHE = "webviewCache";
    private static final String DIR_READ_CSS = "read_css"; // 统一css文件存放路径
    private static final String DIR_READ_OFFLINE_CSS = "read_offline_css"; // 离线css文件存放路径
    /**
     * Storage-type code for getStorageDir: with this value the directory goes under the external
     * main directory when hasSDcard() reports a card, otherwise under the app files dir;
     * TYPE_SDCARD gives null without a card and TYPE_DATA never looks at the card.
     */
    public static final int TYPE_DEFAUT = 0;
    /** 存储在SDCard上 */
    public static final int TYPE_SDCARD = 1;
    /** 存储在应用程序中 */
    public static final int TYPE_DATA = 2;

    private static final String FILE_PARTICULAR_URLS = "particularurls.dat";

    private static final String FILE_WUP = "wup.dat";
    public static final String PREFIX_WUP_DATA = "wup_data";
    private static final String FILE_STAT_SERVICE = "statservice.dat"; // 统计参数dat
    private static final String FILE_STAT_THIRD_PLUGIN = "statthirdplugin.dat";
    /** 可配置借口路径存放目录 */
    public static final String DIR_CHANNEL_CONF = "channel_conf";
    public static final String DIR_EXCLUDE = "exclude";
    /** qar的md5文件路径  */
    public static final String FILE_QAR_MD5 = "qar_md5";
    public static final String DIR_HOME_CONF="home_conf";
    public static final String DIR_APP = "app";
    public static final String DIR_NAV = "nav";
    public static final String DIR_CARD_POOL = "cardpool";
    public static final String FILE_APP_INI = "app.ini";
    public static final String FILE_CARD = "card.dat";
    public static final String FILE_CARD_POOL = "cardpool.dat";
    public static final String FILE_NAV_INI = "nav.ini";
    private static final String PREFIX_PUSH_BANNER = "pushbanner";


    private static final String DIR_QAB = "qab";
    public static final String FILE_MTT_APP_START = "mttappstart.dat";

    /** 搜索引擎图标缓存目录 */
    public static final String DIR_SEARCH_ENGINE_ICON = "search_engine_icon";
    /** 启动统计文件 */
    public static final String FILE_BOOT_STAT = "boot_stat.dat";

    public static final String DIR_SNAPSHOT = "snapshot";// 网页快照目录
    public static final String DIR_DYNAMIC_JAR_OUTPUT = "dynamic_jar_output";
    public static final String DIR_SEARCH = "search";
    public static final String FILE_CMD_RESULTS = "cmd_results.data";
    public static final String FILE_QQMARKET_UPDATE = "qqmarketupdate_4_1.dat";
    public static final String DIR_SPREAD_DEVICE = ".spreaddevice";
    private static final String FILE_HOME = "home.dat";
    private static final String DIR_PUSH = "push";
    private static final String DIR_FREQUENT_FAVICON = "frequent_favicon";
    private static final String DIR_ZIP_TEMP = ".ZipTemp";

    private static final String DIR_READER_TEMP = ".ReaderTemp";

    private static final String FILE_USER_BASE_INF = "userBase.inf";
    private static final String DIR_CACHE_SO_ZIP = ".CacheSOZip";
    private static final String DIR_PLUGINS_CACHE = "plugins_cache";
    private static final String DIR_WALLPAPER_CUSTOM = "wallpaper_custom";

    /**
     * Memo for getCachedBaseDirPath; once it holds any non-null value, including an empty string
     * from computeBaseDirPath, later calls return it without recomputing, so a storage change
     * after the first call is not picked up.
     */
    private static String cachedBaseDirPath = null;

    /**
     * Maps a lower-cased extension to the ContentType returned by getContentType; the static block
     * below only creates it empty, and a miss falls back to application/octet-stream.
     */
    private static HashMap<String, ContentType> CONTENT_TYPES;

    private static Lock fileLock = new ReentrantLock();
    private static Pattern DUPLICATE_NAME_PATTERN;
    private static Pattern ILLEGAL_NAME_PATTERN;
    private static boolean enabled = true;


    static {

        CONTENT_TYPES = new HashMap<String, ContentType>();
        // Flag 2 is Pattern.CASE_INSENSITIVE. The pattern matches a whole name ending in a
        // parenthesized number and captures the stem and the digits: "report(3)" gives "report"
        // and "3", while "report(3).txt" does not match because of the $ anchor.
        DUPLICATE_NAME_PATTERN = Pattern.compile("^(.*)\\((\\d+)\\)$", 2);
        // Character class of backslash, slash, colon, star, question mark, double quote, pipe and
        // both angle brackets; checkFileName rejects a name if find() locates any one of them
        // anywhere in it.
        ILLEGAL_NAME_PATTERN = Pattern.compile("[\\\\\\/\\:\\*\\?\\\"\\|\\<\\>]", 2);
    }

    public static String[] getDefaultDirNames()
    {
        // A new array is built on every call, so a caller may change its entries without affecting
        // other callers; it lists 15 folder names.
        return (new String[] {
                "LargeText", "plugins", "Apps", "cache", "databases", "ImageCache",
                "DownloadRecomPageCache", "market", "PictureCache", "ReadTempFile", "TempShare",
                "viewport_bmps", "logTmp", "smartupdater", "VideoCache"
        });
    }

    public static FileTypeRegistry.FileType getFileType(String filename)
    {
        // getFileExt returns null for an empty path, a trailing dot or a last dot inside a
        // directory part; null maps to FILE_EXT_UNKNOWN and anything else is lower-cased before
        // the registry lookup, so "Movie.MP4" and "movie.mp4" resolve alike.
        String ext = getFileExt(filename);
        FileTypeRegistry.FileType type;
        if (ext == null)
            type = FileTypeRegistry.FileType.FILE_EXT_UNKNOWN;
        else
            type = FileTypeRegistry.getFileTypeByExt(ext.toLowerCase());
        return type;
    }

    public static boolean isFileType(String filename, FileTypeRegistry.FileType type)
    {
        return getFileType(filename) == type;
    }

    public static byte getFileTypeCode(String filename)
    {
        FileTypeRegistry.FileType type = getFileType(filename);
        // Reduces the FileType from getFileType to its byte code; the is*File helpers and
        // getMediaSize compare this code with fixed numbers such as 3 for video.
        return type.typeCode;
    }

    public static long getMediaSize(File file, byte miscType)
    {
        byte filetype;
        // A miscType of 0 means the caller has no type at hand, so the code is derived from the
        // file name; any other value overrides the name, letting a caller treat a file without a
        // video extension as video.
        if (miscType == 0)
            filetype = getFileTypeCode(file.getName());
        else
            filetype = miscType;

        long lSize = -1L;
        // For code 3, the same code isVideoFile tests, the size is whatever the video
        // CacheManager's getTaskSize holds for the absolute path, rather than the bytes currently
        // on disk.
        if (filetype == 3)
        {
            CacheManager cm = AppEngine.getInstance().getVideoSettings();
            if (cm != null)
                lSize = cm.getTaskSize(file.getAbsolutePath());
        }
        // -1 is the "no answer" sentinel: it remains when the type is not video, when
        // getVideoSettings returns null, or when getTaskSize itself returns -1, and in each case
        // File.length() is used, which is 0 for a missing file.
        if (lSize == -1L)
            lSize = file.length();
        return lSize;
    }

    public static File getPublicDir()
    {
        // Root of the "public" subtree under the app files dir; getReadCssDir,
        // getReadOfflineCssDir and the no-card branch of getReadWebCacheDir build on it.
        return FileDigestUtils.createDir(FileDigestUtils.getFilesDir(AppEngine.getInstance().getApplicationContext()), "public");
    }

    /**
     * 获取data目录
     *
     * @return
     */
    public static File getDataDir()
    {
        // Base of most getters in this class: the "data" directory under the files dir that
        // FileDigestUtils.getFilesDir gives for the AppEngine application context.
        return FileDigestUtils.createDir(FileDigestUtils.getFilesDir(AppEngine.getInstance().getApplicationContext()), "data");
    }

    public static File getDataDir(Context context)
    {
        // Same "data" directory, but taken from the given context's getFilesDir() instead of the
        // AppEngine context; getUserInfFile, getUserBaseInfFile, getPluginsDir and the Context
        // overload of getSplashInfFile use this form.
        return FileDigestUtils.createDir(context.getFilesDir(), "data");
    }

    public static String getChannelConfPath()
    {
        // Returns the relative path "exclude/channel_conf/" with a trailing slash, so a file name
        // can be appended directly as getChannelIniPath does; no base directory is joined here.
        return (new StringBuilder(String.valueOf(DIR_EXCLUDE))).append("/")
                .append(DIR_CHANNEL_CONF).append("/")
                .toString();
    }

    public static String getQarMd5Path()
    {
        // Gives the relative path "exclude/qar_md5", without a trailing slash or base directory.
        return (new StringBuilder(String.valueOf(DIR_EXCLUDE))).append("/").append(FILE_QAR_MD5)
                .toString();
    }

    public static String getChannelIniPath()
    {
        // Appends channel.ini to the conf path, giving "exclude/channel_conf/channel.ini".
        return (new StringBuilder(String.valueOf(getChannelConfPath()))).append(FILE_CHANNEL)
                .toString();
    }

    public static String getHomeConfPath(String path)
    {
        // An empty or null argument yields just "home_conf"; otherwise the argument follows a
        // slash, e.g. "nav" gives "home_conf/nav", which getCardPoolUrl builds on.
        if(TextUtils.isEmpty(path))
        {
           return DIR_HOME_CONF;
         
        }else{
            
        return new StringBuilder(DIR_HOME_CONF).append("/").append(path).toString();
        }
    }

    /**
     * 返回一个asset文件的输入流
     */
    public static InputStream openAsset(String fileName) throws IOException
    {
        LogUtils.d(TAG, "assetsName:" + fileName);
        // The stream comes straight from AssetManager.open and is not closed here; the caller owns
        // it and must close it.
        return getAssets().open(fileName);
    }

    /**
     * 获取在Properties文件中定义的变量值
     * 
     * @param fileName
     * @return
     */
    public static Properties loadAssetProperties(String fileName)
    {
        Properties properties = null;
        InputStream is = null;
        try
        {
            is = openAsset(fileName);
            properties = new Properties();
            properties.load(is);
        } catch (IOException e)
        {
            LogUtils.e(TAG, e);
            // A failure partway through load() could leave a partly filled object, so the result
            // is reset to null and callers get either a fully loaded Properties or null.
            properties = null;
        } finally
        {
            if (is != null)
            {
                FileDigestUtils.closeQuietly(is);
            }
        }

        return properties;
    }

    public static File getBusinessDir()
    {
        // The extra mkdirs covers a File from createDir whose directory is not on disk yet, so
        // data/business exists before the caller uses it.
        File dir = FileDigestUtils.createDir(getDataDir(), DIR_BUSINESS);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getBusinessSubDir(String cid)
    {
        File ret = null;
        // An empty or null cid returns null rather than the business root, so callers must
        // null-check; otherwise data/business/<cid> is created if missing.
        if (!TextUtils.isEmpty(cid))
        {
            ret = FileDigestUtils.createDir(getBusinessDir(), cid);
            if (!ret.exists())
            {
                ret.mkdirs();
            }
        }
        return ret;
    }

    public static File getSplashDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_SPLASH);
    }

    /**
     * 获取图片缓存目录
     * 
     * @return
     */
    public static File getImagesCacheDir()
    {
        // Images, webview, pages and cache-cookie folders are rooted at
        // FileDigestUtils.getCacheDir rather than at getDataDir, so clearing the cache dir does
        // not touch the data tree.
        return FileDigestUtils.createDir(FileDigestUtils.getCacheDir(AppEngine.getInstance().getApplicationContext()),
                DIR_IMAGES);
    }

    public static File getSkinDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_SKINS);
    }

    public static boolean hasEnoughFreeSpace()
    {
        // 0x100000 is 1,048,576 bytes; the comparison is strict, so exactly that much free space
        // on the data directory's volume counts as not enough.
        return getDataDirFreeSpace() > 0x100000L;
    }

    public static File getWebviewCacheDir()
    {
        return FileDigestUtils.createDir(FileDigestUtils.getCacheDir(AppEngine.getInstance().getApplicationContext()),
                DIR_WEBVIEW_CACHE);
    }

    public static File getPagesCacheDir()
    {
        return FileDigestUtils.createDir(FileDigestUtils.getCacheDir(AppEngine.getInstance().getApplicationContext()),
                DIR_PAGES);
    }

    public static File getSearchDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_SEARCH);
    }

    public static File getRecentDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_RECENT);
    }

    public static File getPushBannerDir(int idx)
    {
        // Each banner slot gets its own directory named by index, e.g. idx 3 gives
        // data/pushbanner3; savePushBannerImgData and its siblings put files inside it.
        return FileDigestUtils.createDir(getDataDir(), (new StringBuilder("pushbanner")).append(idx)
                .toString());
    }

    public static File getCookiesDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_COOKIES);
    }

    public static File getSkinCofigCacheDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_SKIN_CONFIG_CACHE);
    }

    public static File getCacheCookiesDir()
    {
        return FileDigestUtils.createDir(FileDigestUtils.getCacheDir(AppEngine.getInstance().getApplicationContext()),
                DIR_COOKIES);
    }

    private static final String DIR_ACCOUNTS = "accounts";

    public static File getAccountsDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_ACCOUNTS);
    }

    public static File getAcAdvFile(String cid)
    {
        // The cid is prefixed to the fixed name with no separator, e.g. "12" gives
        // data/12acadv.dat, and String.valueOf turns a null cid into "nullacadv.dat".
        // getAcPromptWordFile, getMttAppStartFile and getActabFile build their names the same way.
        return new File(getDataDir(), (new StringBuilder(String.valueOf(cid))).append("acadv.dat")
                .toString());
    }

    public static File getAcPromptWordFile(String cid)
    {
        return new File(getDataDir(),
                (new StringBuilder(String.valueOf(cid))).append("acpromptword.dat").toString());
    }

    public static File getMttAppStartFile(String cid)
    {
        return new File(getDataDir(),
                (new StringBuilder(String.valueOf(cid))).append("mttappstart.dat").toString());
    }

    /**
     * 获取应用市场文件，有SD卡时优先使用SD卡上的.qqmkt目录
     * 
     * @param urlMD5
     * @return
     */

    public static File getQmktFile(String urlMD5)
    {
        // Prefers the card directory from getSdcardQmktDir and falls back to the data-folder
        // directory from getQmktDir only when that returns null, so the same urlMD5 points to
        // different files as card availability changes.
        File dir = getSdcardQmktDir();
        if (dir != null)
        {
            return new File(dir, urlMD5);
        } else
        {
            return new File(getQmktDir(), urlMD5);
        }
    }

    private static File getSdcardQmktDir()
    {
        // Null here is the signal getQmktFile uses to switch to internal storage.
        if (FileDigestUtils.hasSDcard())
        {
            return FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), ".qqmkt");
        }
        return null;
    }

    public static File getQmktDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_QQMKT);
    }

    public static File getQmktUpdateFile()
    {
        return new File(getDataDir(), FILE_QQMARKET_UPDATE);
    }

    public static File getWupFile()
    {
        return new File(getDataDir(), FILE_WUP);
    }

    public static File getWupDataFile(int sequenceID)
    {
        // Builds data/wup_data_<id>.dat, e.g. sequenceID 4 gives wup_data_4.dat; a negative id
        // produces a name such as wup_data_-1.dat.
        return new File(getDataDir(),
                (new StringBuilder(String.valueOf(PREFIX_WUP_DATA))).append("_").append(sequenceID)
                        .append(".dat").toString());
    }

    public static File getStatThirdPluginFile()
    {
        return new File(getDataDir(), FILE_STAT_THIRD_PLUGIN);
    }

    public static File getStatServiceFile()
    {
        return new File(getDataDir(), FILE_STAT_SERVICE);
    }

    public static File getSearchFile()
    {
        return new File(getDataDir(), FILE_SEARCH);
    }
    
    public static File getSearchDirFile()
    {
        return new File(getSearchDir(), FILE_SEARCH);
    }

    public static File getSearchItemsFile()
    {
        return new File(getSearchDir(), FILE_SEARCH_ITEMS);
    }
    
    public static File getSearchItemsV2File()
    {
        return new File(getSearchDir(), FILE_SEARCH_ITEMS_V2);
    }

    public static File getUserInfFile(Context context)
    {
        return new File(getDataDir(context), FILE_USER_INF);
    }

    public static File getUserBaseInfFile(Context context)
    {
        return new File(getDataDir(context), FILE_USER_BASE_INF);
    }

    public static File getPluginsDir(Context context)
    {
        return new File(getDataDir(context), "plugins");
    }

    public static File getQmktDbFile()
    {
        return new File(getDataDir(), FILE_QQMAKET);
    }

    public static File getSharedPrefsFile(Context context, String filetotranslate)
    {
        // An empty or null name returns null before any directory is touched.
        if (TextUtils.isEmpty(filetotranslate))
            return null;

        // Context.getDir creates and returns an app_shared_prefs directory inside the app data
        // dir; its parent is that data dir, and the sibling shared_prefs directory is where the
        // platform keeps SharedPreferences XML files, so the result points into it.
        File dir = context.getDir("shared_prefs", Context.MODE_PRIVATE);
        File sharedPrefsDir = new File(dir.getParentFile(), "shared_prefs");
        return new File(sharedPrefsDir, filetotranslate);
    }

    public static File getBootStatFile()
    {
        return new File(getDataDir(), FILE_BOOT_STAT);
    }

    /**
     * 拷贝文件到目标位置，并确保shared_prefs目录存在
     */
    public static void copyToSharedPrefs(Context context, File from, File to)
    {
        // Nothing happens, not even creating shared_prefs, when the source is missing; the
        // destination is the caller's File and is not checked to lie inside shared_prefs.
        if (from.exists())
        {
            long start = System.currentTimeMillis();
            File dir = context.getDir("shared_prefs", Context.MODE_PRIVATE);
            File sharedPrefsDir = new File(dir.getParentFile(), "shared_prefs");
            // The directory is ensured before the copy so that a target inside shared_prefs has an
            // existing parent.
            if (!sharedPrefsDir.exists())
            {
                sharedPrefsDir.mkdirs();
            }

            String src = from.getAbsolutePath();
            String tar = to.getAbsolutePath();

            FileDigestUtils.copyFile(src, tar);
            LogUtils.d(TAG, "copyFileToSharePrefsDir used time: "
                    + (System.currentTimeMillis() - start) + ", " + src + "->" + tar);
        }
    }

    public static File getSplashInfFile()
    {
        return new File(getDataDir(), FILE_SPLASH_INF);
    }

    public static File getMttSyncMergerFile()
    {
        return new File(getDataDir(), FILE_MTT_SYNC_MERGER);
    }

    public static File getActabFile(String cid)
    {
        return new File(getDataDir(), (new StringBuilder(String.valueOf(cid))).append("actab")
                .toString());
    }

    public static File getQabFile()
    {
        return new File(getDataDir(), DIR_QAB);
    }

    public static File getBeaconStFile(int sequenceID)
    {
        // Gives data/beacon_st_<id>.dat, e.g. sequenceID 7 gives beacon_st_7.dat.
        return new File(getDataDir(), PREFIX_BEACON_ST + "_" + sequenceID + ".dat");
    }
    /** 获取data下splash.inf文件*/
    public static File getSplashInfFile(Context context){
        return new File(getDataDir(context), FILE_SPLASH_INF);
    }

    public static File getLogFile()
    {
        // The log file sits directly in the external main directory, not in the data tree.
        return new File(FileDigestUtils.getQQBrowserDir(), FILE_LOG);
    }

    public static File getParticularUrlsFile()
    {
        return new File(getDataDir(), FILE_PARTICULAR_URLS);
    }

    public static File getSearchEngineIconFile()
    {
        return new File(getDataDir(), DIR_SEARCH_ENGINE_ICON);
    }

    public static File getDataFile(String path)
    {
        // Both this and getDataFileByName treat the argument as a name relative to data; a name
        // with slashes yields a nested path whose parent folders are not created here.
        return new File(getDataDir(), path);
    }

    public static File getDataFileByName(String nameNext)
    {
        return new File(getDataDir(), nameNext);
    }

    public static File getReadCssDir()
    {
        return FileDigestUtils.createDir(getPublicDir(), DIR_READ_CSS);
    }

    /**
     * 读取css文件路径
     * 
     * @param cssUrl
     * @return
     */
    public static File getReadCssFile(String cssUrl)
    {
        // cssUrl is used verbatim as a child name of public/read_css; unlike the offline CSS store
        // it is not hashed, so a value containing slashes maps into subfolders.
        return new File(getReadCssDir(), cssUrl);
    }

    public static File getLbsDomainFile()
    {
        return new File(getDataDir(), FILE_LBS_DOMAIN);
    }

    public static File getSafeDomain2File()
    {
        return new File(getDataDir(), FILE_SAFE_DOMAIN_2);
    }

    public static File getSafeDomainFile()
    {
        return new File(getDataDir(), FILE_SAFE_DOMAIN);
    }

    public static File getFlashInfFile()
    {
        return new File(getDataDir(), FILE_FLASH_INF);
    }

    public static File getFlashVersionFile()
    {
        return new File(getDataDir(), FILE_FLASH_VERSION);
    }

    public static Vector<String> getPushAppNames()
    {
        Vector<String> appNames = new Vector<String>();
        // Collects the paths of mounted storage volumes from SdcardUtils; a volume with an empty
        // path or not mounted is skipped, and no volumes yields an empty Vector rather than null.
        ArrayList<SdcardUtils.VolumeInfo> arrayList = SdcardUtils.listVolumes();
        if (arrayList == null || arrayList.isEmpty())
            return appNames;

        for (SdcardUtils.VolumeInfo info : arrayList)
        {
            if (!TextUtils.isEmpty(info.path) && info.mounted)
            {
                appNames.add(info.path);
            }
        }

        return appNames;
    }

    /**
     * 获取系统照片存储目录
     * 
     * @return
     */
    public static File getSystemPhotoDir()
    {
        // DCIM directly under the card root from FileDigestUtils.getSDcardDir(), not under the
        // app's own external directory.
        return FileDigestUtils.createDir(FileDigestUtils.getSDcardDir(), "DCIM");
    }

    public static File getDownloadRecomPageCacheDir()
    {
        return FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), DIR_DOWNLOAD_RECOM_PAGE_CACHE);
    }

    public static File getHomeDatFile()
    {
        return new File(getDataDir(), FILE_HOME);
    }

    public static File getIncrUpdateDir()
    {
        return FileDigestUtils.createDir(FileDigestUtils.getSDcardDir(), DIR_INCR_UPDATE);
    }
    
    public static File getCoreDir()
    {
        // The name is resolved at call time: .core under the external main directory with a card,
        // data/.core without one, so content written in one state is not found in the other.
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), ".core")
                : FileDigestUtils.createDir(getDataDir(), ".core");
    }

    /**
     * 获取push的目录
     */
    public static File getPushDir()
    {
        return FileDigestUtils.createDir(FileSystemUtils.getDataDir(), DIR_PUSH);
    }

    /**
     * 返回是否为data目录下的文件
     * 
     * @param path
     * @return
     */
    public static boolean isInDataDir(String path)
    {
        // Uses contains, not startsWith, so any path with the data directory's path anywhere
        // inside it counts; a null or empty path gives false.
        if (!TextUtils.isEmpty(path) && path.contains(getDataDir().toString()))
        {
            return true;
        }else
        {
            return false;
        }
    }

    public static File getQQBrowserPluginsDir(){
        return FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), FileSystemUtils.DIR_PLUGINS);
    }
    
    /**
     * 创建目录.如果该目录不存在，则创建后调用Chmod修改权限
     * 
     * @param parentDir
     *            父目录
     * @param dirName
     *            目录名
     * @param modeStr
     *            权限 0755
     * @return
     */
    public static File createDirWithMode(File parentDir, String dirName, String modeStr) {
        // A null parent, empty name or empty mode string returns null before the file system is
        // touched.
        if (parentDir == null || TextUtils.isEmpty(dirName) || TextUtils.isEmpty(modeStr)) {
            return null;
        }
        File dir = new File(parentDir, dirName);
        // An existing directory is returned as is, without checking the native library or changing
        // its mode; the mode is applied only to a directory this call creates.
        if (!dir.exists()) {
            LinuxToolsJni toolsJni = new LinuxToolsJni();
            // Without the native library loaded the directory is not created at all, so callers
            // see null rather than a directory with default permissions.
            if (!LinuxToolsJni.gJniloaded) {
                return null;
            }

            // mkdir, not mkdirs: the parent must already exist, otherwise creation fails and null
            // is returned. The Chmod return value is not checked on this path.
            if (dir.mkdir()) {
                toolsJni.Chmod(dir.getAbsolutePath(), modeStr);
            } else {
                return null;
            }
        }
        return dir;
    }
    
    /**
     * files/plugins目录不存在时自动创建，并且修改权限为0755
     * @return files/plugins目录，修改权限失败时返回null
     */
    public static File getFilesPluginsDir(){
        // Unlike createDirWithMode, the mode is applied on every call whether or not the directory
        // existed; a non-zero Chmod result deletes the directory (File.delete only removes an
        // empty one) and returns null, while an unloaded library skips the change and returns the
        // directory.
        File filePluginDir = FileDigestUtils.createDir(FileDigestUtils.getFilesDir(AppEngine.getInstance()
                .getApplicationContext()), "plugins");

        // 更改权限为0755
        if (filePluginDir != null && LinuxToolsJni.gJniloaded) {
            int r = new LinuxToolsJni().Chmod(filePluginDir.getAbsolutePath(), "755");
            if (r != 0) {
                // 修改权限失败
                filePluginDir.delete();
                filePluginDir = null;
            }
        }
        
        return filePluginDir;
    }

    /**
     * 获取存储目录：有多个存储时取扩展存储目录，否则取默认目录，都取不到时使用QQBrowser目录
     * @return 存储目录
     */
    public static File getMainStorageDir()
    {
        File dir;
        // More than one storage selects the external dir, otherwise the default dir; if
        // SdcardUtils returns null either way, the external main directory from FileDigestUtils is
        // used instead.
        if (SdcardUtils.hasMultipleStorage())
            dir = SdcardUtils.getExternalDir();
        else
            dir = SdcardUtils.getDefaultDir();
        if (dir == null)
            dir = FileDigestUtils.getQQBrowserDir();
        return dir;
    }

    public static File getVideoDir()
    {
        // 3 is the code isVideoFile tests; FileTypeRegistry supplies the folder name for that
        // code, placed under getMainStorageDir().
        String subdir = FileTypeRegistry.getTypeDirName((byte) 3);
        return FileDigestUtils.createDir(getMainStorageDir(), subdir);
    }

    /**
     * 获取文档存储目录
     * @return
     */
    public static File getDocumentDir()
    {
        // Code 5 is the one isDocumentFile tests; its folder name comes from FileTypeRegistry.
        String subdir = FileTypeRegistry.getTypeDirName((byte) 5);
        return FileDigestUtils.createDir(getMainStorageDir(), subdir);
    }
    
    /**
     * 其他类型存储目录
     * @return
     */
    public static File getOtherCategoryDir()
    {
    	// Code 7 has no is*File helper here; its folder name also comes from FileTypeRegistry and
    	// sits under main storage.
    	String subdir = FileTypeRegistry.getTypeDirName((byte) 7);
        return FileDigestUtils.createDir(getMainStorageDir(), subdir);
    }

    /**
     * 获取.ZipTemp目录，用于暂存zip文件
     * 
     * @return 有SDcard时返回QQBrowser目录下的暂存目录，否则返回data下的暂存目录
     */
    public static File getZipTempDir()
    {
        // Same card-or-data choice as getCoreDir: .ZipTemp under the external main directory with
        // a card, data/.ZipTemp without.
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), DIR_ZIP_TEMP)
                : FileDigestUtils.createDir(getDataDir(), DIR_ZIP_TEMP);
    }

    public static String getReaderTempPath()
    {
        // Returns the absolute path string of the reader temp directory chosen like getZipTempDir;
        // getNovelTempDir picks the same external directory but also checks free space and
        // writability.
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), DIR_READER_TEMP)
                .getAbsolutePath() : FileDigestUtils.createDir(FileSystemUtils.getDataDir(), DIR_READER_TEMP)
                .getAbsolutePath();
    }

    public static String getCacheSoZipPath()
    {
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), DIR_CACHE_SO_ZIP)
                .getAbsolutePath() : FileDigestUtils.createDir(FileSystemUtils.getDataDir(), DIR_CACHE_SO_ZIP)
                .getAbsolutePath();
    }

    public static File getPluginsCacheDir()
    {
        // Context.getDir names the directory app_plugins_cache inside the app data dir and creates
        // it when missing; clearTempDirs deletes it.
        return AppEngine.getInstance().getApplicationContext().getDir(DIR_PLUGINS_CACHE, Context.MODE_PRIVATE);
    }

    public static String getCollectContentPath()
    {
        // Without a card the fallback is the cache dir, not the data dir; getCollectContentDir
        // makes the same choice, so the string returned here and the files read and written there
        // agree.
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), DIR_COLLECT_CONTENT)
                .getAbsolutePath() : FileDigestUtils
                .createDir(FileDigestUtils.getCacheDir(AppEngine.getInstance().getApplicationContext()), DIR_COLLECT_CONTENT)
                .getAbsolutePath();
    }

    public static String getCachedBaseDirPath()
    {
        String path;
        if (cachedBaseDirPath != null)
            path = cachedBaseDirPath;
        else
            path = computeBaseDirPath();
        cachedBaseDirPath = path;
        return path;
    }

    public static String computeBaseDirPath()
    {
        File mediaDir = getVideoDir();
        String path;
        // The video directory under main storage; a null from createDir becomes "", which
        // getCachedBaseDirPath then keeps.
        if (mediaDir != null)
            path = mediaDir.getAbsolutePath();
        else
            path = "";
        return path;
    }

    public static File getTempShareDir()
    {
        // With a card the folder name gets a leading dot, giving .TempShare under the external
        // main directory; without a card it is data/TempShare with no dot.
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), "." + DIR_TEMP_SHARE)
                : FileDigestUtils.createDir(getDataDir(), DIR_TEMP_SHARE);
    }

    public static File getOfflineReadPicsDir()
    {
        return FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), (new StringBuilder(
                DIR_OFFLINE_READ_PICS)).toString());
    }

    public static File getOfflineReadPicsSubDir(int id)
    {
        // Builds .OfflineReadPics/<id> under the external main directory with no card check, e.g.
        // id 12 gives .OfflineReadPics/12.
        return FileDigestUtils.createDir(getOfflineReadPicsDir(), (new StringBuilder("")).append(id)
                .toString());
    }

    private static File getCollectContentDir()
    {
        return FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), DIR_COLLECT_CONTENT)
                : FileDigestUtils
                        .createDir(FileDigestUtils.getCacheDir(AppEngine.getInstance().getApplicationContext()),
                                DIR_COLLECT_CONTENT);
    }

    public static File getQQBrowserSubDir(String name)
    {
        // Any name, including one with slashes, is passed to createDir relative to the external
        // main directory.
        return FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(), name);
    }

    public static byte[] readOfflinePageBytes(String strURL, int id)
    {
        // Delegates with isMD5Name false, so strURL is hashed and looked up in the offline
        // subdirectory for id.
        return readOfflinePage(strURL, false, id);
    }
    public static byte[] readCollectBytes(String strURL)
    {
        // Delegates with isMD5Name false, hashing strURL into a name in the collect-content
        // directory.
        return readCollectContent(strURL, false);
    }

    public static byte[] readOfflinePage(String strURL, boolean isMD5Name, int id)
    {
        File f = null;
        byte[] b = null;
        FileInputStream fss = null;
        try
        {
            try
            {
                // When isMD5Name is true, strURL is used as a complete file path, not a name
                // inside the offline directory, and id is ignored; otherwise the MD5 of strURL
                // names a file in .OfflineReadPics/<id>, the layout saveOfflinePage writes for ids
                // of zero or more.
                if (isMD5Name)
                {
                    f = new File(strURL);
                    LogUtils.d("FileSystemUtils", " md5 name get from " + f.getPath() + " name "
                            + strURL);
                } else
                {
                    String MD5Str = Md5Utils.getMD5(strURL);
                    f = new File(FileSystemUtils.getOfflineReadPicsSubDir(id), MD5Str);
                    LogUtils.d("FileSystemUtils", " md5 name get from " + f.getPath() + " name "
                            + MD5Str);
                }

                // A missing file leaves b null, the same result as a read failure, so callers
                // cannot tell the two apart.
                if (f.exists())
                {
                    LogUtils.d("FileSystemUtils", "loadOfflineReadFromDisk Found : " + f.getName());
                    fss = new FileInputStream(f);
                    b = FileDigestUtils.toByteArray(fss);
                }
            } catch (Exception ex)
            {
            	LogUtils.d("FileSystemUtils", ex.getMessage());
                b = null;
            } catch (OutOfMemoryError oom)
            {
                // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; a
                // file too large to buffer returns null instead of propagating to the caller.
                oom.printStackTrace();
                b = null;
            }
        } finally
        {
            // The finally block closes the stream on every path, including after either catch; a
            // failure to close is only printed.
            if (fss != null)
            {
                try
                {
                    fss.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                fss = null;
            }

        }
        return b;
    }
    
    public static byte[] readCollectContent(String strURL, boolean isMD5Name)
    {
        File f = null;
        byte[] b = null;
        FileInputStream fss = null;
        try
        {
            try
            {
                // Same two modes as readOfflinePage, but the hashed name lives in the
                // collect-content directory chosen by card availability, with no id subfolder.
                if (isMD5Name)
                {
                    f = new File(strURL);
                    LogUtils.d("FileSystemUtils", " md5 name get from " + f.getPath() + " name "
                            + strURL);
                } else
                {
                    String MD5Str = Md5Utils.getMD5(strURL);
                    f = new File(getCollectContentDir(), MD5Str);
                    LogUtils.d("FileSystemUtils", " md5 name get from " + f.getPath() + " name "
                            + MD5Str);
                }

                if (f.exists())
                {
                    LogUtils.d("FileSystemUtils", "loadOfflineReadFromDisk Found : " + f.getName());
                    fss = new FileInputStream(f);
                    b = FileDigestUtils.toByteArray(fss);
                }
            } catch (Exception ex)
            {
            	LogUtils.d("FileSystemUtils", ex.getMessage());
                b = null;
            } catch (OutOfMemoryError oom)
            {
                oom.printStackTrace();
                b = null;
            }
        } finally
        {
            if (fss != null)
            {
                try
                {
                    fss.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                fss = null;
            }

        }
        return b;
    }

    public static boolean hasCollectContent(String url)
    {
        File dir = getCollectContentDir();
        // Only the unsuffixed name is checked; content saved through saveCollectContentWithSuffix
        // with a non-empty suffix is not seen here.
        File file = new File(dir, Md5Utils.getMD5(url));
        return file.exists();
    }

    public static String getCollectContentPathWithSuffix(String url, String suffix)
    {
        // An empty or null suffix adds nothing; otherwise a dot is inserted, e.g. suffix "jpg"
        // gives <md5>.jpg. The path is only computed, nothing is written.
        String strSubfix = TextUtils.isEmpty(suffix) ? "" : (".".concat(suffix));
        File dir = getCollectContentDir();
        File file = new File(dir, String.valueOf(Md5Utils.getMD5(url)).concat(strSubfix));
        return file.getAbsolutePath();
    }

    public static String saveCollectContent(String url, byte[] content)
    {
        // A null suffix makes the stored name the bare MD5 of url, which is the name
        // hasCollectContent and readCollectContent look for.
        return saveCollectContentWithSuffix(url, content, null);
    }

    public static String saveCollectContentWithSuffix(String url, byte[] content, String suffix)
    {
        String strSubfix = TextUtils.isEmpty(suffix) ? "" : (".".concat(suffix));
        File dir = getCollectContentDir();
        File file = new File(dir, String.valueOf(Md5Utils.getMD5(url)).concat(strSubfix));
        FileDigestUtils.save(file, content);
        return file.getAbsolutePath();
    }

    public static boolean hasOfflinePage(String url, int id)
    {
        // Looks in the per-id subdirectory .OfflineReadPics/<id> for the MD5 of url.
        File dir = getOfflineReadPicsSubDir(id);
        File file = new File(dir, Md5Utils.getMD5(url));
        return file.exists();

    }

    public static void saveOfflinePage(String url, byte[] content, int id)
    {
        File folder;
        // A negative id stores directly in .OfflineReadPics rather than in a per-id subfolder;
        // zero and above use .OfflineReadPics/<id>.
        if (id >= 0)
            folder = FileSystemUtils.getOfflineReadPicsSubDir(id);
        else
            folder = FileSystemUtils.getOfflineReadPicsDir();
        FileDigestUtils.save(new File(folder, Md5Utils.getMD5(url)), content);
    }

    public static boolean saveTextToQQBrowser(String txt, String fName)
    {
        // Empty text or name returns false without creating anything; otherwise the file is
        // <fName>.txt in the external main directory.
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(fName))
        {
            return false;
        }
        return saveTextFile(txt, FileDigestUtils.getQQBrowserDir(), fName);
    }

    public static boolean saveTextFile(String txt, File dir, String fName)
    {
        // Empty text, a null directory or an empty name returns false; the name always gets ".txt"
        // appended, e.g. "note" is stored as note.txt.
        if (!TextUtils.isEmpty(txt) && dir != null && !TextUtils.isEmpty(fName))
        {
            // File.mkdirs reports failure by returning false rather than throwing, so this catch
            // only handles exceptions such as SecurityException, and a false return still proceeds
            // to the save.
            if (!dir.exists())
            {
                try
                {
                    dir.mkdirs();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    return false;
                }
            }
            File sFile = new File(dir, (new StringBuilder(String.valueOf(fName))).append(".txt")
                    .toString());
            // The existing file is deleted first, so the new content replaces it entirely whatever
            // mode FileDigestUtils.save opens it in.
            if (sFile.exists())
            {
                sFile.delete();
            }
            try
            {
                // Text is stored as UTF-8; that charset always exists on Java, but the checked
                // UnsupportedEncodingException must still be caught and would return false.
                FileDigestUtils.save(sFile, txt.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }
    public static String getJsApiDomainFileName()
    {
        return FILE_JS_API_DOMAIN;
    }
    
    
    public static String getCardPoolUrl()
    {
        return "file:///android_asset/" + getHomeConfPath(FileSystemUtils.DIR_NAV) + "/" + FileSystemUtils.DIR_CARD_POOL + "/";
    }


    /**
     * 读取安全域名
     * 
     * @return
     */
    public static String readSafeDomain()
    {
        FileInputStream fis = null;
        String domain = null;
        try
        {
            // Only the newer safedomain_2 file is read. When it is absent, the older safedomain
            // file is deleted if present and null is returned, so the older format is never read
            // back.
            File xmlFile = FileSystemUtils.getSafeDomain2File();
            if (xmlFile != null && xmlFile.exists())
            {
                fis = new FileInputStream(xmlFile);
                byte[] bytes = FileDigestUtils.toByteArray(fis);

                if (bytes == null)
                {
                    return domain;
                }
                // Bytes are decoded with the platform default charset, matching writeSafeDomain,
                // which encodes with getBytes() and no charset.
                String domainTmp = new String(bytes);
                domain = domainTmp;

            } else
            {
                // 删除旧版本的安全域名文件
                File xmlFileOld = getSafeDomainFile();
                if (xmlFileOld != null && xmlFileOld.exists())
                {
                    xmlFileOld.delete();
                }
                return domain;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return domain;
        } catch (OutOfMemoryError oom)
        {
            oom.printStackTrace();
            return domain;
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return domain;
    }

    /**
     * 保存安全域名到文件中，以后通过此文件读取安全域名
     * 
     * @param domain
     */
    public static boolean writeSafeDomain(String domain)
    {
        FileOutputStream fos = null;
        try
        {
            // Empty or null input returns false and leaves any existing file untouched.
            if (!TextUtils.isEmpty(domain))
            {
                File xmlFile = getSafeDomain2File();
                // Delete, create and write run in that order; createNewFile, the stream open and
                // the write can each throw IOException, which returns false.
                if (xmlFile.exists())
                {
                    xmlFile.delete();
                }
                xmlFile.createNewFile();

                byte[] bytes = domain.getBytes();
                if (bytes == null)
                {
                    return false;
                }
                fos = new FileOutputStream(xmlFile);
                fos.write(bytes, 0, bytes.length);
            } else
            {
                return false;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 读取lbs域名
     * 
     * @return
     */
    public static String readLbsDomain()
    {
        FileInputStream fis = null;
        String domain = null;
        try
        {
            File xmlFile = getLbsDomainFile();
            // A missing file returns null before a stream is opened, so the finally block has
            // nothing to close.
            if (xmlFile.exists())
            {
                fis = new FileInputStream(xmlFile);
            } else
            {
                return domain;
            }
            byte[] bytes = FileDigestUtils.toByteArray(fis);

            if (bytes == null)
            {
                return domain;
            }
            // Decoded with the platform default charset, the same one writeLbsDomain encodes with.
            String domainTmp = new String(bytes);
            domain = domainTmp;
        } catch (Exception e)
        {
            e.printStackTrace();
            return domain;
        } catch (OutOfMemoryError oom)
        {
            oom.printStackTrace();
            return domain;
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return domain;
    }
    /**
     * 删除lbs域名缓存文件
     * @return
     */
    public static boolean deleteLbsDomain()
    {
        boolean ret = false;
        try
        {
            File xmlFile = getLbsDomainFile();
            // The delete result is not examined: true is returned whether or not the file existed,
            // and only an exception yields false.
            if(xmlFile.exists())
            {
                xmlFile.delete();
            }
            ret = true;
        } catch (Exception e)
        {
            e.printStackTrace();
            ret = false;
            return ret;
        }
        return ret;
    }

    /**
     * 保存lbs域名到文件中，以后通过此文件读取lbs域名
     * 
     * @param domain
     */
    public static boolean writeLbsDomain(String domain)
    {
        FileOutputStream fos = null;
        try
        {
            // Same delete, recreate and write sequence as writeSafeDomain, targeting
            // data/lbsdomain.
            if (!TextUtils.isEmpty(domain))
            {
                File xmlFile = getLbsDomainFile();
                if (xmlFile.exists())
                {
                    xmlFile.delete();
                }
                xmlFile.createNewFile();

                byte[] bytes = domain.getBytes();
                if (bytes == null)
                {
                    return false;
                }
                fos = new FileOutputStream(xmlFile);
                fos.write(bytes, 0, bytes.length);
            } else
            {
                return false;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 读取当前闪客版本号
     * 
     * @return
     */
    public static String readFlashVersion()
    {
        FileInputStream fis = null;
        String version = null;
        try
        {
            File xmlFile = getFlashVersionFile();
            // A null or missing file returns null; otherwise the contents are decoded with the
            // platform default charset, matching writeFlashVersion.
            if (xmlFile == null || !xmlFile.exists())
            {
                return version;
            }
            fis = new FileInputStream(xmlFile);
            byte[] bytes = FileDigestUtils.toByteArray(fis);

            if (bytes == null)
            {
                return version;
            }
            String versionTmp = new String(bytes);
            version = versionTmp;

        } catch (Exception e)
        {
            e.printStackTrace();
            return version;
        } catch (OutOfMemoryError oom)
        {
            oom.printStackTrace();
            return version;
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return version;
    }

    /**
     * 保存闪客版本号到文件中，以后通过此文件读取版本号
     * 
     * @param version
     */
    public static boolean writeFlashVersion(String version)
    {
        FileOutputStream fos = null;
        try
        {
            // Empty input returns false; otherwise data/flashversion is replaced with the
            // default-charset bytes of version.
            if (!TextUtils.isEmpty(version))
            {
                File xmlFile = getFlashVersionFile();
                if (xmlFile.exists())
                {
                    xmlFile.delete();
                }
                xmlFile.createNewFile();

                byte[] bytes = version.getBytes();
                if (bytes == null)
                {
                    return false;
                }
                fos = new FileOutputStream(xmlFile);
                fos.write(bytes, 0, bytes.length);
            } else
            {
                return false;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 读取目录下的隐藏png图片，优先读取.png.tmp临时文件
     */
    public static Bitmap getHiddenPngImage(String name, String dirPath) throws OutOfMemoryError
    {
        Bitmap image = null;
        try
        {
            // Both arguments must be non-empty or null is returned. The hidden temp file
            // .<name>.png.tmp is tried first and .<name>.png only if that decode gives null, e.g.
            // name "logo" tries .logo.png.tmp then .logo.png.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(dirPath))
            {
                File tmpFile = new File(dirPath, "." + name + ".png.tmp");
                image = FileDigestUtils.getImage(tmpFile);
                if (image == null)
                {
                    File pngFile = new File(dirPath, "." + name + ".png");
                    image = FileDigestUtils.getImage(pngFile);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            image = null;
        }
        return image;
    }

    /**
     * 删除目录下的隐藏png图片及其.png.tmp临时文件
     */
    public static void deleteHiddenPngImage(String name, String dirPath)
    {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(dirPath))
        {
            // Removes both the finished and the temporary variant, so a later getHiddenPngImage
            // cannot fall back to either one.
            File pngFile = new File(dirPath, "." + name + ".png");
            if (pngFile.exists())
            {
                pngFile.delete();
            }
            File tmpFile = new File(dirPath, "." + name + ".png.tmp");
            if (tmpFile.exists())
            {
                tmpFile.delete();
            }
        }
    }

    public static void savePushBannerImgData(int position, int id, byte[] data)
    {
        LogUtils.d(TAG, "savePushBannerImgData:iPositon=" + position + " id:" + id);
        // Null or empty data is ignored, leaving any previous image for this slot and id in place.
        // The file is pushbanner<id> inside pushbanner<position>, e.g. position 2 and id 7 give
        // data/pushbanner2/pushbanner7.
        if (data != null && data.length > 0)
        {
            FileDigestUtils.save(new File(getPushBannerDir(position), PREFIX_PUSH_BANNER + id), data);
        }
    }

    public static void deletePushBannerImgData(int position, int id)
    {
        LogUtils.d(TAG, "deletePushBannerImgData=" + position + " id:" + id);
        // Uses the same path rule as savePushBannerImgData, so position and id must be passed
        // exactly as when saving.
        File file = new File(getPushBannerDir(position), PREFIX_PUSH_BANNER + id);
        if (file.exists())
        {
            file.delete();
        }
    }

    public static byte[] getPushBannerImgData(int position, int id)
    {
        LogUtils.d(TAG, "getPushBannerImgData=" + position + " id:" + id);
        // Reads the same path as savePushBannerImgData; the result for a missing file is whatever
        // FileDigestUtils.read returns.
        return FileDigestUtils.read(new File(getPushBannerDir(position), PREFIX_PUSH_BANNER + id));
    }

    public static Bitmap getRecentImage(String fileName) throws OutOfMemoryError
    {
        // An empty name returns null without touching the recent directory; otherwise the image is
        // decoded from data/recent/<fileName>.
        return !TextUtils.isEmpty(fileName) ? FileDigestUtils.getImage(new File(getRecentDir(), fileName)) : null;
    }

    public static void deleteRecentFile(String fileName)
    {
        if (!TextUtils.isEmpty(fileName))
        {
            File file = new File(getRecentDir(), fileName);
            if (file.exists())
            {
                file.delete();
            }
        }
    }

    public static boolean hasRecentFile(String fileName)
    {
        return TextUtils.isEmpty(fileName) ? false : new File(getRecentDir(), fileName).exists();
    }

    /**
     * 返回路径中最后一个'/'之后、最后一个'.'之前的文件名，取不到时返回null
     */
    static String getFileNameWithoutExt(String path)
    {
        // Only '/' counts as a separator, and a slash must exist before the last dot:
        // "/music/song.mp3" gives "song", while "song.mp3" with no slash and "/dir.d/file" with
        // its last dot before the last slash both give null; "/x/.hidden" gives an empty string.
        int slashPos = path.lastIndexOf('/');
        int dotPos = path.lastIndexOf('.');
        if (slashPos < dotPos && slashPos != -1)
        {
            return path.substring(slashPos + 1, dotPos);
        }
        return null;
    }

    /**
     * 导入assets目录下的数据库到应用的数据库路径
     * 
     * @param dbPathName
     *            导入数据库名字
     */
    public static void copyDatabaseFromAssets(String dbPathName)
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            // createNewFile needs the parent directory to exist; any exception in this method is
            // printed and swallowed, so callers get no signal of failure.
            File file = AppEngine.getInstance().getApplicationContext().getDatabasePath(dbPathName);

            if (!file.exists())
            {
                file.createNewFile();
            }

            in = AppEngine.getInstance().getApplicationContext().getAssets().open(dbPathName);
            // The asset's bytes overwrite whatever is at the database path, copied in 1024-byte
            // chunks; a read returning 0 or -1 ends the loop.
            out = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = -1;
            while ((length = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, length);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件扩展名
     * 
     * @param path
     *            文件路径
     * @return
     */
    public static String getFileExt(String path)
    {
        // Null or empty returns null. The extension is what follows the last dot with case kept,
        // e.g. "a/b.TXT" gives "TXT"; a trailing dot as in "file." gives null, and "a.b/c" gives
        // null because the candidate "b/c" contains the separator.
        if (path == null || path.length() == 0)
            return null;

        String ext = null;
        int pos = path.lastIndexOf('.');
        if (pos > -1 && pos < path.length() - 1)
        {
            ext = path.substring(pos + 1);
            if (ext.indexOf(File.separatorChar) > -1)
                ext = null;
        }
        return ext;
    }

    public static ContentType getContentType(String filepath)
    {

        // No extension or no map entry falls back to a new application/octet-stream ContentType
        // with encoding "binary", so the result is never null.
        ContentType ct = null;
        String ext = getFileExt(filepath);
        if (ext != null)
            ct = CONTENT_TYPES.get(ext.toLowerCase());
        if (ct == null)
            ct = new ContentType("application", "octet-stream", "binary");
        return ct;
    }

    public static int getFileTypeIndex(String filepath)
    {
        return getFileType(filepath).typeIndex;
    }

    public static String getFileTypeTitle(String filepath)
    {
        byte ft = getFileType(filepath).typeCode;
        int resId = R.string.unknown;
        // Codes 1 to 6 each pick a string resource, e.g. 3 gives the video title; any other code,
        // including 0, keeps R.string.unknown.
        switch (ft)
        {
            case 1:
                resId = R.string.file_subview_title_apk;
                break;

            case 2:
                resId = R.string.file_subview_title_picture;
                break;

            case 3:
                resId = R.string.file_subview_title_video;
                break;

            case 4:
                resId = R.string.file_subview_title_music;
                break;

            case 5:
                resId = R.string.file_subview_title_document;
                break;

            case 6:
                resId = R.string.file_subview_title_zip;
                break;

            default:
                break;
        }
        return ResourceCache.getString(resId);
    }

    public static boolean isKnownFileType(String filepath)
    {
        byte code = getFileTypeCode(filepath);
        // A type counts as known unless its code is 0 or 9.
        return code != 0 && code != 9;
    }

    public static long getSdcardFreeSpace(String path)
    {
        // Resolution order: the storage root that contains path; failing that, the root that
        // contains getMainStorageDir(); failing that, the card directory itself. Free space is
        // then read for whichever root was found.
        String sdcardRoot = SdcardUtils.getRootOfPath(path);
        if (sdcardRoot == null)
        {
            File dir = getMainStorageDir();
            if (dir != null)
                sdcardRoot = SdcardUtils.getRootOfPath(dir.getAbsolutePath());
        }
        return FileDigestUtils
                .getSdcardFreeSpace(sdcardRoot != null ? sdcardRoot : FileDigestUtils.getSDcardDir()
                        .getAbsolutePath());
    }

    public static long getDataDirFreeSpace()
    {
        // Measures the volume that holds the data directory, through the same FileDigestUtils call
        // as the card variant.
        return FileDigestUtils.getSdcardFreeSpace(getDataDir().getAbsolutePath());
    }

    public static boolean checkFileName(String name)
    {
        // True when no forbidden character occurs, e.g. "notes.txt" passes and "a:b" or "x/y"
        // fail.
        Matcher m = ILLEGAL_NAME_PATTERN.matcher(name);
        return !m.find();
    }

    public static PackageInfo getPackageArchiveInfo(String archiveFilePath)
    {
        PackageInfo info = null;
        // An empty path returns null without touching PackageManager. The flags ask for
        // activities, signatures and permissions; a NullPointerException is caught on its own
        // before the general catch, and either way null is returned.
        if (!TextUtils.isEmpty(archiveFilePath))
        {
            PackageManager pm = AppEngine.getInstance().getApplicationContext().getPackageManager();
            try
            {
                info = pm.getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_SIGNATURES | PackageManager.GET_PERMISSIONS);
            } catch (NullPointerException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * 获取应用目录
     * 
     * @param strParentDir 父目录
     * @param storageType 存储类型
     * @return 返回指定目录，没有则新建,以storageType为优先级选择创建位置。
     */
    public static File getStorageDir(String strParentDir, int storageType)
    {
        File dir = null;
        String strPrefix;

        // Each case builds a prefix and appends strParentDir: null means the prefix itself, a
        // leading slash is appended directly, and otherwise a slash is inserted, so "cache" and
        // "/cache" with TYPE_DATA both give <filesDir>/cache. An unknown storageType leaves dir
        // null.
        switch (storageType)
        {
            case TYPE_DATA:
                File dataPath = FileDigestUtils.getFilesDir(AppEngine.getInstance().getApplicationContext());
                // A null files dir returns null before any mkdirs.
                if (dataPath == null)
                    return dir;
                strPrefix = dataPath.getAbsolutePath();

                if (strParentDir == null)
                    dir = new File(strPrefix);
                else
                {
                    if (strParentDir.startsWith("/"))
                        dir = new File((new StringBuilder(String.valueOf(strPrefix)))
                                .append(strParentDir).toString());
                    else
                    {
                        dir = new File((new StringBuilder(String.valueOf(strPrefix)))
                                .append("/")
                                .append(strParentDir).toString());
                    }
                }

                break;
            case TYPE_SDCARD:

                // TYPE_SDCARD never falls back: without a card it returns null.
                if (FileDigestUtils.hasSDcard())
                {
                    strPrefix = FileDigestUtils.getQQBrowserDir().getAbsolutePath();
                }else{
                    return dir;
                }

                if (strParentDir == null)
                    dir = new File(strPrefix);
                else
                {
                    if (strParentDir.startsWith("/"))
                        dir = new File((new StringBuilder(String.valueOf(strPrefix)))
                                .append(strParentDir).toString());
                    else
                    {
                        dir = new File((new StringBuilder(String.valueOf(strPrefix)))
                                .append("/").append(strParentDir).toString());
                    }
                }

                break;

            case TYPE_DEFAUT:

                // TYPE_DEFAUT prefers the external main directory and falls back to the files dir,
                // returning null only if that is null too.
                if (FileDigestUtils.hasSDcard())
                {
                    strPrefix = FileDigestUtils.getQQBrowserDir().getAbsolutePath();

                } else
                {
                    File dataPath2 = FileDigestUtils.getFilesDir(AppEngine.getInstance().getApplicationContext());
                    if (dataPath2 == null)
                        return dir;
                    strPrefix = dataPath2.getAbsolutePath();

                }

                if (strParentDir == null)
                    dir = new File(strPrefix);
                else
                {
                    if (strParentDir.startsWith("/"))
                        dir = new File((new StringBuilder(String.valueOf(strPrefix)))
                                .append(strParentDir).toString());
                    else
                    {
                        dir = new File((new StringBuilder(String.valueOf(strPrefix)))
                                .append("/").append(strParentDir).toString());
                    }
                }

                break;

            default:
                break;
        }

        if (dir != null && !dir.exists())
        {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * 改变图片质量：按1/8采样解码后以85的质量写回原文件，缩小图片的占用空间
     * 
     * @param context
     * @param path
     * @return boolean
     */
    public static boolean compressImage(Context context, String path)
    {
        boolean result = false;
        Bitmap.CompressFormat dstFormat;
        // The extension after the last dot decides the output format, case-insensitively: jpg and
        // jpeg become JPEG, png stays PNG, and any other extension or no dot returns false without
        // reading the file.
        int dotPos = path.lastIndexOf(".");
        if (dotPos == -1)
        {
            return result;
        }
        String suffix = path.substring(dotPos + 1);

        // 判断文件后缀
        if (("jpg".compareToIgnoreCase(suffix) == 0)
                || ("jpeg".compareToIgnoreCase(suffix) == 0))
        {
            dstFormat = Bitmap.CompressFormat.JPEG;
        } else if ("png".compareToIgnoreCase(suffix) == 0)
        {
            dstFormat = Bitmap.CompressFormat.PNG;
        } else
        {
            return result;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        // 图片大小设置，1/8
        opts.inSampleSize = 8;
        // With inSampleSize 8 the decoder keeps about one pixel in eight per side, e.g. a
        // 4000x3000 photo decodes to 500x375, so the rewritten file is much smaller. An
        // undecodable file returns false and is left untouched.
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null)
        {
            return result;
        }

        File tmpFile = new File(path);
        FileOutputStream fos = null;
        try
        {
            // The downscaled image overwrites the original path; opening the output truncates the
            // source, which works only because the bitmap is already fully decoded in memory.
            // Quality 85 applies to JPEG, while PNG output is lossless and the quality value is
            // ignored.
            fos = new FileOutputStream(tmpFile);
            if (bitmap.compress(dstFormat, 85, fos))
            {
                fos.flush();
            }
            fos.close();
            result = true;
            return result;
        } 
        catch (Exception e)
        {
        	// 压缩失败时返回false
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static void deleteEmptyDir(File dir, FilenameFilter filter)
    {
        // A missing path or a plain file is ignored. With a filter only entries it accepts count,
        // so a directory holding nothing but rejected entries is passed to deleteQuietly; a null
        // listing is handled the same as an empty one.
        if (dir.exists() && dir.isDirectory())
        {
            String subdirs[] = null;
            if (filter != null)
                subdirs = dir.list(filter);
            else
                subdirs = dir.list();
            if (subdirs == null || subdirs.length <= 0)
                FileDigestUtils.deleteQuietly(dir);
        }
    }

    public static boolean saveReadCssStream(InputStream is, String cssUrl)
    {
        FileOutputStream fos = null;
        boolean result = false;
        try
        {
            // A null stream returns false; otherwise public/read_css/<cssUrl> is deleted,
            // recreated and filled by copying 4096-byte blocks until read returns -1. The input
            // stream is not closed here, so the caller keeps ownership.
            if (is != null)
            {
                File xmlFile = getReadCssFile(cssUrl);
                if (xmlFile.exists())
                {
                    xmlFile.delete();
                }
                xmlFile.createNewFile();
                fos = new FileOutputStream(xmlFile);
                byte buffer[] = new byte[4096];
                int iLen = 0;
                while (true)
                {
                    iLen = is.read(buffer);
                    if (iLen == -1)
                        break;
                    fos.write(buffer, 0, iLen);
                }
                fos.flush();
                // result becomes true only after the flush, so an IOException while copying leaves
                // it false.
                result = true;
            } else
            {
                return false;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean saveReadCssText(String strContent, String cssUrl)
    {
        FileOutputStream fos = null;
        try
        {
            // Empty content returns false; otherwise the file is replaced with the default-charset
            // bytes of strContent, which readReadCssText decodes with the same charset.
            if (!TextUtils.isEmpty(strContent))
            {
                File xmlFile = getReadCssFile(cssUrl);
                if (xmlFile.exists())
                {
                    xmlFile.delete();
                }
                xmlFile.createNewFile();

                byte[] bytes = strContent.getBytes();
                if (bytes == null)
                {
                    return false;
                }
                fos = new FileOutputStream(xmlFile);
                fos.write(bytes, 0, bytes.length);
            } else
            {
                return false;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public static String readReadCssText(String cssUrl)
    {
        FileInputStream fis = null;
        String css = null;
        try
        {
            File xmlFile = getReadCssFile(cssUrl);
            // A missing file returns null; read errors, including running out of memory on a large
            // file, also return null.
            if (xmlFile == null || !xmlFile.exists())
            {
                return css;
            }
            fis = new FileInputStream(xmlFile);
            byte[] bytes = FileDigestUtils.toByteArray(fis);

            if (bytes == null)
            {
                return css;
            }
            String versionTmp = new String(bytes);
            css = versionTmp;

        } catch (Exception e)
        {
            e.printStackTrace();
            return css;
        } catch (OutOfMemoryError oom)
        {
            oom.printStackTrace();
            return css;
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return css;
    }

    public static String getReadCssPath(String cssUrl)
    {
        File cssFile = getReadCssFile(cssUrl);
        // Returns an empty string rather than null when the file is absent, so callers can test
        // the result with isEmpty.
        if (cssFile == null || !cssFile.exists())
        {
            return "";
        }
        return cssFile.getPath();
    }

    /**
     * 清理dynamic_jar_output和plugins_cache临时目录
     * */
    public static void clearTempDirs()
    {
        // Context.getDir creates the directory when absent, so the exists check normally passes
        // and even a freshly created empty directory is handed to deleteQuietly;
        // dynamic_jar_output and plugins_cache are handled the same way.
        File tmpDir = AppEngine.getInstance().getApplicationContext().getDir(DIR_DYNAMIC_JAR_OUTPUT,
                Context.MODE_PRIVATE);
        if (tmpDir != null && tmpDir.exists())
        {
            FileDigestUtils.deleteQuietly(tmpDir);
        }

        tmpDir = getPluginsCacheDir();

        if (tmpDir != null && tmpDir.exists())
        {
            FileDigestUtils.deleteQuietly(tmpDir);
        }
    }

    /**
     * APK 1, picture 2, video 3, music 4 and document 5 are the codes these helpers test, matching
     * the titles chosen in getFileTypeTitle.
     */
    public static boolean isPictureFile(String url)
    {
        return getFileTypeCode(url) == 2;
    }

    public static boolean isVideoFile(String url)
    {
        return getFileTypeCode(url) == 3;
    }

    public static boolean isMusicFile(String url)
    {
        return getFileTypeCode(url) == 4;
    }

    public static boolean isDocumentFile(String url)
    {
        return getFileTypeCode(url) == 5;
    }

    public static boolean isApkFile(String url)
    {
        return getFileTypeCode(url) == 1;
    }
    
    /** 获取data目录下.spreaddevice中的文件*/
    public static File getSpreadDeviceFile(String fileName)
    {
        // The .spreaddevice folder under data is resolved on each call and fileName is joined to
        // it; the file itself is not created.
        return new File(FileDigestUtils.createDir(getDataDir(), DIR_SPREAD_DEVICE), fileName);
    }

    public static String getApkSourcePath()
    {
        String path = "";
        try
        {
            // Reads this app's installed APK path from its own PackageInfo; any failure is logged
            // and leaves the empty string as the result.
            PackageInfo pif = AppEngine.getInstance().getApplicationContext().getPackageManager()
                    .getPackageInfo(AppEngine.getInstance().getApplicationContext().getPackageName(), 16);
            path = pif.applicationInfo.sourceDir;
        } catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.d("IIUpdate", e.toString());
        }
        return path;
    }

    public static File getFrequentFaviconDir()
    {
        return FileDigestUtils.createDir(getDataDir(), DIR_FREQUENT_FAVICON);
    }
    
    public static boolean hasFavicon(String url)
    {
        File dir = getFrequentFaviconDir();
        // Favicons are stored as PNG under data/frequent_favicon with the MD5 of the page URL as
        // file name; hasFavicon, saveFavicon, deleteFavicon and getFavicon derive the same name,
        // so the URL string must match exactly, including case and any trailing slash.
        File file = new File(dir, Md5Utils.getMD5(url));
        return file.exists();
    }

    public static void saveFavicon(String url, Bitmap bitmap)
    {
        File folder = getFrequentFaviconDir();
        FileDigestUtils.saveImage(new File(folder, Md5Utils.getMD5(url)), bitmap, Bitmap.CompressFormat.PNG);
    }
    
    public static void deleteFavicon(String url)
    {
        File folder = getFrequentFaviconDir();
        File file = new File(folder, Md5Utils.getMD5(url));
        if(file.exists())
        {
            file.delete();
        }
    }

    public static Bitmap getFavicon(String url) throws OutOfMemoryError
    {
        // An empty url returns null before hashing or touching the folder.
        if (TextUtils.isEmpty(url))
            return null;
        File folder = getFrequentFaviconDir();
        File file = new File(folder, Md5Utils.getMD5(url));
        return FileDigestUtils.getImage(file);
    }
    

    public static File getCmdResultsFile()
    {
        return new File(getDataDir(), FILE_CMD_RESULTS);
    }

    public static String readStreamAsString(InputStream in, String charSet)
    {
        String ret = null;
        try
        {
            // The whole stream is buffered, then decoded with charSet. An unknown charset name
            // throws UnsupportedEncodingException, a subclass of IOException, so it lands in the
            // first catch and yields null like a read error or an out-of-memory failure. The
            // stream is not closed here.
            ret = (new String(FileDigestUtils.toByteArray(in), charSet));
        } catch (IOException e)
        {
            // 读取失败时返回null
        } catch (OutOfMemoryError e)
        {
            // 内存不足时返回null
        }
        return ret;
    }

    /**
     * Orders ShareTargets by package name. An empty name sorts before a non-empty one, and two
     * empty or two equal names give 0. The package tested below sorts before any other non-empty
     * name. Otherwise String.compareTo decides. Elements that are not ShareTarget
     * fail the cast.
     */
    static class PackageNameComparator implements Comparator
    {
        @Override
        public int compare(Object a, Object b)
        {
            return comparePackageName((ShareTarget) a, (ShareTarget) b);
        }

        public int comparePackageName(ShareTarget a, ShareTarget b)
        {
            String aName = a.packageName;
            String bName = b.packageName;
            // result starts at -1, which is what the branches that set nothing return: an empty a
            // against a non-empty b, and a equal to the fixed package against a different
            // non-empty b. Example: ("", "x") gives -1, ("x", "") gives 1, ("x", "x") gives 0,
            // ("b", "a") gives a positive compareTo value.
            int result = -1;
            if (!TextUtils.isEmpty(aName))
            {
                if (TextUtils.isEmpty(bName))
                {
                    result = 1;
                } else if (aName.equals(bName))
                {
                    result = 0;
                } else if (bName.equals("com.tencent.qqmusic"))
                {
                    result = 1;
                } else if (!aName.equals("com.tencent.qqmusic"))
                {
                    result = aName.compareTo(bName);
                }
            } else if (TextUtils.isEmpty(bName))
            {
                result = 0;
            }
            return result;
        }

    }

    /**
     * One entry of a share chooser list. Entries built by queryShareTargets have kind
     * KIND_DEFAULT, the ResolveInfo as data, position -1 and a name that falls back to the unknown
     * string; caller-supplied extras use position to request a slot, a negative value meaning the
     * default slot.
     */
    public static class ShareTarget
    {

        public String name;
        public Bitmap icon;
        /**
         * Untyped payload; the favorite matching in queryShareTargets applies package and class
         * patterns only when it is a ResolveInfo.
         */
        public Object data;
        /**
         * Index the entry should take in the final list; values of 0 or more are inserted with
         * List.add after favorites are moved, so the value must not exceed the list size at that
         * moment.
         */
        public int position;
        public byte kind;
        public String packageName;
        public static final byte KIND_DEFAULT = 0;
        public static final byte KIND_ALT = 1;
        public static final byte KIND_EXTRA = 2;
        public void setExtras(String extras[])
        {
        }
        public ShareTarget(byte kind, String name, Bitmap icon, Object data, int position,String packageName)
        {
            this.kind = kind;
            this.name = name;
            this.icon = icon;
            this.data = data;
            this.position = position;
            this.packageName = packageName;
        }
    }

 

  
    /**
     * Prefers a localized copy: if assets/zh/<fileName> opens, "zh/<fileName>" is returned,
     * otherwise fileName unchanged. The probe stream is closed in finally, and a failed open is
     * swallowed silently.
     */
    public static String resolveZhAssetPath(String fileName)
    {
        String ret = fileName;
        Context context = AppEngine.getInstance().getApplicationContext();
        if (context != null)
        {
            String zhFileName = "zh/" + fileName;
            InputStream zhInput = null;
            try
            {
                zhInput = context.getAssets().open(zhFileName);
                if (zhInput != null)
                {
                    ret = zhFileName;
                }
            } catch (Exception ex)
            {

            } finally
            {
                if (zhInput != null)
                {
                    try
                    {
                        zhInput.close();
                    } catch (Exception ex)
                    {

                    }
                }
            }
        }
        return ret;
    }

    /**
     * 尝试打开assets/$fileName，返回原文件名
     * 
     * @param fileName
     * @return
     */
    public static String resolveAssetPath(String fileName)
    {
        String ret = fileName;
        Context context = AppEngine.getInstance().getApplicationContext();
        if (context != null)
        {
            InputStream stream = null;
            try
            {
                stream = context.getAssets().open(fileName);
                if (stream != null)
                {
                    stream.close();
                    return ret;
                }
            } catch (Exception ex)
            {
            } finally
            {
                if (stream != null)
                {
                    try
                    {
                        stream.close();
                    } catch (Exception ex)
                    {
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Tries assets/zh/<fileName> first and falls back to assets/<fileName>; null comes back when
     * the context is null or both opens fail. The caller must close the returned stream.
     */
    public static InputStream openLocalizedAsset(String fileName)
    {
        Context context = AppEngine.getInstance().getApplicationContext();
        if (context == null)
        {
            return null;
        }
        InputStream zhInput = null;
        try
        {
            String zhFileName = "zh/" + fileName;
            zhInput = context.getAssets().open(zhFileName);
        } catch (Exception e)
        {
            try
            {
                zhInput = context.getAssets().open(fileName);
            } catch (Exception e1)
            {

            }
        }

        return zhInput;
    }

    public static AssetManager getAssets()
    {
        return AppEngine.getInstance().getApplicationContext().getAssets();
    }

    /**
     * Reads a UTF-8 asset through openLocalizedAsset, so the localized copy wins. readLine drops
     * line terminators and lines are joined with nothing between them: a file holding "a",
     * newline, "b" returns "ab". An empty name, missing asset or read error gives null.
     */
    public static String readAssetAsString(final String fileName)
    {
        if (!TextUtils.isEmpty(fileName))
        {
            InputStream inStream = null;
            try
            {
                inStream = openLocalizedAsset(fileName);

                if (inStream == null)
                    return null;

                BufferedReader buffReader = new BufferedReader(new InputStreamReader(inStream,
                        "utf-8"));
                StringBuilder sb = new StringBuilder();
                String line = buffReader.readLine();
                while (line != null)
                {
                    sb.append(line);
                    line = buffReader.readLine();
                }

                return sb.toString();

            } catch (Exception ex)
            {
                ex.printStackTrace();

            } finally
            {
                if (inStream != null)
                {

                    try
                    {
                        inStream.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Walks folderPath depth-first and returns only regular files, never the directories
     * themselves. A path that is not a readable directory makes listFiles return null, giving an
     * empty list; order follows listFiles, which guarantees none.
     */
    public static List<File> getFiles(String folderPath)
    {
        List<File> files = new ArrayList<File>();
        File root = new File(folderPath);
        File[] list = root.listFiles();
        if (list == null)
            return files;
        for (File item : list)
        {
            if (item.isFile())
            {
                files.add(item);
            } else
            {
                files.addAll(getFiles(item.getPath()));
            }
        }
        return files;
    }

    public static void copyAssetToFile(String assetName, File dest, boolean deleteExisting)
            throws IOException
    {
        // With deleteExisting the destination is removed first so the copy starts from nothing;
        // otherwise an existing file is handled by FileDigestUtils.copyAssetsFileTo. IOException
        // from the copy is declared to reach the caller.
        if (deleteExisting)
        {
            FileDigestUtils.deleteQuietly(dest);
        }
        FileDigestUtils.copyAssetsFileTo(AppEngine.getInstance().getApplicationContext(), assetName, dest);
    }

    /***
     * 保存离线缓存css到存储卡中
     * 
     * @param strURL
     * @param content
     *            body
     */
    public static void saveReadOfflineCss(String strURL, byte[] content)
    {
        // The CSS body is stored under public/read_offline_css with the MD5 of strURL as its name,
        // so URLs with slashes or query strings still map to a single flat file name.
        FileDigestUtils.save(new File(getReadOfflineCssDir(), Md5Utils.getMD5(strURL)), content);
    }

    /**
     * 获取离线缓存css目录
     * 
     * @return
     */
    public static File getReadOfflineCssDir()
    {
        return FileDigestUtils.createDir(getPublicDir(), DIR_READ_OFFLINE_CSS);
    }

    public static File getFileServiceStatFile()
    {
        return new File(getDataDir(), FILE_SERVICE_STAT);
    }

    public static File getReadWebCacheFile(String fileName)
    {
        return new File(getReadWebCacheDir(), fileName);
    }

    public static File getReadWebCacheDir()
    {
        // With a card the cache is .readwebcache under the external main directory; without one it
        // sits under public, not data.
        return (FileDigestUtils.hasSDcard() ? FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(),
                DIR_READ_WEB_CACHE) : FileDigestUtils.createDir(getPublicDir(),
                DIR_READ_WEB_CACHE));
    }

    /**
     * 获取外部files目录，系统返回null时按/Android/data/包名/files拼接
     */
    public static File getExternalFilesDir(Context context, String type)
    {
        // The platform call can return null when external storage is unavailable; the fallback
        // builds the same layout by hand under the card root, e.g. type "Download" gives
        // Android/data/<package>/files/Download there, and a null type stops at files.
        File ret = context.getExternalFilesDir(type);
        if (ret == null)
        {
            if (type == null) {
                ret = FileDigestUtils.createDir(FileDigestUtils.getSDcardDir(),
                        "/Android/data/" + context.getPackageName() + "/files");
            } else{
                ret = FileDigestUtils.createDir(FileDigestUtils.getSDcardDir(),
                        "/Android/data/" + context.getPackageName() + "/files/" + type);
            }
        }
        return ret;
    }
    
    /**
     * 获得context.getFiles()下的某个文件（有多级目录的文件路径不存在时，自动创建目录）
     * @param context
     * @param filePath 文件路径（可以有也可以没有父目录）
     * @return
     */
    public static File getFilesFileWithParents(Context context, String filePath)
    {
        File ret = null;
        if (context != null && !TextUtils.isEmpty(filePath))
        {
            // filePath may contain subfolders; only the parent chain is created, not the file,
            // e.g. "a/b/c.txt" creates files/a/b and returns files/a/b/c.txt. A null context or
            // empty path returns null.
            ret = new File(context.getFilesDir(), filePath);
            File dir = ret.getParentFile();
            if (!dir.exists())
            {
                dir.mkdirs();
            }
        }
        return ret;
    }
    
    /**
     * 根据文件扩展名获取对应的MimeType.
     * 例如: mp3 -> audio/mp3
     * @param String fileExt 扩展名
     * @param String defaultType 扩展名获取不到时，默认使用的类型
     * @return String mimetype
     */
    public static String getMimeType(String fileExt, String defaultType) {
        String type = defaultType;
        String extension = fileExt;
        if (!TextUtils.isEmpty(extension)) {
            String t = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension);
            if (!TextUtils.isEmpty(t)) {
                type = t;
            }
        }
        return type;
    }
  
    public static String getCommonMimeType(String[] types)
    {
        String ret = "*/*";
        if (types != null && types.length > 0)
        {
            String[] t1 = types[0].split("/");
            if (!t1[0].equals("*"))
            {
                for (int i = 1; i < types.length; ++i)
                {
                    String[] t2 = types[i].split("/");
                    if (!t1[0].equals(t2[0]))
                    {
                        t1[0] = "*";
                        t1[1] = "*";
                        break;
                    }
                    // Once the subtype is *, later entries are only checked for the top-level
                    // type.
                    if (!t1[1].equals("*"))
                    {
                        if (!t1[1].equals(t2[1]))
                            t1[1] = "*";
                    }
                }

            } else
            {
                t1[1] = "*";
            }
            ret = t1[0] + "/" + t1[1];
        }
        return ret;
    }
    
    private static Intent buildShareIntent(final String[] paths)
    {
        Intent shareIntent;
        int i;

        if (paths.length != 1)
        {
            ArrayList uris = new ArrayList(paths.length);
            String[] mimeTypes = new String[paths.length];
            for (i = 0; i < paths.length; ++i)
            {
                File tmpFile = new File(paths[i]);
                Uri uri = Uri.fromFile(tmpFile);
                uris.add(uri);
                mimeTypes[i] = getMimeType(getFileExt(paths[i]), "*/*");
                LogUtils.d("FileSystemUtils", "ACTION_SEND_MULTIPLE(" + i + "/" + paths.length
                        + "): [" + mimeTypes[i] + "] " + paths[i]);
            }
            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType(getCommonMimeType(mimeTypes));
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else
        {
            // A single path uses ACTION_SEND with that file's own type and one EXTRA_STREAM Uri.
            String mimeType = getMimeType(getFileExt(paths[0]), "*/*");

            shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(paths[0])));
            LogUtils.d("FileSystemUtils", "ACTION_SEND: [" + mimeType + "] " + paths[0]);
        }
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return shareIntent;
    }

    private static List<ShareTarget> queryShareTargets(Intent shareIntent, List<String> favoriteTargets,
            ArrayList<ShareTarget> extraTargets)
    {
        PackageManager pm = AppEngine.getInstance().getApplicationContext().getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(shareIntent, 0);
        boolean mqqFounded = false;// 手q找到没有
        Iterator<ResolveInfo> iter = resolveInfos.iterator();
        String type2;
        while (iter.hasNext())
        {
            ResolveInfo ri = iter.next();
            CharSequence label = ri.loadLabel(pm);
            // Removal goes through the Iterator so the list can shrink mid-loop without
            // ConcurrentModificationException. An entry is dropped if its label contains a fixed
            // substring or its package name contains a fixed fragment; the rest are scanned for a
            // second fixed package fragment.
            if (label != null && label.toString().contains("UC"))
            {
                iter.remove();
            } else if (ri.activityInfo.packageName.contains("com.tencent.mtt"))
            {
                iter.remove();
            } else
            {
                if (!mqqFounded && ri.activityInfo.packageName.contains("com.tencent.mobileqq"))
                    mqqFounded = true;
            }
          
        }
        
        if (!mqqFounded && Intent.ACTION_SEND_MULTIPLE.equals(shareIntent.getAction()))
        {
            // 用*/*类型再查一次手Q
            type2 = shareIntent.getType();
            if (!type2.equals("*/*"))
            {
                List<ResolveInfo> list = new ArrayList<ResolveInfo>();
                shareIntent.setType("*/*");
                List<ResolveInfo> list2 = pm.queryIntentActivities(shareIntent, 0);
                shareIntent.setType(type2);
                for (ResolveInfo i : list2)
                {
                    if (i.activityInfo.packageName.contains("com.tencent.mobileqq"))
                        list.add(i);
                }
                // addAll at index 0 places these entries ahead of all resolved ones; favorites
                // moved later still go in front of them.
                resolveInfos.addAll(0, list);
            }
        }

        List<ShareTarget> list = new ArrayList<ShareTarget>();
        for (ResolveInfo ri : resolveInfos)
        {
            String name = null;
            Bitmap icon = null;
            String packageName = null;
            try
            {
                // Label and icon failures are isolated: a label that cannot be loaded becomes the
                // unknown string, and an icon that is not a BitmapDrawable, throws or runs out of
                // memory leaves icon null; the entry is still added.
                CharSequence cs = ri.loadLabel(pm);
                if (cs != null)
                    name = cs.toString();
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            if (name == null)
                name = ResourceCache.getString(R.string.unknown);
            try
            {
                Drawable drawable = ri.activityInfo.loadIcon(pm);
                if (drawable instanceof BitmapDrawable)
                {
                    icon = ((BitmapDrawable) drawable).getBitmap();
                }
            } catch (Exception ex)
            {
            	ex.printStackTrace();
            } catch (OutOfMemoryError e)
            {
                e.printStackTrace();
            }
            try
            {
                packageName = ri.activityInfo.packageName;
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            // Each resolved activity becomes KIND_DEFAULT with position -1, keeping the
            // ResolveInfo as data for the favorite matching below.
            list.add(new ShareTarget(ShareTarget.KIND_DEFAULT, name, icon, ri, -1,packageName));
        }

        // 未指定位置的额外项插入到第5个位置（不足5个时插到末尾）
        int extraPosition = list.size();
        // The slot is min(size, 5), computed once before the loop, so several unpositioned extras
        // all go to the same index and push earlier ones down: with 8 resolved entries, extras e1
        // then e2 end at index 5 as e2 and index 6 as e1. With 3 entries the slot is 3, the end.
        extraPosition = extraPosition > 5 ? 5 : extraPosition;
        for (ShareTarget t : extraTargets)
        {
            if (t.position < 0)
                list.add(extraPosition, t);
        }

        List<ShareTarget> favList = new ArrayList<ShareTarget>();

        // Each favorite string is a one-letter kind followed by a pattern: 'N' matches a target
        // whose name equals the pattern, 'P' one whose package name contains it, 'C' one whose
        // activity class name contains it; P and C apply only to ResolveInfo-backed targets, and
        // any other letter matches nothing. Empty strings are skipped.
        for (int i = 0; i < favoriteTargets.size(); ++i)
        {
            if(!TextUtils.isEmpty(favoriteTargets.get(i)))
            {
            char type = favoriteTargets.get(i).charAt(0);
            String pattern = favoriteTargets.get(i).substring(1);
            Iterator<ShareTarget> iterForShare = list.iterator();
            while (iterForShare.hasNext())
            {
                ShareTarget target = iterForShare.next();
                boolean contains = false;
                switch (type)
                {
                    case 'N':
                        contains = pattern.equals(target.name);
                        break;
                    case 'P':
                        contains = (target.data instanceof ResolveInfo)
                                && ((ResolveInfo) target.data).activityInfo.packageName
                                        .contains(pattern);
                        break;

                    case 'C':
                        contains = (target.data instanceof ResolveInfo)
                                && ((ResolveInfo) target.data).activityInfo.name.contains(pattern);
                        break;
                }
                // Every matching target is moved, not just the first, and a target taken by an
                // earlier favorite cannot match a later one; favList thus follows the order of
                // favoriteTargets, then list order within each.
                if (contains)
                {
                    favList.add(target);
                    iterForShare.remove();
                }
            }
        }
        }

        // Favorites go before everything else, including the fixed-package entries added at index
        // 0 earlier and the unpositioned extras.
        list.addAll(0, favList);

        for (ShareTarget t : extraTargets)
        {
            // Positioned extras are inserted last, at indexes of the final list, in the order
            // given; each insertion shifts the entries after it, and an index above the current
            // size throws IndexOutOfBoundsException.
            if (t.position >= 0)
                list.add(t.position, t);
        }

        // An empty list becomes null, so callers must check for null rather than isEmpty.
        if (!list.isEmpty())
            return list;
        return null;
    }

    public static String getPathFromUri(String columnName, Uri uri)
    {
        String path = null;
        Cursor cursor = null;
        if (uri != null)
        {
            // Only the content and file schemes yield a path; other schemes give null, and a null
            // uri gives an empty string.
            String uriPath = uri.getScheme().toString();
            if (uriPath.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT))
            {
                Context context = AppEngine.getInstance().getApplicationContext();
                // SDK19以后需要特殊处理获取正确path
                Class<?> clazzDocumentsContract = null;
                boolean isDocumentUploadType = false;
                // DocumentsContract is reached through reflection, with the class looked up by
                // name and only from SDK 19. A null or non-Boolean reflection result counts as not
                // a document URI, which sends the call to the plain column query.
                if (DeviceUtils.getSdkVersion() >= 19)
                {
                    try
                    {
                        clazzDocumentsContract = Class.forName("android.provider.DocumentsContract");
                    } catch (ClassNotFoundException e)
                    {
                        LogUtils.e(TAG, e);
                    }

                    Object obj = UIReflectionUtils.invokeStatic(clazzDocumentsContract, "isDocumentUri",
                            new Class[] { Context.class, Uri.class }, context, uri);
                    isDocumentUploadType = obj instanceof Boolean ? (Boolean) obj : false;
                }

                // For a document URI the part after the first colon is used as a row id in the
                // external images table, e.g. document id "image:42" queries _id 42 and reads the
                // data column. This branch always returns, with null when there is no colon part
                // or no row matches; columnName is not used.
                if (isDocumentUploadType && null != clazzDocumentsContract)
                {
                    Object obj = UIReflectionUtils.invokeStatic(clazzDocumentsContract,
                            "getDocumentId", new Class[] { Uri.class }, uri);
                    if (obj instanceof String)
                    {
                        String docId = (String) obj;
                        String[] fields = docId.split(":");
                        if (fields != null && fields.length > 1)
                        {
                            String sId = fields[1];
                            String[] select = { MediaColumns.DATA };
                            try
                            {
                                cursor = context.getContentResolver().query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, select,
                                        "_id=?", new String[] { sId }, null);
                                if (cursor != null)
                                {
                                    int svId = cursor.getColumnIndex(select[0]);
                                    if (cursor.moveToFirst())
                                    {
                                        path = cursor.getString(svId);
                                    }
                                }
                            } catch (Exception e)
                            {
                                LogUtils.e(TAG, e);
                            } finally
                            {
                                if (cursor != null)
                                {
                                    cursor.close();
                                }
                            }
                        }
                    }
                    return path;
                }

                // Other content URIs are queried directly for columnName and only the first row is
                // read; a missing column leaves path null, and the cursor is closed in finally.
                String[] strarray = { columnName };
                try
                {
                    cursor = context.getContentResolver().query(uri, strarray, null, null, null);
                } catch (Exception ex)
                {
                    ex.printStackTrace();   
                }
                if (cursor != null)
                {
                    try
                    {
                        while (cursor.moveToNext())
                        {
                            int column = cursor.getColumnIndex(columnName);
                            if (column > -1)
                                path = cursor.getString(column);
                            break;
                        }
                    } catch (Exception ex)
                    {
                        ex.printStackTrace();
                    } finally
                    {
                        cursor.close();
                    }
                }

            } else if (uriPath.equalsIgnoreCase(ContentResolver.SCHEME_FILE))
            {

                // A file URI needs no lookup: its path component is the file path.
                path = uri.getPath();
            }
        } else
        {
            path = "";
        }
        return path;
    }
    
    public static File getNovelDir(String Name)
    {
        // Nests Name under .novels in the default directory from SdcardUtils, the same root
        // getNovelsRootDir returns; no card check is made here.
        return FileDigestUtils.createDir(FileDigestUtils.createDir(SdcardUtils.getDefaultDir(),
                DIR_NOVELS), Name);

    }
    
    public static File getNovelsRootDir()
    {
        return FileDigestUtils.createDir(SdcardUtils.getDefaultDir(), DIR_NOVELS);
    }
    public static String getNovelTempDir()
    {
        String temp;
        // 0xa00000 is 10,485,760 bytes. The external reader temp dir is used only if a card is
        // present, getSdcardFreeSpace(null) reports at least that much, and a probe file can be
        // created and deleted there; any Throwable in the probe falls through to data/.ReaderTemp.
        if (FileDigestUtils.hasSDcard()
                && getSdcardFreeSpace(null) >= 0xa00000L)
            try
            {
                temp = FileDigestUtils.createDir(FileDigestUtils.getQQBrowserDir(),
                        DIR_READER_TEMP).getAbsolutePath();
                File testFile = new File(temp, "tempForNovel");
                testFile.createNewFile();
                testFile.delete();
                return temp;
            } catch (Throwable t)
            {
                t.printStackTrace();
            }

        File tempDir = FileDigestUtils.createDir(getDataDir(), DIR_READER_TEMP);
        return tempDir.getAbsolutePath();
    }
    
    public static void  saveDebugPng(String sid,Bitmap bitmap)
    {
        // Writes the bitmap as a PNG at quality 100 named <sid>.png under a fixed absolute /sdcard
        // path; failures are printed, and the method returns without reporting them.
        File sFile = new File("/sdcard/"+sid+".png");
        
        try
        {
            sFile.createNewFile();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(sFile);
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 100,fos);
        try
        {
            fos.flush();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        try
        {
            fos.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 返回文件默认的icon大小
     * 
     * @return
     */
    public static QBUISize getFileIconSize() {
        // The icon size is square, using the small file-list icon width for both sides.
        int width = ResourceCache
                .getDimensionPixelOffset(R.dimen.file_list_icon_width_small);
        int height = width;
        return new QBUISize(width, height);
    }
    

    public static File getWallpaperCustomDir()
    {
        // Custom wallpapers sit under data/skins, the directory getSkinDir returns.
        return FileDigestUtils.createDir(getSkinDir(), DIR_WALLPAPER_CUSTOM);
    }
}
