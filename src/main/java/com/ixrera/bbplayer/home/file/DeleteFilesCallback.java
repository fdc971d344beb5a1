/*
 * Completion hook passed to FileSystemCore.deleteFiles by FileOperationManager.deleteFiles.
 * Whether deletion completes or returns a result bundle, it clears the playback history for every
 * collected key, including URL-only history entries. It then posts the caller's Runnable, if any,
 * to the manager's handler. The result path also shows a message dialog built from the bundle.
 */
package com.ixrera.bbplayer.home.file;

import android.os.Bundle;

import com.ixrera.third.qb.file.FileSystemCore;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;

class DeleteFilesCallback implements FileSystemCore.DeleteCallback {

    final FileOperationManager manager;
    private final Runnable callback;
    private final ArrayList paths;
    
    DeleteFilesCallback(FileOperationManager manager, ArrayList paths, Runnable callback) {
        this.manager = manager;
        this.paths = paths;
        this.callback = callback;
    }

    @Override
    public void onComplete() {
        manager.removeHistory(paths);
        if (callback != null) {
            manager.mHandler.post(callback);
        }
    }

    @Override
    public void onResult(Bundle data) {
        manager.removeHistory(paths);
        manager.showError(data);
        if (callback != null) {
            manager.mHandler.post(callback);
        }
        // The log line reads the msgTitle and msgContent keys from the result bundle.
        LogUtils.d("FileVideoController", "onDeleteFailed:" + data.getString("msgTitle") + ", " + data.getString("msgContent"));
    }
}
