/*
 * Calls deleteFilesByParent for each id in the list inside one transaction on FileStoreDBHelper's
 * dbHelper; nothing happens while dbHelper is null.
 */
package com.ixrera.third.qb.file.store;

import com.tencent.common.utils.LogUtils;

import java.util.List;

class DeleteFilesByParentTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final List ids;

    DeleteFilesByParentTask(FileStoreDBHelper fileStoreDbHelper, List ids) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.ids = ids;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            try {
                this.fileStoreDbHelper.dbHelper.beginTransaction();
                for (Integer id : (List<Integer>) this.ids) {
                    this.fileStoreDbHelper.deleteFilesByParent(id);
                }
                this.fileStoreDbHelper.dbHelper.endTransaction();
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
                // Any failure, including one partway through the ids, is logged and the
                // transaction opened above is ended with endTransactionOnly instead of
                // endTransaction.
                this.fileStoreDbHelper.dbHelper.endTransactionOnly();
            }
            Thread.yield();
        }
    }
}
