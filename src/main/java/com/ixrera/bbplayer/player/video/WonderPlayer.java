/*
 * Puts a native video player behind the MediaPlayerApi interface and feeds it bytes from a shared
 * download cache. Most public methods forward straight to native methods. The native side reports
 * events through the static postEventFromNative, which turns them into Messages for
 * PlayerEventHandler; the handler then calls the registered listeners on its looper thread. A
 * player must be constructed and then given setupDecode before a data source is set and it is
 * prepared, and newInstance does both steps. The cache path is separate: startDownload attaches a
 * CacheTask, seek and fillBuffer read from it, notiFilledProgress posts fill progress as
 * MEDIA_INFO messages, and stopCacheTask, release and reset detach the task.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.player.video.cache.CacheListener;
import com.ixrera.bbplayer.player.video.cache.CacheManager;
import com.ixrera.bbplayer.player.video.cache.CacheTask;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

public class WonderPlayer implements MediaPlayerApi,
        CacheListener
{
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE = 2;
    private static final int INVOKE_ID_ADD_EXTERNAL_SOURCE_FD = 3;
    private static final int INVOKE_ID_DESELECT_TRACK = 5;
    private static final int INVOKE_ID_GET_TRACK_INFO = 1;
    private static final int INVOKE_ID_SELECT_TRACK = 4;
    private static final int INVOKE_ID_SET_VIDEO_SCALE_MODE = 6;
    /**
     * Event codes carried in Message.what; PlayerEventHandler switches on them, and
     * postEventFromNative decodes MEDIA_TIMED_TEXT payloads before posting.
     */
    static final int MEDIA_BUFFERING_UPDATE = 3;
    static final int MEDIA_ERROR = 100;
    public static final int MEDIA_ERROR_SERVER_DIED = 100;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    static final int MEDIA_HAVE_VIDEO_DATA = 10;
    static final int MEDIA_INFO = 200;
    public static final int MEDIA_INFO_BAD_INTERLEAVING = 800;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_METADATA_UPDATE = 802;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    public static final int MEDIA_INFO_STARTED_AS_NEXT = 2;
    public static final int MEDIA_INFO_TIMED_TEXT_ERROR = 900;
    public static final int MEDIA_INFO_UNKNOWN = 1;
    /**
     * Info events whose arg1 equals this value still reach mOnInfoListener, but the MEDIA_INFO
     * case does not log them.
     */
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final String MEDIA_MIMETYPE_TEXT_SUBRIP = "application/x-subrip";
    static final int MEDIA_NETWORK_DISCONNECTION = 11;
    static final int MEDIA_NOP = 0;
    static final int MEDIA_NO_VIDEO_DATA = 9;
    static final int MEDIA_PLAYBACK_COMPLETE = 2;
    static final int MEDIA_PREPARED = 1;
    static final int MEDIA_SEEK_COMPLETE = 4;
    static final int MEDIA_SEEK_COMPLETE_SHOWING = 8;
    static final int MEDIA_SEEK_START = 7;
    static final int MEDIA_SET_VIDEO_SIZE = 5;
    static final int MEDIA_TIMED_TEXT = 99;
    static final int MEDIA_VIDEO_START_SHOWING = 6;
    static final String TAG = "WonderPlayer.java";
    /**
     * Static and shared by all instances; it stays -1 until the first constructor runs, and each
     * later constructor overwrites it with its own native_init result.
     */
    private static int mVersion = -1;
    private CacheTask mCacheTask;
    private int mListenerContext;
    /**
     * PlayerEventHandler drops every event, logging only a notice, while this is 0.
     */
    int mNativeContext;
    private int mNativeSurfaceTexture;
    OnBufferingUpdateListener mOnBufferingUpdateListener;
    OnCompletionListener mOnCompletionListener;
    OnErrorListener mOnErrorListener;
    OnInfoListener mOnInfoListener;
    OnPreparedListener mOnPreparedListener;
    OnSeekCompleteListener mOnSeekCompleteListener;
    OnTimedTextListener mOnTimedTextListener;
    OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    OnVideoStartShowingListener mOnVideoStartShowingListener;
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    private SurfaceHolder mSurfaceHolder;
    PlayerStateListener wonderPlayerListener;
    /**
     * Taken from arg1 of MEDIA_PREPARED, where any nonzero value marks a live stream.
     */
    boolean misLiveStreaming = false;
    private boolean mIsUseFileCache = true;
    private String mUA = "";
    private String mCookie = "";
    /**
     * True from a successful prepareAsync until MEDIA_PREPARED or MEDIA_ERROR is handled, or until
     * setDisplay(null) is called.
     */
    boolean mPreparing = false;
    private String mVideoURL = "";
    private String mWebTitle = "";
    private String mJumpUrl = null;
    private long mDownloadedSize = 0L;
    private long mDownloadCostTime = 0L;
    private int mHttpStatus = -1;
    /**
     * 0 means no cache-side error. seek, fillBuffer and setErrorCode set it, and setDataSource
     * clears it. While it is nonzero, MEDIA_ERROR reports this code instead of the native arg1.
     */
    int mErrorCode = 0;
    /**
     * Set by release and reset. While it is true, startDownload attaches no task and returns -1.
     */
    private boolean mDestroying = false;
    private boolean mDownloadInited = false;
    private boolean mIsSupportResume = true;
    /**
     * Stays -1 until setFileSize, which also sets mDownloadInited.
     */
    private long mFileSize = -1L;
    private long mConnTimes = -1L;
    private String mConnException = null;
    /**
     * Running total of bytes copied out by fillBuffer over all calls; mNotifiedFilledSize holds
     * its value at the last progress notice.
     */
    private long mBufferFilledSize = 0L;
    private int mNotifiedFilledSize = 0;
    /**
     * Fill threshold that notiFilledProgress recomputes: 524288 bytes when the task reports no
     * error, otherwise 262144.
     */
    private int mCacheEnoughSize = 524288;
    private String mExepStack = "";
    /**
     * When true, fillBuffer returns -2. It is set by stopFillBuffer and stopCacheTask, and cleared
     * by startDownload, resumeCacheTask, resumeFillBuffer and seek.
     */
    private boolean mStopFillBuffer = false;
    /**
     * Receives both native events and the progress messages posted from the cache path; it is null
     * only when neither the current thread's looper nor the main looper is available.
     */
    PlayerEventHandler mEventHandler;
    private AudioTrackCallBack mAudioTrackCallBack;
    
    
    public static int getVersion()
    {
        return mVersion;
    }

    private native void _setVideoSurface(Surface surface);

    public static native byte[] getFrameAtTime(Object viewGroup, String videoPath, int timeUs, int[] videoSize) throws IOException, IllegalArgumentException, IllegalStateException;

    private static boolean availableMimeTypeForExternalSource(String mimeType)
    {
        return mimeType == "application/x-subrip";
    }

    private static native int native_init();

    /**
     * Throws whatever the cache init or native_init throws; newInstance catches both Exception and
     * Error for this reason.
     */
    public WonderPlayer() throws Exception, Error {
		
        // Events are delivered on the constructing thread's looper when that thread has one;
        // otherwise they fall back to the main looper.
        Looper looper = Looper.myLooper();
        if (looper != null)
            mEventHandler = new PlayerEventHandler(this, looper);
        else
        {
            Looper mainLooper = Looper.getMainLooper();
            if (mainLooper != null)
                mEventHandler = new PlayerEventHandler(this, mainLooper);
            else
                mEventHandler = null;
        }
        
        misLiveStreaming = false;
        mIsUseFileCache = true;
        WonderCacheManager.init();
        mAudioTrackCallBack = new AudioTrackCallBack();
        // Writes into the shared static field, so getVersion reflects the most recently
        // constructed player.
        mVersion = native_init();
        LogUtils.d("WonderPlayer.java", new StringBuilder().append("wp version is ").append(mVersion).toString());
    }
    
    
    private final native void native_setup(Object weak_this, Object InpuAudioTrack, int bSoftDecoder, int screen_info);

    private final native void native_finalize();

    
    public static native void setAndroidSDKVersion(int version);

    private final native int native_invoke(Parcel request, Parcel reply);

    private final native int native_setRetransmitEndpoint(String address, int port);

    public native void prepare() throws IOException, IllegalStateException;

    private native void _pause_player_and_download() throws IllegalStateException;

    private native void _set_pause_when_back() throws IllegalStateException;

    public native void setLooping(boolean loop);
    
    @Override
    public native boolean isPlaying();

    @Override
    public native void seekTo(int msec) throws IllegalStateException;

    @Override
    public native int getCurrentPosition();

    @Override
    public native int getDuration();

    @Override
    public native int getVideoWidth();

    @Override
    public native int getVideoHeight();

    @Override
    public native int getCurAudioTrackIdx();

    public native boolean isLooping();

    public native void setVolume(float mCurLeftVolume, float mCurRightVolume);

    public native void setAudioStreamType(int streamtype);

    private native byte[] getQualityData(int type);

    private native byte[] setQualityData(byte[] buf, int size, int type);
    
    private native boolean setStreamIdx(int type, int stream);
    
    public native void nativeSetCachePlay(boolean isUseFileCache);
    
    public static void setCPUType(int type)
    {
        nativeSetCPUType(type);
    }
    
    private static native void nativeSetMachineModel(String model);
    
    public native void _setDataSource(String path, int varLevel)
            throws IOException, IllegalArgumentException, IllegalStateException;

    private native void _setDataSource(FileDescriptor fd, long offset,
             long length, int varLevel) throws IOException,
            IllegalArgumentException, IllegalStateException;
    
    private native void _prepareAsync() throws IllegalStateException;

    private native void _release();

    private native void _reset();

    private native void _stop() throws IllegalStateException;

    private native void _start() throws IllegalStateException;

    private native void _pause() throws IllegalStateException;

    public native Object[] getAudioTrackTitles();

    
    public static native void nativeSetCPUType(int type);

    
    /**
     * Returns null rather than throwing when construction or native setup fails, for example with
     * an UnsatisfiedLinkError, so callers must null-check the result.
     */
    public static WonderPlayer newInstance(final int id, final int layerHWType) {
        WonderPlayer wpp = null;
        try {
            wpp = new WonderPlayer();
            
            wpp.setupDecode(id, layerHWType);
        } catch (Exception e) {
            e.printStackTrace();
            wpp = null;
        } catch (Error e) {
            e.printStackTrace();
            wpp = null;
        }
        return wpp;
    }
    

    @Override
    public void setDisplay(SurfaceHolder holder)
    {
        // The holder is kept so updateSurfaceScreenOn can toggle keep-screen-on. A null holder
        // passes a null surface to native code and ends the preparing state.
        this.mSurfaceHolder = holder;
        Surface surface = null;
        if (holder != null)
            surface = holder.getSurface();
        else if (this.mPreparing)
            this.mPreparing = false;

        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    @Override
    public void setWakeMode(Context context, int mode)
    {
    }

    @Override
    public void setSurface(Surface surface)
    {
        if ((this.mScreenOnWhilePlaying) && (surface != null))
            LogUtils.d("WonderPlayer.java","setScreenOnWhilePlaying(true) is ineffective for Surface");
        // Dropping the holder means updateSurfaceScreenOn and screen-on changes have no effect for
        // surfaces set this way.
        this.mSurfaceHolder = null;
        _setVideoSurface(surface);
        updateSurfaceScreenOn();
    }

    @Override
    public void prepareAsync() throws IllegalStateException
    {
        // The native call comes first, so if it throws IllegalStateException mPreparing keeps its
        // old value.
        _prepareAsync();
        this.mPreparing = true;
    }

    @Override
    public void prepareAsyncEx() throws IllegalStateException
    {
        prepareAsync();
    }
    
    @Override
    public void start() throws IllegalStateException
    {
        LogUtils.d("WonderPlayer.java",new StringBuilder().append("start() url = ").append(this.mVideoURL).toString());
        _start();
    }

    @Override
    public void stop() throws IllegalStateException
    {
        _stop();
    }

    @Override
    public void pause() throws IllegalStateException
    {
        LogUtils.d("WonderPlayer.java","pause()");
        _pause();
    }

    @Override
    public void pause_player_and_download() throws IllegalStateException
    {
        LogUtils.d("WonderPlayer.java","pause_player_and_download()");
        _pause_player_and_download();
    }

    @Override
    public void set_pause_when_back() throws IllegalStateException
    {
        _set_pause_when_back();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn)
    {
        // Only a real change updates the holder; repeating the current value does nothing.
        if (this.mScreenOnWhilePlaying != screenOn)
        {
            if ((screenOn) && (this.mSurfaceHolder == null))
                LogUtils.d("WonderPlayer.java","setScreenOnWhilePlaying(true) is ineffective without a SurfaceHolder");
            this.mScreenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public boolean isLiveStreaming()
    {
        return this.misLiveStreaming;
    }

    public void setIsUseFileCache(boolean useFileCache)
    {
        this.mIsUseFileCache = useFileCache;
    }

    public boolean isUseFileCache()
    {
        return this.mIsUseFileCache;
    }

    private void updateSurfaceScreenOn()
    {
        // Keeping the screen on needs both mScreenOnWhilePlaying and mStayAwake; without a holder
        // nothing happens.
        if (this.mSurfaceHolder != null)
            this.mSurfaceHolder.setKeepScreenOn((this.mScreenOnWhilePlaying) && (this.mStayAwake));
    }


    @Override
    protected void finalize()
    {
    }



    @Override
    public void release()
    {
        LogUtils.d("WonderPlayer.java","release()");
        // The destroying flag is set first so startDownload stops attaching tasks. The cache task
        // is detached, and clear() is called on the CacheManager that startDownload looks tasks up
        // in. The listeners are nulled before _release, so events still queued find null listeners
        // and are skipped.
        this.mDestroying = true;
        stopCacheTask();
        AppEngine.getInstance().getVideoSettings().clear();
        updateSurfaceScreenOn();
        this.mOnPreparedListener = null;
        this.mOnBufferingUpdateListener = null;
        this.mOnCompletionListener = null;
        this.mOnSeekCompleteListener = null;
        this.mOnErrorListener = null;
        this.mOnInfoListener = null;
        this.mOnVideoSizeChangedListener = null;
        this.mOnTimedTextListener = null;
        _release();
        LogUtils.d("WonderPlayer.java","WDP:WonderPlayer exited!!!!!!");
    }

    public boolean isDestroying()
    {
        return this.mDestroying;
    }

    @Override
    public void reset()
    {
    	LogUtils.d("WonderPlayer.java","reset()");
        // Same flag and cache teardown as release, then a native reset. Afterwards every pending
        // handler message is removed, so events queued before the reset are not dispatched.
        this.mDestroying = true;
        stopCacheTask();
        _reset();
        LogUtils.d("WonderPlayer.java","WDP:WonderPlayer reseted!!!!!!");
        this.mEventHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public String getData(int type)
    {
        String str = "";
        // The native bytes are decoded with the platform default charset; a null result yields "".
        byte[] data = getQualityData(type);
        if (data != null)
            str = new String(data);
        LogUtils.d("bitrate", str);
        return str;
    }

    @Override
    public byte[] getByteData(int type)
    {
        return getQualityData(type);
    }

    public String getWebTitle()
    {
        return this.mWebTitle;
    }

    public void setWebTitle(String webTitle)
    {
        this.mWebTitle = webTitle;
    }

    /**
     * Called from native code when an interesting event happens.  This method
     * just uses the EventHandler system to post the event to the handler's thread.
     * We use a weak reference to the original WonderPlayer object so that the native
     * code is safe from the object disappearing from underneath it.  (This is
     * the cookie passed to native_setup().)
     */
    private static void postEventFromNative(Object mediaplayer_ref,
            int mediaplayer_info, int ext1, int ext2, Object obj)
    {
        // Timed text arrives as raw bytes: ext1 is the byte length to decode as UTF-8 from obj, so
        // ext1=5 decodes the first five bytes, and ext1=0 posts "" without touching obj. Every
        // other event passes obj through unchanged.
        LogUtils.d("WonderPlayer.java","postEventFromNative, what=" + mediaplayer_info + ",arg1=" + ext1 + ",arg2=" + ext2 + ",obj=" + obj);
        // The cookie is the WeakReference built in setupDecode; if the player has already been
        // collected, the event is dropped.
        WonderPlayer mp = (WonderPlayer)((WeakReference)mediaplayer_ref).get();
        if (mp == null) {
            return;
        }

        if (mp.mEventHandler != null) {
            Message m = null;
            if (mediaplayer_info == MEDIA_TIMED_TEXT) {
                if (ext1 == 0) {
                    m = mp.mEventHandler.obtainMessage(mediaplayer_info,
                            ext1, ext2, "");
                } else {
                    final String str = EncodingUtils.getString((byte[])obj, 0, ext1, "UTF-8");
                    m = mp.mEventHandler.obtainMessage(mediaplayer_info,
                            ext1, ext2, str);
                }
            } else {
                m = mp.mEventHandler.obtainMessage(mediaplayer_info,
                        ext1, ext2, obj);
            }
            mp.mEventHandler.sendMessage(m);
        }
    }


    @Override
    public void setOnPreparedListener(MediaPlayerApi.OnPreparedListener listener)
    {
        this.mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayerApi.OnCompletionListener listener)
    {
        this.mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayerApi.OnBufferingUpdateListener listener)
    {
        this.mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(MediaPlayerApi.OnSeekCompleteListener listener)
    {
        this.mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(MediaPlayerApi.OnVideoSizeChangedListener listener)
    {
        this.mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnTimedTextListener(MediaPlayerApi.OnTimedTextListener listener)
    {
        this.mOnTimedTextListener = listener;
    }

    @Override
    public void setOnErrorListener(MediaPlayerApi.OnErrorListener listener)
    {
        this.mOnErrorListener = listener;
    }

    @Override
    public void setOnVideoStartShowingListener(MediaPlayerApi.OnVideoStartShowingListener listener)
    {
        this.mOnVideoStartShowingListener = listener;
    }

    @Override
    public void setWonderPlayerListener(PlayerStateListener listener)
    {
        this.wonderPlayerListener = listener;
    }

    @Override
    public void setOnInfoListener(MediaPlayerApi.OnInfoListener listener)
    {
        this.mOnInfoListener = listener;
    }

    private boolean isVideoScalingModeSupported(int mode)
    {
        // Accepts only VIDEO_SCALING_MODE_SCALE_TO_FIT (1) and
        // VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING (2).
        return (mode == 1) || (mode == 2);
    }

    public static void setMachineModel(String model)
    {
        nativeSetMachineModel(model);
    }


    @Override
    public void setupDecode(int id, int layerHWType)
    {
        // The weak reference becomes the cookie that postEventFromNative unwraps. Note the
        // argument order: layerHWType fills the bSoftDecoder slot and id fills screen_info.
        native_setup(new WeakReference<>(this), this.mAudioTrackCallBack, layerHWType, id);
    }



    @Override
    public PlayerType getPlayerType()
    {
    	return PlayerType.WONDER_PLAYER;
    }

    @Override
    public void getMetadata(boolean updateOnly, boolean applyFilter)
    {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
        {
            LogUtils.d("WonderPlayer.java", "setDataSource()");
            LogUtils.d(TAG,"ua:"+ (headers != null ? headers.get("user-agent") : "null"));
            // Clears the error and connection state left by a previous source before the new one
            // is opened.
            this.mErrorCode = 0;
            this.mConnException = null;
            this.mConnTimes = -1L;
            
            // Defaults to -1 when there are no headers or varIndex is empty. A header
            // "varIndex"="2" gives 2, and a non-numeric value throws NumberFormatException out of
            // this method.
            int varLevel = -1;
            if (headers != null)
            {
                // Lookups use the exact keys "user-agent" and "Cookie"; a missing key stores null
                // rather than "".
                this.mUA = headers.get("user-agent");
                this.mCookie = headers.get("Cookie");
                String varIndex = headers.get("varIndex");
                
                LogUtils.d("WonderPlayer.java", "varIndex:" + varIndex);
                if (! TextUtils.isEmpty(varIndex)){
                    varLevel = Integer.parseInt(varIndex);
                    LogUtils.d("WonderPlayer.java", "Integer varIndex:" + varLevel);
                }
            }
            
            if (varLevel == -1 && DeviceUtils.isMT6577()){
            	// MT6577 devices without an explicit variant index use the special level -1024
            	varLevel = -1024;
            }
            
            // Stored before the native call, so mVideoURL holds the new URL even if _setDataSource
            // throws.
            this.mVideoURL = uri.toString();
            _setDataSource(uri.toString(), varLevel);
        }



    public void setDataSource(FileDescriptor fd) throws IOException,
            IllegalArgumentException, IllegalStateException
    {
        // Reads from offset 0 with the fixed length given here.
        setDataSource(fd, 0L, 576460752303423487L);
    }

    public void setDataSource(FileDescriptor fd, long offset, long length)
            throws IOException, IllegalArgumentException, IllegalStateException
    {
        // Descriptor sources always pass varLevel -1; the MT6577 substitution exists only in the
        // Uri overload.
        _setDataSource(fd, offset, length, -1);
    }

    public void invoke(Parcel request, Parcel reply)
    {
        // The reply is rewound to position 0 before the return code is checked, so callers read it
        // from the start. A nonzero code throws RuntimeException after the rewind.
        int retcode = native_invoke(request, reply);
        reply.setDataPosition(0);
        if (retcode != 0)
        {
            throw new RuntimeException("failure code: " + retcode);
        }
    }

    public String getVideoURL()
    {
        return this.mVideoURL;
    }

    @Override
    public String getUA()
    {
        return this.mUA;
    }

    @Override
    public String getCookie()
    {
        return this.mCookie;
    }

    @Override
    public void setOnUpdateSurfaceListener(MediaPlayerApi.OnUpdateSurfaceListener listener)
    {
    }

    public int getHttpStatus()
    {
        return this.mHttpStatus;
    }

    public String getJumpUrl()
    {
        return this.mJumpUrl;
    }

    public void setHttpStatus(int httpStatus)
    {
        this.mHttpStatus = httpStatus;
    }

    public void setJumpUrl(String jumpUrl)
    {
        this.mJumpUrl = jumpUrl;
    }

    public void setErrorCode(int code)
    {
        this.mErrorCode = code;
    }

    public void setBufferPercent(int percent)
    {
        if (this.mEventHandler != null)
        {
            // Posts MEDIA_BUFFERING_UPDATE (3) with the percent in arg1, which the handler passes
            // to onBufferingUpdate on its thread.
            Message message = this.mEventHandler.obtainMessage(3, percent, 0, null);
            this.mEventHandler.sendMessage(message);
        }
    }

    public long getConnTime()
    {
        // Returns -1 with no task attached, otherwise the task's getTotalBytes(). fillBuffer
        // watches for a value of -2 while it waits for data.
        long l = -1;
        if (this.mCacheTask != null)
            l = this.mCacheTask.getTotalBytes();
        return l;
    }

    public String getConnException()
    {
        return this.mConnException;
    }

    public void setConnException(String connException)
    {
        this.mConnException = connException;
    }

    public void setDownloadInfo(long downloadedSize, long downloadCostTime)
    {
        this.mDownloadedSize = downloadedSize;
        this.mDownloadCostTime = downloadCostTime;
    }

    public long getDownloadedSize()
    {
        return this.mDownloadedSize;
    }

    public long getDownloadCostTime()
    {
        return this.mDownloadCostTime;
    }

    public boolean getDownloadInited()
    {
        return this.mDownloadInited;
    }

    public void setSupportResume(boolean supportResume)
    {
        this.mIsSupportResume = supportResume;
    }

    public boolean getSupportResume()
    {
        return this.mIsSupportResume;
    }

    public void setFileSize(long fileSize)
    {
        this.mFileSize = fileSize;
        // Recording a size is what marks the download as inited for getDownloadInited.
        this.mDownloadInited = true;
    }

    public long getFileSize()
    {
        return this.mFileSize;
    }

    public int getCurrentSpeed()
    {
        // Returns -1 with no task attached, otherwise the task's getRetryCount().
        int i = -1;
        if (this.mCacheTask != null)
            i = this.mCacheTask.getRetryCount();
        return i;
    }
    
    /**
     * A non-static inner class, so besides going through player it reads the enclosing instance's
     * listener and state fields directly. It runs every callback on the looper it was built with.
     */
    private class PlayerEventHandler extends Handler
    {
        private WonderPlayer player;

        public PlayerEventHandler(WonderPlayer player, Looper looper)
        {
            super(looper);
            this.player = player;

        }

        @Override
		public void handleMessage(Message msg)
        {
            // A zero native context makes the handler discard the message without calling any
            // listener.
            if (player.mNativeContext == 0)
                LogUtils.d("WonderPlayer.java","mediaplayer went away with unhandled events");
            else
            {
                boolean handled = false;
                // Buffering updates (what 3) are left out of this log.
                if (msg.what != 3)
                    LogUtils.d("WonderPlayer.java","wonderplayer receive msg:[" + msg + "]");
                switch (msg.what)
                {
                case MEDIA_NOP:
                case MEDIA_SEEK_START:
                    break;
                case MEDIA_PREPARED:
                	// Set before onPrepared runs, so the listener already sees the right
                	// isLiveStreaming() value.
                	misLiveStreaming = (msg.arg1 != 0);
                	 if (mOnPreparedListener != null){
                         mOnPreparedListener.onPrepared(player);
                     } 
                	 mPreparing = false;
                	break;
				case MEDIA_PLAYBACK_COMPLETE:                    
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(player);
                    }                    
                    break;
				case MEDIA_BUFFERING_UPDATE://传递缓冲
                    if (mOnBufferingUpdateListener != null){
                        mOnBufferingUpdateListener.onBufferingUpdate(player,msg.arg1);
                    }                                 
                    break;
				case MEDIA_SEEK_COMPLETE:
                    if (mOnSeekCompleteListener != null){
                        mOnSeekCompleteListener.onSeekComplete(player);
                    }                	
                    break;
				case MEDIA_SET_VIDEO_SIZE:
                    if (mOnVideoSizeChangedListener != null){
                        mOnVideoSizeChangedListener.onVideoSizeChanged(player, msg.arg1, msg.arg2);
                    }                                	
                    break;
				case MEDIA_VIDEO_START_SHOWING:
                    LogUtils.d("WonderPlayer.java", "MEDIA_VIDEO_START_SHOWING message!!!!!!!!");
                    if (mOnVideoStartShowingListener != null){
                        mOnVideoStartShowingListener.onVideoStartShowing(player);
                    }                             	
                    break;
				case MEDIA_SEEK_COMPLETE_SHOWING:
                    break;
				case MEDIA_ERROR:
                    LogUtils.d("WonderPlayer.java", new StringBuilder().append("Error (").append(msg.arg1).append(",").append(msg.arg2).append("), mErrorCode=").append(mErrorCode).toString());
                    // A cache-side code takes precedence over the native arg1, while arg2 still
                    // comes from native code. For example, after a fillBuffer timeout sets -10125,
                    // MEDIA_ERROR(100, 7) reaches onError as (-10125, 7).
                    if (mErrorCode != 0)
                    {
                        LogUtils.d("WonderPlayer.java", "Error from cache model; errorCode=" + mErrorCode);
                        if (mOnErrorListener != null)
                            handled = mOnErrorListener.onError(player, mErrorCode, msg.arg2);
                    }
                    else if (this.player.mOnErrorListener != null)
                        handled = mOnErrorListener.onError(player, msg.arg1, msg.arg2);
                    
                    // If no error listener is set or it returns false, the completion listener is
                    // called as well.
                    if ((mOnCompletionListener != null) && (!handled))
                        this.player.mOnCompletionListener.onCompletion(this.player);
                    
                    // Any error ends the preparing state, whichever listener ran.
                    mPreparing = false;
                    break;
				case MEDIA_INFO:
                    if (msg.arg1 != MEDIA_INFO_VIDEO_TRACK_LAGGING)
                        LogUtils.d("WonderPlayer.java", new StringBuilder().append("Info (").append(msg.arg1).append(",").append(msg.arg2).append(")").toString());
                    if (this.player.mOnInfoListener != null)
                        this.player.mOnInfoListener.onInfo(player, msg.arg1, msg.arg2);
                    break;
                case MEDIA_NO_VIDEO_DATA:
                	LogUtils.d(TAG, "MEDIA_NO_VIDEO_DATA message!!!!!!!!");
                    if (wonderPlayerListener != null){
                        wonderPlayerListener.onNoVideoData(player);
                    }                               	            	
                    break;
				case MEDIA_HAVE_VIDEO_DATA:
                	LogUtils.d(TAG, "MEDIA_HAVE_VIDEO_DATA message!!!!!!!!");
                    if (wonderPlayerListener != null){
                        wonderPlayerListener.onHaveVideoData(player);
                    }                                   	  
                    break;
				case MEDIA_TIMED_TEXT:
                    if(mOnTimedTextListener != null){
                        // Objects that are neither null nor a String are ignored.
                        // postEventFromNative always posts a String for this code, using "" when
                        // the length is 0.
                        if(msg.obj == null){
                            mOnTimedTextListener.onTimedText(player, null);
                        }else if (msg.obj instanceof String){
                            mOnTimedTextListener.onTimedText(player, (String) msg.obj);
                        }
                    }
                    break;
				// Codes without a case, such as MEDIA_NETWORK_DISCONNECTION (11), are only logged.
				default:
                    LogUtils.d("WonderPlayer.java", "Unknown message type " + msg.what);
                    break;
                }
            }

        }
    }


    @Override
	public boolean getPrivateBrowsing(String url)
    {
        return false;
    }

    @Override
    public int getPriority()
    {
        return 0;
    }

    @Override
    public boolean supportParallelDownload()
    {
        return false;
    }

    @Override
    public boolean canMemoryCache()
    {
        return false;
    }

    @Override
    public String setData(int type)
    {
        String str = "";
        // Asks native code with a null buffer and size 0, then decodes any returned bytes with the
        // platform default charset.
        byte[] data = setQualityData(null, 0, type);
        if (data != null)
            str = new String(data);
        LogUtils.d("playspeed", str);
        return str;
    }


    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;

    public Object[] getValidAudioTrackTitlesWrap()
    {
        // Returns null when the native method is not linked or throws an Exception; other Errors
        // propagate to the caller.
        Object[] titles = null;
        try
        {
            titles = getAudioTrackTitles();
            return titles;
        }
        catch (UnsatisfiedLinkError linkError)
        {
            LogUtils.e("WonderPlayer.java", linkError);
            return titles;
        }
        catch (Exception e)
        {
            LogUtils.e("WonderPlayer.java", e);
        }
        return titles;
    }


    public int getCurAudioTrackIdxWrap()
    {
        // -1 is returned when the native method is not linked or throws.
        int i =-1;
        try
        {
            i = getCurAudioTrackIdx();
            return i;
        }
        catch (UnsatisfiedLinkError linkError)
        {
            LogUtils.e("WonderPlayer.java", linkError);
            return i;
        }
        catch (Exception e)
        {
            LogUtils.e("WonderPlayer.java", e);
        }
        return i;
    }

    public boolean setAudioTrack(int track) {
        // Audio track switching is stream type 2 of setStreamIdx.
        return this.setSwitchStream(2, track);
    }

    @Override
    public boolean setSwitchStream(int type, int stream) {
        return this.setStreamIdx(type, stream);
    }

    @Override
    public String[] getValidAudioTrackTitles() {
        String[] titles = null;

        try {
            // If the native array is not a String[], the ClassCastException is caught by the
            // Exception branch and null is returned.
            titles = (String[])this.getAudioTrackTitles();
        } catch (UnsatisfiedLinkError linkError) {
            LogUtils.e("WonderPlayer.java", linkError);
        } catch (Exception e) {
            LogUtils.e("WonderPlayer.java", e);
        }

        return titles;
    }

    /**
     * Returns 0 once a task is attached and -1 while destroying. An empty cacheDir falls back to
     * the default directory from FileUtils. Under the manager's lock, a URL with no task gets a
     * new task that is registered, listened to and checked with isPlayable. An existing task is
     * rewound instead, with seek(-1,0,0) when isM3u8 is -1 and seek(0,0,0) otherwise, so two
     * players opening one URL share one task.
     */
    public int startDownload(String url, String title, String cacheDir, int isM3u8) {
        boolean started = false;
        if (!this.mDestroying) {
            LogUtils.d("WonderPlayer.java", "important time  startDownload:" + url + ", isM3u8:" + isM3u8);
            if (this.mCacheTask != null) {
                this.mCacheTask.hasListener(this);
            }

            // Clears any earlier stop so fillBuffer reads again for the new task.
            this.mStopFillBuffer = false;
            CacheTask task;
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = FileUtils.getQQBrowserDir().getAbsolutePath();
            }

            CacheManager manager = AppEngine.getInstance().getVideoSettings();
            synchronized(manager) {
                task = manager.getTask(url);
                if (task == null) {
                    task = manager.createTask(url, title, cacheDir, isM3u8);
                    manager.putTask(url, task);
                    task.addListener(this);
                    task.isPlayable();
                } else {
                    task.addListener(this);
                    if (isM3u8 == -1) {
                        task.seek(-1, 0, 0);
                    } else {
                        task.seek(0, 0, 0);
                    }

                    // onCacheInfo has an empty body in this class, so this call changes nothing
                    // here.
                    this.onCacheInfo(task);
                }

                this.mCacheTask = task;
                started = true;
            }
        }

        return started ? 0 : -1;
    }

    /**
     * Synchronized on the player. The stop flag goes up first, so a running fillBuffer loop exits
     * with -2 on its next pass. The task's cache flag and download figures are copied into fields
     * before the reference is dropped, after which fillBuffer finds no task and also returns -2.
     */
    public synchronized void stopCacheTask() {
        LogUtils.d("WonderPlayer.java", "stopCacheTask");
        this.stopFillBuffer();
        if (this.mCacheTask != null) {
            this.mIsUseFileCache = this.mCacheTask.isUseFileCache();
            this.mCacheTask.hasListener(this);
            this.mDownloadCostTime = this.mCacheTask.getFileSize();
            this.mDownloadedSize = this.mCacheTask.getDownloadedSize();
            this.mCacheTask = null;
        }

    }

    public void pauseCacheTask(boolean background) {
        if (this.mCacheTask != null) {
            // Only forwards the flag; with no task attached the call does nothing.
            this.mCacheTask.setBackground(background);
        }

    }

    public void resumeCacheTask(boolean autoRetry) {
        // Clears the stop flag even when no task is attached.
        this.mStopFillBuffer = false;
        if (this.mCacheTask != null) {
            this.mCacheTask.setAutoRetry(autoRetry);
        }

    }

    public void stopFillBuffer() {
        LogUtils.d("WonderPlayer.java", "stopFillBuffer");
        this.mStopFillBuffer = true;
    }

    public void resumeFillBuffer() {
        LogUtils.d("WonderPlayer.java", "resumeFillBuffer");
        this.mStopFillBuffer = false;
    }

    /**
     * A whence of 65536 is a query: it returns the content length without moving. A length of -1
     * sets mErrorCode to -10128, and with no task the query sets -10129. Any other whence is
     * forwarded to the task, and -1 is returned when no task exists.
     */
    public long seek(int segNum, long segPos, int whence) {
        LogUtils.d("WonderPlayer.java", "seek  segNum=" + segNum + ",segPos=" + segPos + ",whence=" + whence);
        this.mStopFillBuffer = false;
        long result = -1L;
        if (this.mCacheTask != null) {
            if (65536 != whence) {
                result = this.mCacheTask.seek(segNum, segPos, whence);
            } else {
                result = this.mCacheTask.getContentLength();
                LogUtils.d("WonderPlayer.java", "contentLength:" + result);
                if (result == -1L) {
                    this.mErrorCode = -10128;
                }
            }
        } else if (65536 == whence) {
            this.mErrorCode = -10129;
        }

        return result;
    }

    /**
     * Blocks until size bytes are copied or a stop, error or end is seen. It returns the byte
     * count (size, or a partial count), 0 at cache end with nothing read, -1 on error, -2 when
     * stopped or detached, and -3 on a network-change pause. A stop returns -2 even if some bytes
     * were already copied.
     */
    public int fillBuffer(byte[] buffer, int size) {
        // Reset after every successful read, so the 60000 ms timeout counts time since the last
        // progress, not since the call began.
        long lastReadTime = System.currentTimeMillis();
        int filled = 0;

        int result;
        while(true) {
            if (filled < size) {
                // A local copy, so stopCacheTask nulling the field mid-pass cannot make this pass
                // dereference null.
                CacheTask task = this.mCacheTask;
                if (task == null) {
                    LogUtils.d("WonderPlayer.java", "fillbuffer can't found task, the cachetask has stopped");
                    result = -2;
                    break;
                }

                if (this.mStopFillBuffer || task.getState() == CacheTask.TaskState.State_Stop) {
                    LogUtils.d("WonderPlayer.java", "mStopFillBuffer");
                    result = -2;
                    break;
                }

                int read = task.readBuffer(buffer, filled, size - filled);
                if (read > 0) {
                    lastReadTime = System.currentTimeMillis();
                    filled += read;
                    this.mBufferFilledSize += (long)read;
                    this.notiFilledProgress();
                } else {
                    // A read of 0 means no data yet; the loop polls every 100 ms unless the task
                    // paused for a network change or failed.
                    if (read == 0) {
                        if (task.getState() == CacheTask.TaskState.State_Pause_NETWORKCHANGED) {
                            result = -3;
                            break;
                        }

                        if (task.getState() != CacheTask.TaskState.State_Failed) {
                            // If no bytes have arrived for over 60000 ms, mErrorCode becomes
                            // -10125 and -1 is returned.
                            if (System.currentTimeMillis() - lastReadTime <= 60000L) {
                                // While getConnTime() is -2, info 790 with arg2 -1 is posted on
                                // every 100 ms poll.
                                if (this.getConnTime() == -2L) {
                                    Message message = this.mEventHandler.obtainMessage(200, 790, -1, this);
                                    this.mEventHandler.sendMessage(message);
                                }

                                try {
                                    // An interrupt is swallowed and the loop keeps polling.
                                    Thread.sleep(100L);
                                } catch (InterruptedException e) {
                                    ;
                                }
                                continue;
                            }

                            LogUtils.d("WonderPlayer.java", "fillbuffer timeout");
                            this.mErrorCode = -10125;
                            result = -1;
                            break;
                        }

                        // A failed task returns -1 without setting mErrorCode, so MEDIA_ERROR then
                        // reports the native code.
                        result = -1;
                        break;
                    }

                    // A negative read after a partial fill returns the partial count; the same
                    // status is met again on the next call.
                    if (filled > 0) {
                        result = filled;
                        break;
                    }

                    // Task -2 becomes -1 (error), task -1 becomes 0 (end of cache), and any other
                    // negative value sets -10127 and returns -1.
                    switch(read) {
                    case -2:
                        result = -1;
                        break;
                    case -1:
                        LogUtils.d("WonderPlayer.java", "Cache end");
                        result = 0;
                        break;
                    default:
                        LogUtils.e("WonderPlayer.java", new Exception("Can't reach the code"));
                        this.mErrorCode = -10127;
                        result = -1;
                    }
                    break;
                }
            } else {
                result = filled;
                break;
            }
        }

        return result;
    }

    private void notiFilledProgress() {
        // Reports only while the running total is at most 2097152 bytes and at least 4096 new
        // bytes have been copied since the last notice.
        if (this.mBufferFilledSize <= 2097152L && this.mBufferFilledSize - (long)this.mNotifiedFilledSize >= 4096L) {
            CacheTask task = this.mCacheTask;
            if (task != null && task.getErrorCode() == 0) {
                this.mCacheEnoughSize = 524288;
            } else {
                this.mCacheEnoughSize = 262144;
            }

            // Once a notice is sent past the threshold, mNotifiedFilledSize exceeds it and no
            // further notices are sent while the threshold stays the same.
            if (this.mNotifiedFilledSize <= this.mCacheEnoughSize) {
                int percent = -1;
                if (this.mBufferFilledSize >= 0L && this.mBufferFilledSize < (long)this.mCacheEnoughSize) {
                    // The fill is scaled to 0..89. For example, 131072 bytes against 524288 gives
                    // 131072*90/524288 = 22, and reaching the threshold gives -2.
                    percent = (int)(this.mBufferFilledSize * 90L / (long)this.mCacheEnoughSize);
                } else if (this.mBufferFilledSize >= (long)this.mCacheEnoughSize) {
                    percent = -2;
                }

                LogUtils.d("WonderPlayer.java", "notiFilledProgress MEDIA_BUFFERING_UPDATE percent = " + percent + " mCacheEnough =" + this.mCacheEnoughSize);
                this.mNotifiedFilledSize = (int)this.mBufferFilledSize;
                // Posted as MEDIA_INFO with arg1 790 and the percent in arg2, so mOnInfoListener
                // receives it.
                Message message = this.mEventHandler.obtainMessage(200, 790, percent, this);
                this.mEventHandler.sendMessage(message);
            }
        }

    }


    public int fillBufferForPic(byte[] buffer, int size) {
        // Returns 0 without reading into buffer.
        return 0;
    }

    public long seekForPic(int segNum, long segPos, int whence) {
        // Returns 0 without seeking.
        return 0L;
    }

    public String getInfo(String url, int type) {
        LogUtils.d("WonderPlayer.java", "getInfo() url=" + url + ",type=" + type);
        String jumpUrl = "";
        // Only type 1 with an attached task returns the task's jump URL; every other case returns
        // "". The url argument is used only in the log.
        if (this.mCacheTask != null && type == 1) {
            jumpUrl = this.mCacheTask.getJumpUrl();
            LogUtils.d("WonderPlayer.java", "getInfo() jumpurl=" + jumpUrl);
        }

        return jumpUrl;
    }

    /**
     * The four cache callbacks have empty bodies in this class.
     */
    @Override
    public void onCacheInfo(CacheTask task) {
    }

    @Override
    public void onCacheError(CacheTask task, int errorCode, String message) {
    }

    @Override
    public void onCacheCompletion(CacheTask task, long downloadedSize, long costTime, boolean success) {
    }

    @Override
    public void onCacheProgress(CacheTask task, int percent, long downloadedSize, int speed) {
    }
}
