/*
 * Cleaning policy for stale cache files: eviction needs manager.isCacheFile to agree as well as
 * the age test, and shouldContinueCleaning always answers true.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.File;

class ExpiredCacheCleaner
  extends CacheCleaner
{
  final WonderCacheManager manager;
  
  ExpiredCacheCleaner(WonderCacheManager manager)
  {
    this.manager = manager;
  }
  
  // Evicts cache files last modified more than two hours ago.
  @Override
  public boolean shouldEvict(File file)
  {
    return (manager.isCacheFile(file)) && (System.currentTimeMillis() - file.lastModified() > 7200000L);
  }
  
  @Override
  public boolean shouldContinueCleaning()
  {
    return true;
  }
}
