/*
 * Sets MODIFIED_DATE on the file_information row with the given FILE_ID without a transaction;
 * nothing runs while dbHelper is null, and a failed update is only logged.
 */
package com.ixrera.third.qb.file.store;

import android.content.ContentValues;

import com.tencent.common.utils.LogUtils;

class UpdateModifiedDateTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final int fileId;
    private final long modifiedDate;

    UpdateModifiedDateTask(FileStoreDBHelper fileStoreDbHelper, int fileId, long modifiedDate) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.fileId = fileId;
        this.modifiedDate = modifiedDate;
    }

    @Override
    public void run() {
        if (this.fileStoreDbHelper.dbHelper != null) {
            // The id goes into the clause as a quoted literal, e.g. fileId 42 gives FILE_ID='42'.
            String where = "FILE_ID='" + this.fileId + "'";
            ContentValues cv = new ContentValues();
            cv.put("MODIFIED_DATE", Long.valueOf(this.modifiedDate));
            try {
                this.fileStoreDbHelper.dbHelper.update("file_information", cv, where);
            } catch (Exception e) {
                LogUtils.e("FileStoreDBHelper", e);
            }
        }
    }
}
