/*
 * Public view of one cached download. It exposes offsets and sizes, progress and percentage, error
 * and HTTP status, start, stop and state, and listener registration. It also covers retry
 * settings, plus reads and seeks for both normal and picture data.
 */
package com.ixrera.bbplayer.player.video.cache;

public interface CacheTask extends CacheTaskBase
{	
	/**
	 * Lifecycle states; M3u8CacheTask starts no new segment download while its owner reports
	 * either State_Pause or State_Pause_NETWORKCHANGED.
	 */
	public enum TaskState
	{
		State_Stop,
		State_Pause,
		State_Pause_NETWORKCHANGED, //无网络链接被挂起
		State_Downloading,
		State_Completed,
		State_Failed
	}

	public long getStartOffset();
	/**
	 * get the whole file size
	 */
	public long getTotalBytes();
	public long getContentLength();

	/**
	 * get the cached downloaded file size
	 */
	public long getCachedBytes();
	public long getDownloadedSize();

	public int getProgress();
	public boolean isComplete();
	
	public void start();
	public void stop();
	
	public void setBackground(boolean b);
	
	public int getPercent();
	public int getErrorCode();
	
	public String getUrl();

	public String getJumpUrl();
	
	public int fillBufferForPic( byte[] dst, int offset );
	public int readBuffer( byte[] dst, int offset, int length );
	public int getHttpStatus();

	public boolean isPlayable();
	public boolean isUseFileCache();
	
	public long seek(int offset, long pos, int whence);
	public long seekForPic(int offset, long pos,  int whence);

	void setSavePath(String path);

	public long  getFileSize();

	public void addListener(CacheListener listener);

	public void setAutoRetry(boolean b);
	
	public void resetState(boolean resetRetryCount);
	
	public boolean isRunning();
	
	public int getRetryCount();
	
	public TaskState getState();
	
	public boolean hasListener(CacheListener listener);

	public void removeListener(CacheListener l);
}
