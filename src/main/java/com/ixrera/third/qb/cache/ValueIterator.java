/*
 * Walks the entry snapshot held by a RawDataCache.ValueCollection and yields each entry's byte
 * array; removal is not supported.
 */
package com.ixrera.third.qb.cache;

import java.util.Iterator;
import java.util.NoSuchElementException;

class ValueIterator implements Iterator<byte[]> {
	final RawDataCache.ValueCollection owner;
	private final Iterator<RawDataCache.CacheEntry> entryIterator;

	ValueIterator(RawDataCache.ValueCollection collection) {
		owner = collection;
		entryIterator = collection.entries.iterator();
	}

	public byte[] next() {
		return nextBytes();
	}

	public boolean hasNext() {
		return entryIterator.hasNext();
	}

	public byte[] nextBytes() {
		if (!entryIterator.hasNext()) {
			throw new NoSuchElementException();
		}
		RawDataCache.CacheEntry entry = entryIterator.next();
		// A null entry yields null instead of throwing.
		if (entry == null) {
			return null;
		}
		return entry.bytes;
	}

	public void remove() {
		throw new UnsupportedOperationException();
	}
}
