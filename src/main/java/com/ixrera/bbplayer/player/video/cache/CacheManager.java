/*
 * Manages cache tasks keyed by url. It creates, adds, looks up, pauses, resumes, marks and deletes
 * them, and answers queries for a task's size, downloaded bytes and status code. It also loads
 * from a database directory, persists and shuts down.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.File;

public interface CacheManager
{	
	public static final String WONDER_CACHE_MANAGER_CLASS = "com.tencent.mtt.external.video.cache.imp.WonderCacheManager";
	
	CacheTask getTask(String url);
	
	public  void clear();
	
	public void addTask(String key, String jumpUrl, String userAgent, long timestamp);
	
	public  void deleteTask( String url );
	
	public  void pauseTask(String url);
	
	public  void resumeTask(String url);
	
	public void load(File dbDir);
	
	public void shutdown();
	
	public void markTask( String url, String path, boolean completed );
	
	public CacheTask createTask(String url, String startChecker, String userAgent, int priority);
	
	CacheEntry getTaskState( String url );
	
	long getTaskSize( String url );
	long getTaskDownloaded( String url );
	int getTaskStatusCode( String url );

	public void putTask(String url, CacheTask task);

	public void removeTask(String key);
	
	public void persist();
	
	/**
	 * Per-url record holding the total size, completion and lock flags, creation and last-access
	 * times, error code, the attached Downloader and the fileCache flag.
	 */
	public static class CacheEntry {
		/**
		 * 	总大小
		 */
		public long  totalSize;
		public String url;
		public boolean completed;
		public long createTime;
		public int errorCode;
		public long lastAccessTime;

		public boolean locked;
		public Downloader  downloader;
		public boolean fileCache;
	}
}
