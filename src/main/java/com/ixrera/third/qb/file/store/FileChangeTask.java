package com.ixrera.third.qb.file.store;

/**
 * Runs a new scan of a volume once files under the watched path were deleted or a watched
 * folder changed (FileScanner posts it after the last of a burst of such events).
 */
class FileChangeTask implements Runnable {
    final FileScanner scanner;

    FileChangeTask(FileScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public void run() {
        scanner.startScan();
    }
}
