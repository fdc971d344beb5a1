/*
 * Joins paths and times with | and writes them as the two recent-read settings strings, replacing
 * what was there; unlike the clear and remove tasks it posts no listener notification.
 */
package com.ixrera.third.qb.file.store;

import com.ixrera.bbplayer.app.store.SafeSettings;

import java.util.List;

class SaveRecentRecordsTask implements Runnable {

    final FileStore fileStore;
    private final List paths;
    private final List times;

    SaveRecentRecordsTask(FileStore fileStore, List paths, List times) {
        this.fileStore = fileStore;
        this.paths = paths;
        this.times = times;
    }

    @Override
    public void run() {
        StringBuilder strPaths = new StringBuilder();
        StringBuilder strTimes = new StringBuilder();
        int size = this.paths.size();
        // times must be at least as long as paths, and an entry containing | would split into
        // extra entries when RemoveRecentRecordsTask reads it back; empty lists write two empty
        // strings.
        for (int i = 0; i < size; i++) {
            strPaths.append((String) this.paths.get(i));
            if (i != size - 1) {
                strPaths.append("|");
            }
            strTimes.append((String) this.times.get(i));
            if (i != size - 1) {
                strTimes.append("|");
            }
        }
        SafeSettings.putString("ReadRecord_PATHS", strPaths.toString());
        SafeSettings.putString("ReadRecord_TIMES", strTimes.toString());
    }
}
