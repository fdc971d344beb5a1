/*
 * Calls deleteFile for each id in the list inside one transaction on FileStoreDBHelper's dbHelper;
 * nothing happens while dbHelper is null.
 */
package com.ixrera.third.qb.file.store;

import com.tencent.common.utils.LogUtils;

import java.util.List;

class DeleteFilesTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final List ids;

    DeleteFilesTask(FileStoreDBHelper fileStoreDbHelper, List ids) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.ids = ids;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            try {
                this.fileStoreDbHelper.dbHelper.beginTransaction();
                for (Integer id : (List<Integer>) this.ids) {
                    this.fileStoreDbHelper.deleteFile(id);
                }
                this.fileStoreDbHelper.dbHelper.endTransaction();
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
                // Any failure, even on the last id, is logged and the transaction is ended with
                // endTransactionOnly rather than endTransaction; Thread.yield then runs on both
                // paths.
                this.fileStoreDbHelper.dbHelper.endTransactionOnly();
            }
            Thread.yield();
        }
    }
}
