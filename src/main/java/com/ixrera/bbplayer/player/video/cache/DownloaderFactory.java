/*
 * Creates downloaders and answers remote-length, host and cache-path queries.
 */
package com.ixrera.bbplayer.player.video.cache;

public interface DownloaderFactory
{
	Downloader create(String url, long startPos, long length);
	
	long getRemoteLength( String url );
	
	boolean exists( String host );

	String getCachePath();
}
