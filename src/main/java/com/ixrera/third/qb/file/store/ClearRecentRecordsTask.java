/*
 * Empties both stored recent-read strings, paths and times, then posts NotifyAfterClearTask to the
 * FileStore handler so record listeners hear of it only after both settings are written.
 */
package com.ixrera.third.qb.file.store;

import com.ixrera.bbplayer.app.store.SafeSettings;

class ClearRecentRecordsTask implements Runnable {

    final FileStore fileStore;

    ClearRecentRecordsTask(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    @Override
    public void run() {
        SafeSettings.putString("ReadRecord_PATHS", "");
        SafeSettings.putString("ReadRecord_TIMES", "");
        this.fileStore.mHandler.post(new NotifyAfterClearTask(this));
    }
}
