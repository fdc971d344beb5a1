/*
 * Calls onRecordChanged on each FileStore record listener while holding the FileStore monitor; a
 * null listener list means nobody is notified. RemoveRecentRecordsTask posts it through the
 * store's handler.
 */
package com.ixrera.third.qb.file.store;

class NotifyAfterRemoveTask implements Runnable {

    final RemoveRecentRecordsTask removeTask;

    NotifyAfterRemoveTask(RemoveRecentRecordsTask removeTask) {
        this.removeTask = removeTask;
    }

    @Override
    public void run() {
        synchronized (this.removeTask.fileStore) {
            if (this.removeTask.fileStore.recordListeners != null) {
                for (FileStore.RecordListener listener : this.removeTask.fileStore.recordListeners) {
                    listener.onRecordChanged();
                }
            }
        }
    }
}
