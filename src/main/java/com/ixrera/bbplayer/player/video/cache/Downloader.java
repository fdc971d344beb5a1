/*
 * Contract for one download. The caller sets the user agent, private browsing, a CacheChecker, a
 * listener, a start offset and a tag, then calls start; data and outcomes come back through
 * DownloadListener. M3u8CacheTask tags each downloader with its M3u8Segment and checks getState()
 * in every callback, so work from a stopped downloader is dropped.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.IOException;

public interface Downloader
{
	public interface CacheChecker {
		boolean isCacheReady();
	}
	
	public interface DownloadListener
	{
		void onContentLength(Downloader downloader, long endOffset);
		
		/**
		 * Returns the number of bytes kept; M3u8CacheTask returns -1 here when the downloader is
		 * already stopped.
		 */
		int onData(Downloader downloader, byte[] buffer, int offset, int length, long offsetOfFile) throws IOException;
		void onDownloadCompleted(Downloader downloader);
		
		/**
		 * Download Error
		 */
		void onError(Downloader downloader, int errCode, String msg);
	}
	
	public enum DownloadStatus
	{
		STOPPED,
		BEGIN_START,
		CONNECTED,
		DOWNLOAED,
		DOWNLOAD_ERROR,
	}

	void setUserAgent(String ua);

	void setPrivateBrowsing(boolean privateBrowsing);

	/**
	 * @param source must set before data is downloaded during playing m3u8
	 */
	void setSource(CacheChecker source);

	void setListener(DownloadListener listener);

	void start();

	/**
	 * 异步返回停止状态，因此有可能stop方法被调用，而在onData方法中又有回调调用
	 */
	public void stop();
	
	public void setOffset(long startPos);

	/**
	 * Use tag to relate Downloader and M3u8Segment
	 */
	public void setTag( Object tag );

	public DownloadStatus getState();

	public long getContentLength2();
	
	public long getDownloadedSize();

	public Object getTag();
	
	public String getUrl();

	public String getJumpUrl();
	
	public boolean isRangeSupported();
	
	/**
	 * @return return the http status code
	 */
	public int getHttpStatus();

	public String resolveUrl(String host);

	public String getRealUrl();
}
