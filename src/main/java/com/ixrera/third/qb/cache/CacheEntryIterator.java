/*
 * Walks the entries of a BitmapLruCache entry list and hands back each entry's CachedImage, or
 * null for a null entry; removing through the iterator is refused.
 */
package com.ixrera.third.qb.cache;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over entries 
 */
class CacheEntryIterator implements Iterator {
	private final Iterator<BitmapLruCache.CacheEntry> hashEntries;

	final BitmapLruCache.EntryList list;

	CacheEntryIterator(BitmapLruCache.EntryList list) 
	{
		this.list = list;
		hashEntries = list.entries.iterator();
	}

	@Override
	public Object next() {
		return nextValue();
	}

	@Override
	public boolean hasNext() {
		return hashEntries.hasNext();
	}

	public CachedImage nextValue() {
		if (!hasNext())
			throw new NoSuchElementException();
		BitmapLruCache.CacheEntry v = hashEntries.next();
		// Ends with NoSuchElementException once the list is used up.
		return v == null ? null : v.image;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
