/*
 * Extracts native libraries from a zip into the player's cache directory and records their paths
 * per category in the player's shared preferences. loadZippedLibs only extracts and records.
 * loadCachedLibs, loadNamedLib and checkLocalLibsExist read the recorded list back through
 * getLocalLibPaths, so they find paths only after a successful loadZippedLibs for the same
 * category. Paths are stored as a count plus one key per index, in zip entry order, and
 * loadCachedLibs loads them in that order with System.load.
 */
package com.ixrera.bbplayer.player.video;

import android.content.SharedPreferences;

import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unzips native libraries into the cache directory, remembers their paths per
 * category and loads them.
 */
public class ZippedLibsLoader {
    private static final String TAG = "ZippedLibsLoader";

    public static boolean loadZippedLibs(String zipFilePath, String libCategory) {
        boolean isLoadSuccess = false;
        // The trailing slash is needed because unzipFile joins this path to entry names by plain
        // string concatenation.
        String cachePath = WonderPlayerManager.getInstance().getCacheDirPath() + "/";
        LogUtils.d(TAG, "zipFilePath:" + zipFilePath);
        // Only two checks on the path string: a .zip suffix and at least one slash. Whether the
        // file exists is left to ZipFile.
        if (!zipFilePath.endsWith(".zip")) {
            LogUtils.d(TAG, "fail to load libs for libCategory [" + libCategory
                + "], zip file [" + zipFilePath + "] is not a zip");
        } else if (!zipFilePath.contains("/")) {
            LogUtils.d(TAG, "fail to load libs for libCategory [" + libCategory
                + "], zip file [" + zipFilePath + "] is NOT valid zip file path");
        } else {
            try {
                List<String> seriesElements = new ArrayList<String>();
                // Once opened, the zip file is deleted by unzipFile whether extraction succeeds or
                // fails.
                unzipFile(new File(zipFilePath), cachePath, seriesElements);
                // Paths are saved only after every entry is written. A failure partway through
                // keeps the previous record for this category, while files already extracted stay
                // on disk.
                saveLibNames(libCategory, seriesElements);
                LogUtils.d(TAG, "loadAndCacheZippedLibs file [" + zipFilePath + "] success");
                isLoadSuccess = true;
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        }
        return isLoadSuccess;
    }

    public static boolean loadCachedLibs(String libCategory) {
        boolean isLoadSuccess = false;
        List<String> seriesElements = getLocalLibPaths(libCategory);

        if (seriesElements != null && seriesElements.size() > 0) {
            try {
                LogUtils.d(TAG, "systemLoadLocalLib so number=" + seriesElements.size());
                // True only when every recorded path loaded; an empty recorded list counts as
                // failure.
                if (loadLibs(seriesElements)) {
                    LogUtils.d(TAG, "success to load libs for libCategory [" + seriesElements + "]");
                    isLoadSuccess = true;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        } else {
            LogUtils.d(TAG, "fail to load libs for libCategory [" + libCategory
                + "], can not find any libs from disk cache");
        }

        return isLoadSuccess;
    }

    public static boolean checkLocalLibsExist(String libCategory) {
        boolean allLibFileExisted = false;
        List<String> seriesElements = getLocalLibPaths(libCategory);

        // True only if the category has at least one recorded path and every one of them exists on
        // disk.
        if (seriesElements != null && seriesElements.size() > 0) {
            try {
                LogUtils.d(TAG, "systemLoadLocalLib so number=" + seriesElements.size());
                allLibFileExisted = true;
                for (String aLib : seriesElements) {
                    File libFile = new File(aLib);
                    if (!libFile.exists()) {
                        allLibFileExisted = false;
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
                allLibFileExisted = false;
            }
        } else {
            LogUtils.d(TAG, "local libs for libCategory [" + libCategory
                + "], is not cached in disk cache");
        }

        return allLibFileExisted;
    }

    public static boolean loadNamedLib(String libCategory, String libName) {
        boolean isLoadSuccess = false;
        List<String> seriesElements = getLocalLibPaths(libCategory);

        if (seriesElements != null && seriesElements.size() > 0) {
            try {
                for (String element : seriesElements) {
                    // Matches by suffix, so libName foo matches a path ending in libfoo.so as well
                    // as barfoo.so. The first match in recorded order is loaded, and a failure
                    // there returns false without trying later matches.
                    if (element.endsWith(libName + ".so")) {
                        try {
                            System.load(element);
                            LogUtils.d(TAG, "success to load [" + element + "]");
                            isLoadSuccess = true;
                            return isLoadSuccess;
                        } catch (Throwable tr) {
                            LogUtils.e(TAG, tr);
                            return isLoadSuccess;
                        }
                    }
                }
                LogUtils.d(TAG, "fail to load [" + libName + "] is not found");
            } catch (Exception e) {
                LogUtils.e(TAG, e);
            }
        } else {
            LogUtils.d(TAG, "fail to load libs for libCategory [" + libCategory
                + "], can not find any libs from disk cache");
        }
        return isLoadSuccess;
    }

    /**
     * Stops at the first empty path or failed load, so libraries loaded before that point stay
     * loaded. Throwable is caught because a failing native load raises UnsatisfiedLinkError, an
     * Error.
     */
    private static boolean loadLibs(List<String> libPathList) {
        boolean isAllLibLoadSuccess = true;
        Iterator iter = libPathList.iterator();
        String libPath;

        while (iter.hasNext()) {
            libPath = (String) iter.next();
            if (libPath.equals("")) {
                LogUtils.d(TAG, "can not load lib with empty name!");
                isAllLibLoadSuccess = false;
                break;
            }
            try {
                System.load(libPath);
                LogUtils.d(TAG, "success to load [" + libPath + "]");
            } catch (Throwable tr) {
                LogUtils.e(TAG, tr);
                isAllLibLoadSuccess = false;
                break;
            }
        }
        return isAllLibLoadSuccess;
    }

    /**
     * Writes the count key plus one key per index: category X with two paths gives XCount=2, X0
     * and X1. Keys left from an earlier, longer list are never read past the count. commit writes
     * synchronously.
     */
    private static void saveLibNames(String categoryName, List<String> libsNames) {
        SharedPreferences.Editor sharedPrefsEditor = WonderPlayerManager.getInstance()
            .getSharedPreferences().edit();

        LogUtils.d(TAG, "saveLibsNameGroupByCategory libsNames.count="
            + libsNames.size());
        sharedPrefsEditor.putInt(categoryName + "Count", libsNames.size());
        int index = 0;
        for (String string : libsNames) {
            sharedPrefsEditor.putString(categoryName + index, string);
            index++;
        }
        sharedPrefsEditor.commit();
    }

    private static List<String> getLocalLibPaths(String categoryName) {
        SharedPreferences sharedPrefs = WonderPlayerManager.getInstance()
            .getSharedPreferences();
        // A category never saved reads count 0 and gives an empty list, never null. A missing
        // index key reads as an empty string, which loadLibs rejects.
        int libsCount = sharedPrefs.getInt(categoryName + "Count", 0);
        LogUtils.d(TAG, "getLocalLibsPathsByCategory libsCount=" + libsCount + ",libCategory=" + categoryName);
        List<String> libsNames = new ArrayList<String>();
        for (int i = 0; i < libsCount; i++) {
            LogUtils.d(TAG, "LocalLibName " + categoryName + i + "=" + sharedPrefs.getString(categoryName + i, ""));
            libsNames.add(sharedPrefs.getString(categoryName + i, ""));
        }
        return libsNames;
    }

    private static void unzipFile(File zipFile, String descDir, List<String> libPaths) throws Exception {

        File pathFile = new File(descDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        ZipFile zip = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends java.util.zip.ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String zipEntryName = entry.getName();
                InputStream in = zip.getInputStream(entry);
                // Asterisks in entry names become slashes before the destination check.
                String outPath = (descDir + zipEntryName).replaceAll("\\*", "/");
                // Skip entries that would be written outside the destination directory
                if (!new File(outPath).getCanonicalPath().startsWith(pathFile.getCanonicalPath() + File.separator)) {
                    // The canonical paths are compared with a trailing separator, so a sibling
                    // directory sharing the prefix does not pass. Skipped entries are not
                    // recorded.
                    in.close();
                    continue;
                }
                //判断路径是否存在,不存在则创建文件路径
                File file = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                if (!file.exists()) {
                    file.mkdirs();
                }
                //判断文件全路径是否为文件夹,如果是则不需要解压
                if (new File(outPath).isDirectory()) {
                    continue;
                }
                LogUtils.d(TAG, outPath);
                // An existing file at this path is overwritten. Data is copied in 1024-byte chunks
                // until read returns 0 or less.
                OutputStream out = new FileOutputStream(outPath);
                byte[] buf1 = new byte[1024];
                int len;
                try {
                    while ((len = in.read(buf1)) > 0) {
                        out.write(buf1, 0, len);
                    }
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception e) {
                        }
                    }
                }
                // Only written files are recorded, in zip entry order; directory and skipped
                // entries are left out.
                libPaths.add(outPath);
                LogUtils.d(TAG, "outPath:" + outPath);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            // Logged and rethrown, so loadZippedLibs returns false and does not save paths.
            throw e;
        } finally {
            try {
                if (zip != null) {
                    zip.close();
                }
                // The source zip is removed after closing, whether the loop finished or threw.
                if (zipFile.exists()) {
                    zipFile.delete();
                    LogUtils.d(TAG, "delete zipFile!!!");
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e);
                throw e;
            }
        }
        LogUtils.d(TAG, "success to unzip [" + zipFile + "] to [" + descDir + "], got dest elements number=" + libPaths.size());
    }

}
