/*
 * Answers a downloader's cache-ready question for one segment by running checkLocalCache while
 * holding the owning cacheTask's lock.
 */
package com.ixrera.bbplayer.player.video.cache;

class LocalCacheChecker implements Downloader.CacheChecker
{
	private final M3u8Segment segment; 
	
	final M3u8CacheTask task;
	 
	LocalCacheChecker(M3u8CacheTask task, M3u8Segment segment) {
		super();
		this.task = task;
		this.segment = segment;
	}
	
	@Override
	public boolean isCacheReady() {
		synchronized(task.cacheTask)
		{
			return segment.checkLocalCache();
		}
	}
	
}
