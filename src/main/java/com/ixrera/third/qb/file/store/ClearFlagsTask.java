/*
 * Calls clearFlag for each id in the list inside one transaction on FileStoreDBHelper's dbHelper.
 * Nothing happens while dbHelper is null, as it stays when InitDbTask returns early or fails.
 */
package com.ixrera.third.qb.file.store;

import com.tencent.common.utils.LogUtils;

import java.util.List;

class ClearFlagsTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final List ids;

    ClearFlagsTask(FileStoreDBHelper fileStoreDbHelper, List ids) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.ids = ids;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            try {
                this.fileStoreDbHelper.dbHelper.beginTransaction();
                for (Integer id : (List<Integer>) this.ids) {
                    this.fileStoreDbHelper.clearFlag(id);
                }
                this.fileStoreDbHelper.dbHelper.endTransaction();
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
                // The success path ends with endTransaction and the failure path with
                // endTransactionOnly, so the transaction begun above is ended on both paths;
                // Thread.yield then runs either way.
                this.fileStoreDbHelper.dbHelper.endTransactionOnly();
            }
            Thread.yield();
        }
    }
}
