package com.ixrera.third.qb.cache;

import java.io.File;

/**
 * Base of a cache kept in a folder of its own: its name, folder, maximum age of a file (ms) and
 * maximum total size (bytes).
 */
public abstract class CacheItem {
    protected String name;
    protected long time;
    protected long size;
    protected File dir;

    /**
     * Deletes every file in the cache's folder.
     */
    public void clearFiles() {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }

    public File getDir() {
        return dir;
    }

    public long getTime() {
        return time;
    }

    public long getSize() {
        return size;
    }
}
