/*
 * Lists files and counts their sizes, either at once or as jobs queued on FileRunnableManager.
 * Queries arrive as a Bundle keyed by the KEY_ constants. A recent listing goes to
 * FileSystemCore.collectFileInfos over one or more folders; any other list type goes to
 * FileStore.listFilesIn for one folder. Async calls take an id from a shared counter and store the
 * callback under it in a SparseArray, guarded by locking that array; the job takes and removes its
 * callback only after its work ends. Cancelling just removes the callback, so the work still runs
 * but nobody is told.
 */
package com.ixrera.third.qb.file;

import android.os.Bundle;
import android.util.SparseArray;

import com.ixrera.third.qb.common.task.AsyncRunner.AsyncJob;
import com.ixrera.third.qb.file.store.FileStore;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FileSystemProxy {
    static final String TAG = "FileSystemProxy";

    public static final byte TYPE_LIST_ALL = 0;
    public static final byte TYPE_LIST_RECENT = 1;

    public interface ListCallback {
        void onListLoaded(ArrayList<FSFileInfo> result, int taskId);
    }

    public static final int INVALID_TASK_ID = -1;

    public static final String KEY_FOLDER_PATH = "folderPath";
    public static final String KEY_FOLDER_PATHS = "folderPaths";
    public static final String KEY_FILE_TYPE = "fileType";
    public static final String KEY_NO_HIDDEN_FILES = "noHiddenFiles";
    public static final String KEY_SORT_TYPE = "sortType";
    public static final String KEY_RECURSE = "recurse";
    public static final String KEY_INCLUDE_SUB_FOLDER = "includeSubFolder";
    public static final String KEY_MAX_COUNT = "maxCount";

    public static final byte SORT_BY_NAME = 0;
    public static final byte SORT_BY_TIME = 1;

    private static FileSystemProxy sInstance = null;

    /**
     * Shared by list and size tasks, so ids start at 0 and are unique across both kinds.
     */
    private static AtomicInteger sTaskIdCounter = new AtomicInteger(0);

    SparseArray<ListCallback> listCallbacks = null;

    public FileSystemProxy() {
        listCallbacks = new SparseArray<ListCallback>();
        sizeCallbacks = new SparseArray<SizeCallback>();
    }

    public static FileSystemProxy getInstance() {
        if (sInstance == null) {
            sInstance = new FileSystemProxy();
        }
        return sInstance;
    }

    /**
     * Null input gives null. Paths FileSystemCore.toFileInfo returns null for are dropped, so the
     * result can be shorter than the input.
     */
    public ArrayList<FSFileInfo> toFileInfos(List<String> filePathList) { 
        if (filePathList != null) {
            ArrayList<FSFileInfo> fileList = new ArrayList<FSFileInfo>();
            for (String filePath : filePathList) {
                File file = new File(filePath);              
                FSFileInfo fileinfo = FileSystemCore.toFileInfo(file);
                if (fileinfo != null) {
                    fileList.add(fileinfo);
                }
            }
            return fileList;
        }

        return null;
    }

    public ArrayList<FSFileInfo> listFiles(byte listType,
            Bundle queryMap) {
        LogUtils.startTiming("listFile");

        ArrayList<FSFileInfo> fileList = null;
        // Without KEY_FILE_TYPE the byte 9 is passed on as the file type.
        byte fileType = queryMap.getByte(KEY_FILE_TYPE, (byte) 9);
        if (listType == TYPE_LIST_RECENT) {
            String[] folderPaths = queryMap.getStringArray(KEY_FOLDER_PATHS);
            // With no array or an empty one, the single KEY_FOLDER_PATH is wrapped in an array; if
            // that key is absent too, the array holds one null.
            if (folderPaths == null || folderPaths.length == 0) {
                String folderPath = queryMap.getString(KEY_FOLDER_PATH);
                folderPaths = new String[] { folderPath };
            }
            boolean noHiddenFiles = queryMap.getBoolean(KEY_NO_HIDDEN_FILES,
                    true);
            boolean sortByName = queryMap.getByte(KEY_SORT_TYPE, SORT_BY_NAME) == SORT_BY_NAME;
            boolean recurse = queryMap.getBoolean(KEY_RECURSE, false);
            // includeSubFolder defaults to true here; getRecentFilesForFolder sets it false
            // explicitly.
            boolean includeSubFolder = queryMap.getBoolean(KEY_INCLUDE_SUB_FOLDER,
                    true);

            fileList = FileSystemCore.getInstance()
                    .collectFileInfos(folderPaths, fileType, noHiddenFiles,
                            sortByName, recurse, includeSubFolder);
        } else {
            String folderPath = queryMap.getString(KEY_FOLDER_PATH);
            // Without KEY_MAX_COUNT the store listing is not capped.
            int maxCount = queryMap.getInt(KEY_MAX_COUNT, Integer.MAX_VALUE);
            fileList = FileStore.getInstance().listFilesIn(folderPath, fileType,
                    maxCount);
        }

        LogUtils.printCostTime(TAG, "列举文件耗时", "listFile");
        return fileList;
    }

    public int listFileAsync(byte fileType, ListCallback callback,
            Bundle queryMap) {
        int taskId = nextTaskId();
        synchronized (listCallbacks) {
            // If this callback still waits on an older task, that entry is dropped, so the older
            // task completes silently and only the newest request is answered.
            int index = listCallbacks.indexOfValue(callback);
            if (index >= 0) {
                listCallbacks.removeAt(index);
            }
            listCallbacks.put(taskId, callback);
        }
        ListFileTask task = new ListFileTask(taskId, fileType, queryMap);
        FileRunnableManager.getInstance().enqueue(task);

        return taskId;
    }

    public void cancelListTask(int taskId) {
        synchronized(listCallbacks) {
            listCallbacks.remove(taskId);
        }
    }

    private static int nextTaskId() {
        return sTaskIdCounter.getAndIncrement();
    }

    /**
     * A directory without a positive size gets element 0 of FileSystemCore.getFolderStats, written
     * back into the item so later calls reuse it; files add fileSize as is. E.g. a 10-byte file
     * plus a folder whose stats report 90 gives 100.
     */
    public long countFilesSize(ArrayList<FSFileInfo> fileList) {
        LogUtils.startTiming("countFilesSize");

        long size = 0;

        for (FSFileInfo item : fileList) {
            if (item.fileSize <= 0 && item.isDirectory) {
                long[] stats = FileSystemCore.getFolderStats(new File(item.filePath));
                if (stats != null) {
                    item.fileSize = stats[0];
                }
            }

            size += item.fileSize;
        }

        LogUtils.printCostTime(TAG, "统计文件大小耗时", "countFilesSize");
        return size;
    }

    public interface SizeCallback {
        void onSizeCounted(long size, int taskId);
    }

    SparseArray<SizeCallback> sizeCallbacks = null;

    public long countSizeAsync(ArrayList<FSFileInfo> files,
            SizeCallback callback) {
        // A shallow copy, so later changes to the caller's list don't affect the count; the
        // FSFileInfo objects are shared, so folder sizes computed in the job are written into the
        // caller's items.
        @SuppressWarnings("unchecked")
        final ArrayList<FSFileInfo> clone = (ArrayList<FSFileInfo>) files.clone();

        int taskId = nextTaskId();
        synchronized (sizeCallbacks) {
            int index = sizeCallbacks.indexOfValue(callback);
            if (index >= 0) {
                sizeCallbacks.removeAt(index);
            }
            sizeCallbacks.put(taskId, callback);
        }
        SizeCountTask request = new SizeCountTask(taskId, clone);
        FileRunnableManager.getInstance().enqueue(request);

        return taskId;
    }

    private class SizeCountTask implements AsyncJob {

        public SizeCountTask(int taskId, ArrayList<FSFileInfo> files) {
            this.taskId = taskId;
            this.files = files;
        }

        @Override
        public void execute() {
            // Size is computed on the job's thread, then the callback is fetched and removed in
            // one locked step so it fires at most once.
            long size = countFilesSize(files);
            SizeCallback callback = null;
            synchronized (sizeCallbacks) {
                callback = sizeCallbacks.get(taskId);
                sizeCallbacks.remove(taskId);
            }
            if (callback != null) {
                callback.onSizeCounted(size, taskId);
            }
        }

        @Override
        public void cancel() {
        }

        int taskId;
        ArrayList<FSFileInfo> files;
    }

    private class ListFileTask implements AsyncJob {

        public ListFileTask(int taskId, byte fileType, Bundle queryParams) {
            this.taskId = taskId;
            this.fileType = fileType;
            this.bundle = queryParams;
        }

        @Override
        public void execute() {
            // The byte given to listFileAsync is passed on as the list type; the file type itself
            // is still read from the bundle.
            ArrayList<FSFileInfo> fileList = listFiles(fileType, bundle);
            ListCallback callback = null;
            // Fetch and remove happen under one lock, so the callback fires at most once; after
            // cancelListTask it is null and the list is dropped.
            synchronized (listCallbacks) {
                callback = listCallbacks.get(taskId);
                listCallbacks.remove(taskId);
            }
            if (callback != null) {
                callback.onListLoaded(fileList, taskId);
            }
        }

        @Override
        public void cancel() {
        }

        int taskId;
        byte fileType;
        Bundle bundle;
    }
}
