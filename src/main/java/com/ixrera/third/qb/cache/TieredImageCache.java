/*
 * Caches images under string keys in two optional tiers: decoded CachedImage objects in a
 * BitmapLruCache (L1) and raw bytes in a DiskImageCache (L2). enableMemoryCache and
 * enableDiskCache must be called first. Until then both flags are false, so lookups return null
 * and writes do nothing. put stores bytes on disk when it can and decodes into memory only when
 * there is no disk tier. getImage tries memory, throws away a memory image made for a different
 * size or crop mode, then decodes from disk and adds the result to memory. Most methods are
 * synchronized on this instance, but values, containsKey and toString are not.
 */
package com.ixrera.third.qb.cache;

import android.content.Context;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.QImageParams;

import java.util.Collection;

public class TieredImageCache implements Cache {

	static final String TAG = "QImageCache";

	BitmapLruCache memoryCache;
	DiskImageCache diskCache;
	boolean memoryEnabled;
	boolean diskEnabled;
	String mName;

	public TieredImageCache(String name) {
		mName = name;
	}

	/**
	 * Enables the in-memory (L1) cache when totalBytes is non-zero.
	 * 
	 * @param totalBytes
	 *            zero disables the memory cache
	 * @param avgbitmapSize
	 *            passed on to the memory cache
	 */
	public TieredImageCache enableMemoryCache(long totalBytes,
			long avgbitmapSize) {
		// totalBytes is only tested against zero. Any other value does not size anything, and
		// avgbitmapSize goes to BitmapLruCache.
		memoryEnabled = totalBytes != 0;
		if (!memoryEnabled) {
			return this;
		}

		memoryCache = new BitmapLruCache(this.mName, avgbitmapSize);
		return this;
	}

	/**
	 * Enables the disk (L2) cache when totalBytes is non-zero.
	 * 
	 */
	public TieredImageCache enableDiskCache(Context context, long totalBytes,
			long blockSize, long time, long size) {
		// As with memory, only zero or non-zero matters. A blockSize above zero also makes the
		// disk cache keep a copy in memory.
		diskEnabled = totalBytes != 0;
		if (!diskEnabled) {
			return this;
		}

		diskCache = new DiskImageCache(context, this.mName, blockSize, time,
				size);
		return this;
	}

	@Override
	public synchronized void put(String key, byte[] rawData) {
		// With disk enabled, put never fills memory, and the image reaches memory only when a
		// later getImage decodes it from disk.
		if (diskEnabled) {
			diskCache.put(key, rawData);
			return;
		}

		// only if above is not true, will we create an intermediate Bitmap.

		CachedImage item = null;
		if (memoryEnabled) {
			try {
				item = new CachedImage(rawData);
			} catch (OutOfMemoryError e) {
				// Running out of memory while decoding shrinks L1, and item stays null, so nothing
				// is stored.
				flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (item != null) {
				memoryCache.put(key, item);
			}
		}
	}

	@Override
	public synchronized CachedImage getImage(String key, int reqW, int reqH,
			boolean crop, int cropMode) {
		CachedImage item = null;
		if (memoryEnabled) {
			item = memoryCache.getFull(key);
			// The size check runs only when both reqW and reqH are positive, so a 0 by 0 request
			// accepts any cached image. Example: an image cached at 200x100 and asked for at
			// 100x100 does not match, so it is dropped and decoded again from disk.
			if (item != null && reqW > 0 && reqH > 0) {
				QImageParams params = item.getParams();
				if (params != null
						&& (reqW != params.mWidth || reqH != params.mHeight || cropMode != params.mCropMode)) {
					memoryCache.remove(key);
					// The image is removed from the cache before it is recycled, so the cache
					// never hands out a recycled image.
					item.recycle();
					item = null;
				}
			}
		}

		if (item == null && diskEnabled) {
			try {
				item = diskCache.get(key, reqW, reqH, crop, cropMode);
			} catch (OutOfMemoryError e) {
				flush();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (memoryEnabled && item != null) {
				// A disk hit is promoted to memory, so the next request with the same parameters
				// is served from L1.
				memoryCache.put(key, item);
			}
		}
		LogUtils.d(TAG, toString());
		return item;
	}

	@Override
	public synchronized CachedImage createImage(String key, int reqW, int reqH,
			boolean crop, int cropMode) {
		// Same memory step as getImage but never reads from disk, so it returns null on a memory
		// miss.
		CachedImage item = null;
		if (memoryEnabled) {
			item = memoryCache.getFull(key);
			if (item != null && reqW > 0 && reqH > 0) {
				QImageParams params = item.getParams();
				if (params != null
						&& (reqW != params.mWidth || reqH != params.mHeight || cropMode != params.mCropMode)) {
					memoryCache.remove(key);
					item.recycle();
					item = null;
				}
			}
		}

		return item;
	}

	@Override
	public synchronized void remove(String key) {
		if (memoryEnabled) {
			memoryCache.remove(key);
		}
		if (diskEnabled) {
			diskCache.remove(key);
		}
	}

	@Override
	public synchronized void clear() {
		if (memoryEnabled) {
			memoryCache.clear();
		}
		if (diskEnabled) {
			diskCache.clear();
		}
	}

	@Override
	public synchronized void flush() {
		LogUtils.d("dalvikvm", "shrinkCacheWhenOOM,maxMemory = "
				+ Runtime.getRuntime().maxMemory());
		LogUtils.d("dalvikvm", "shrinkCacheWhenOOM,freeMemory = "
				+ Runtime.getRuntime().freeMemory());
		if (memoryEnabled) {
			// Only the memory tier is shrunk, and disk files are kept.
			memoryCache.shrink(0f, 0.4f);
		}
		LogUtils.d("dalvikvm", "after,shrinkCacheWhenOOM,freeMemory = "
				+ Runtime.getRuntime().freeMemory());
	}

	@Override
	public synchronized void compact() {
		// Empties memory only, and disk files stay.
		if (memoryEnabled) {
			memoryCache.clear();
		}
	}

	@Override
	public synchronized void clearFiles() {
		if (diskEnabled) {
			diskCache.clearFiles();
		}
	}

	@Override
	public synchronized byte[] getBytes(String key) {
		// Raw bytes come only from the disk tier, so this returns null when disk is disabled even
		// if memory holds a decoded image.
		if (diskEnabled) {
			return diskCache.getRaw(key);
		} else {
			return null;
		}
	}

	@Override
	public Collection<CachedImage> values() {
		// Returns null rather than an empty collection when memory is disabled.
		if (memoryEnabled) {
			return memoryCache.values();
		} else {
			return null;
		}
	}

	@Override
	public long getTime() {
		return 0;
	}

	@Override
	public long getSize() {
		return 0;
	}

	@Override
	public int getLevel() {
		return 0;
	}

	@Override
	public boolean containsKey(String key) {
		// Memory is checked first. The disk check only tests that the file exists, so a key may be
		// reported even though getImage later fails to decode it.
		if (memoryEnabled && memoryCache.containsKey(key)) {
			return true;
		}

		if (diskEnabled && diskCache.containsKey(key)) {
			return true;
		}

		return false;
	}

	@Override
	public long getHitCount() {
		return 0;
	}

	@Override
	public long getMissCount() {
		return 0;
	}

	@Override
	public long getEvictCount() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (memoryEnabled) {
			sb.append("Cache[" + mName + "] Statistics : \n");
			sb.append("L1 Count : " + memoryCache.count() + "\n");
			sb.append("L1 Size : " + memoryCache.size() + "\n");
			sb.append("L1 Hits : " + memoryCache.hitCount + "\n");
			sb.append("L1 Miss : " + memoryCache.missCount + "\n");
			sb.append("L1 HIT Rate : " + memoryCache.hitCount
					/ (memoryCache.hitCount + memoryCache.missCount) + "\n");
		}
		return sb.toString();
	}

	@Override
	public void init() {
		if (diskEnabled) {
			// Trims the disk directory using the disk cache's time and size values. It does
			// nothing unless enableDiskCache ran first with a non-zero totalBytes.
			FileUtils.shrinkDir(diskCache.getDir(), diskCache.getTime(),
					diskCache.getSize());
		}
	}

	@Override
	public String getName() {
		return mName;
	}
}
