/*
 * Closes the connection of the DBHelper captured at construction, not whatever
 * fileStoreDbHelper.dbHelper holds when the task runs; a null helper is skipped.
 */
package com.ixrera.third.qb.file.store;

import com.tencent.common.utils.DBHelper;
import com.tencent.common.utils.LogUtils;

class CloseDbTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final DBHelper helper;

    CloseDbTask(FileStoreDBHelper fileStoreDbHelper, DBHelper helper) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.helper = helper;
    }

    @Override
    public void run() {
        LogUtils.d("FileStoreDBHelper", "checkDBFile 关闭旧数据库");
        if (this.helper != null) {
            this.helper.closeConnection();
        }
    }
}
