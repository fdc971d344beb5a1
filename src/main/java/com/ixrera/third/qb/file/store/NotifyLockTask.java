/*
 * Lets a thread blocked in wait() on the shared byte array resume once this task runs.
 */
package com.ixrera.third.qb.file.store;

class NotifyLockTask implements Runnable {

    final FileStoreDBHelper fileStoreDbHelper;
    private final byte[] lock;

    NotifyLockTask(FileStoreDBHelper fileStoreDbHelper, byte[] lock) {
        this.fileStoreDbHelper = fileStoreDbHelper;
        this.lock = lock;
    }

    @Override
    public void run() {
        // Wakes one thread waiting on the lock
        synchronized (this.lock) {
            // notify is legal only while holding the array's monitor, which the enclosing block
            // supplies; otherwise Java throws IllegalMonitorStateException.
            this.lock.notify();
        }
    }
}
