/*
 * Discovers the device's storage volumes, sorts them into one internal root and a list of external
 * roots, each with a writability flag, and picks the directories the app writes to. loadSdcardInfo
 * builds and caches the volume snapshot from StorageManager reflection, the platform SD directory,
 * or vold.fstab on old systems, and also fills the display-title map; initDirs builds on that
 * snapshot to choose the main, external and default directories. Two static ready flags guard both
 * caches; MediaMountReceiver clears them on media changes, and initDirs also drops its cache when
 * a chosen directory no longer exists. Path helpers map any path to its volume root by prefix and
 * use that root for titles, free space and read-only checks.
 */
package com.ixrera.third.qb.filesystem;

import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.IntentListener;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SdcardUtils {
    private static final String TAG = "SdcardUtils";
    /**
     * Set once loadSdcardInfo has built cachedSdcardInfo; MediaMountReceiver sets it back to false
     * so the next query rescans the volumes.
     */
    static boolean sdcardInfoReady = false;
    /**
     * Set at the end of initDirs; cleared by MediaMountReceiver, or by initDirs itself when a
     * cached directory has disappeared.
     */
    static boolean dirsReady = false;
    private static File defaultDir = null;
    private static File mainDir = null;
    private static File externalDir = null;
    public static final byte MODE_NONE = 0;
    public static final byte MODE_EXTERNAL = 1;
    public static final byte MODE_ANDROID_DATA = 2;
    /**
     * Holds MODE_EXTERNAL when externalDir sits under a writable volume root, MODE_ANDROID_DATA
     * when it is the app's own files folder on that volume, MODE_NONE otherwise.
     */
    private static byte dirMode = 0;
    private static SdcardInfo cachedSdcardInfo = null;
    /**
     * Recomputed on each rescan; true when a volume from the volume list failed the write test,
     * and forced to false below SDK 19.
     */
    private static boolean hasUnwritableStorage = false;
    private static IntentListener mediaReceiver = new com.ixrera.third.qb.filesystem.MediaMountReceiver();
    /**
     * Maps a volume root path to its display title; filled by loadSdcardInfo and read by getTitle
     * and getDisplayPath.
     */
    private static HashMap<String, String> titleMap = new HashMap();
    
    /**
     * Returns a new list with the internal root first, then each external root in scan order; an
     * empty list means no mounted volume was found.
     */
    public static ArrayList<File> getAllStorageDirs() {
	    ArrayList<File> allStorageDirs = new ArrayList<File>();  
    	SdcardInfo sdcardInfo = loadSdcardInfo();
        if (sdcardInfo.hasInternal) {
            allStorageDirs.add(new File(sdcardInfo.internalPath));
        }
        for (String path : sdcardInfo.externalPaths) {
        	allStorageDirs.add(new File(path));
        }
        return allStorageDirs;
    }

    public static boolean isStorageEmpty() {
        return getAllStorageDirs().isEmpty();
    }
    
    /**
     * True when at least two volumes exist, either internal plus one external or two externals; an
     * internal root alone gives false.
     */
    public static boolean hasMultipleStorage() {
        SdcardInfo sdcardInfo = loadSdcardInfo();
        return (sdcardInfo.hasInternal && sdcardInfo.externalCount > 0) || sdcardInfo.externalCount > 1;
    }

    public static boolean hasUnwritableStorage() {
       // The flag is only set as a side effect of loadSdcardInfo, so the snapshot is refreshed
       // before it is read.
       loadSdcardInfo();
        return hasUnwritableStorage;
    }

    /**
     * Like isPathReadOnly, but a path under the chosen externalDir counts as writable even if its
     * volume root failed the write test, because that directory may be the app's own Android/data
     * folder on the volume; externalDir is only set once initDirs has run, so before that the
     * shortcut does not apply.
     */
    public static boolean isPathReadOnlyOutsideExternal(String path) {
        boolean readOnly = false;
        if (!hasUnwritableStorage() || (externalDir != null && path.startsWith(externalDir.getAbsolutePath()))) {
            return false;
        }
        String rootOfPath = getRootOfPath(path);
        SdcardInfo sdcardInfo = loadSdcardInfo();
        // externalPaths and externalWritable are parallel lists, so the root's index gives its
        // flag; the internal root is never in externalPaths and so is never reported read-only.
        int idx = sdcardInfo.externalPaths.indexOf(rootOfPath);
        if (idx >= 0) {
            readOnly = !sdcardInfo.externalWritable.get(idx).booleanValue();
        }
        return readOnly;
    }

    /**
     * Returns true only when the path's volume root is an external root whose write test failed;
     * with no unwritable storage the lookup is skipped.
     */
    public static boolean isPathReadOnly(String path) {
        boolean readOnly = false;
        if (hasUnwritableStorage()) {
            String rootOfPath = getRootOfPath(path);
            SdcardInfo sdcardInfo = loadSdcardInfo();
            int idx = sdcardInfo.externalPaths.indexOf(rootOfPath);
            if (idx >= 0) {
                readOnly = !sdcardInfo.externalWritable.get(idx).booleanValue();
            }
        }
        return readOnly;
    }

    /**
     * With a zero minimum any non-null defaultDir qualifies, so this returns defaultDir, or null
     * when initDirs found no directory at all.
     */
    public static File getDefaultDir() {
        return getDirWithSpace(0);
    }

    /**
     * Tries defaultDir, then mainDir, then externalDir, skipping a candidate that is the same
     * object as defaultDir, and returns the first whose volume root has at least minSpace bytes
     * free, else null; for example with minSpace 100 MB, defaultDir on a root with 50 MB free and
     * mainDir on one with 2 GB free, mainDir is returned.
     */
    public static File getDirWithSpace(long minSpace) {
        initDirs();
        if (defaultDir != null && getSpaceInfoForPath(defaultDir.getAbsolutePath()).availableBytes >= minSpace) {
            return defaultDir;
        }
        if (mainDir != null && mainDir != defaultDir && getSpaceInfoForPath(mainDir.getAbsolutePath()).availableBytes >= minSpace) {
            return mainDir;
        }
        if (externalDir == null || externalDir == defaultDir || getSpaceInfoForPath(externalDir.getAbsolutePath()).availableBytes < minSpace) {
            return null;
        }
        return externalDir;
    }

    public static File getMainDir() {
        initDirs();
        return mainDir;
    }

    public static File getExternalDir() {
        initDirs();
        return externalDir;
    }

    /**
     * True only when initDirs fell back to the app's own files folder on an external volume.
     */
    public static boolean isAndroidDataMode() {
        return dirMode == (byte) 2;
    }

    /**
     * Rebuilds the main, external and default directories from the volume snapshot unless the
     * cache is still valid; the directory getters call it before reading those fields.
     */
    private static void initDirs() {
    	if (dirsReady) {
    		// Any cached directory that no longer exists invalidates the whole cache so all three
    		// are chosen again.
    		if (defaultDir != null && !defaultDir.exists()) {
    			dirsReady = false;
    		}
    		if (mainDir != null && !mainDir.exists()) {
    			dirsReady = false;
    		}
    		if (externalDir != null && !externalDir.exists()) {
    			dirsReady = false;
    		}
    		if (dirsReady) return;
    	}
        int idx;
        File freeDir;
        LogUtils.d(TAG, "initQQBrowser");
        // All choices are reset so a rebuild never keeps a directory from an earlier volume
        // layout.
        defaultDir = null;
        mainDir = null;
        externalDir = null;
        dirMode = MODE_NONE;
        SdcardInfo sdcardInfo = loadSdcardInfo();
        // The main directory is DIR_EXT_MAIN under the internal root, kept only if a test file can
        // be written there.
        if (mainDir == null && sdcardInfo.hasInternal) {
        	File freeDir2 = new File(sdcardInfo.internalPath, FileDigestUtils.DIR_EXT_MAIN);
        	if (isFolderWritable(freeDir2)) {
                mainDir = freeDir2;
            }
        }
        idx = 0;
        // Takes the first external volume that yields a usable directory: DIR_EXT_MAIN under a
        // writable root, or from SDK 19 the app's Android/data/<package>/files/DIR_EXT_MAIN on a
        // root that failed the write test.
        while (idx < sdcardInfo.externalCount) {
            freeDir = new File(sdcardInfo.externalPaths.get(idx), FileDigestUtils.DIR_EXT_MAIN);
            if (sdcardInfo.externalWritable.get(idx).booleanValue()) {
                externalDir = freeDir;
                dirMode = MODE_EXTERNAL;
                break;
            } else if (DeviceUtils.getSdkVersion() >= 19) {
                AppEngine.getInstance().getApplicationContext().getExternalFilesDir(null);
                freeDir = new File(sdcardInfo.externalPaths.get(idx)
                		+ File.separator + "Android"
                		+ File.separator + "data"
                		+ File.separator + AppEngine.getInstance().getApplicationContext().getPackageName()
                		+ File.separator + "files" 
                		+ File.separator + FileDigestUtils.DIR_EXT_MAIN);
                if (isFolderWritable(freeDir)) {
                    externalDir = freeDir;
                    dirMode = MODE_ANDROID_DATA;
                    break;
                }
            }
            idx++;
        }
        // The platform's main directory becomes the default; equals is checked first so defaultDir
        // shares the object with mainDir or externalDir, which getDirWithSpace relies on when it
        // skips candidates by identity.
        if (FileDigestUtils.hasSDcard()) {
        	File defaultSD = FileDigestUtils.getMainDirectory();
            if (defaultSD.equals(mainDir)) {
                defaultDir = mainDir;
            } else if (defaultSD.equals(externalDir)) {
                defaultDir = externalDir;
            } else if (isFolderWritable(defaultSD)) {
                defaultDir = defaultSD;
            }
        }
        // Without a usable platform directory the default falls back to mainDir, then externalDir,
        // so defaultDir is null only when both are.
        if (defaultDir == null) {
            defaultDir = mainDir != null ? mainDir : externalDir;
        }
        // Hands over the receiver whose handleIntent clears both ready flags on media mount
        // changes.
        AppEngine.getInstance().getNetworkHelper().addNetworkListener(mediaReceiver);
        // The flag is set only after all three directories are chosen.
        dirsReady = true;
        LogUtils.d(TAG, "initQQBrowser done");
    }
    
    /**
     * 判断文件夹能否写
     */
    public static boolean isFolderWritable(File dir) {
        boolean writable = false;
        LogUtils.d(TAG, "isFolderWritable " + dir.getAbsolutePath());
        File tmp;
        // Creates the folder if needed, then writes and deletes a temporary file in it; any
        // exception, including a folder that could not be created, means not writable, and folders
        // made by mkdirs stay even when the test fails.
        try {
            dir.mkdirs();
            tmp = File.createTempFile("tmppp", null, dir);
        } catch (Exception e) {
            e.printStackTrace();
            return writable;
        }
        if (tmp.exists()) {
            tmp.delete();
            writable = true;
        }
        return writable;
    }

    /**
     * Titles are filled as a side effect of loadSdcardInfo, so the call makes sure the map is
     * current; a path that is not a known root gives null.
     */
    public static String getTitle(String rootPath) {
        loadSdcardInfo();
        return titleMap.get(rootPath);
    }

    /**
     * Replaces the volume root prefix with its title, so a root /mnt/sdcard titled T turns
     * /mnt/sdcard/a.txt into T/a.txt; paths with no known root or no title come back unchanged.
     */
    public static String getDisplayPath(String path) {
        String rootPath = getRootOfPath(path);
        if (rootPath != null) {
            String title = getTitle(rootPath);
            if (title != null) {
                path = path.replaceFirst(rootPath, title);
            }
        }
        return path;
    }
    
    /**
     * Returns the cached volume snapshot, rebuilding it, hasUnwritableStorage and the titles when
     * sdcardInfoReady is false; callers share the returned object.
     */
    public static SdcardInfo loadSdcardInfo() {
    	int i;
        if (!sdcardInfoReady) {
            LogUtils.d(TAG, "initSDcardInfo");
            SdcardInfo info;
            hasUnwritableStorage = false;
            info = new SdcardInfo();
            ArrayList<VolumeInfo> volumes = listVolumes();
            if (volumes != null && !volumes.isEmpty()) {
                for (VolumeInfo vol : volumes) {
                    // Only mounted volumes with a path count. A volume with the removable flag set
                    // (the lister stores the negated isRemovable value) becomes the internal root;
                    // a second such volume is logged and falls through to the external list.
                    if (vol.path != null && vol.mounted) {
                        if (vol.removable) {
                            if (info.internalPath == null) {
                                info.internalPath = vol.path;
                            } else {
                            	LogUtils.d(TAG, "出现两个内置SD卡!!存到外置SD卡里面去");
                            }
                        }
                        // Every other volume becomes an external root, its writability tested by
                        // creating DIR_EXT_MAIN under it.
                        if (!StringUtils.isStringEqual(info.internalPath, vol.path)) {
                            info.externalPaths.add(vol.path);
                            boolean writable = isFolderWritable(new File(vol.path, FileDigestUtils.DIR_EXT_MAIN));
                            info.externalWritable.add(Boolean.valueOf(writable));
                            if (!writable) {
                                LogUtils.d(TAG, vol.path + "不可写！");
                                hasUnwritableStorage = true;
                            }
                        }
                    }
                }
            }
            // When no volume was taken as internal, the platform SD directory is moved out of the
            // external list to serve as the internal root, removing the same index from both
            // parallel lists to keep them aligned.
            if (info.internalPath == null && info.externalPaths.size() >= 1) {
                String sdCardPath = FileDigestUtils.getSDcardDir().getAbsolutePath();
                int sdIdx = info.externalPaths.indexOf(sdCardPath);
                if (sdIdx >= 0) {
                    info.externalPaths.remove(sdIdx);
                    info.externalWritable.remove(sdIdx);
                    info.internalPath = sdCardPath;
                }
            }
            info.hasInternal = info.internalPath != null;
            info.externalCount = info.externalPaths.size();
            // On systems flagged sdkBelow11 with no external volume, vold.fstab mount points are
            // used instead, filtered to distinct non-empty volumes and without the internal root;
            // their write failures do not set hasUnwritableStorage.
            if (info.externalCount == 0 && DeviceUtils.sdkBelow11) {
                info.externalPaths = filterValidStorage(FstabParser.getMountPaths());
                info.externalPaths.remove(info.internalPath);
                info.externalCount = info.externalPaths.size();
                for (i = 0; i < info.externalCount; i++) {
                    info.externalWritable.add(Boolean.valueOf(isFolderWritable(new File(info.externalPaths.get(i), FileDigestUtils.DIR_EXT_MAIN))));
                }
            }
            // Below SDK 19 unwritable roots are not reported, so both read-only checks answer
            // false there.
            if (DeviceUtils.getSdkVersion() < 19) {
                hasUnwritableStorage = false;
            }
            // The internal root gets one title when it is the only volume and another when
            // externals exist.
            if (info.hasInternal) {
                if (info.externalCount == 0) {
                    titleMap.put(info.internalPath, com.ixrera.third.qb.resource.ResourceCache.getString(R.string.file_subview_title_sdcard));
                } else {
                    titleMap.put(info.internalPath, com.ixrera.third.qb.resource.ResourceCache.getString(R.string.file_sdcard_chooser_title_internal));
                }
            }
            // External titles are numbered from 1 only when there are several, so two externals
            // get the external title followed by 1 and 2.
            boolean hasNumber = info.externalCount > 1;
            String external = com.ixrera.third.qb.resource.ResourceCache.getString(R.string.file_sdcard_chooser_title_external);
            for (i = 0; i < info.externalCount; i++) {
                String externalTitle = external;
                if (hasNumber) {
                    externalTitle = new StringBuilder(String.valueOf(external)).append(i + 1).toString();
                }
                titleMap.put(info.externalPaths.get(i), externalTitle);
            }
            // The ready flag is set last, after the snapshot and titles are complete.
            cachedSdcardInfo = info;
            sdcardInfoReady = true;
            return cachedSdcardInfo;
        }
        return cachedSdcardInfo;
    }

    static ArrayList<VolumeInfo> listVolumes() {
        return VolumeLister.listVolumes();
    }
    
    /**
     * Sums total and free bytes over the paths using StatFs block counts times block size. A path
     * with exactly the same total and free bytes as an earlier one is taken as the same volume and
     * counted as zero, so two paths into one 32 GB volume with 10 GB free give 32 GB and 10 GB
     * rather than double; a path StatFs rejects adds nothing, and null input gives zeros.
     */
    public static SpaceInfo getSpaceInfo(ArrayList<String> paths) {
        SpaceInfo si = new SpaceInfo();
        if (paths != null) {
        	int count = paths.size();
            long[] totalArray = new long[count];
            long[] availableArray = new long[count];
            for (int i = 0; i < count; i++) {
            	String path = paths.get(i);
                try {
                    StatFs fs = new StatFs(path);
                    // Casting to long before multiplying keeps large volumes from overflowing int
                    // arithmetic.
                    totalArray[i] = ((long) fs.getBlockCount()) * ((long) fs.getBlockSize());
                    availableArray[i] = ((long) fs.getAvailableBlocks()) * ((long) fs.getBlockSize());
                    for (int j = 0; j < i; j++) {
                        if (totalArray[j] == totalArray[i] && availableArray[j] == availableArray[i]) {
                            totalArray[i] = 0;
                            availableArray[i] = 0;
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "path invalid:" + path);
                    e.printStackTrace();
                }
            }
            for (int i = 0; i < count; i++) {
                si.totalBytes += totalArray[i];
                si.availableBytes += availableArray[i];
            }
        }
        return si;
    }

    /**
     * Measures the whole volume holding the path; a path under no known root reports zero total
     * and free bytes.
     */
    public static SpaceInfo getSpaceInfoForPath(String path) {
        SpaceInfo si;
        String rootPath = getRootOfPath(path);
        if (rootPath == null) {
            si = new SpaceInfo();
        } else {
            ArrayList<String> list = new ArrayList();
            list.add(rootPath);
            si = getSpaceInfo(list);
        }
        return si;
    }

    /**
     * Matches by string prefix against the known roots; null or empty input and a path under no
     * root both give null.
     */
    public static String getRootOfPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        SdcardInfo sdcardInfo = loadSdcardInfo();
        String rootPath = null;
        if (sdcardInfo.hasInternal && path.startsWith(sdcardInfo.internalPath)) {
            rootPath = sdcardInfo.internalPath;
        }
        // the longest matching external root wins
        for (String externalPath : sdcardInfo.externalPaths) {
            if ((rootPath == null || rootPath.length() < externalPath.length()) && path.startsWith(externalPath)) {
                rootPath = externalPath;
            }
        }
        return rootPath;
    }

    /**
     * Keeps the paths that exist and whose volume reports a non-zero size, dropping any whose
     * total and free bytes equal an earlier kept path's; when such a duplicate is a prefix of the
     * kept path it replaces it, so /mnt/sdcard/ext followed by /mnt/sdcard with equal sizes keeps
     * /mnt/sdcard. An empty input list is returned as is.
     */
    private static ArrayList<String> filterValidStorage(ArrayList<String> allPaths) {
        ArrayList<String> ret = allPaths;
        if (!ret.isEmpty()) {
            int i;
            int j;
            int count = ret.size();
            ret = new ArrayList(count);
            String path;
            long[] totalArray = new long[count];
            long[] availableArray = new long[count];
            // outIndex maps an input position to its position in ret so a later duplicate can
            // overwrite the kept entry; the first match found is always the earliest path with
            // those sizes, which was kept.
            int[] outIndex = new int[count];
            for (i = 0; i < count; i++) {
                path = allPaths.get(i);
                try {
                    if (new File(path).exists()) {
                        StatFs fs = new StatFs(path);
                        totalArray[i] = ((long) fs.getBlockCount()) * ((long) fs.getBlockSize());
                        availableArray[i] = ((long) fs.getAvailableBlocks()) * ((long) fs.getBlockSize());
                        if (totalArray[i] > 0) {
                            boolean toAdd = true;
                            for (j = 0; j < i; j++) {
                                if (totalArray[j] == totalArray[i] && availableArray[j] == availableArray[i]) {
                                    toAdd = false;
                                    if (ret.get(outIndex[j]).startsWith(path)) {
                                        ret.set(outIndex[j], path);
                                    }
                                    break;
                                }
                            }
                            if (toAdd) {
                                outIndex[i] = ret.size();
                                ret.add(path);
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "path invalid:" + path);
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    private static StorageManager getStorageManager() {
        return (StorageManager) AppEngine.getInstance().getApplicationContext().getSystemService("storage");
    }

    static class VolumeLister {
        VolumeLister() {
        }

        /**
         * From SDK 9 reads each volume's path and removable flag by reflection on StorageManager.
         * A missing path or flag stops the loop and an exception ends the attempt; in both cases
         * entries read so far stay and the platform SD directory entry is appended after them, and
         * below SDK 9 that entry is the whole result.
         */
        public static ArrayList<VolumeInfo> listVolumes() {
            ArrayList<VolumeInfo> infos = new ArrayList();
            if (DeviceUtils.getSdkVersion() >= 9) {
                try {
                    StorageManager sm = SdcardUtils.getStorageManager();
                    if (sm != null) {
                        Object[] volumes = (Object[]) com.tencent.mtt.uifw2.base.ui.utilsv2.UIReflectionUtils.invokeInstance(sm, "getVolumeList");
                        if (volumes != null && volumes.length > 0) {
                            boolean complete = true;
                            for (int i = 0; i < volumes.length; i++) {
                                VolumeInfo info = new VolumeInfo();
                                String path = (String) com.tencent.mtt.uifw2.base.ui.utilsv2.UIReflectionUtils.invokeInstance(volumes[i], "getPath");
                                if (path == null) {
                                    complete = false;
                                    break;
                                }
                                info.path = path;
                                Boolean isRemovable = (Boolean) com.tencent.mtt.uifw2.base.ui.utilsv2.UIReflectionUtils.invokeInstance(volumes[i], "isRemovable");
                                if (isRemovable == null) {
                                    complete = false;
                                    break;
                                }
                                // removable stores the opposite of isRemovable, so built-in
                                // volumes carry true and loadSdcardInfo takes them as internal;
                                // the default entry below is also marked true.
                                info.removable = !isRemovable.booleanValue();
                                info.mounted = isVolumeMounted(info.path);
                                infos.add(info);
                            }
                            // only a fully read volume list is returned without the default entry
                            if (complete) {
                                return infos;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            VolumeInfo defaultStorage = new VolumeInfo();
            defaultStorage.path = FileDigestUtils.getSDcardDir().getAbsolutePath();
            defaultStorage.removable = true;
            defaultStorage.mounted = FileDigestUtils.hasSDcard();
            infos.add(defaultStorage);
            return infos;
        }

        /**
         * Asks StorageManager for the volume state by reflection and treats only "mounted" as
         * mounted; from SDK 9 an unknown state or failed call counts as mounted, and below SDK 9
         * the answer is false.
         */
        public static boolean isVolumeMounted(String path) {
            if (DeviceUtils.getSdkVersion() >= 9) {
                try {
                    StorageManager sm = SdcardUtils.getStorageManager();
                    if (sm != null) {
                        String state = (String) com.tencent.mtt.uifw2.base.ui.utilsv2.UIReflectionUtils.invokeInstance(sm, "getVolumeState", new Class[]{String.class}, path);
                        if (state != null) {
                            return "mounted".equals(state);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }
    }

    static class FstabParser {
        private static ArrayList<String> volumeLabels = null;
        private static ArrayList<String> mountPaths = null;
        /**
         * The vold.fstab file in the etc folder of the system root directory.
         */
        private static final File VOLD_FSTAB = new File(new StringBuilder(String.valueOf(Environment.getRootDirectory().getAbsoluteFile())).append(File.separator).append("etc").append(File.separator).append("vold.fstab").toString());

        FstabParser() {
        }

        /**
         * Parses the file on the first call and returns the same cached list afterwards; it stays
         * empty when the file does not exist, and a read error keeps the lines parsed before it.
         */
        public static ArrayList<String> getMountPaths() {
            if (mountPaths == null) {
                volumeLabels = new ArrayList();
                mountPaths = new ArrayList();
                parseFstab();
            }
            return mountPaths;
        }

        private static void parseFstab() {
            if (VOLD_FSTAB.exists()) {
                volumeLabels.clear();
                mountPaths.clear();
                BufferedReader bufferedReader = null;
                try {
                    bufferedReader = new BufferedReader(new FileReader(VOLD_FSTAB));
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        // The keyword, label and usb test ignore case; mount paths keep their case.
                        // For example, "dev_mount sdcard /mnt/sdcard auto" gives label "sdcard" and
                        // path "/mnt/sdcard". Mount points containing "usb" are skipped.
                        line = line.trim();
                        if (line.toLowerCase().startsWith("dev_mount")) {
                            // Separators are whitespace and the characters : * ? " < > |, so a
                            // line needs at least three tokens to yield a path.
                            String[] tokens = line.split("\\s|\\:|\\*|\\?|\"|<|>|\\|");
                            if (tokens.length > 2 && !tokens[2].toLowerCase().contains("usb")) {
                                volumeLabels.add(tokens[1].toLowerCase());
                                mountPaths.add(tokens[2]);
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally keeps a read error from leaving the file open.
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * externalPaths and externalWritable are parallel lists indexed together; hasInternal and
     * externalCount are set from internalPath and the list size when the snapshot is built.
     */
    public static class SdcardInfo {
        public boolean hasInternal = false;
        public int externalCount = 0;
        public String internalPath = null;
        public ArrayList<String> externalPaths = new ArrayList();
        public ArrayList<Boolean> externalWritable = new ArrayList();
    }

    /**
     * Byte counts, zero when nothing could be measured.
     */
    public static class SpaceInfo {
        public long availableBytes = 0;
        public long totalBytes = 0;
    }

    public static class VolumeInfo {
        public String path;
        public boolean removable;
        public boolean mounted;
    }
}
