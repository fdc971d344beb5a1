/*
 * Inserts a batch of FileEntry rows in one transaction, then calls updateParentFlag with the ids
 * of the first and last entries, e.g. entries with ids 10 through 14 give updateParentFlag(10,
 * 14); nothing runs while dbHelper is null.
 */
package com.ixrera.third.qb.file.store;

import com.tencent.common.utils.LogUtils;

import java.util.List;

class InsertFilesTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final List files;

    InsertFilesTask(FileStoreDBHelper fileStoreDbHelper, List files) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.files = files;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            try {
                this.fileStoreDbHelper.dbHelper.beginTransaction();
                for (FileStoreDBHelper.FileEntry file : (List<FileStoreDBHelper.FileEntry>) this.files) {
                    this.fileStoreDbHelper.insertFile(this.fileStoreDbHelper.dbHelper, file);
                }
                // The range comes from list order, not from the smallest and largest ids; an empty
                // list makes get(0) throw, which the catch logs before calling endTransactionOnly.
                this.fileStoreDbHelper.updateParentFlag(((FileStoreDBHelper.FileEntry) this.files.get(0)).id, ((FileStoreDBHelper.FileEntry) this.files.get(this.files.size() - 1)).id);
                this.fileStoreDbHelper.dbHelper.endTransaction();
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
                this.fileStoreDbHelper.dbHelper.endTransactionOnly();
            }
            Thread.yield();
        }
    }
}
