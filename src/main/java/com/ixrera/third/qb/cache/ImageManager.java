package com.ixrera.third.qb.cache;

import android.content.Context;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.bitmap.BitmapUtils;

/**
 * Front end to a named image cache.
 */
public class ImageManager
{
	static final String TAG = "QImageManager";
	Cache cache;

	/**
	 * Leaves cache null; it must be set before any other method is used.
	 */
	ImageManager()
	{

	}

	public ImageManager(Context ctx, String name)
	{
		this.cache = CacheManager.getCache(ctx, name);
	}

	/**
	 * Put raw image in cache <key, rawData>. This is transparent and just a
	 * passthrough to the underlying cache
	 */
	public void put(String key, byte[] rawData)
	{
		if (key == null || rawData == null) 
		{
			return;
		}

		LogUtils.d(TAG, "Put : " + key);
		cache.put(key, rawData);
	}

	public CachedImage getResized(String key, int reqW, int reqH)
	{
		// getResized always crops, using the normal crop mode.
		boolean crop = true;

		return getCropped(key, reqW, reqH, crop);
	}

	public CachedImage getCropped(String key, int reqW, int reqH, boolean crop)
	{
		return getWithCropMode(key, reqW, reqH, crop, BitmapUtils.CROP_MODE_NORMAL);

	}

	public CachedImage getWithCropMode(String key, int reqW, int reqH,
			boolean crop, int cropMode)
	{
		CachedImage retImg = null;
		if (key == null) 
		{
			return null;
		}

		LogUtils.d(TAG, "Get : " + key + "(" + reqW + "," + reqH + ") "
				+ "needCrop? " + crop + "," + "cropMode? " + cropMode);

		retImg = cache.getImage(key, reqW, reqH, crop, cropMode);
		return retImg;

	}

	public CachedImage peek(String key)
	{
		// Checks only the memory tier. A 0x0 request accepts a cached image of any size, and
		// nothing is decoded from disk.
		return cache.createImage(key, 0, 0, true, BitmapUtils.CROP_MODE_NORMAL);
	}

	/**
	 * Get a full image.
	 *
	 */
	public CachedImage getFull(String key)
	{
		// A 0x0 request means a cached image of any size is accepted.
		return getResized(key, 0, 0);
	}

	/**
	 * Get the image of the resource.
	 *
	 */
	public CachedImage getResource(int resid)
	{
		String key = "resource://id=" + resid;
		LogUtils.d(TAG, "Get : " + key);
		return cache.getImage(key, 0, 0, true, BitmapUtils.CROP_MODE_NORMAL);
	}

	/**
	 * Get the raw bytes of the image (L2 cache)
	 */
	public byte[] getRaw(String key)
	{
		if (key == null) 
		{
			return null;
		} 
		else
		{
			return cache.getBytes(key);
		}
	}

	public boolean contains(String key)
	{
		if (key == null) 
		{
			return false;
		} 
		else 
		{
			return cache.containsKey(key);
		}
	}
	

	/**
	 * Remove everything in this cache.
	 * 
	 */
	public void clear() 
	{
		cache.clear();
	}

	/**
	 * Clear the files of all caches.
	 * 
	 */
	public void clearGlobal()
	{
		// Affects the files of every cache, not only this one.
		CacheManager.clearAllFiles();
	}

	/**
	 * Shrink all caches to free memory.
	 */
	public void shrinkOnOom() 
	{
		CacheManager.flushAll();
	}

	/**
	 * Clear L1 Cache
	 */
	public void clearMemory() 
	{
		cache.compact();
	}

	public void clearDisk() 
	{
		cache.clearFiles();
	}

	/**
	 * Initialize the underlying cache.
	 */
	public void init()
	{
		cache.init();
	}
}
