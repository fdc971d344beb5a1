package com.ixrera.third.qb.cache;

import android.content.Context;

import java.util.HashMap;

/**
 * The image caches of the app by name; each is made on first request, with a memory tier and a
 * disk tier in the app's cache folder.
 */
public class CacheManager {
    /** Images are counted at about 100 KB each for the memory tier. */
    static final long AVG_BITMAP_SIZE = 100 * 1024;
    /** Files on disk are kept for a week, 20 MB at most. */
    static final long DISK_MAX_AGE = 7L * 24 * 60 * 60 * 1000;
    static final long DISK_MAX_BYTES = 20L * 1024 * 1024;
    /** Up to 1 MB of raw bytes is kept in memory in front of the disk files. */
    static final long RAW_BLOCK_SIZE = 1024 * 1024;

    private static final HashMap<String, Cache> sCaches = new HashMap<String, Cache>();

    public static synchronized Cache getCache(Context ctx, String name) {
        Cache cache = sCaches.get(name);
        if (cache == null) {
            cache = new TieredImageCache(name)
                    .enableMemoryCache(Runtime.getRuntime().maxMemory() / 8, AVG_BITMAP_SIZE)
                    .enableDiskCache(ctx, DISK_MAX_BYTES, RAW_BLOCK_SIZE, DISK_MAX_AGE, DISK_MAX_BYTES);
            sCaches.put(name, cache);
        }
        return cache;
    }

    /**
     * Deletes the disk files of every cache.
     */
    public static synchronized void clearAllFiles() {
        for (Cache cache : sCaches.values()) {
            cache.clearFiles();
        }
    }

    /**
     * Frees memory in every cache.
     */
    public static synchronized void flushAll() {
        for (Cache cache : sCaches.values()) {
            cache.flush();
        }
    }
}
