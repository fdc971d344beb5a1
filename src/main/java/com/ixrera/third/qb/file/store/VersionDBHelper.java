/*
 * DBHelper subclass that InitDbTask uses to open the file-store database with a version number. On
 * upgrade it drops file_information if present and does not recreate it; InitDbTask's exist check
 * then rebuilds the table with its root row.
 */
package com.ixrera.third.qb.file.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.common.utils.DBHelper;
import com.tencent.common.utils.LogUtils;

import java.io.File;

class VersionDBHelper extends DBHelper {

    final InitDbTask initTask;

    VersionDBHelper(InitDbTask initTask, Context c, File file, int version) {
        super(c, file, version);
        this.initTask = initTask;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int old, int max) {
        try {
            LogUtils.d("FileStoreDBHelper", "【数据库版本升级】" + old + " -> " + max);
            // Uses the helper's own exist and execSQL rather than the passed SQLiteDatabase;
            // errors are only logged.
            if (exist("file_information")) {
                execSQL("DROP TABLE file_information;");
            }
        } catch (Exception e) {
            LogUtils.e("FileStoreDBHelper", e);
        }
    }
}
