/*
 * Keeps byte arrays under string keys within a byte budget, and tracks each key in a CircularList
 * so that keys can be dropped in the order the tracker holds them. put stores an entry, links its
 * key through tracker.addFirst and then calls evictToLimit. get counts hits and misses and relinks
 * the entry's node with linkFirst. remove unlinks the node and subtracts the entry's length from
 * totalBytes, and eviction and clear both delete through it, so the map, the nodes and totalBytes
 * change together. A maxBytes of zero or less turns off both the size check and eviction.
 */
package com.ixrera.third.qb.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RawDataCache {

	static final String TAG = "QRawDataCache";

	/**
	 * Holds one cached array, the tracker node of its key (null once removed) and a per-entry read
	 * counter.
	 */
	public static class CacheEntry {
		public int hits = 0;
		public byte[] bytes;
		public ListNode node;

		public CacheEntry(byte[] bytes) {
			this.bytes = bytes;
		}
	}

	protected Map<String, CacheEntry> map;
	protected CircularList tracker;
	protected long hitCount;
	protected long missCount = 0;
	/**
	 * Sum of the lengths of all stored arrays; size() returns this, not the entry count.
	 */
	int totalBytes = 0;
	long maxBytes;
	String name;

	public RawDataCache(String name, long maxBytes) {
		this.name = name;
		this.maxBytes = maxBytes;

		map = new HashMap();
		tracker = new CircularList();
	}

	public void put(String key, byte[] bytes) {
		if (bytes == null) {
			return;
		}

		// Removing first keeps totalBytes from counting the old value twice when a key is
		// replaced; it also means an oversized replacement leaves the key absent.
		remove(key);

		// skip too big data
		if ((maxBytes > 0L) && (bytes.length > maxBytes * 0.9D)) {
			return;
		}

		// With maxBytes 1000, a 901-byte array is rejected above, while a 900-byte one is stored
		// here.
		CacheEntry cacheEntry = new CacheEntry(bytes);
		map.put(key, cacheEntry);
		totalBytes += bytes.length;
		cacheEntry.node = tracker.addFirst(key);

		evictToLimit();
	}

	/**
	 * Returns the stored array itself, and counts a miss for an absent key; a hit also relinks the
	 * key's node through linkFirst.
	 */
	public byte[] get(String key) {
		CacheEntry cacheEntry = map.get(key);

		if (cacheEntry == null) {
			missCount += 1L;
			return null;
		}

		hitCount += 1L;
		cacheEntry.hits += 1;

		if (cacheEntry.node != null) {
			cacheEntry.node.remove();
			tracker.linkFirst(cacheEntry.node);
		}

		return cacheEntry.bytes;
	}

	public void remove(String key) {
		CacheEntry cacheEntry = map.get(key);

		if (cacheEntry == null) {
			return;
		}

		int size = cacheEntry.bytes.length;
		map.remove(key);
		cacheEntry.node.remove();
		cacheEntry.node = null;

		totalBytes -= size;
	}

	// Once usage reaches 97% of the limit, drops entries from the tail of the tracker until it is at most 80%.
	protected final void evictToLimit() {
		if (maxBytes <= 0L) {
			return;
		}

		// With maxBytes 1000, eviction starts once totalBytes reaches 970 and removes tail keys
		// until the total is at most 800.
		int maxBound = (int) (maxBytes * 0.97D);
		if (totalBytes < maxBound) {
			return;
		}

		int evictBound = (int) (maxBytes * 0.8D);
		if (totalBytes < evictBound) {
			return;
		}

		long startTime = System.currentTimeMillis();
		do {
			ListNode node = tracker.getLast();
			if ((node != null) && (node.value != null)) {
				// Each remove unlinks the tail node and lowers totalBytes, which is what moves the
				// loop toward its bound.
				remove((String) node.value);
			}
		} while (totalBytes > evictBound);

		long elapse = System.currentTimeMillis() - startTime;
	}

	public void clear() {
		// Keys are copied to an array first because remove changes the map during the loop.
		Object[] keys = map.keySet().toArray();
		for (int i = 0; i < keys.length; i++) {
			remove((String) keys[i]);
		}

		map.clear();
		tracker.clear();
		// A fresh tracker and zeroed counters leave the cache as it was after construction.
		tracker = new CircularList();
		totalBytes = 0;
		hitCount = 0L;
		missCount = 0L;
	}

	public int count() {
		return map.size();
	}

	public int size() {
		return totalBytes;
	}

	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Returns a read-only snapshot of the entries at call time; later puts and removes do not show
	 * in it.
	 */
	public Collection<byte[]> values() {
		return new ValueCollection(map.values());
	}

	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	/**
	 * Relies on byte[].equals, which compares references, so only the very array stored matches,
	 * not one with equal contents.
	 */
	public boolean containsValue(Object value) {
		if (value != null) {
			Iterator it = values().iterator();
			while (it.hasNext()) {
				if (value.equals(it.next())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a new map from key to array, so changes to the returned set do not reach the cache or
	 * its tracker.
	 */
	public Set<Map.Entry<String, byte[]>> entrySet() {
		Map codeMap = new HashMap();
		for (Map.Entry entry : map.entrySet()) {
			codeMap.put(entry.getKey(), ((CacheEntry) entry.getValue()).bytes);
		}
		return codeMap.entrySet();
	}

	public Set<String> keySet() {
		return new HashSet(map.keySet());
	}

	/**
	 * Read-only Collection over a copied list of CacheEntry objects; its iterator yields each
	 * entry's bytes and every mutator throws UnsupportedOperationException.
	 */
	final class ValueCollection implements Collection {
		Collection<RawDataCache.CacheEntry> entries;

		private ValueCollection(Collection<RawDataCache.CacheEntry> collection) {
			entries = new ArrayList(collection);
		}

		public int size() {
			return entries.size();
		}

		public boolean isEmpty() {
			return size() == 0;
		}

		public boolean contains(Object object) {
			Iterator<byte[]> iter = iterator();
			while (iter.hasNext()) {
				byte[] bytes = iter.next();
				if (bytes.equals(object)) {
					return true;
				}
			}
			return false;
		}

		public Iterator<byte[]> iterator() {
			return new ValueIterator(this);
		}

		public Object[] toArray() {
			Object[] array = new Object[size()];
			int i = 0;
			Iterator it = iterator();
			while (it.hasNext()) {
				array[i] = it.next();
				i++;
			}
			return array;
		}

		/**
		 * Fills arrayIn from index 0 without resizing, so the caller must pass at least size()
		 * slots.
		 */
		public Object[] toArray(Object[] arrayIn) {
			int i = 0;
			Iterator it = iterator();
			while (it.hasNext()) {
				arrayIn[i] = it.next();
				i++;
			}
			return arrayIn;
		}

		public boolean containsAll(Collection c) {
			Iterator it = c.iterator();
			while (it.hasNext()) {
				Object value = it.next();
				if (!contains(value)) {
					return false;
				}
			}
			return true;
		}

		public boolean add(Object object) {
			throw new UnsupportedOperationException();
		}

		public boolean remove(Object object) {
			throw new UnsupportedOperationException();
		}

		public boolean addAll(Collection collection) {
			throw new UnsupportedOperationException();
		}

		public boolean removeAll(Collection collection) {
			throw new UnsupportedOperationException();
		}

		public boolean retainAll(Collection collection) {
			throw new UnsupportedOperationException();
		}

		public void clear() {
			throw new UnsupportedOperationException();
		}
	}
}
