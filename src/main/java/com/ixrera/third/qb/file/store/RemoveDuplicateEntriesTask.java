/*
 * Finds file paths stored more than once in file_information and zeroes MODIFIED_DATE on the rows
 * those duplicates name as their parent, logging the count when any row changes; nothing runs
 * while dbHelper is null.
 */
package com.ixrera.third.qb.file.store;

import android.content.ContentValues;

import com.tencent.common.utils.LogUtils;

class RemoveDuplicateEntriesTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;

    RemoveDuplicateEntriesTask(FileStoreDBHelper fileStoreDbHelper) {
        this.fileStoreDbHelper = fileStoreDbHelper;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            // Resets MODIFIED_DATE of parent entries that contain duplicated file paths
            StringBuilder sqlTemplate = new StringBuilder();
            // The clause reads FILE_ID in (select PARENT_ID from file_information group by
            // FILE_PATH having COUNT(FILE_PATH) > 1); with two rows for /a/x.mp4 under parent 7,
            // the row with FILE_ID 7 is updated. SQLite yields one PARENT_ID per duplicated path
            // group.
            sqlTemplate.append("FILE_ID").append(" in (select ").append("PARENT_ID").append(" from ").append("file_information").append(" group by ").append("FILE_PATH").append(" having COUNT(").append("FILE_PATH").append(") > 1)");
            try {
                ContentValues cv = new ContentValues();
                cv.put("MODIFIED_DATE", Integer.valueOf(0));
                // r is the number of rows changed; failures are only logged.
                int r = this.fileStoreDbHelper.dbHelper.update("file_information", cv, sqlTemplate.toString());
                if (r > 0) {
                    LogUtils.d("FileStoreDBHelper", "发现" + r + "个目录下有重复项");
                }
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
            }
        }
    }
}
