/*
 * Saves and loads a task's download progress as a binary file: a UTF "Version:" tag and a long,
 * then label and value pairs where each label is raw ASCII bytes and each value a UTF string, long
 * or int, then CacheFileEntry records up to end of file. readConfigFile reads the fields in the
 * order writeConfigFile writes them, skipping each label by its length and discarding the Cookie
 * and Etag strings; a file without the tag is read from offset 0.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.List;

public class CacheTaskConfig
{
  public static final String TAG = "WonderCacheTaskConfig";
  
  public static class CacheFileEntry
  {
    public String filename;
    public long startOffset;
    public long endOffset;
    public long dataSize;
    
    public void writeTo(RandomAccessFile file)
      throws IOException
    {
      file.writeUTF(filename);
      file.writeLong(startOffset);
      file.writeLong(endOffset);
      file.writeLong(dataSize);
    }
    
    /**
     * Returns null when the file ends anywhere inside a record, which ends readConfigFile's loop
     * and drops a partly written last record.
     */
    public static CacheFileEntry readFrom(RandomAccessFile file)
      throws IOException
    {
      try
      {
        CacheFileEntry result = new CacheFileEntry();
        result.filename = file.readUTF();
        result.startOffset = file.readLong();
        result.endOffset = file.readLong();
        result.dataSize = file.readLong();
        return result;
      }
      catch (EOFException e) {}
      return null;
    }
  }
  
  public String mUrl;
  public List<CacheFileEntry> entries = new LinkedList();
  public long totalSize;
  public long mDownloadedSize;
  public int numOfSegments;
  public int inDownloaderModel;
  public int downloadedSegments;
  public long costTime;
  public boolean hasVersionHeader = false;
  
  public boolean readConfigFile(File configFile)
  {
    if (!configFile.exists()) {
      return false;
    }
    boolean result = false;
    RandomAccessFile file = null;
    try
    {
      file = new RandomAccessFile(configFile, "rw");
      try
      {
        // writeUTF stores a two-byte length first, so the tag takes 10 bytes and its long 8 more,
        // 18 in all. If the first string differs or cannot be read, the file is rewound.
        if ("Version:".equals(file.readUTF()))
        {
          file.readLong();
          hasVersionHeader = true;
        }
      }
      catch (Exception e) {}
      // Older files have no version header and start directly with the URL label.
      if (!hasVersionHeader) {
        file.seek(0L);
      }
      // writeBytes wrote one byte per label character, so skipping the label's length lands on the
      // value; "VideoURL:" is 9 bytes.
      file.skipBytes("VideoURL:".length());
      mUrl = file.readUTF();
      file.skipBytes("Cookie:".length());
      file.readUTF();
      file.skipBytes("Etag:".length());
      file.readUTF();
      file.skipBytes("TotalSize:".length());
      totalSize = file.readLong();
      file.skipBytes("NumOfSegments:".length());
      numOfSegments = file.readInt();
      file.skipBytes("InDownloaderModel:".length());
      inDownloaderModel = file.readInt();
      file.skipBytes("DownloadedSize:".length());
      mDownloadedSize = file.readLong();
      file.skipBytes("DownloadedSegments:".length());
      downloadedSegments = file.readInt();
      file.skipBytes("CostTime:".length());
      costTime = file.readLong();
      // Each read replaces the entry list instead of adding to it.
      entries.clear();
      CacheFileEntry entry;
      do
      {
        entry = CacheFileEntry.readFrom(file);
        if (entry != null) {
          entries.add(entry);
        }
      } while (entry != null);
      result = true;
    }
    catch (Exception e)
    {
      LogUtils.e(TAG, e);
    }
    finally
    {
      FileUtils.closeQuietly(file);
    }
    return result;
  }
  
  public boolean writeConfigFile(File configFile)
  {
    boolean result = false;
    RandomAccessFile file = null;
    try
    {
      file = new RandomAccessFile(configFile, "rw");
      file.writeUTF("Version:");
      file.writeLong(53L);
      file.writeBytes("VideoURL:");
      file.writeUTF(mUrl);
      file.writeBytes("Cookie:");
      file.writeUTF("");
      file.writeBytes("Etag:");
      file.writeUTF("");
      file.writeBytes("TotalSize:");
      file.writeLong(totalSize);
      file.writeBytes("NumOfSegments:");
      file.writeInt(numOfSegments);
      file.writeBytes("InDownloaderModel:");
      file.writeInt(inDownloaderModel);
      file.writeBytes("DownloadedSize:");
      file.writeLong(mDownloadedSize);
      file.writeBytes("DownloadedSegments:");
      file.writeInt(downloadedSegments);
      file.writeBytes("CostTime:");
      file.writeLong(costTime);
      for (CacheFileEntry entry : entries) {
        entry.writeTo(file);
      }
      // Cuts off leftover bytes when a longer older file is overwritten in place.
      file.setLength(file.getFilePointer());
      result = true;
    }
    catch (Exception e)
    {
      LogUtils.e(TAG, e);
    }
    finally
    {
      FileUtils.closeQuietly(file);
    }
    return result;
  }
}
