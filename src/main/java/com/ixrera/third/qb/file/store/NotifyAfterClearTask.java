/*
 * Calls onRecordChanged on each FileStore record listener while holding the FileStore monitor; a
 * null listener list means nobody is notified. ClearRecentRecordsTask posts it through the store's
 * handler.
 */
package com.ixrera.third.qb.file.store;

class NotifyAfterClearTask implements Runnable {

    final ClearRecentRecordsTask clearTask;

    NotifyAfterClearTask(ClearRecentRecordsTask clearTask) {
        this.clearTask = clearTask;
    }

    @Override
    public void run() {
        synchronized (this.clearTask.fileStore) {
            if (this.clearTask.fileStore.recordListeners != null) {
                for (FileStore.RecordListener listener : this.clearTask.fileStore.recordListeners) {
                    listener.onRecordChanged();
                }
            }
        }
    }
}
