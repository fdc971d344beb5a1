/*
 * Downloader listener for the first preload step of a cache entry, with every callback
 * synchronized on the manager. onData checks the first chunk: an HLS playlist starting with
 * "#EXTM3U" is buffered in memory, anything else goes to manager.startPreloadTask(entry, 0). On
 * completion a buffered playlist ending in "#EXT-X-ENDLIST" is saved with saveM3u8 and preloaded
 * through startPreloadTask(entry, 1). Callbacks from a stopped downloader change nothing.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class ManifestPreloadCallback
  implements Downloader.DownloadListener
{
  final WonderCacheManager manager;
  private final CacheManager.CacheEntry entry;
  private ByteArrayOutputStream buffer;
  /**
   * Set by the first chunk and kept for the rest of the download.
   */
  private boolean isPlaylist;
  
  ManifestPreloadCallback(WonderCacheManager manager, CacheManager.CacheEntry entry)
  {
    this.manager = manager;
    this.entry = entry;
    buffer = new ByteArrayOutputStream(10240);
    isPlaylist = false;
  }
  
  @Override
  public void onError(Downloader downloader, int msg, String errorMsg)
  {
    synchronized (manager)
    {
      // An error on a running download marks the entry completed with fileCache set, which makes
      // later onData and onDownloadCompleted calls return early.
      if (downloader.getState() != Downloader.DownloadStatus.STOPPED) {
        LogUtils.d("WonderCacheManager", "PreloadVideo step 1 onError:" + msg + ", msg:" + errorMsg);
        entry.completed = true;
        entry.fileCache = true;
        entry.downloader = null;
      }
      return;
    }
  }
  
  @Override
  public void onContentLength(Downloader downloader, long contentLength) {}
  
  @Override
  public int onData(Downloader downloader, byte[] data, int offset, int count, long currentWrittenBytes)
    throws IOException
  {
    synchronized (manager)
    {
      if (downloader.getState() == Downloader.DownloadStatus.STOPPED) {
        return -1;
      }
      if (entry.fileCache) {
        return -1;
      }
      if (isPlaylist) {
        buffer.write(data, offset, count);
      } else {
        try
        {
          // Only an HLS playlist is buffered; anything else is preloaded directly.
          String head = new String(data, offset, Math.min(count, 7), "utf-8");
          // A first chunk shorter than seven bytes, e.g. "#EX", cannot match and is treated as a
          // non-playlist.
          if (head.startsWith("#EXTM3U"))
          {
            isPlaylist = true;
            buffer.write(data, offset, count);
          }
          else
          {
            LogUtils.d("WonderCacheManager", "PreloadVideo step 1 done");
            manager.startPreloadTask(entry, 0);
            return -1;
          }
        }
        catch (Exception e)
        {
          downloader.stop();
          entry.completed = true;
          entry.downloader = null;
          LogUtils.e("WonderCacheManager", e);
          return -1;
        }
      }
    }
    return count;
  }
  
  @Override
  public void onDownloadCompleted(Downloader downloader)
  {
    synchronized (manager)
    {
      if (downloader.getState() != Downloader.DownloadStatus.STOPPED) {
        if (entry.fileCache) {
          return;
        }
        if (isPlaylist) {
          try
          {
            byte[] m3u8Bytes = buffer.toByteArray();
            String data = new String(m3u8Bytes, "utf-8");
            // A playlist that, after trimming, lacks "#EXT-X-ENDLIST" is neither saved nor
            // preloaded, and the entry is left as it is.
            if (data.trim().endsWith("#EXT-X-ENDLIST"))
            {
              manager.saveM3u8(entry.url, m3u8Bytes);
              manager.startPreloadTask(entry, 1);
            }
          }
          catch (Exception e)
          {
            entry.completed = true;
            entry.downloader = null;
            LogUtils.e("WonderCacheManager", e);
          }
        } else {
          // A non-playlist completion only refreshes lastAccessTime and detaches the downloader.
          entry.lastAccessTime = System.currentTimeMillis();
          entry.downloader = null;
        }
      }
      return;
    }
  }
}
