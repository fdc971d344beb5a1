/*
 * Calls updateFile for each FileEntry in the list inside one transaction on FileStoreDBHelper's
 * dbHelper; nothing runs while dbHelper is null.
 */
package com.ixrera.third.qb.file.store;

import com.tencent.common.utils.LogUtils;

import java.util.List;

class UpdateFilesTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final List files;

    UpdateFilesTask(FileStoreDBHelper fileStoreDbHelper, List files) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.files = files;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            try {
                this.fileStoreDbHelper.dbHelper.beginTransaction();
                for (FileStoreDBHelper.FileEntry file : (List<FileStoreDBHelper.FileEntry>) this.files) {
                    this.fileStoreDbHelper.updateFile(file);
                }
                this.fileStoreDbHelper.dbHelper.endTransaction();
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
                // A failure on any entry is logged and the transaction is closed with
                // endTransactionOnly rather than endTransaction; Thread.yield then runs on both
                // paths.
                this.fileStoreDbHelper.dbHelper.endTransactionOnly();
            }
            Thread.yield();
        }
    }
}
