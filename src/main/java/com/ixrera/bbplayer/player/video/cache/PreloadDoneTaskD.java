/*
 * Runnable that ends a preload: it logs completion, then passes the cache task given at
 * construction to the manager's stopCacheTask method.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.LogUtils;

class PreloadDoneTaskD
  implements Runnable
{
  final WonderCacheManager manager;
  private final CacheTask task;
  
  PreloadDoneTaskD(WonderCacheManager manager, CacheTask task)
  {
    this.manager = manager;
    this.task = task;
  }
  
  @Override
  public void run()
  {
    LogUtils.d("WonderCacheManager","preloadVideo done");
    manager.stopCacheTask(task);
  }
}
