/*
 * Singleton that keeps one FileScanner per storage root and combines their results. Queries such
 * as listFiles, getCounts or getSortedFiles walk every scanner and merge the answers, while
 * path-based queries go to the scanner whose root contains the path. refreshVolumes keeps the
 * scanner map in step with the current storage dirs, dropping roots nested in others. Scanner
 * callbacks and media mount intents become messages for a main-looper handler, which rescans and
 * notifies StoreListeners. A recent-read list is also kept in SafeSettings as two pipe-joined
 * strings, changed by tasks posted to the app state and announced to RecordListeners.
 */
package com.ixrera.third.qb.file.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.IntentListener;
import com.ixrera.bbplayer.app.store.SafeSettings;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSystemCore;
import com.ixrera.third.qb.file.FileSystemHelper;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 *         提供基础的索引查询 文件索引 文件列表缓存
 */

public class FileStore implements IntentListener, FileScanner.ScanListener {


    /////////////================内部日志TAG===============///////////////
    static final String TAG = "FileStore";

    static final byte TYPE_DOC = 1;
    static final byte TYPE_IMAGE = 2;
    static final byte TYPE_AUDIO = 3;

    /**
     * Keys are storage roots after nested ones are removed. refreshVolumes is the only place that
     * adds entries; it and release remove them.
     */
    final Map<File, FileScanner> storeByRoot = new HashMap<File, FileScanner>();

    /**
     * Set by the handler when a primary volume or a volume-set change is reported, passed on to
     * listeners, and reset at the start of rescan.
     */
    boolean changed = false;

    /**
     * True when the last refreshVolumes call added or removed a root.
     */
    boolean volumesChanged = false;

    ArrayList<StoreListener> mListeners = new ArrayList<StoreListener>();
    /**
     * Bound to the main looper, so every message case and posted task on it runs on the main
     * thread.
     */
    Handler mHandler = new StoreHandler(Looper.getMainLooper());

    private final static String READRECORD_STORE_NAME ="DOC_READRECORD_STORE";
    public final static String KEY_RECORD_PATHS = "ReadRecord_PATHS";
    public final static String KEY_RECORD_TIMES ="ReadRecord_TIMES";

    public static interface RecordListener {
        public void onRecordChanged();
    }

    // ////////////////==================查询记录接口================/////////////////
    Set<RecordListener> recordListeners;

    /**
     * Builds the initial scanner map and registers for network events; release unregisters this
     * object again.
     */
    private FileStore() {
        LogUtils.d(TAG, "new FileStore");

        refreshVolumes();
        AppEngine.getInstance().getNetworkHelper().addNetworkListener(this);

        LogUtils.d(TAG, "new FileStore done");
    }

    /**
     * Double-checked locking; the volatile instance field makes the unlocked null check see a
     * fully built object.
     */
    public static FileStore getInstance() {
        if (instance == null) {
            synchronized (FileStore.class) {
                if (instance == null) {
                    instance = new FileStore();
                }

            }
        }

        return instance;
    }

    // ////////////////=============SCAN监听器接口===============///////////////
    public static interface StoreListener {
        public void onStoreChanged(boolean primary);

        public void onScanComplete();

        public void onMediaStateChanged(boolean primary);
    }


    ////////////////////==================SCAN状态通知===========================//////////////////////////////////
    //不需要调用,FileScannr主动通知fileStore
    @Override
    public void onScanFinished(File storage, boolean primary) {
        // Message 1 carries whether the finished volume is primary; see StoreHandler.
        mHandler.obtainMessage(1, primary).sendToTarget();
    }

    @Override
    public void onScanProgress(File storage, boolean primary) {
        // Drops any queued progress message first, so only the latest one is delivered.
        mHandler.removeMessages(3);
        mHandler.obtainMessage(3, primary).sendToTarget();
    }

    /**
     * Adds a scanner for each new root and tears down scanners whose root is gone, returning
     * whether either happened.
     */
    boolean refreshVolumes() {
        volumesChanged = false;
        ArrayList<File> roots = SdcardUtils.getAllStorageDirs();
        // 检测所有根目录是否已经有对应store
        roots = dedupeNestedRoots(roots);
        Iterator<File> iter = roots.iterator();
        while (iter.hasNext()) {
            File root = iter.next();
            if (!storeByRoot.containsKey(root)) {
                LogUtils.d(TAG, "新增sd卡:" + root.getAbsolutePath());
                FileScanner store = new FileScanner(root);
                store.addListener(this);
                storeByRoot.put(root, store);
                volumesChanged = true;

            }
        }

        // 检测所有store是否依然存在对应目录
        ArrayList<File> rmlist = new ArrayList<File>();
        // Keys are gathered in rmlist and removed after the loop, because removing from the map
        // while iterating its entry set would break the iterator.
        Iterator<Map.Entry<File, FileScanner>> rmiter = storeByRoot.entrySet()
                .iterator();
        while (rmiter.hasNext()) {
            Map.Entry<File, FileScanner> rm = rmiter.next();
            if (!roots.contains(rm.getKey())) {// 对照组不存在 删除旧
                FileScanner scanner = rm.getValue();
                LogUtils.d(TAG, "移除sd卡:" + scanner.rootDir.getAbsolutePath());
                // The scanner stops scanning, drops this store as a listener and releases its
                // database before its entry is removed.
                scanner.stopScan();
                scanner.removeListener(this);
                scanner.releaseDb();
                rmlist.add(rm.getKey());
                volumesChanged = true;
            }
        }

        for (File rmkey : rmlist) {
            storeByRoot.remove(rmkey);
        }

        return volumesChanged;

    }

    // 去掉嵌套在其他根目录之下的根目录
    private ArrayList<File> dedupeNestedRoots(ArrayList<File> roots) {
        // Paths get a trailing separator, so /storage/sd is not taken as a parent of
        // /storage/sdcard. With two roots, /mnt/sdcard/ and /mnt/sdcard/ext/ drop the second, and
        // equal paths drop the first. Lists of size 0 or 1 come back unchanged; the given list is
        // changed in place and returned.
        if (roots.size() > 1) {
            if (roots.size() == 2) {
                String rr_1 = roots.get(0).getAbsolutePath() + File.separator;
                String rr_2 = roots.get(1).getAbsolutePath() + File.separator;

                if (rr_1.startsWith(rr_2)) {
                    roots.remove(0);
                } else if (rr_2.startsWith(rr_1)) {
                    roots.remove(1);
                }

            } else {
                ArrayList<String> paths = new ArrayList<String>(roots.size());
                boolean[] dropFlags = new boolean[roots.size()];

                paths.add(roots.get(0).getAbsolutePath() + File.separator);
                dropFlags[0] = false;

                for (int i = 1; i < roots.size(); i++) {

                    paths.add(roots.get(i).getAbsolutePath() + File.separator);
                    dropFlags[i] = false;

                    // Stops once root i is found nested; otherwise every earlier root nested
                    // under root i is marked.
                    for (int j = 0; j < i; j++) {
                        if (paths.get(i).startsWith(paths.get(j))) {
                            dropFlags[i] = true;
                            break;
                        }

                        if (paths.get(j).startsWith(paths.get(i))) {
                            dropFlags[j] = true;
                        }
                    }
                }

                // Removes from the end so earlier indices stay valid while dropping. Example: /a,
                // /a/b, /c marks index 1 and leaves /a and /c.
                for (int i = roots.size() - 1; i >= 0; i--) {
                    if (dropFlags[i])
                        roots.remove(i);
                }
            }
        }

        return roots;
    }



    // ////////////=================查询接口=================//////////////
    public ArrayList<FSFileInfo> listFiles(byte fileType, int maxCount) {
        // Each scanner's list is merged in turn, so if each scanner returns newest first, the
        // result is ordered newest first across volumes and capped at maxCount.
        ArrayList<FSFileInfo> combinedFiles = new ArrayList<FSFileInfo>();

        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            combinedFiles = mergeFileLists(combinedFiles,
                    scanner.queryFiles(fileType, maxCount), maxCount);
        }

        return combinedFiles;
    }

    public ArrayList<FSFileInfo> listCachedFiles(byte fileType, int maxCount) {
        ArrayList<FSFileInfo> combinedFiles = new ArrayList<FSFileInfo>();

        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            // Same merge as listFiles, but over each scanner's queryAlbumFiles results.
            combinedFiles = mergeFileLists(combinedFiles,
                    scanner.queryAlbumFiles(fileType, maxCount), maxCount);
        }

        return combinedFiles;
    }

    public void rescan() {
        // The field is reset here. A local flag of the same name below records whether any
        // scanner's startScan returned true, and only then is onScanComplete posted to listeners.
        changed = false;
        refreshVolumes();
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        boolean changed = false;
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            if (scanner.startScan()) changed = true;
        }

        if (changed) {//通知一下
            mHandler.post(new NotifyListenersTask(this));
        }
    }

    public void stop() {
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            scanner.stopScan();
        }
    }

    public ArrayList<FSFileInfo> listFilesIn(String folder, byte fileType,
                                              int maxCount) {
        ArrayList<FSFileInfo> combinedFiles = new ArrayList<FSFileInfo>();

        // A null folder merges all scanners' lists like listFiles. Otherwise only the scanner
        // whose root contains folder is asked, and no match gives an empty list.
        if (folder == null) {
            Iterator<FileScanner> iter = storeByRoot.values().iterator();
            while (iter.hasNext()) {
                FileScanner scanner = iter.next();
                combinedFiles = mergeFileLists(combinedFiles,
                        scanner.queryFiles(fileType, maxCount), maxCount);
            }
        } else {
            FileScanner scanner = findVolumeFor(folder);
            if (scanner != null) {
                combinedFiles = scanner.queryChildFiles(folder, fileType,
                        maxCount);
            }
        }

        return combinedFiles;
    }

    public void cancelScan() {
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            scanner.openDbIfNeeded();
        }
    }

    public static boolean isAvailable() {
        // Static check: false before the singleton exists, true when it has no scanners, and
        // otherwise true as soon as any scanner reports its database available.
        if (instance == null) {
            return false;
        }

        if (instance.storeByRoot.isEmpty()) {
            LogUtils.d(TAG, "isAvilable");
            return true;
        }

        Iterator<FileScanner> iter = instance.storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            if (scanner.isDbAvailable()) {
                LogUtils.d(TAG, "isAvilable");
                return true;
            }
        }

        return false;
    }


    // 按修改时间降序合并两个列表，最多取maxCount项
    private ArrayList<FSFileInfo> mergeFileLists(
            ArrayList<FSFileInfo> listLeft, ArrayList<FSFileInfo> listRight,
            int maxCount) {
        // Two-way merge of lists sorted newest first, with ties taking the left item. Example:
        // left times 9,5 and right 7,3 with maxCount 3 give 9,7,5. The capacity is the smaller of
        // the combined size and maxCount.
        int totalItems = 0;
        int left = listLeft.size();
        int right = listRight.size();
        int maxlist = left + right;

        int estimatedCount = maxlist < maxCount ? maxlist : maxCount;
        ArrayList<FSFileInfo> merged = new ArrayList<FSFileInfo>(estimatedCount);

        int i = 0, j = 0;
        while (i < left && j < right && totalItems < maxCount) {
                FSFileInfo file_i = listLeft.get(i);
                FSFileInfo file_j = listRight.get(j);

                if (file_i.modifiedTime >= file_j.modifiedTime) {
                    merged.add(file_i);
                    i++;
                } else {
                    merged.add(file_j);
                    j++;
                }
                totalItems++;
        }


        // Whichever list still has items fills the rest until maxCount is reached.
        while (i < left && totalItems < maxCount) {
                merged.add(listLeft.get(i++));
                totalItems++;
        }
        while (j < right && totalItems < maxCount) {
                merged.add(listRight.get(j++));
                totalItems++;
        }

        return merged;
    }

    public SparseIntArray getCounts() {
        // Sums per-type counts across scanners. SparseIntArray.get returns 0 for a missing key, so
        // the first value for a type is added to 0. Example: {1:3} and {1:2, 2:4} give {1:5, 2:4}.
        SparseIntArray counts = new SparseIntArray();

        SparseIntArray item = null;
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            item = scanner.getTypeCounts();
            for (int i = 0; i < item.size(); i++) {
                int key = item.keyAt(i);
                counts.put(key, item.valueAt(i) + counts.get(key));
            }
        }

        return counts;
    }

    public int countOf(byte fileType) {
        // -1 means no scanner gave a count. Negative counts are skipped, and the first
        // non-negative one replaces -1. Example: -1, 4, 2 give 6; an empty map or all -1 give -1.
        int total = -1;

        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();

            int count = scanner.countByType(fileType);
            if (count >= 0) {
                total = total >= 0 ? total + count : count;
            }
        }
        return total;
    }

    public ArrayList<FSFileInfo> getSortedFiles(byte fileType) {
        // Orders folders first and then by name; entries the comparator ranks equal appear only
        // once, since a TreeSet keeps one of each.
        TreeSet<FSFileInfo> sorted = new TreeSet<FSFileInfo>(
                new FileSystemHelper.FolderFirstNameComparator());
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            sorted.addAll(scanner.listByType(fileType));
        }

        ArrayList<FSFileInfo> list = new ArrayList<FSFileInfo>();
        list.addAll(sorted);
        return list;
    }

    public void addListener(StoreListener listener) {
        // contains uses equals, so the same listener is stored once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(StoreListener listener) {
        if (listener != null) {
            mListeners.remove(listener);
        }
    }


    /**
     * A null path applies the filter to every scanner and stops. Otherwise only the containing
     * volume gets the filter, and every other scanner gets stopWatching(false).
     */
    public void updatePath(String path, boolean z) {
        if (path == null) {
            Iterator<FileScanner> iter = storeByRoot.values().iterator();
            while (iter.hasNext()) {
                FileScanner fileScanner = iter.next();
                fileScanner.setFilterPath(path, z);
            }
            return;
        }

        // Only the scanner containing path gets the filter. A path outside every root leaves
        // current null, and then every scanner gets stopWatching(false).
        FileScanner current = findVolumeFor(path);
        if (current != null) {
            current.setFilterPath(path, z);
        }

        FileScanner other = null;
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            other = iter.next();
            if (other != current) {
                other.stopWatching(false);
            }
        }
    }

    public void setScanFlag(boolean z) {
        // Passes the flag to stopWatching on every scanner.
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner fileScanner = iter.next();
            fileScanner.stopWatching(z);
        }
    }

    public String getFirstPath(byte type) {
        // Asks all scanners for one item, so the result is the first entry of the merged
        // newest-first list, or null when there is none.
        List<FSFileInfo> fileList = listFilesIn(null, type, 1);
        if (!fileList.isEmpty()) {
            return fileList.get(0).filePath;
        }
        return null;

    }

    public static void release() {
        // Unregisters from network events, releases each scanner's database and empties the map;
        // the instance field itself is kept.
        if (instance != null) {

            // 移除监听器
            AppEngine.getInstance().getNetworkHelper()
                    .removeNetworkListener(instance);

            Iterator<FileScanner> iter = instance.storeByRoot.values()
                    .iterator();
            while (iter.hasNext()) {
                FileScanner scanner = iter.next();
                scanner.releaseDb();
            }
            instance.storeByRoot.clear();
        }

    }

    public boolean isBusy() {

        // True while any scanner is still scanning; the handler uses this to hold back
        // onMediaStateChanged.
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {

            FileScanner scanner = iter.next();

            if (scanner.isScanning()) {
                return true;
            }

        }
        return false;
    }


    public long getTotalSize(byte fileType) {
        // Plain sum of each scanner's total for the type; 0 when there are no scanners.
        long totalSize = 0;
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            totalSize += scanner.getTotalSize(fileType);
        }
        return totalSize;
    }

    public void notifyFileDeleted(String filePath) {
        // Every scanner receives the path, not only the one whose root contains it.
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            scanner.onFileDeleted(filePath);
        }
    }

    public void notifyFoldersModified(List<String> filePaths) {
        // Forwards the whole list to each scanner's onFilesDeleted.
        Iterator<FileScanner> iter = storeByRoot.values().iterator();
        while (iter.hasNext()) {
            FileScanner scanner = iter.next();
            scanner.onFilesDeleted(filePaths);
        }
    }

    /**
     * Read outside the lock in getInstance and isAvailable, hence volatile.
     */
    private static volatile FileStore instance = null;

    /**
     * The first root that is folder or a parent directory of it wins. HashMap order decides when several
     * match.
     */
    private FileScanner findVolumeFor(String folder) {
        FileScanner scanner = null;
        Iterator<File> iter = storeByRoot.keySet().iterator();
        while (iter.hasNext()) {
            File file = iter.next();
            // Both sides get a trailing separator, so a folder equal to the root matches, while
            // /storage/sdcard1 does not match root /storage/sdcard.
            if ((folder + File.separator).startsWith(file.getAbsolutePath() + File.separator)) {
                scanner = storeByRoot.get(file);
                break;
            }
        }
        return scanner;
    }


    /**
     * Any mount, unmount, eject or removal action schedules message 2 after 3000 ms. Case 2 clears
     * the other queued 2s before rescanning, so intents arriving within the delay lead to one
     * rescan.
     */
    @Override
    public void handleIntent(Intent intent) {

        if (intent == null) return;

        String action = intent.getAction();

        if (Intent.ACTION_MEDIA_UNMOUNTED.equalsIgnoreCase(action) ||
                Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(action) ||
                Intent.ACTION_MEDIA_EJECT.equalsIgnoreCase(action) ||
                Intent.ACTION_MEDIA_REMOVED.equalsIgnoreCase(action) ||
                Intent.ACTION_MEDIA_BAD_REMOVAL.equalsIgnoreCase(action)) {
            mHandler.sendEmptyMessageDelayed(2, 3000L);//延时重新扫描
        }
    }

    private class StoreHandler extends Handler {

        public StoreHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // 1: a scanner finished; 2: delayed rescan after a media intent; 3: scan progress.
            switch (msg.what) {
                case 1: {
                    boolean primary = (Boolean) (msg.obj);
                    // changed only becomes true here and in case 3; rescan resets it.
                    if (primary || volumesChanged) {
                        changed = true;
                    }
                    // Listeners hear once, after the last queued finish message, and only when no
                    // scanner is still scanning.
                    if (!hasMessages(1) && !isBusy()) {
                        Iterator<StoreListener> iter = mListeners.iterator();
                        while (iter.hasNext()) {
                            StoreListener listener = iter.next();
                            listener.onMediaStateChanged(changed);
                        }
                    }
                }
                    break;
                case 2: {
                    // Drops other pending rescan requests, since the rescan below covers them.
                    removeMessages(2);
                    rescan();
                }
                    break;
                case 3: {
                    boolean primary = (Boolean) msg.obj;
                    if (primary) {
                        changed = true;
                    }

                    // Every message 3 reaches listeners, together with the accumulated changed
                    // flag.
                    Iterator<StoreListener> iter = mListeners.iterator();
                    while (iter.hasNext()) {
                        StoreListener listener = iter.next();
                        listener.onStoreChanged(changed);
                    }
                }
                    break;
            }
        }
    }

    public void addRecentReadRecord(String docPath) {

        LogUtils.d("soaryang", "[addRecentReadDocRecord] strDocPath:" + docPath);

        // Nothing is recorded in incognito mode or for an empty path; otherwise the settings
        // update runs in an AddRecordTask posted to the app state.
        if (AppEngine.getInstance().getScreenHelper().isIncognito()||TextUtils.isEmpty(docPath)) {
            return;
        }

        AppEngine.getInstance().getAppState().post(new AddRecordTask(this, docPath));
    }

    public boolean hasRecentRecords() {

        // Returns true when the stored path string is non-empty and false otherwise; finding a
        // path whose file exists only returns earlier.
        String strRecordPaths = SafeSettings.getString(KEY_RECORD_PATHS, "");
        if (!TextUtils.isEmpty(strRecordPaths)) {
            String[] arrayRecordPaths = strRecordPaths.split("\\|");
            if (arrayRecordPaths != null && arrayRecordPaths.length > 0) {
                for (String path : arrayRecordPaths) {
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (file.exists()) {
                            return true;
                        }
                    }
                }
            }
            if(!TextUtils.isEmpty(strRecordPaths)) return true;
        }
        return false;
    }


    public ArrayList<FSFileInfo> getRecentFiles() {
         // Builds FSFileInfo items for stored paths whose file exists, in stored order, newest
         // first, each with its stored time under the lastReadTime key in extras. Missing files
         // are left out, and if any were found, the surviving path and time pairs are saved back
         // by a posted SaveRecentRecordsTask.
         String strRecordPaths = SafeSettings.getString(KEY_RECORD_PATHS, "");
         LogUtils.d("soaryang", "[getRecentDocFilePath] strRecordPaths:" + strRecordPaths);

         String strRecordTimes = SafeSettings.getString(KEY_RECORD_TIMES, "");
         LogUtils.d("soaryang", "[getRecentDocFilePath] strRecordTimes:" + strRecordTimes);

         List<String> listRecordPath = new LinkedList<String>();
         List<String> listRecordTime = new LinkedList<String>();

         ArrayList<FSFileInfo> listRecordQbFileInfo = new ArrayList<FSFileInfo>();
         boolean delFlag = false;

         if(!(TextUtils.isEmpty(strRecordPaths) || TextUtils.isEmpty(strRecordTimes))) {
             String[] arrayRecordPaths = strRecordPaths.split("\\|");
             String[] arrayRecordTimes = strRecordTimes.split("\\|");

             if (arrayRecordPaths != null && arrayRecordPaths.length > 0) {
                 for (int i = 0; i < arrayRecordPaths.length; i++) {
                     String path = arrayRecordPaths[i];

                     if (!TextUtils.isEmpty(path)) {
                         File file = new File(path);
                         if (file.exists()) {
                             FSFileInfo qBFileInfo = FileSystemCore.toFileInfo(file);
                             if (qBFileInfo != null) {
                                 Bundle bundle = new Bundle();
                                 bundle.putString("lastReadTime", arrayRecordTimes[i]);
                                 qBFileInfo.extras = bundle;

                                 listRecordQbFileInfo.add(qBFileInfo);
                             }

                             // The path stays in the record even when toFileInfo gives null; only
                             // missing files are removed.
                             listRecordPath.add(path);
                             listRecordTime.add(arrayRecordTimes[i]);
                         } else {// 如果文件已经删除了 要把旧的去掉
                             delFlag = true;
                         }
                     }
                 }
             }

             if (delFlag) {
                 AppEngine.getInstance().getAppState().post(new SaveRecentRecordsTask(this, listRecordPath,listRecordTime));
             }
         }
         return listRecordQbFileInfo;
     }

    public void cleanRecentRecords() {
        // Clearing runs in a task posted to the app state.
        AppEngine.getInstance().getAppState().post(new ClearRecentRecordsTask(this));
    }

    public void deleteRecentRecords(List<String> paths) {
        LogUtils.d("soaryang", "[deleteRecentRecord] strDocPath:" + paths);

        // Null or empty lists are ignored.
        if(paths !=null && paths.size()>0) {
            AppEngine.getInstance().getAppState().post(new RemoveRecentRecordsTask(this,paths));
        }
    }

    public synchronized void addRecordListener(RecordListener listener) {
        // recordListeners is created lazily and guarded by this object's monitor, which
        // RecordNotifyTask also takes while notifying.
        if (listener != null) {
            if (recordListeners == null) {
                recordListeners = new HashSet<RecordListener>();
            }

            recordListeners.add(listener);
        }
    }

    public synchronized void removeRecordListener(RecordListener listener) {
        if (listener != null && recordListeners != null) {
            recordListeners.remove(listener);
        }
    }
}
