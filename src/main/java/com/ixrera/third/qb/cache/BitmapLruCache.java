package com.ixrera.third.qb.cache;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The memory tier of an image cache: decoded images by key, least recently used dropped first
 * once their bitmaps pass the byte limit. Dropped images are not recycled, since a view may
 * still show them.
 */
public class BitmapLruCache {
    static final String TAG = "QBitmapLruCache";

    static class CacheEntry {
        CachedImage image;
        ListNode node;
        int bytes;

        CacheEntry(CachedImage image) {
            this.image = image;
            this.bytes = image.getByteCount();
        }
    }

    /**
     * Read-only snapshot of the cached images, iterated through CacheEntryIterator.
     */
    class EntryList extends AbstractCollection<CachedImage> {
        Collection<CacheEntry> entries;

        EntryList(Collection<CacheEntry> collection) {
            entries = new ArrayList<CacheEntry>(collection);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Iterator<CachedImage> iterator() {
            return new CacheEntryIterator(this);
        }

        @Override
        public int size() {
            return entries.size();
        }
    }

    public long hitCount;
    public long missCount;
    final String name;
    final long maxBytes;
    private final Map<String, CacheEntry> map = new HashMap<String, CacheEntry>();
    private final CircularList tracker = new CircularList();
    private long totalBytes;

    /**
     * The limit is an eighth of the heap, and room for at least one image of avgBitmapSize.
     */
    public BitmapLruCache(String name, long avgBitmapSize) {
        this.name = name;
        this.maxBytes = Math.max(Runtime.getRuntime().maxMemory() / 8, avgBitmapSize);
    }

    /**
     * The image under key, now the most recently used; every call counts as a hit or a miss.
     */
    public synchronized CachedImage getFull(String key) {
        CacheEntry entry = map.get(key);
        if (entry == null) {
            missCount++;
            return null;
        }
        hitCount++;
        entry.node.remove();
        tracker.linkFirst(entry.node);
        return entry.image;
    }

    public synchronized void put(String key, CachedImage image) {
        if (image == null) {
            return;
        }
        remove(key);
        CacheEntry entry = new CacheEntry(image);
        entry.node = tracker.addFirst(key);
        map.put(key, entry);
        totalBytes += entry.bytes;
        trimTo(maxBytes);
    }

    public synchronized void remove(String key) {
        CacheEntry entry = map.remove(key);
        if (entry != null) {
            entry.node.remove();
            totalBytes -= entry.bytes;
        }
    }

    public synchronized void clear() {
        map.clear();
        tracker.clear();
        totalBytes = 0;
    }

    /**
     * Drops least recently used images until the cache holds no more than ratio of what it
     * holds now, or minRatio of its limit when that is more.
     */
    public synchronized void shrink(float minRatio, float ratio) {
        trimTo(Math.max((long) (maxBytes * minRatio), (long) (totalBytes * ratio)));
    }

    private void trimTo(long bound) {
        while (totalBytes > bound) {
            ListNode last = tracker.getLast();
            if (last == null) {
                break;
            }
            remove((String) last.value);
        }
    }

    public synchronized Collection<CachedImage> values() {
        return new EntryList(map.values());
    }

    public synchronized boolean containsKey(String key) {
        return map.containsKey(key);
    }

    public synchronized int count() {
        return map.size();
    }

    /**
     * Bytes held by the cached bitmaps.
     */
    public synchronized int size() {
        return (int) totalBytes;
    }
}
