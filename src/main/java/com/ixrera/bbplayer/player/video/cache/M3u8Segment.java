/*
 * Holds one media segment's state: one of the four status constants, a download url, a directory
 * and file name for the disk copy, and a CacheStream backed by a file or an in-memory ring buffer.
 * write and read need createCache to have run first, since both use cache directly.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;

public class M3u8Segment
{
	public final static int STATUS_IDLE = 0;
	public final static int STATUS_DOWNLOADING =1;
	public final static int STATUS_FAILED = 2;
	public final static int STATUS_CACHED = 3;
	
	public static final String TS_FILE_SUFFIX = ".ts";
	public static final String DL_FILE_SUFFIX = ".qbdltmp";
	
	public double duration;
	public long contentLength;
	public CacheStream cache;
	public int mErrorCode;
	public String cacheKey;
	public int index;
	public String url; 
	public String dir;
	public boolean inMemory;
	public int retryCount = 0;
	
	public int status;
	public long cachedBytes;
	public String mFileName;
	
	/**
	 * Acts only while DOWNLOADING, and then always closes the stream. A non-empty final file marks
	 * the segment CACHED from disk, with the file length as contentLength and cachedBytes, and
	 * returns true; an empty final file is deleted.
	 */
	public boolean checkLocalCache()
	{
		boolean ok = false;
		LogUtils.d(M3u8CacheTask.TAG, "checkLocalCache:"+index);
		if(status==STATUS_DOWNLOADING)
		{
			File seg = new File(dir, mFileName);
			closeCache();
			if(seg.exists()&&seg.length()>0)
			{
				contentLength = seg.length();
				cachedBytes = contentLength;
				inMemory = false;
				status = STATUS_CACHED;
				ok = true;
				LogUtils.d(M3u8CacheTask.TAG, "checkLocalCache: ["+url+","+index+"] is cached");
			}
			else if(seg.exists())
			{
				seg.delete();
			}
		}
		
		return ok;
	}
	
	public void closeCache()
	{
		LogUtils.d(M3u8CacheTask.TAG, "closeCache:"+index);
		if(cache!=null)
		{
			cache.close();
			cache = null;
		}
		
		// Memory bytes vanish with the stream, while a file's bytes stay on disk and keep their
		// count.
		if(inMemory)
		{
			cachedBytes = 0;
		}
	}

	/**
	 * A non-empty final file is reopened as a complete stream, leaving inMemory and cachedBytes
	 * unchanged. Otherwise writing starts from zero, in a freshly emptied temporary file or in a
	 * ring buffer.
	 */
	public void createCache(boolean fileCache)
	{
		File seg = new File(dir, mFileName);
		if(seg.exists()&&seg.length()>0)
		{
			LogUtils.d(M3u8CacheTask.TAG, "createCache, Cache existed, use FileRWCache for segment:"+index);
			cache = new FileCacheStream(seg, false);
			cache.complete = true;
		}
		else 
		{
			if(seg.exists())
			{
				seg.delete();
			}
			if(fileCache)
			{
				LogUtils.d(M3u8CacheTask.TAG, "createCache, use FileRWCache for segment:"+index);
				inMemory = false;
				cachedBytes = 0;
				File tmp = new File(dir, mFileName+DL_FILE_SUFFIX);
				if(tmp.exists())
				{
					tmp.delete();
				}
				cache = new FileCacheStream(tmp, false);
			}
			else
			{
				LogUtils.d(M3u8CacheTask.TAG, "createCache, Use MemoryCache for segment:"+index + "," +this);
				inMemory = true;
				cachedBytes = 0;
				cache = new RingBufferStream();
			}
		}
		
		if(status == STATUS_CACHED)
		{
			cache.complete = true;
		}
	}
	
	public int write(byte[] data, int offset, int count)  throws IOException
	{
		int len = cache.write(data, offset, count);
		cachedBytes += len;
		return len;
	}
	public int read(byte[] buffer, int offset, int count) throws IOException
	{
		return cache.read(buffer, offset, count);
	}
}
