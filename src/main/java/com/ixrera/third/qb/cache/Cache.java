package com.ixrera.third.qb.cache;

import java.util.Collection;

/**
 * A named image cache: raw image bytes go in under a key, decoded (and optionally resized and
 * cropped) images come out.
 */
public interface Cache {
    void put(String key, byte[] rawData);

    /**
     * The image under key, decoded to at least reqW x reqH (full size when either is 0 or less);
     * null when there is none.
     */
    CachedImage getImage(String key, int reqW, int reqH, boolean crop, int cropMode);

    /**
     * Like getImage, but only looks at images already decoded in memory.
     */
    CachedImage createImage(String key, int reqW, int reqH, boolean crop, int cropMode);

    void remove(String key);

    void clear();

    /**
     * Frees memory after an OutOfMemoryError.
     */
    void flush();

    /**
     * Drops the decoded images, keeping the stored bytes.
     */
    void compact();

    /**
     * Deletes the files of the disk tier.
     */
    void clearFiles();

    byte[] getBytes(String key);

    Collection<CachedImage> values();

    long getTime();

    long getSize();

    int getLevel();

    boolean containsKey(String key);

    long getHitCount();

    long getMissCount();

    long getEvictCount();

    /**
     * Trims the disk tier to its age and size limits.
     */
    void init();

    String getName();
}
