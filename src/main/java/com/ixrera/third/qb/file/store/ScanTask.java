/*
 * Runnable that starts a scan on the given FileScanner when run.
 */
package com.ixrera.third.qb.file.store;

class ScanTask implements Runnable {
    final FileScanner scanner;

    ScanTask(FileScanner s) {
        scanner = s;
    }

    @Override
    public void run() {
        scanner.startScan();
    }
}
