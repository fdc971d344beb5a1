/*
 * Watches a set of folders for file events and tells registered FileEventListeners when a file
 * inside one of them is deleted. watchFolders starts one FolderWatcher per folder id and marks
 * mStatus as scanning while it runs. refreshWatchers stops and drops all watchers, but a call made
 * while mStatus is scanning is deferred until watchFolders ends. Each watcher filters raw events
 * and forwards deletions as full paths. The listener set and the watcher table are each guarded by
 * their own monitor.
 */
package com.ixrera.third.qb.file.store;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.mtt.uifw2.base.ui.utilsv2.UIReflectionUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 监听目录的文件事件，将文件删除通知给FileEventListener
 */
public class FileEventObserver {

    final static String TAG = "FileEventObserver";

    public final static byte STATUS_IDLE = 0;

    public final static byte STATUS_SCANNING = 1;

    public final static byte STATUS_DONE = 2;

    final static int RESCAN_DELAY = 3000;

    ///
    /// FileObserver内部的监听表，通过反射获取，停止监听时从中移除对应项
    ///
    protected static HashMap<Integer, WeakReference<FileObserver>> observerMap = null;

    protected boolean enabled = true;

    /**
     * Holds one of the STATUS_ values; refreshWatchers reads it to decide whether to defer.
     */
    public byte mStatus = STATUS_IDLE;

    /**
     * Set when refreshWatchers is called while scanning; watchFolders checks it at the end and
     * runs the refresh then.
     */
    private boolean restartPending = false;

    Handler mainHandler = new Handler(Looper.getMainLooper());

    protected Set<FileEventListener> listeners = new HashSet<FileEventListener>();

    /**
     * Keyed by folder id, so each id has at most one live watcher.
     */
    private SparseArray<FolderWatcher> watchers = new SparseArray<FolderWatcher>();

    public void watchFolders(List<FileStoreDBHelper.FileBrief> folders) {

        mStatus = STATUS_SCANNING;

        Iterator<FileStoreDBHelper.FileBrief> iter = folders.iterator();
        while (iter.hasNext()) {
            FileStoreDBHelper.FileBrief dirItem = iter.next();
            watchFolder(dirItem.id, dirItem.filePath);
        }

        mStatus = STATUS_DONE;

        // Runs the refresh requested during the loop above, now that mStatus is STATUS_DONE and
        // the call is no longer deferred.
        if (restartPending) {
            refreshWatchers();
        }

    }

    public void refreshWatchers() {
        // The internal observer table of FileObserver is looked up by reflection once and cached
        // in the static field. If either lookup yields null, the field stays null and later
        // stopWatching calls skip the map removal.
        if (observerMap == null) {
            Object observerThread = UIReflectionUtils
                    .getStaticField("android.os.FileObserver",
                            "s_observerThread");
            if (observerThread != null) {
                observerMap = (HashMap<Integer, WeakReference<FileObserver>>) UIReflectionUtils.getInstanceField(observerThread,
                        "m_observers");
            }
        }

        // 扫描过程中推迟到扫描结束后再处理
        if (mStatus == STATUS_SCANNING) {
            restartPending = true;
            return;
        }

        // Stops and forgets every watcher. watchFolder only creates watchers for ids absent from
        // the table, so a following watchFolders call starts them afresh.
        restartPending = false;
        synchronized (watchers) {
            for (int i = 0; i < watchers.size(); i++) {
                FolderWatcher watcher = watchers.valueAt(i);
                if (watcher != null) {
                    watcher.stopWatching();
                }
            }
            watchers.clear();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    void watchFolder(int id, String strRootDir) {
        synchronized (watchers) {
            // An id already present keeps its existing watcher even if the path differs; only a
            // new id gets a watcher, which starts listening at once.
            FolderWatcher watcher = watchers.get(Integer.valueOf(id));
            if (watcher == null) {
                watcher = new FolderWatcher(id,strRootDir);
                watchers.put(id, watcher);
                watcher.startWatching();
            }
        }
    }

    public static interface FileEventListener {

        public void onFolderModified(int folderId, String folderName);

        public void onFileDeleted(String filePath);
    }

    // 监听单个目录的文件事件
    class FolderWatcher extends FileObserver {

        /**
         * Only these kinds of events are requested from the system; onEvent masks with the same
         * value.
         */
        public static final int WATCH_MASK = FileObserver.MODIFY
                | FileObserver.MOVED_FROM | FileObserver.MOVED_TO
                | FileObserver.CREATE | FileObserver.DELETE;

        FolderModifiedNotifier pendingNotify = null;

        public int mId;

        public String path;

        public FolderWatcher(int id,String strRootPath) {
            super(strRootPath, WATCH_MASK);

            mId =id;
            path=strRootPath;
        }

        @Override
        public void onEvent(int event, String path) {

            if (!enabled) {
                LogUtils.d(TAG, "fileEvent blocked");
                return;
            }

            // Drops bits outside WATCH_MASK so the checks below compare only watched kinds; an
            // event with none of them ends here.
            event &= WATCH_MASK;

            if (event == 0) {
                return;
            }

            // 忽略隐藏文件
            if (path != null && path.startsWith(".")) {
                return;
            }

            // Only an event that is exactly DELETE after masking is forwarded; MODIFY, CREATE and
            // moves stop here. The full path joins the watched folder and the relative name, so
            // /sdcard/Docs plus a.txt gives /sdcard/Docs/a.txt.
            if( event == FileObserver.DELETE )//文件删除
            {
                String filePath =  this.path + File.separator + path;
                LogUtils.d(TAG,"[send] DELETE :" + filePath);

                // Listeners are called inside the lock, so addListener and removeListener on other
                // threads can't change the set during the loop.
                synchronized(listeners)
                {
                    for (FileEventListener listener : listeners)
                    {
                        listener.onFileDeleted(filePath);
                    }
                }
            }

        }

        /**
         * The descriptor is read before super.stopWatching() so its key is known when the entry is
         * removed from the cached observer map afterwards. Without the map or the descriptor, only
         * the normal stop runs.
         */
        @Override
        public void stopWatching() {

            Integer descriptor = (Integer) UIReflectionUtils.getInstanceField(this,
                    "android.os.FileObserver", "m_descriptor");

            Integer mapKey = null;
            if (descriptor != null && observerMap != null) {
                mapKey = descriptor.intValue();
            }

            super.stopWatching();

            if (mapKey != null) {
                observerMap.remove(mapKey);
            }

        }



        /**
         * Clears pendingNotify and reports this watcher's id and path to each listener as a folder
         * change.
         */
        private class FolderModifiedNotifier implements Runnable {
            public long mStartTime = 0;
            public FolderModifiedNotifier(){
                mStartTime = System.currentTimeMillis();
            }

            @Override
            public void run() {
                pendingNotify = null;
                LogUtils.d(TAG,"[send] FOLDER_MODIFIEDDATE_CHANGED :" + path);

                synchronized(listeners)
                {
                    for (FileEventListener listener : listeners)
                    {
                        listener.onFolderModified(mId,path);
                    }
                }



            }
        }
    }

    /**
     * Null listeners are ignored, and the set makes repeated adds of the same listener a no-op.
     */
    public void addListener(FileEventListener listener) {
        if (listener == null)
            return;

        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(FileEventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

}
