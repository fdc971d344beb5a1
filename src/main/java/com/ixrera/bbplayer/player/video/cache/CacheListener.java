/*
 * Callbacks a cache task uses to report progress, completion, errors and info, plus per-listener
 * settings it queries: user agent, priority, private browsing per url, memory caching and parallel
 * downloads.
 */
package com.ixrera.bbplayer.player.video.cache;

public interface CacheListener
{
	void onCacheProgress(CacheTask task, int progress, long allBytes, int cachedPercent );
	
	void onCacheCompletion(CacheTask task, long totalBytes, long cacheBytes, boolean isStreamFile );
	
	void onCacheError(CacheTask task, int errCode, String msg );
	
	void onCacheInfo( CacheTask task );

	public String getUA();

	public int getPriority();

	public boolean getPrivateBrowsing(String url);

	public boolean canMemoryCache();

	public boolean supportParallelDownload();
}
