/*
 * Central entry point for file actions on list rows: deleting, moving into and out of a secret
 * space, listing recent files and reading storage space. Work is handed to FileSystemCore or
 * FileRunnableManager together with a callback object from this package. Those callbacks call back
 * into removeHistory, renameFile and showError, and post the caller's Runnable on mHandler.
 * Results therefore reach the thread whose Looper the handler was created on.
 */
package com.ixrera.bbplayer.home.file;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileRunnableManager;
import com.ixrera.third.qb.file.FileSystemCore;
import com.ixrera.third.qb.file.store.FileStore;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileOperationManager  {
    private static FileOperationManager instance = null;
    private static final int RECENT_LIMIT = 24;
    /**
     * Appended to a path to form the hidden name used by MoveToSecretCallback.
     */
    public static String TEMP_SUFFIX = ".mrt";
    Handler mHandler = new Handler();
    private FileOperationManager() {
    }
    
    /**
     * Created on first use. Because the instance builds mHandler, the first call must come from a
     * thread that has a Looper.
     */
    public static FileOperationManager getInstance() {
        if (instance == null) {
            instance = new FileOperationManager();
        }
        return instance;
    }

    /**
     * Rows are split by type. An ITEM_TYPE_2 row adds its episode source URL to the history keys
     * only. An ITEM_TYPE_12 row adds file paths for deletion, and a group row expands into every
     * FSFileInfo in its extras. Rows of other types are ignored. A null list does nothing, and the
     * callback is not run.
     */
    public void deleteFiles(List<BaseFileItem> items, Runnable callback) {
        if (items != null) {
            ArrayList<String> deletePath = new ArrayList<String>();
            ArrayList<String> videoPaths = new ArrayList<String>();
            for (BaseFileItem item : items) {
                if (item.type == BaseFileItem.ITEM_TYPE_2) {
                    videoPaths.add(((FileVideoEntry) item).videoInfo.mEpisode.mSrcUrl);
                } else if (item.type == BaseFileItem.ITEM_TYPE_12) {
                    if (item.isGroup) {
                        ArrayList<FSFileInfo> groupItems = (ArrayList<FSFileInfo>) ((FileVideoEntry) item).fileInfo.extras;
                        if (groupItems != null) {
                            for (FSFileInfo fileInfo : groupItems) {
                                deletePath.add(fileInfo.filePath);
                            }
                        }
                    } else {
                        deletePath.add(((FileVideoEntry) item).fileInfo.filePath);
                    }
                }
            }
            // The deleted paths are also added as history keys. For example, one ITEM_TYPE_2 row
            // plus a group of three files gives 3 paths to delete and 4 history keys to clear.
            videoPaths.addAll(deletePath);
            FileSystemCore.getInstance().deleteFiles(deletePath, new DeleteFilesCallback(this, videoPaths, callback));
        }
    }
    
    
    /**
     * Each path is used directly as the key passed to removeByKey. A null list is skipped.
     */
    final void removeHistory(ArrayList<String> paths) {
        if (paths != null) {
                for (String key : paths) {
                    H5VideoDataManager.getInstance().removeByKey(key);
                }
        }
    }
    
    public ArrayList<FSFileInfo> getRecentFiles() {
        return FileStore.getInstance().listFiles((byte) 3, RECENT_LIMIT);
    }
    
    /**
     * Collects the absolute path of every storage root and asks for the space info of all of them
     * in one call.
     */
    public static SdcardUtils.SpaceInfo getStorageInfo() {
        List<File> dirs = SdcardUtils.getAllStorageDirs();
        ArrayList<String> paths = new ArrayList<String>();
        for (File dir : dirs) {
            paths.add(dir.getAbsolutePath());
        }
        return SdcardUtils.getSpaceInfo(paths);
    }

    /**
     * Queues the job on FileRunnableManager. MoveToSecretCallback renames each file with
     * TEMP_SUFFIX appended and posts the callback when it finishes.
     */
    public void moveToSecretSpace(List<BaseFileItem> items, Runnable callback) {
        FileRunnableManager.getInstance().enqueue(new MoveToSecretCallback(this, items, callback));
    }

    public void restoreFromSecretSpace(List<BaseFileItem> items, Runnable callback) {
        FileRunnableManager.getInstance().enqueue(new FileRenameCallback(this, items, callback));
    }
    
    /**
     * Posting puts the dialog on the handler's thread even when the caller runs on another thread.
     */
    final void showError(Bundle data) {
        mHandler.post(new MessageDialogRunner(this, data));
    }
    
    /**
     * Returns true only when both paths are non-empty, the paths differ, the source exists and
     * FileUtils.renameTo succeeds. For example, renaming a path to itself returns false without
     * touching the disk.
     */
    final boolean renameFile(String filePath, String newPath) {
        boolean result = false;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(newPath)) {
            LogUtils.d("renameFile", "rename :" + filePath + "->" + newPath);
            if (!filePath.equals(newPath)) {
                File oldFile = new File(filePath);
                if (oldFile.exists()) {
                    if (FileUtils.renameTo(oldFile, new File(newPath))) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
