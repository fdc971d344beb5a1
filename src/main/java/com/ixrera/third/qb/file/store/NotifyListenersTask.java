/*
 * Runnable posted to the store's main handler by rescan; it calls onScanComplete on each
 * registered StoreListener in list order.
 */
package com.ixrera.third.qb.file.store;

import java.util.Iterator;

class NotifyListenersTask implements Runnable {
    final FileStore fileStore;

    NotifyListenersTask(FileStore fs) {
        fileStore = fs;
    }

    @Override
    public void run() {
        Iterator<FileStore.StoreListener> iter = fileStore.mListeners.iterator();
        while (iter.hasNext()) {
            FileStore.StoreListener listener = iter.next();
            listener.onScanComplete();
        }
    }
}
