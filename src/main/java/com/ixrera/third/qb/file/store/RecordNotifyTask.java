/*
 * Runnable posted to the main handler after a recent-read record is written. Holding the FileStore
 * monitor, it calls onRecordChanged on each RecordListener, and does nothing if none was ever
 * added.
 */
package com.ixrera.third.qb.file.store;

import java.util.Iterator;

class RecordNotifyTask implements Runnable {
    final AddRecordTask task;

    RecordNotifyTask(AddRecordTask ar) {
        task = ar;
    }

    @Override
    public void run() {
        synchronized (task.fileStore) {
            if (task.fileStore.recordListeners != null) {
                Iterator<FileStore.RecordListener> iter = task.fileStore.recordListeners.iterator();
                while (iter.hasNext()) {
                    FileStore.RecordListener listener = iter.next();
                    listener.onRecordChanged();
                }
            }
        }
    }
}
