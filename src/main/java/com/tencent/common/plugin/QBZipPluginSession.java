/*
 * Prepares one native-library plugin, chosen by numeric id, for use. It binds to a plugin service,
 * checks whether a usable local copy exists or an update is needed, and drives download and
 * install through the returned proxy. It then loads the libraries through an injected
 * ILoadLibsCallback and reports the outcome to registered listeners. Control runs from prepare,
 * through messages posted to a handler on the main looper, into checkPlugin, and ends in
 * finishPrepare. Along the way the session records statistics under statTag. The listener list is
 * guarded by lock, while pluginListReady and waitForDownload are guarded by syncLock, and loaded
 * libraries accumulate as bits in loadedMask.
 */
package com.tencent.common.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.common.http.Apn;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One instance serves one plugin name. It receives both the service-binding callbacks and the
 * download and install callbacks, and it ignores download and install events whose package name
 * differs from pluginName.
 */
public class QBZipPluginSession
  implements IPluginDownInstallCallback, QBPluginFactory.IBindPluginCallback
{
  /**
   * Result and error codes handed to listeners; the code here produces 0, 1, 10, 12, 15, 18 and 19
   * as prepare results or detail codes.
   */
  public static final int CPU_SUPPORT_ERROR = 3;
  public static final int DETECTOR_VIDEO_TYPE_NETWORK_ERROR = 9;
  public static final int DOWNLOAD_BACKEND_INFO_ERROR = 8;
  public static final int DOWNLOAD_BACKEND_VERSION_ERROR = 4;
  public static final int DOWNLOAD_SO_ERROR = 1;
  public static final int DOWNLOAD_SO_ERROR_DATA_DIR_NOSPACE = 19;
  public static final int DOWNLOAD_SO_ERROR_NOT_SUPPORT = 16;
  public static final int DOWNLOAD_SO_ERROR_NO_NEED = 15;
  public static final int DOWNLOAD_SO_ERROR_USER_STOP = 12;
  public static final int DOWNLOAD_SO_ERROR_WUP_UPDATE_FAILED = 18;
  public static final int DOWNLOAD_SO_NETWORK_ERROR = 7;
  public static final int DOWNLOAD_SO_UNZIP_FAILED = 17;
  public static final int DOWNLOAD_URL_ERROR = 2;
  public static final int DOWNLOAD_WHITE_BLACK_LIST_ERROR = 5;
  public static final int ERROR_UNZIP_SO_FAILED = -10299;
  public static final int GET_BACKEND_INFO_NETWORK_ERROR = 10;
  public static final long MAXTIME_WAIT_NEXT_DOWNLOADPROGRESS = 20000L;
  public static final long MAXTIME_WAIT_WUPREQUEST_RESULT = 10000L;
  /**
   * Message codes posted to the session handler: 1 to 6 mirror download and install events, 7
   * means the plugin list is ready, 8 runs the plugin check at once, 9 asks listeners about
   * downloading, and 10 is the delayed check scheduled by prepare.
   */
  public static final int MSG_PLUGIN_LIST_GET = 7;
  public static final int MSG_SO_CHECK_PLUGIN = 8;
  public static final int MSG_SO_CHECK_PLUGIN_CHECKTIME = 10;
  public static final int MSG_SO_DOWNLOAD_COMPLETED = 3;
  public static final int MSG_SO_DOWNLOAD_FAILED = 4;
  public static final int MSG_SO_DOWNLOAD_PROGRESS = 2;
  public static final int MSG_SO_DOWNLOAD_PROGRESS_CHECKTIME = 11;
  public static final int MSG_SO_DOWNLOAD_START = 1;
  public static final int MSG_SO_INSTALL_FAILED = 6;
  public static final int MSG_SO_INSTALL_SUCCESSED = 5;
  public static final int MSG_SO_NEED_DOWNLOAD_NOTIFY = 9;
  public static final int NO_NETWORK_CONNECTION = 6;
  public static final int PLUGIN_SESSION_ERROR_NOFILE = 21;
  public static final int PLUGIN_SESSION_ERROR_NORWPERMISSION = 20;
  public static final int PLUGIN_SESSION_ERROR_NOVSPACE = 22;
  public static final int PLUGIN_SESSION_ERROR_UNKNOWN = 30;
  /**
   * Values of sessionStatus: 1 after construction, 2 once prepare starts a check, 3 while
   * checking, 4 after a download is requested, 6 while loading, 7 on failure, 8 once loaded, and 9
   * after cancellation.
   */
  public static final int PLUGIN_SESSION_STATUS_CANCELED = 9;
  public static final int PLUGIN_SESSION_STATUS_CHECKPLUGININ = 3;
  public static final int PLUGIN_SESSION_STATUS_DEFAULT = 0;
  public static final int PLUGIN_SESSION_STATUS_DOWNDING = 4;
  public static final int PLUGIN_SESSION_STATUS_FAILED = 7;
  public static final int PLUGIN_SESSION_STATUS_INITIALIZATION = 1;
  public static final int PLUGIN_SESSION_STATUS_INSTALLING = 5;
  public static final int PLUGIN_SESSION_STATUS_LOADED = 8;
  public static final int PLUGIN_SESSION_STATUS_LOADING = 6;
  public static final int PLUGIN_SESSION_STATUS_STARTPREPARE = 2;
  public static final int PREPARED_NO_NETWORK_AND_SO_NOT_EXIST = 11;
  public static final int PREPARED_OK = 0;
  public static final int PREPARED_UNKNOW_ERROR = -1;
  /**
   * These match the loadedMask bits: 1 for software libraries, 2 for hardware libraries, and 3 for
   * both.
   */
  public static final int SO_LOAD_TYPE_DEFAULT = 0;
  public static final int SO_LOAD_TYPE_HW_SUCCESSED = 2;
  public static final int SO_LOAD_TYPE_SWHW_SUCCESSED = 3;
  public static final int SO_LOAD_TYPE_SW_SUCCESSED = 1;
  /**
   * Set when prepare cannot check yet and falls back to the delayed message 10.
   */
  boolean checkingPlugin = false;
  /**
   * Elapsed-realtime timestamp taken when that delayed check is scheduled.
   */
  long checkStartTime = 0L;
  Context context = null;
  boolean downloadStarted = false;
  Handler handler = null;
  /**
   * True when free space in the data directory was at or below requiredSpace and the caller had
   * not asked to wait for a download; a failed offline load then reports detail code 19 instead of
   * 15.
   */
  private boolean lowSpace = false;
  ILoadLibsCallback loadLibsCallback = null;
  /**
   * Guards every read and write of listeners, because download callbacks and prepare calls can
   * come from different threads.
   */
  Lock lock = new ReentrantLock();
  /**
   * A non-empty list means a prepare is already in progress. It may hold one null entry, added by
   * prepare(), and finishPrepare empties it.
   */
  List<IQBZipPluginSessionListener> listeners = new ArrayList();
  /**
   * Bits of the libraries loaded so far. It is only ever ORed with new results, so a library
   * loaded once counts as loaded for the rest of the session.
   */
  private int loadedMask = 0;
  /**
   * Both startDownloadPlugin and loadLoaclPlugin do nothing unless this is true, and each clears
   * it before acting.
   */
  boolean pendingDownload = false;
  int pluginId = 0;
  String pluginExtInfo = "";
  /**
   * Becomes true once the plugin list has been answered, whether it succeeded or failed, or once
   * the service reports the list needs no refresh; guarded by syncLock.
   */
  boolean pluginListReady = false;
  String pluginName = "";
  QBPluginProxy pluginProxy = null;
  int sessionStatus = 0;
  /**
   * Guards pluginListReady and waitForDownload between prepare and the binding and list callbacks.
   */
  Object syncLock = new Object();
  long spareTime = 0L;
  String statTag = "";
  /**
   * Download size reported by the proxy when an update is needed. While it is above zero, a
   * listener that joins a running prepare is sent onDownloadStart with this size.
   */
  int soTotalSize = 0;
  /**
   * Minimum free bytes in the data directory; at or below this, prepare forces the
   * wait-for-download flag on.
   */
  private long requiredSpace = 0L;
  /**
   * Copied from prepare's first flag, or forced true when space is low.
   */
  boolean waitForDownload = false;
  
  /**
   * Binding is asynchronous, so the proxy is null until onBindPluginSuccess runs; until then every
   * proxy-backed query returns its empty or false default.
   */
  public QBZipPluginSession(int paramInt, Context paramContext)
  {
    this.context = paramContext;
    this.handler = new SessionHandler(this, Looper.getMainLooper());
    this.listeners.clear();
    this.soTotalSize = 0;
    this.pluginId = paramInt;
    this.pluginName = QBZipPluginSessionManager.getInstance(this.context).getPluginName(paramInt);
    String str = toString();
    this.statTag = "ZipPlugin";
    try
    {
      // Builds a tag such as "ZipPlugin.c@1f2e" from a name like "a.b.c" and the hash suffix of
      // toString(). A name with no '.' makes substring(-1) throw, and the tag stays "ZipPlugin".
      this.statTag = this.statTag + this.pluginName.substring(this.pluginName.lastIndexOf('.')) + str.substring(str.lastIndexOf('@'));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    QBPluginFactory.getInstance(this.context).bindPluginService(this);
    this.sessionStatus = 1;
    // Plugin id 2 needs 11534336 bytes (11 MiB) free; every other id needs 6291456 bytes (6 MiB).
    if (this.pluginId == 2) {
      this.requiredSpace = 11534336L;
    } else {
      this.requiredSpace = 6291456L;
    }
  }
  
  /**
   * Records a raw error code under this session's stat tag; the download-failure and
   * install-failure callbacks use it.
   */
  public void notifyPluginSessionError(int paramInt)
  {
    QBPluginStatBehavior.getInstance(this.context).addPluginErrorCode(this.statTag, paramInt);
  }
  
  public int getPluginSessionStatus()
  {
    return this.sessionStatus;
  }
  
  /**
   * Returns an empty string when the service is not yet bound or the remote call fails.
   */
  public String getPluginPath()
  {
    String str = "";
    try
    {
      if (this.pluginProxy != null) {
        str = this.pluginProxy.getPluginPath(this.pluginName);
      }
      return str;
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
    }
    return "";
  }
  
  /**
   * Returns false at once when no load callback has been set through addILoadLibs.
   */
  private boolean loadPluginSo(String paramString, QBZipPluginSessionManager.DecodeType paramDecodeType, int paramInt)
  {
    boolean bool = false;
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 37);
    LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession loadPluginSO");
    if (this.loadLibsCallback != null)
    {
      String str = "";
      try
      {
        if (this.pluginProxy != null) {
          str = this.pluginProxy.getPluginPath(paramString);
        }
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
        str = "";
      }
      // Asks only for libraries that are not loaded yet. Hardware libraries are requested only for
      // HARDWARE decoding, so a software request never loads them.
      boolean loadSoftware = !checkLoadedMask(1);
      boolean loadHardware = (paramDecodeType == QBZipPluginSessionManager.DecodeType.HARDWARE) && (!checkLoadedMask(2));
      this.sessionStatus = 6;
      // ORing keeps earlier loads. For example, if the mask is 1 and a HARDWARE request arrives,
      // software is skipped and hardware is requested; a return of 2 makes the mask 3.
      setLoadedMask(this.loadLibsCallback.load(loadSoftware, loadHardware, str, paramInt, this) | this.loadedMask);
      // Hardware decoding counts as loaded only when both bits are set, which is mask 3; software
      // decoding needs only bit 1.
      if (paramDecodeType == QBZipPluginSessionManager.DecodeType.HARDWARE) {
        bool = checkLoadedMask(3);
      } else {
        bool = checkLoadedMask(1);
      }
      LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession loadPluginSO:end");
    }
    return bool;
  }
  
  public synchronized boolean loadLibs(QBZipPluginSessionManager.DecodeType paramDecodeType, boolean paramBoolean)
  {
    LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession loadLibs()");
    QBZipPluginSessionManager.DecodeType localDecodeType = paramDecodeType;
    // UNKNOW resolves to SOFTWARE, except that ids below 3 use the manager's stored decode setting
    // for that id.
    if (paramDecodeType == QBZipPluginSessionManager.DecodeType.UNKNOW)
    {
      localDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
      if (this.pluginId < 3) {
        localDecodeType = QBZipPluginSessionManager.getInstance(this.context).getVideoDecodeTypeSetting(this.pluginId);
      }
    }
    return loadPluginSo(this.pluginName, localDecodeType, this.pluginId);
  }
  
  /**
   * Only used to measure free space before a prepare.
   */
  private File getDataDir()
  {
    return FileUtils.createDir(FileUtils.getFilesDir(this.context), "data");
  }
  
  /**
   * Prepares with no listener and without waiting for a download; statistics get behavior 38
   * before the shared path adds its own.
   */
  public void prepare()
  {
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 38);
    prepare(null, false, false);
  }
  
  /**
   * Either joins a prepare already in progress or starts a new check. The first flag asks the
   * session to wait for a download and is forced on when space is low.
   */
  public synchronized void prepare(IQBZipPluginSessionListener paramIQBZipPluginSessionListener, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean waitDownloading = true;
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 39);
    LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession prepare");
    File localFile = getDataDir();
    long l = FileUtils.getSdcardFreeSpace(localFile.getAbsolutePath());
    // Example: 5 MiB free against a 6 MiB requirement with the flag false sets lowSpace true and
    // turns the flag on. If the caller already passed true, lowSpace stays false.
    if (l <= this.requiredSpace)
    {
      this.lowSpace = (paramBoolean1 ^ true);
      paramBoolean1 = true;
    }
    else
    {
      this.lowSpace = false;
    }
    // Any loaded bit finishes this caller at once with result 0. The listener is not registered,
    // so other pending listeners are left untouched.
    if (checkLoadedMask(0))
    {
      LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession prepare ok, already loaded ");
      this.sessionStatus = 8;
      onPreparedFinished(paramIQBZipPluginSessionListener, 0);
      return;
    }
    if (paramIQBZipPluginSessionListener != null) {
      paramIQBZipPluginSessionListener.onPrepareStart();
    }
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 20);
    this.lock.lock();
    LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession prepare,List_size:" + this.listeners.size() + ",mSoTotalSize:" + this.soTotalSize);
    // Other listeners mean a check or download is already running, so this caller only joins. A
    // known download size is replayed to it so it can show progress from the start.
    if (this.listeners.size() > 0)
    {
      if ((this.soTotalSize > 0) && (paramIQBZipPluginSessionListener != null))
      {
        QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 22);
        paramIQBZipPluginSessionListener.onDownloadStart(this.soTotalSize);
      }
    }
    else
    {
      waitDownloading = false;
    }
    // The contains check stops duplicate registration; a second null from prepare() is therefore
    // not added twice.
    if (!this.listeners.contains(paramIQBZipPluginSessionListener)) {
      this.listeners.add(paramIQBZipPluginSessionListener);
    }
    this.lock.unlock();
    // Only the first caller, who found the list empty, starts a check; callers who join are
    // answered later by finishPrepare.
    if (waitDownloading)
    {
      QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 23);
      LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession wait downloading");
    }
    else
    {
      this.sessionStatus = 2;
      QBPluginStatBehavior.getInstance(this.context).setStartTime(this.statTag);
      synchronized (this.syncLock)
      {
        this.waitForDownload = paramBoolean1;
        // With the service bound and the list ready, message 8 checks at once. Otherwise message
        // 10 is posted after 5000 ms, and the binding and list callbacks may post message 7 first.
        if ((isPluginConnected()) && (this.pluginListReady))
        {
          this.handler.sendEmptyMessage(8);
        }
        else
        {
          QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 24);
          this.checkingPlugin = true;
          LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession prepare: checkplugin");
          this.checkStartTime = SystemClock.elapsedRealtime();
          this.handler.sendEmptyMessageDelayed(10, 5000L);
        }
      }
    }
  }
  
  /**
   * A true argument forces the offline path even when the network is up. The call always ends in
   * finishPrepare or in message 9.
   */
  void checkPlugin(boolean paramBoolean)
  {
    int result = 15;
    int errorCode = 0;
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 31);
    QBPluginStatBehavior.getInstance(this.context).endStartTime(this.statTag);
    LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession checkplugin");
    this.sessionStatus = 3;
    boolean canLoad;
    try
    {
      // A local copy is usable only when checkLocalPlugin returns 0; no proxy or a remote failure
      // counts as unusable.
      canLoad = (this.pluginProxy != null) && (this.pluginProxy.checkLocalPlugin(this.pluginName, 1) == 0);
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
      canLoad = false;
    }
    LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession checkPlugin:canLoad:" + canLoad);
    if ((Apn.isNetworkConnected()) && (!paramBoolean))
    {
      boolean needUpdate;
      try
      {
        // A return of 0 from checkNeedUpdate is taken to mean an update is needed.
        needUpdate = (this.pluginProxy != null) && (this.pluginProxy.checkNeedUpdate(this.pluginName, 1) == 0);
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
        needUpdate = false;
      }
      LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession checkPlugin:isUpdate:" + needUpdate);
      if (needUpdate)
      {
        try
        {
          if (this.pluginProxy != null) {
            this.soTotalSize = this.pluginProxy.getPluginSize(this.pluginName);
          }
        }
        catch (RemoteException localRemoteException)
        {
          localRemoteException.printStackTrace();
        }
        // A size of zero cannot be downloaded, so prepare fails with 15. Otherwise message 9
        // carries in arg1 whether the current local copy is loadable (1) or not (0).
        if (this.soTotalSize == 0)
        {
          LogUtils.d("QBZipPluginSession", "WDP: QBZipPluginSession prepare failed ");
          finishPrepare(15, 0);
        }
        else
        {
          Message localMessage = this.handler.obtainMessage();
          localMessage.what = 9;
          localMessage.arg1 = canLoad ? 1 : 0;
          this.handler.sendMessage(localMessage);
        }
      }
      else
      {
        try
        {
          // With no update needed and no usable local copy, recovery is tried. If recovery fails,
          // prepare ends with 15 and detail code 18 without trying to load.
          if ((!canLoad) && ((this.pluginProxy == null) || (!this.pluginProxy.tryRecoverPluginPlugin(this.pluginName, 1))))
          {
            QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 25);
            finishPrepare(15, 18);
            return;
          }
        }
        catch (RemoteException localRemoteException)
        {
          localRemoteException.printStackTrace();
          finishPrepare(15, 0);
          return;
        }
        QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 27);
        if (loadLibs(QBZipPluginSessionManager.DecodeType.UNKNOW, false)) {
          finishPrepare(0, 0);
        } else {
          finishPrepare(15, 0);
        }
      }
    }
    else
    {
      QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 26);
      boolean loaded;
      try
      {
        if ((canLoad) || ((this.pluginProxy != null) && (this.pluginProxy.tryRecoverPluginPlugin(this.pluginName, 1)))) {
          loaded = loadLibs(QBZipPluginSessionManager.DecodeType.UNKNOW, false);
        } else {
          loaded = false;
        }
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
        loaded = false;
      }
      // Result stays 15 on failure. A detail code is set only when no local copy existed: 19 if
      // space was low, else 15. A local copy that exists but fails to load reports detail 0.
      if (!loaded)
      {
        if (!canLoad) {
          errorCode = this.lowSpace ? 19 : 15;
        }
      }
      else
      {
        result = 0;
      }
      finishPrepare(result, errorCode);
    }
  }
  
  /**
   * Requests the real download once a pending one is approved. A missing proxy or a remote failure
   * fails the prepare with 15 instead.
   */
  public synchronized void startDownloadPlugin()
  {
    if (this.pendingDownload)
    {
      try
      {
        if (this.pluginProxy != null)
        {
          QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 28);
          this.pendingDownload = false;
          this.pluginProxy.startDownloadPlugin(this.pluginName, true);
          this.sessionStatus = 4;
          // Marks that a download was started, so a later successful finishPrepare reports
          // statistics rather than discarding them.
          this.downloadStarted = true;
          return;
        }
        finishPrepare(15, 0);
        return;
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
        finishPrepare(15, 0);
      }
    }
  }
  
  /**
   * Handles a pending download that was declined: it loads the local copy, or a recovered one,
   * instead of downloading. A missing proxy returns without finishing the prepare.
   */
  public synchronized void loadLoaclPlugin()
  {
    boolean bool1 = true;
    boolean bool2 = false;
    if (!this.pendingDownload) {
      return;
    }
    this.pendingDownload = false;
    if (this.pluginProxy == null) {
      return;
    }
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 28);
    try
    {
      // As in checkPlugin, only a return of 0 means the local copy is usable.
      if (this.pluginProxy.checkLocalPlugin(this.pluginName, 1) != 0) {
        bool1 = false;
      }
    }
    catch (RemoteException localRemoteException1)
    {
      localRemoteException1.printStackTrace();
      bool1 = false;
    }
    LogUtils.d("QBZipPluginSession", "WDP: loadLoaclPlugin:canLoad:" + bool1);
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 26);
    this.sessionStatus = 6;
    try
    {
      if ((bool1) || ((this.pluginProxy != null) && (this.pluginProxy.tryRecoverPluginPlugin(this.pluginName, 1)))) {
        bool2 = loadLibs(QBZipPluginSessionManager.DecodeType.UNKNOW, false);
      }
    }
    catch (RemoteException localRemoteException2)
    {
      localRemoteException2.printStackTrace();
    }
    if (bool2) {
      finishPrepare(0, 0);
    } else {
      finishPrepare(15, 0);
    }
  }
  
  /**
   * Asks each non-null listener whether to download. If only null entries are registered, as after
   * prepare(), no one can answer, so the download starts directly.
   */
  void notifyNeedDownload(boolean paramBoolean)
  {
    boolean bool = true;
    this.lock.lock();
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      IQBZipPluginSessionListener localIQBZipPluginSessionListener = (IQBZipPluginSessionListener)localIterator.next();
      if (localIQBZipPluginSessionListener != null)
      {
        localIQBZipPluginSessionListener.onNeedDownloadNotify(paramBoolean);
        bool = false;
      }
    }
    this.lock.unlock();
    if (bool) {
      startDownloadPlugin();
    }
  }
  
  void finishPrepare(int paramInt1, int paramInt2)
  {
    // Result 0 always means loaded. Cancel (12) and other failures change the status only if the
    // session is not already loaded, so a loaded session never reverts.
    switch (paramInt1)
    {
    case 0: 
      this.sessionStatus = 8;
      break;
    case 12: 
      if (this.sessionStatus != 8) {
        this.sessionStatus = 9;
      }
      break;
    default: 
      if (this.sessionStatus != 8) {
        this.sessionStatus = 7;
      }
      break;
    }
    this.lock.lock();
    // stays true only when no listener entry (even a null one) was registered
    boolean bool = true;
    Iterator localIterator = this.listeners.iterator();
    while (localIterator.hasNext())
    {
      IQBZipPluginSessionListener localIQBZipPluginSessionListener = (IQBZipPluginSessionListener)localIterator.next();
      if (localIQBZipPluginSessionListener != null) {
        localIQBZipPluginSessionListener.onPrepareFinished(paramInt1, paramInt2);
      }
      bool = false;
    }
    // Clearing the list lets the next prepare start a fresh check instead of joining this finished
    // one.
    this.listeners.clear();
    this.lock.unlock();
    // A failure with at least one registered entry, even a null one, is reported with behavior 35.
    // A success after a download is reported with behavior 34. Anything else discards the recorded
    // behaviors.
    if ((paramInt1 != 0) && (!bool))
    {
      QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 35);
      QBPluginStatBehavior.getInstance(this.context).report(this.statTag);
    }
    else if ((this.downloadStarted) && (paramInt1 == 0))
    {
      QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 34);
      QBPluginStatBehavior.getInstance(this.context).report(this.statTag);
    }
    else
    {
      QBPluginStatBehavior.getInstance(this.context).clearBehavior(this.statTag);
    }
    this.downloadStarted = false;
  }
  
  /**
   * Answers a single caller directly without touching the listener list. A result of 0 discards
   * the recorded statistics, and any other result reports them with behavior 35.
   */
  public void onPreparedFinished(IQBZipPluginSessionListener paramIQBZipPluginSessionListener, int paramInt)
  {
    if (paramIQBZipPluginSessionListener != null) {
      paramIQBZipPluginSessionListener.onPrepareFinished(paramInt, 0);
    }
    if (paramInt == 0)
    {
      QBPluginStatBehavior.getInstance(this.context).clearBehavior(this.statTag);
      return;
    }
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 35);
    QBPluginStatBehavior.getInstance(this.context).report(this.statTag);
  }
  
  public void onPreparedOk()
  {
    finishPrepare(0, 0);
  }
  
  /**
   * Stops any download, passing the flag through, and then finishes every registered listener with
   * result 12.
   */
  public void cancelPrepare(boolean paramBoolean)
  {
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 36);
    try
    {
      if (this.pluginProxy != null) {
        this.pluginProxy.stopDownloadPlugin(this.pluginName, paramBoolean);
      }
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
    }
    finishPrepare(12, 0);
    LogUtils.d("QBZipPluginSession", "Progress  haha  cancel Prepare");
  }
  
  /**
   * Asks the proxy each time and returns 0 when the service is not bound or the call fails.
   */
  public int getSoSize()
  {
    try
    {
      if (this.pluginProxy != null)
      {
        return this.pluginProxy.getPluginSize(this.pluginName);
      }
      return 0;
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
    }
    return 0;
  }
  
  /**
   * Caches the extra info once it is non-empty. While it stays empty, each call asks the proxy
   * again.
   */
  public String getPluginExtInfo()
  {
    if ((TextUtils.isEmpty(this.pluginExtInfo)) && (this.pluginProxy != null))
    {
      QBPluginItemInfo localQBPluginItemInfo = null;
      try
      {
        localQBPluginItemInfo = this.pluginProxy.getPluginInfo(this.pluginName);
      }
      catch (RemoteException localRemoteException)
      {
        localRemoteException.printStackTrace();
      }
      if (localQBPluginItemInfo != null) {
        this.pluginExtInfo = localQBPluginItemInfo.mExt;
      }
    }
    return this.pluginExtInfo;
  }
  
  public QBZipPluginSessionManager.DecodeType getDecodeType()
  {
    QBZipPluginSessionManager.DecodeType localDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
    // CPU type 6 always gets SOFTWARE. Otherwise HARDWARE is chosen only when the proxy confirms
    // hardware support, and a remote failure falls back to SOFTWARE.
    if (CpuInfoUtils.getCPUType() == 6) {
      return localDecodeType;
    }
    try
    {
      if ((this.pluginProxy != null) && (this.pluginProxy.supportHW(this.pluginName))) {
        return QBZipPluginSessionManager.DecodeType.HARDWARE;
      }
    }
    catch (RemoteException localRemoteException)
    {
      localRemoteException.printStackTrace();
      return QBZipPluginSessionManager.DecodeType.SOFTWARE;
    }
    return localDecodeType;
  }
  
  private void setLoadedMask(int paramInt)
  {
    this.loadedMask = paramInt;
  }
  
  // 0 asks whether anything is loaded; other values are bit masks that must all be set
  private boolean checkLoadedMask(int paramInt)
  {
    switch (paramInt)
    {
    case 0: 
      return this.loadedMask > 0;
    default: 
      // Example: with mask 1, a check for 3 gives 1 & 3 = 1, not 3, so it returns false.
      return (this.loadedMask & paramInt) == paramInt;
    }
  }
  
  /**
   * Must be called before any load, or loadPluginSo returns false and prepare fails with 15.
   */
  public void addILoadLibs(ILoadLibsCallback paramILoadLibsCallback)
  {
    this.loadLibsCallback = paramILoadLibsCallback;
  }
  
  /**
   * Success and failure both mark the list as answered, so prepare never waits on a failed list
   * request.
   */
  @Override
  public void onGetPluginListSucc()
  {
    LogUtils.d("QBZipPluginSession", "QBZipPluginSession::onGetPluginListSucc");
    LogUtils.d("QBZipPluginSession", "WDP: onGetPluginListSucc");
    notifyPluginListGet();
  }
  
  @Override
  public void onGetPluginListFailed()
  {
    LogUtils.d("QBZipPluginSession", "WDP: onGetPluginListFailed ");
    notifyPluginListGet();
  }
  
  /**
   * Posts message 7 only the first time the list becomes ready; later calls only keep the flag
   * true.
   */
  private void notifyPluginListGet()
  {
    synchronized (this.syncLock)
    {
      if (!this.pluginListReady)
      {
        LogUtils.d("QBZipPluginSession", "pluginList_get");
        Message localMessage = this.handler.obtainMessage();
        localMessage.what = 7;
        this.handler.sendMessage(localMessage);
      }
      this.pluginListReady = true;
    }
  }
  
  /**
   * Only logged; no state changes here.
   */
  @Override
  public void onPluginDownloadCreated(String paramString1, String paramString2, int paramInt)
  {
    LogUtils.d("QBZipPluginSession", "onPluginDownloadCreated,this:" + this + ",pluginName:" + paramString1);
  }
  
  @Override
  public void onPluginDownloadStarted(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3)
  {
    if (!this.pluginName.equals(paramString1)) {
      return;
    }
    LogUtils.d("QBZipPluginSession", "onPluginDownloadStarted,this:" + this + " task url = " + paramString2 + ",pkg=" + paramString1);
    // Starts rate recording for this download before message 1 is posted to the main-looper
    // handler.
    QBPluginStatBehavior.getInstance(this.context).startRecProgressRates(this.statTag);
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 54);
    LogUtils.d("QBZipPluginSession", "onDownloadStart");
    Message localMessage = this.handler.obtainMessage();
    localMessage.what = 1;
    this.handler.sendMessage(localMessage);
  }
  
  @Override
  public void onPluginDownloadProgress(String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3)
  {
    if (!this.pluginName.equals(paramString1)) {
      return;
    }
    QBPluginStatBehavior.getInstance(this.context).recProgressRates(this.statTag, paramInt2);
    LogUtils.d("QBZipPluginSession", "onPluginDownloadProgress,progress:" + paramInt2 + ",pluginName:" + paramString1 + ",this:" + this + " task url = " + paramString2);
    LogUtils.d("QBZipPluginSession", "onDownloadProgress progress = " + paramInt2);
    Message localMessage = this.handler.obtainMessage();
    localMessage.what = 2;
    // The progress value travels in arg1 of message 2 and is also fed to the rate statistics.
    localMessage.arg1 = paramInt2;
    this.handler.sendMessage(localMessage);
  }
  
  @Override
  public void onPluginDownloadSuccessed(String paramString1, String paramString2, String paramString3, String paramString4, int paramInt1, int paramInt2, int paramInt3)
  {
    if (pluginName.equals(paramString1))
    {
      QBPluginStatBehavior.getInstance(this.context).stopRecProgressRates(this.statTag, true);
      // The full file path joins the directory and file name, so "/d" and "p.zip" give "/d/p.zip";
      // it travels as obj of message 3.
      paramString2 = paramString2 + File.separatorChar + paramString3;
      LogUtils.d("QBZipPluginSession", "onPluginDownloadSuccessed,filePath:" + paramString2 + ",pluginName:" + paramString1 + ",this:" + this + " task url = " + paramString4);
      Message localMessage = handler.obtainMessage();
      localMessage.what = 3;
      localMessage.obj = paramString2;
      handler.sendMessage(localMessage);
      QBPluginStatBehavior.getInstance(context).addBehavior(statTag, 56);
    }
  }
  
  @Override
  public void onPluginDownloadFailed(String paramString1, String paramString2, int paramInt1, int paramInt2)
  {
    if (!this.pluginName.equals(paramString1)) {
      return;
    }
    LogUtils.d("QBZipPluginSession", "onPluginDownloadFailed,this:" + this + " task url = " + paramString2 + ",packageName=" + paramString1);
    QBPluginStatBehavior.getInstance(this.context).stopRecProgressRates(this.statTag, false);
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 55);
    // The raw detail code is recorded before -10000 is rewritten to 0 below.
    notifyPluginSessionError(paramInt2);
    int status = 1;
    // A first code from 400 to 599 gives status 10. A detail of -10000 then overrides it with
    // status 15 and detail 0, so 404 with -10000 ends as 15.
    if ((paramInt1 >= 400) && (paramInt1 < 600)) {
      status = 10;
    }
    if (paramInt2 == -10000)
    {
      status = 15;
      paramInt2 = 0;
    }
    LogUtils.d("QBZipPluginSession", "onPrepareFinished status = " + status);
    Message localMessage = this.handler.obtainMessage();
    localMessage.what = 4;
    localMessage.arg1 = status;
    localMessage.arg2 = paramInt2;
    this.handler.sendMessage(localMessage);
  }
  
  @Override
  public void onPluginInstallSuccessed(String paramString, int paramInt)
  {
    if (!this.pluginName.equals(paramString)) {
      return;
    }
    LogUtils.d("QBZipPluginSession", "onPluginInstallSuccessed,this:" + this + ",pluginName:" + paramString + ", retCode:" + paramInt);
    // Rate recording is stopped as a success here as well as on download success.
    QBPluginStatBehavior.getInstance(this.context).stopRecProgressRates(this.statTag, true);
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 57);
    Message localMessage = this.handler.obtainMessage();
    localMessage.what = 5;
    this.handler.sendMessage(localMessage);
  }
  
  @Override
  public void onPluginInstallFailed(String paramString, int paramInt)
  {
    if (!this.pluginName.equals(paramString)) {
      return;
    }
    LogUtils.d("QBZipPluginSession", "onPluginInstallFailed,this:" + this + ",pluginName:" + paramString + ", retCode:" + paramInt);
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 58);
    if (paramInt != 0) {
      notifyPluginSessionError(paramInt);
    }
    Message localMessage = this.handler.obtainMessage();
    localMessage.what = 6;
    localMessage.arg1 = 1;
    // A return code of 0 is replaced by ERROR_UNZIP_SO_FAILED (-10299), so the handler always gets
    // a nonzero detail. Only nonzero codes are recorded in the statistics.
    localMessage.arg2 = (paramInt == 0) ? -10299 : paramInt;
    this.handler.sendMessage(localMessage);
  }
  
  @Override
  public void onPackageAdd(String paramString, int paramInt) {}
  
  @Override
  public void onPackageRemove(String paramString, int paramInt) {}
  
  /**
   * Being connected means only that a proxy has been stored; a live remote link is not checked.
   */
  public boolean isPluginConnected()
  {
    return this.pluginProxy != null;
  }
  
  /**
   * Stores the proxy, subscribes to events for this plugin name, and asks the service to refresh
   * the list. A return of 0 is taken as the list already being ready.
   */
  @Override
  public void onBindPluginSuccess(QBPluginProxy paramQBPluginProxy)
  {
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 51);
    LogUtils.d("QBZipPluginSession", "onBindPluginSuccess pluginproxy " + paramQBPluginProxy);
    this.pluginProxy = paramQBPluginProxy;
    this.pluginProxy.addPluginListener(this.pluginName, this);
    int i = -1;
    try
    {
      if (this.pluginProxy != null)
      {
        i = this.pluginProxy.refreshPluignListIfNeeded(this.pluginName);
        LogUtils.d("QBZipPluginSession", "onBindPluginSuccess refreshPluignListIfNeeded retValue " + i);
      }
      else
      {
        finishPrepare(15, 0);
      }
    }
    catch (RemoteException localRemoteException)
    {
      finishPrepare(15, 0);
      localRemoteException.printStackTrace();
    }
    // Under syncLock, a list already marked ready stays ready. Message 7 is posted whenever the
    // list is ready at this point, even if notifyPluginListGet has already posted one.
    synchronized (this.syncLock)
    {
      if (!this.pluginListReady) {
        this.pluginListReady = (i == 0);
      }
      if (this.pluginListReady)
      {
        LogUtils.d("QBZipPluginSession", "onPrepareStart:pluginList_get");
        Message localMessage = this.handler.obtainMessage();
        localMessage.what = 7;
        this.handler.sendMessage(localMessage);
      }
    }
  }
  
  /**
   * A failed bind fails every registered listener with result 15.
   */
  @Override
  public void onBindPluignFailed()
  {
    QBPluginStatBehavior.getInstance(this.context).addBehavior(this.statTag, 52);
    finishPrepare(15, 0);
  }
  
  /**
   * Loads the requested software and hardware libraries from the given path for the given plugin
   * id. It returns loaded bits (1 for software, 2 for hardware), which the session ORs into
   * loadedMask.
   */
  public static abstract interface ILoadLibsCallback
  {
    public abstract int load(boolean paramBoolean1, boolean paramBoolean2, String paramString, int paramInt, QBZipPluginSession paramQBZipPluginSession);
  }
}
