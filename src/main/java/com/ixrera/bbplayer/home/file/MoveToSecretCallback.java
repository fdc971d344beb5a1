/*
 * Background job queued by FileOperationManager.moveToSecretSpace. It hides files by renaming each
 * one to its path plus TEMP_SUFFIX, then records the new file through the video player manager
 * with its original path in category. Group rows are handled member by member and single rows
 * directly. Failed single rows are counted, and after the loop they become one error message shown
 * through showError. The caller's Runnable is posted to the manager's handler whether or not
 * errors occurred.
 */
package com.ixrera.bbplayer.home.file;

import android.os.Bundle;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.common.task.AsyncRunner;
import com.ixrera.third.qb.file.FSFileInfo;
import com.ixrera.third.qb.file.FileSystemCore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class MoveToSecretCallback implements AsyncRunner.AsyncJob {

    final FileOperationManager manager;
    private final Runnable callback;
    private final List items;
    
    MoveToSecretCallback(FileOperationManager manager, List items, Runnable callback) {
        this.manager = manager;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void execute() {
        List<BaseFileItem> list = items;
        boolean insertFailure = false;
        boolean deleteFailure = false;
        int errorCount = 0;
        if (list != null) {
            String newPath;
            FSFileInfo newFileInfo;
            for (BaseFileItem item : list) {
                // Every item is cast to FileVideoEntry, so the list must hold only those.
                FSFileInfo fsFileInfo = ((FileVideoEntry) item).fileInfo;
                String filePath = fsFileInfo.filePath;
                newPath = filePath + FileOperationManager.TEMP_SUFFIX;
                // For a group, a member whose rename fails is not counted and is not reported.
                // saveFileInfo is called for every renamed member, even when toFileInfo returned
                // null.
                if (item.isGroup) {
                    ArrayList<FSFileInfo> files = (ArrayList<FSFileInfo>) fsFileInfo.extras;
                    if (files != null) {
                        for (FSFileInfo file : files) {
                            String subFilePath = file.filePath;
                            String newFilePath = subFilePath + FileOperationManager.TEMP_SUFFIX;
                            if (manager.renameFile(subFilePath, newFilePath)) {
                                newFileInfo = FileSystemCore.toFileInfo(new File(newFilePath));
                                if (newFileInfo != null) {
                                    newFileInfo.category = subFilePath;
                                }
                                AppEngine.getInstance().getVideoPlayerManager().saveFileInfo(newFileInfo);
                            }
                        }
                    }
                } else {
                    if (manager.renameFile(filePath, newPath)) {
                        newFileInfo = FileSystemCore.toFileInfo(new File(newPath));
                        if (newFileInfo != null) {
                            // category holds the file's path from before the rename.
                            newFileInfo.category = filePath;
                            AppEngine.getInstance().getVideoPlayerManager().saveFileInfo(newFileInfo);
                        }
                    } else {
                        // The failure kind depends on the path. A path that SdcardUtils reports as
                        // read-only outside external storage counts as a delete failure, and any
                        // other path as an insert failure.
                        errorCount++;
                        if (SdcardUtils.isPathReadOnlyOutsideExternal(filePath)) {
                            deleteFailure = true;
                        } else {
                            insertFailure = true;
                        }
                    }
                }
            }
        }
        if (errorCount > 0) {
            Bundle data = new Bundle();
            String errorText = "";
            // A delete failure takes priority, so a mix of both kinds shows only the cannot-delete
            // text. The bundle carries msgContent only, with no msgTitle.
            if (deleteFailure) {
                errorText = ResourceCache.getString(R.string.file_err_cannot_delete_4_4_file);
            } else if (insertFailure) {
                errorText = ResourceCache.getString(R.string.file_err_cannot_insert_file_to_secret_space);
            }
            data.putString("msgContent", errorText);
            manager.showError(data);
        }
        if (callback != null) {
            manager.mHandler.post(callback);
        }
    }
}
