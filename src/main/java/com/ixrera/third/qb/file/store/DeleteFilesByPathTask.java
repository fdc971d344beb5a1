/*
 * Deletes the file_information rows whose FILE_PATH equals each given path, using one transaction
 * per path and skipping null or empty paths; nothing runs while dbHelper is null.
 */
package com.ixrera.third.qb.file.store;

import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;

import java.util.List;

class DeleteFilesByPathTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final List filePaths;

    DeleteFilesByPathTask(FileStoreDBHelper fileStoreDbHelper, List filePaths) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.filePaths = filePaths;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            // One argument array is reused for every delete; each pass overwrites its single slot
            // with the current path.
            String[] filePathsStr = new String[1];
            try {
                for (String filePath : (List<String>) this.filePaths) {
                    LogUtils.d("FileStoreDBHelper", "deleteFileData filePath:" + filePath);
                    if (!TextUtils.isEmpty(filePath)) {
                        this.fileStoreDbHelper.dbHelper.beginTransaction();
                        filePathsStr[0] = filePath;
                        try {
                            this.fileStoreDbHelper.dbHelper.delete("file_information", "FILE_PATH=?", filePathsStr);
                        } catch (Exception e) {
                            LogUtils.e("FileStoreDBHelper", e);
                        }
                        this.fileStoreDbHelper.dbHelper.endTransaction();
                    }
                }
            } catch (Exception e2) {
                LogUtils.e("FileStoreDBHelper", e2);
                // Reached only when beginning or ending a transaction, or the iteration itself,
                // throws; the remaining paths are not processed and endTransactionOnly is called
                // only if the database is still open.
                if (this.fileStoreDbHelper.isOpen()) {
                    this.fileStoreDbHelper.dbHelper.endTransactionOnly();
                }
            }
            Thread.yield();
        }
    }
}
