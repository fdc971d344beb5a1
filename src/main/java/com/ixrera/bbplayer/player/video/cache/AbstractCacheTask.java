/*
 * Base for a cache task bound to one URL: it keeps a hidden per-URL directory under a cache root,
 * a list of listener owners with one current owner, a task state, and time and speed counters.
 * Listeners join through addListener, which appends by way of removeListener, and leave through
 * hasListener, which drops the task from cacheStore and stops it once no owner remains.
 * State_Pause_NETWORKCHANGED resists setState and setBackground and is left only through
 * setAutoRetry. writeConfigFile folds elapsed time into costTime and saves a snapshot to
 * config.dat.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractCacheTask
  implements CacheTask
{
  protected static final String TAG = "WonderCacheTaskBase";
  protected static final String CONFIG_FILE_NAME = "config.dat";
  protected static final String DL_FILE_SUFFIX = ".qbdltmp";
  protected final String url;
  /**
   * Starts as url; getJumpUrl falls back to url whenever this is empty.
   */
  protected String jumpUrl;
  /**
   * The notify methods loop over a copy, so a callback that joins or leaves cannot disturb the
   * loop.
   */
  protected List<CacheListener> owners;
  /**
   * Its canMemoryCache decides whether a task without file cache may start.
   */
  protected CacheListener currentOwner;
  protected String cacheRoot;
  protected String cacheDir;
  protected File cacheDirFile;
  protected long contentLength;
  protected int inDownloaderModel;
  protected int numOfSegments;
  protected int downloadedSegments;
  protected boolean ready;
  private TaskState state;
  /**
   * Active milliseconds accumulated by pause; getFileSize returns this value.
   */
  protected long costTime;
  protected boolean useFileCache;
  private long lastSpeedSampleTime;
  private int speed;
  private long lastSampledSize;
  protected long endOffset;
  protected DownloaderFactory cacheManager;
  protected CacheManager cacheStore;
  protected int httpStatus;
  protected long mStartTime;
  protected String mFileName;
  
  public AbstractCacheTask(DownloaderFactory cacheManager, String url)
  {
    contentLength = -1L;
    owners = new LinkedList();
    inDownloaderModel = 0;
    costTime = 0L;
    useFileCache = true;
    lastSpeedSampleTime = 0L;
    speed = -1;
    lastSampledSize = 0L;
    endOffset = -1L;
    
    this.cacheManager = null;
    this.cacheStore = null;
    
    this.cacheManager = cacheManager;
    this.url = url;
    jumpUrl = url;
    ready = true;
    state = TaskState.State_Pause;
  }
  
  public AbstractCacheTask(DownloaderFactory cacheManager, String url, String fileName, String cacheRoot)
  {
    this(cacheManager, url);
    mFileName = fileName;
    this.cacheRoot = cacheRoot;
    // The leading dot makes the directory hidden, and naming it by the MD5 of the URL gives every
    // task for the same URL the same directory.
    cacheDir = (cacheRoot + "/." + Md5Utils.getMD5(url));
    cacheDirFile = new File(cacheDir);
    mStartTime = System.currentTimeMillis();
    // A missing root is created before the per-URL directory; the mkdirs result here is not
    // checked.
    if (!TextUtils.isEmpty(this.cacheRoot))
    {
      File dir = new File(cacheRoot);
      if (!dir.exists())
      {
        LogUtils.d("WonderCacheTaskBase","root cachedir not exists:" + this.cacheRoot);
        dir.mkdirs();
      }
    }
    useFileCache = shouldUseFileCache();
    // A failed mkdirs marks State_Failed but leaves useFileCache true, so isPlayable tries to
    // create the directory again.
    if ((useFileCache) && (!cacheDirFile.exists()) && (!cacheDirFile.mkdirs()))
    {
      LogUtils.d("WonderCacheTaskBase","create cachedir failed:" + cacheDirFile);
      state = TaskState.State_Failed;
    }
    else
    {
      LogUtils.d("WonderCacheTaskBase","mUserFileCache:" + useFileCache + ", cachedir:" + cacheDir);
    }
  }
  
  @Override
  public synchronized void addListener(CacheListener listener)
  {
    // Only a different listener replacing a non-null one counts, so the first addListener never
    // fires onOwnerChanged.
    boolean ownerChanged = (currentOwner != listener) && (currentOwner != null);
    currentOwner = listener;
    // removeListener is the step that appends and sends the first progress report; this check
    // keeps addListener from appending the same listener twice.
    if (!owners.contains(listener)) {
      removeListener(listener);
    }
    if (ownerChanged) {
      onOwnerChanged();
    }
  }
  
  @Override
  public synchronized void removeListener(CacheListener listener)
  {
    // Appends without checking for duplicates, then reports progress, downloaded size and the
    // speed from getRetryCount; without file cache the listener also gets error 2 at once.
    owners.add(listener);
    listener.onCacheProgress(this, getProgress(), getDownloadedSize(), getRetryCount());
    if (!isUseFileCache()) {
      listener.onCacheError(this, 2, "");
    }
  }
  
  protected void onOwnerChanged() {}
  
  @Override
  public void setSavePath(String fileName)
  {
    mFileName = fileName;
  }
  
  @Override
  public boolean isPlayable()
  {
    boolean started = true;
    // setState is ignored in State_Pause_NETWORKCHANGED, so true can be returned while the task
    // stays in that state.
    setState(TaskState.State_Downloading);
    mStartTime = System.currentTimeMillis();
    if ((isUseFileCache()) && (cacheDirFile != null) && (!cacheDirFile.exists()) && (!cacheDirFile.mkdirs()))
    {
      setState(TaskState.State_Failed);
      started = false;
    }
    // Without a file cache the current owner must accept an in-memory cache.
    if (!isUseFileCache())
    {
      if (currentOwner == null)
      {
        setState(TaskState.State_Failed);
        started = false;
      }
      else if (!currentOwner.canMemoryCache())
      {
        setState(TaskState.State_Failed);
        started = false;
      }
    }
    return started;
  }
  
  /**
   * Starts the task the way the player does, through isPlayable.
   */
  @Override
  public void start()
  {
    isPlayable();
  }
  
  /**
   * Returns false without file cache. pause first adds the running interval to costTime without
   * changing state, so the saved time is current.
   */
  protected boolean writeConfigFile()
  {
    if (!isUseFileCache()) {
      return false;
    }
    pause();
    CacheTaskConfig config = buildConfig();
    LogUtils.d("WonderCacheTaskBase","writeConfigFile costTime =" + costTime / 1000L + "s");
    return config.writeConfigFile(new File(cacheDir, CONFIG_FILE_NAME));
  }
  
  protected CacheTaskConfig buildConfig()
  {
    CacheTaskConfig config = new CacheTaskConfig();
    config.mUrl = url;
    config.totalSize = contentLength;
    config.numOfSegments = numOfSegments;
    config.inDownloaderModel = inDownloaderModel;
    config.mDownloadedSize = getDownloadedSize();
    config.downloadedSegments = downloadedSegments;
    config.costTime = costTime;
    return config;
  }
  
  @Override
  public final String getUrl()
  {
    return url;
  }
  
  @Override
  public final String getJumpUrl()
  {
    return (TextUtils.isEmpty(jumpUrl)) ? url : jumpUrl;
  }
  
  @Override
  public final int getHttpStatus()
  {
    return httpStatus;
  }
  
  public final void setHttpStatus(int status)
  {
    httpStatus = status;
  }
  
  @Override
  public long getCachedBytes()
  {
    return -1L;
  }
  
  @Override
  public final long getContentLength()
  {
    return contentLength;
  }
  
  @Override
  public final boolean isRunning()
  {
    return ready;
  }
  
  // Download speed in bytes per second, resampled at most every 500 ms.
  @Override
  public int getRetryCount()
  {
    // E.g. the very first call only records a baseline and gives -1; 800 ms later with 400000 more
    // bytes it gives 1000*400000/800 = 500000. Calls within 500 ms of the last sample return the
    // stored value.
    long now = System.currentTimeMillis();
    long delta = now - lastSpeedSampleTime;
    long size = getDownloadedSize();
    if (delta >= 500L)
    {
      if (lastSpeedSampleTime != 0L) {
        speed = ((int)(1000L * (size - lastSampledSize) / delta));
      } else {
        speed = -1;
      }
      lastSpeedSampleTime = now;
      lastSampledSize = size;
    }
    return speed;
  }
  
  @Override
  public int getProgress()
  {
    return 0;
  }
  
  @Override
  public long getFileSize()
  {
    return costTime;
  }
  
  @Override
  public void pause()
  {
    // Skipped in State_Pause; otherwise the interval is closed and restarted while the state is
    // untouched, e.g. mStartTime 10000 and now 13000 adds 3000 ms.
    if (state != TaskState.State_Pause)
    {
      costTime += System.currentTimeMillis() - mStartTime;
      mStartTime = System.currentTimeMillis();
    }
  }
  
  @Override
  public long getTotalBytes()
  {
    return endOffset;
  }
  
  @Override
  public synchronized TaskState getState()
  {
    return state;
  }
  
  /**
   * In State_Pause_NETWORKCHANGED every request is only logged.
   */
  protected synchronized void setState(TaskState newState)
  {
    LogUtils.d("WonderCacheTaskBase","setState:" + newState + ", oldState:" + state);
    if (state != TaskState.State_Pause_NETWORKCHANGED) {
      state = newState;
    }
  }
  
  /**
   * true enters State_Pause_NETWORKCHANGED and false sets State_Pause, but neither has any effect
   * once in State_Pause_NETWORKCHANGED.
   */
  @Override
  public synchronized void setBackground(boolean pause)
  {
    LogUtils.d("WonderCacheTaskBase","pause:" + pause + ", oldState:" + state);
    if (state != TaskState.State_Pause_NETWORKCHANGED)
    {
      if (pause) {
        state = TaskState.State_Pause_NETWORKCHANGED;
      } else {
        state = TaskState.State_Pause;
      }
    }
  }
  
  /**
   * With true this leaves State_Pause_NETWORKCHANGED; in any other state either value sets
   * State_Downloading.
   */
  @Override
  public synchronized void setAutoRetry(boolean auto)
  {
    if (state == TaskState.State_Pause_NETWORKCHANGED)
    {
      if (auto) {
        state = TaskState.State_Downloading;
      }
    }
    else {
      state = TaskState.State_Downloading;
    }
  }
  
  @Override
  public final boolean isUseFileCache()
  {
    return useFileCache;
  }
  
  /**
   * Owners get error 2 only on a switch from on to off, before the flag changes.
   */
  public final void setUseFileCache(boolean useFileCache)
  {
    if (this.useFileCache != useFileCache)
    {
      if (!useFileCache) {
        notifyCacheError(2, "");
      }
      this.useFileCache = useFileCache;
    }
  }
  
  @Override
  public final long seekForPic(int index, long blockSize, int offset)
  {
    throw new UnsupportedOperationException("unimplement now");
  }
  
  @Override
  public final int fillBufferForPic(byte[] buffer, int size)
  {
    throw new UnsupportedOperationException("unimplement now");
  }
  
  /**
   * Returns true only when the removed listener was the last owner, after the task is dropped from
   * cacheStore and stopped; an unknown listener or remaining owners give false. cacheStore is
   * locked before this, so code holding both must lock in that order. If owners remain and the
   * task is complete, they get onCacheCompletion again for the full length.
   */
  @Override
  public final boolean hasListener(CacheListener listener)
  {
    LogUtils.d(TAG, "stop:" + listener);
    synchronized (cacheStore)
    {
      synchronized (this)
      {
        if (!owners.contains(listener)) {
          return false;
        }
        owners.remove(listener);
        if ((currentOwner == listener) && (!owners.isEmpty()))
        {
          currentOwner = pickHighestPriorityOwner();
          onOwnerChanged();
        }
        if (owners.isEmpty())
        {
          LogUtils.d("WonderCacheTaskBase","stop, no owner, stop The " + this);
          cacheStore.removeTask(url);
          currentOwner = null;
          stop();
          return true;
        }
        if (isComplete()) {
          notifyCompletion(contentLength, contentLength, false);
        }
      }
    }
    return false;
  }
  
  /**
   * Strict comparison keeps the earliest among equal priorities, e.g. 1, 3, 3 picks the first 3;
   * an empty list gives null.
   */
  private CacheListener pickHighestPriorityOwner()
  {
    CacheListener highest = null;
    for (CacheListener owner : owners)  {
      if (highest == null) {
        highest = owner;
      } else if (highest.getPriority() < owner.getPriority()) {
        highest = owner;
      }
    }
    return highest;
  }
  
  public final synchronized void notifyCacheInfo()
  {
    List<CacheListener> tmpOwners = new LinkedList(owners);
    for (CacheListener owner : tmpOwners) {
      owner.onCacheInfo(this);
    }
  }
  
  protected synchronized void notifyCacheError(int error, String msg)
  {
    List<CacheListener> tmpOwners = new LinkedList(owners);
    for (CacheListener owner : tmpOwners) {
      owner.onCacheError(this, error, msg);
    }
  }
  
  protected synchronized void notifyCompletion(long startPos, long endPos, boolean fileCache)
  {
    List<CacheListener> tmpOwners = new LinkedList(owners);
    // The state changes before any callback runs, unless State_Pause_NETWORKCHANGED blocks it.
    setState(TaskState.State_Completed);
    for (CacheListener owner : tmpOwners) {
      owner.onCacheCompletion(this, startPos, endPos, fileCache);
    }
  }
  
  public synchronized void notifyProgress(int progress, long downloadSize, int speed)
  {
    List<CacheListener> tmpOwners = new LinkedList(owners);
    for (CacheListener owner : tmpOwners) {
      owner.onCacheProgress(this, progress, downloadSize, speed);
    }
  }
  
  // The file cache is used only when more than 100 MB are reported for the cache root.
  public boolean shouldUseFileCache()
  {
    return cacheManager.getRemoteLength(cacheRoot) > 104857600L;
  }
  
  /**
   * Copies size bytes starting at start of src into dest, and FileOutputStream truncates dest
   * first. True means all size bytes were copied.
   */
  protected static boolean transferFile(File src, File dest, long start, long size)
  {
    FileChannel srcCh = null;
    FileChannel destCh = null;
    FileOutputStream os = null;
    FileInputStream is = null;
    try
    {
      is = new FileInputStream(src);
      srcCh = is.getChannel();
      os = new FileOutputStream(dest);
      destCh = os.getChannel();
      long done = 0L;
      // transferTo may move fewer bytes than asked, so the loop resumes at start + done, e.g. size
      // 10000 moved as 6000 then 4000. A result of 0 or less, as when start + done reaches the end
      // of src, returns false; size 0 leaves dest empty and returns true.
      while (done < size)
      {
        long n = srcCh.transferTo(start + done, size - done, destCh);
        if (n <= 0L) {
          return false;
        }
        done += n;
      }
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        if (srcCh != null) {
          srcCh.close();
        }
        if (destCh != null) {
          destCh.close();
        }
        if (is != null) {
          is.close();
        }
        if (os != null) {
          os.close();
        }
      }
      catch (Exception ee) {}
    }
    return false;
  }
}
