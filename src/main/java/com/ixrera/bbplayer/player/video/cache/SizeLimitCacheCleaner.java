package com.ixrera.bbplayer.player.video.cache;

import java.io.File;

/**
 * Evicts any recognised cache file. When to stop depends on the length reported for the cache
 * root.
 */
class SizeLimitCacheCleaner
  extends CacheCleaner
{
  final WonderCacheManager manager;
  
  SizeLimitCacheCleaner(WonderCacheManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public boolean shouldEvict(File file)
  {
    return manager.isCacheFile(file);
  }
  
  // Keeps cleaning while the reported size for the cache root stays below 1 GB.
  @Override
  public boolean shouldContinueCleaning()
  {
    // 1073741824 = 1024 × 1024 × 1024 bytes.
    return manager.getRemoteLength(manager.cacheRoot) < 1073741824L;
  }
}
