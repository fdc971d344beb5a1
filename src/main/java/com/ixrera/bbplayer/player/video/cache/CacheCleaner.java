/*
 * Abstract cleaning policy: shouldEvict judges each file and shouldContinueCleaning says whether
 * to go on, while each async method starts a new named thread running DirCleaner or FileCleaner
 * with this policy.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.File;
import java.util.Comparator;

public abstract class CacheCleaner
{
  public static final String TAG = "WonderCacheManager";
  
  public abstract boolean shouldEvict(File paramFile);
  
  public abstract boolean shouldContinueCleaning();
  
  public final void cleanDirectoryAsync(String dir)
  {
    new Thread(new DirCleaner(this, dir), "WonderCacheManager::WonderCahceCleaner 1").start();
  }
  
  public final void cleanPathAsync(File dir)
  {
    new Thread(new FileCleaner(this, dir), "WonderCacheManager::WonderCahceCleaner 2").start();
  }
  
  static class FileModifiedComparator
    implements Comparator
  {
    @Override
    public int compare(Object lhs, Object rhs)
    {
      return compareByModifiedTime((File)lhs, (File)rhs);
    }
    
    public int compareByModifiedTime(File lhs, File rhs)
    {
      // Mapping the long difference to its sign avoids an int cast that could overflow; e.g. 5000
      // against 2000 gives 1, so older files sort first.
      long ms = lhs.lastModified() - rhs.lastModified();
      if (ms > 0L) {
        return 1;
      }
      if (ms == 0L) {
        return 0;
      }
      return -1;
    }
  }
}
