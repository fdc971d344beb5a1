/*
 * Keeps raw image bytes as files in a directory of their own, one file per key, named by the key's
 * MD5 digest. A RawDataCache in memory can mirror them. put writes to memory and then to disk, and
 * get and getRaw look in memory before they read the file. get also turns the bytes into a
 * CachedImage. It drops the key from both places when the bytes are missing or empty, or when they
 * give no bitmap.
 */
package com.ixrera.third.qb.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ixrera.bbplayer.device.FileDigestUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class DiskImageCache extends CacheItem
{
	static final String TAG = "QImageL2Cache";
	RawDataCache memoryCache;
	boolean useMemory;

	/**
	 * Creates a disk cache in a directory named after the cache inside the
	 * app cache directory. Raw data is also kept in memory when blockSize is
	 * greater than zero.
	 */
	public DiskImageCache(Context ctx, String name, long blockSize, long time,
			long size)
	{
		// A blockSize of zero or less leaves memoryCache null, so every method checks useMemory
		// before it uses it.
		useMemory = blockSize > 0;
		if (useMemory) {
			memoryCache = new RawDataCache(name, blockSize);
		}
		this.name = name;
		this.time = time;
		this.size = size;
		dir = FileDigestUtils.getAppCacheDir(ctx);
		// dir becomes a subdirectory named after this cache inside the app cache directory.
		dir = FileDigestUtils.createDir(dir, this.name);
	}

	public void put(String key, byte[] rawData)
	{
		if (rawData == null) 
		{
			return;
		}

		LogUtils.d(TAG, "Put : " + key);

		if (useMemory) {
			memoryCache.put(key, rawData);
		}

		// put, get, getRaw, remove and containsKey all use the same MD5 file name, so each of them
		// finds the same file.
		saveToDisk(Md5Utils.getMD5(key), rawData);
	}

	public CachedImage get(String key, int reqW, int reqH, boolean crop,
			int cropMode)
	{
		LogUtils.d(TAG, "Get : " + key);
		byte[] data = null;
		if (useMemory) {
			data = memoryCache.get(key);
		}

		if (data == null) {
			data = readFromDisk(Md5Utils.getMD5(key));
		}

		CachedImage retImg = null;
		// A missing or zero-length result is removed from both tiers, so an empty file does not
		// stay behind.
		if (data == null || data.length == 0) 
		{
			remove(key);
		} 
		else 
		{
			// On a disk hit the bytes are copied back into memory, so the next get does not read
			// the file again.
			if (useMemory) {
				memoryCache.put(key, data);
			}

			LogUtils.d(TAG, "Len" + "(" + data.length + ") : " + key);

			retImg = new CachedImage(data, reqW, reqH, crop, cropMode);
			// If the bytes give no bitmap, the key is removed and null is returned, so the same
			// bad data is not decoded again.
			if (retImg.getBitmap() == null) 
			{
				remove(key);
				retImg = null;
			}
		}

		return retImg;
	}

	public byte[] getRaw(String key)
	{
		LogUtils.d(TAG, "getRawData : " + key);
		byte[] data = null;
		if (useMemory) {
			data = memoryCache.get(key);
		}

		// Unlike get, a miss here removes nothing and nothing is copied back into memory.
		if (data == null) {
			data = readFromDisk(Md5Utils.getMD5(key));
		}

		return data;
	}

	public void remove(String key)
	{
		if (useMemory) {
			memoryCache.remove(key);
		}
		String filepath = Md5Utils.getMD5(key);
		File file = new File(dir, filepath);
		if (file.exists()) {
			file.delete();
		}
	}

	public boolean containsKey(String key) {
		boolean exist = false;
		if (useMemory) {
			exist = memoryCache.containsKey(key);
		}
		// Only checks that the file exists, so an empty file still counts as present.
		if (!exist) {
			String filepath = Md5Utils.getMD5(key);
			File file = new File(dir, filepath);
			if (file.exists()) {
				exist = true;
			}
		}

		return exist;
	}

	void saveToDisk(String id, byte[] data) {
		LogUtils.d(TAG, "saveIntoDisk : " + id);
		FileOutputStream os = null;
		if (!TextUtils.isEmpty(id)) {
			File cacheFile = new File(dir, id);
			try {
				cacheFile.createNewFile();
				os = new FileOutputStream(cacheFile);
				os.write(data, 0, data.length);
				os.flush();
			} catch (Exception e) {
				// If the write fails, the file is deleted, so a later read does not find partial
				// bytes.
				cacheFile.delete();
				e.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	byte[] readFromDisk(String id)
	{
		byte[] data = null;
		FileInputStream is = null;
		try
		{
			File cacheFile = new File(dir, id);
			// Returns null when the file is missing, on any exception and on OutOfMemoryError, and
			// callers treat null as a miss.
			if (!cacheFile.exists()) 
			{
				LogUtils.d(TAG, "Not Found : " + cacheFile.getName());
			} 
			else 
			{
				LogUtils.d(TAG, "Found : " + cacheFile.getName());
				is = new FileInputStream(cacheFile);
				data = FileDigestUtils.toByteArray(is);
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return data;
	}

	public void clear() {
		if (useMemory) {
			memoryCache.clear();
		}
		clearFiles();
	}

}
