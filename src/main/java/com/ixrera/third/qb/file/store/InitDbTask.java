/*
 * Opens or creates the file-store database and publishes it as FileStoreDBHelper.dbHelper, which
 * every other database task checks before touching the table. The file sits in a .databases folder
 * under the default storage directory, named from storeDir, and a newly created table gets a root
 * row before the helper is published.
 */
package com.ixrera.third.qb.file.store;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.tencent.common.utils.DBHelper;
import com.tencent.common.utils.LogUtils;

import java.io.File;

class InitDbTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;

    InitDbTask(FileStoreDBHelper fileStoreDbHelper) {
        this.fileStoreDbHelper = fileStoreDbHelper;
    }

    @Override
    public void run() {
        LogUtils.d("FileStoreDBHelper", "开始初始化数据库");
        DBHelper helper = null;
        try {
            File def = SdcardUtils.getDefaultDir();
            // With no default directory the task returns before assigning dbHelper, so the
            // database tasks stay no-ops.
            if (def == null) {
                return;
            }
            StringBuilder nameBuilder = new StringBuilder();
            // For a default dir /sdcard and a storeDir named docs, the path becomes
            // /sdcard/.databases/docs_filestore.db.
            nameBuilder.append(def.getAbsolutePath()).append(File.separator).append(".databases").append(File.separator);
            nameBuilder.append(this.fileStoreDbHelper.storeDir.getName()).append("_").append("filestore.db");
            this.fileStoreDbHelper.dbFile = new File(nameBuilder.toString());
            helper = new VersionDBHelper(this, AppEngine.getInstance().getApplicationContext(), this.fileStoreDbHelper.dbFile, 5306);
            // The table is missing on first creation and also after VersionDBHelper.onUpgrade has
            // dropped it; either way it is rebuilt here.
            if (!helper.exist("file_information")) {
                LogUtils.d("FileStoreDBHelper", FileStoreDBHelper.CREATE_TABLE_SQL);
                helper.execSQL(FileStoreDBHelper.CREATE_TABLE_SQL);
                FileStoreDBHelper.FileEntry rootEntry = new FileStoreDBHelper.FileEntry();
                rootEntry.id = 0;
                rootEntry.filePath = File.separator;
                rootEntry.fileType = 0;
                // Inserts through the local helper because dbHelper is not assigned yet; the root
                // entry has id 0, the separator as its path and type 0.
                this.fileStoreDbHelper.insertFile(helper, rootEntry);
            }
            // Assigned last, so other tasks see a helper only once the table and root row exist.
            this.fileStoreDbHelper.dbHelper = helper;
        } catch (Exception e) {
            LogUtils.e("FileStoreDBHelper", e);
            if (helper != null) {
                // On failure the opened connection is closed and dbHelper is left as it was.
                helper.closeConnection();
            }
        }
        LogUtils.d("FileStoreDBHelper", "数据库初始化完毕");
    }
}
