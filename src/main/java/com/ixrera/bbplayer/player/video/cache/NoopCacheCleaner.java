/*
 * Cleaning policy whose shouldEvict accepts any file that manager.isCacheFile accepts and whose
 * shouldContinueCleaning returns true unconditionally.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.File;

class NoopCacheCleaner
  extends CacheCleaner
{
  final WonderCacheManager manager;
  
  NoopCacheCleaner(WonderCacheManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public boolean shouldEvict(File file)
  {
    return manager.isCacheFile(file);
  }
  
  @Override
  public boolean shouldContinueCleaning()
  {
    return true;
  }
}
