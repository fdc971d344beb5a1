package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.common.plugin.QBZipPluginSessionManager;

import java.io.IOException;
import java.util.Map;

public interface MediaPlayerApi {

	/**
	 * Values 7 to 9 are unused, so the states are not contiguous and must not index an array
	 * directly.
	 */
	public static final int STATE_IDLE = 0;
	public static final int STATE_INITIALIZED = 1;
	public static final int STATE_PREPARING = 2;
	public static final int STATE_PREPARED = 3;
	public static final int STATE_STARTED = 4;
	public static final int STATE_PAUSED = 5;
	public static final int STATE_STOPPED = 6;
	public static final int STATE_COMPLETED = 10;
	public static final int STATE_SEEKING = 11;
	public static final int STATE_ERROR = 12;
	public static final int STATE_SUSPENDED = 13;  /**< 挂起 */
	public static final int STATE_RESUMED = 14;    /**< 回复 */
	/**
	 * Info codes 201 to 208 share numbers with the 2xx states in PlayerHost. They are separate
	 * code spaces and must not be compared across.
	 */
	public static final int INFO_BUFFERING_START = 201;
	public static final int INFO_BUFFERING_END = 202;
	public static final int INFO_BITRATE = 203;  /**< 比特率 */
	public static final int INFO_RENDER_START  = 204; /**< 准备显示一帧  */
    public static final int INFO_SUBTITLE = 205; /**< 内置字幕*/
    public static final int INFO_AUDIO_SWITCH = 206;
    public static final int INFO_VIDEO_SWITCH = 207;
	public static final int INFO_METADATA = 208; /**< 获取metadata*/
	/**
	 * All error codes are negative and distinct. A new code must not reuse a value, or two errors
	 * become indistinguishable.
	 */
	public static final int ERROR_CANCELLED = -11;
	public static final int ERROR_SOURCE_LOST      = -10012; /**< 连接中断*/ 
	public static final int ERROR_NETWORK_UNREACHABLE = -10013;  /**< 网络不可达 */
	public static final int ERROR_DECODER_INIT = -10015; /**< 解码器初始化失败*/
	public static final int ERROR_SOURCE_MISSING  = -10100;  /**< 无法读取资源 */
	public static final int ERROR_DRM             = -10105;  /**< DRM加解密错误 */
	public static final int ERROR_FILE_LOCKED     = -10106;  /**< 文件名已经存在 */
	public static final int ERROR_FILE_NOT_FOUND  = -10107;  /**< 文件不存在 */
	public static final int ERROR_FORMAT_CHANGED  = -10108;  /**< 格式改变 */
	public static final int ERROR_CODEC_BUSY      = -10110;  /**< 解码器繁忙 */
	public static final int ERROR_CODEC_RESET     = -10111;  /**< 解码器异常 */
	public static final int ERROR_CODEC_NO_MEMORY = -10112;  /**< OMX解码器内存不足*/
	public static final int ERROR_NO_MEMORY   = -10113; /**< 缺少内存*/
	public static final int ERROR_CONNECT_FAILED  = -10114;  /**< 无法连接服务器 */
	public static final int ERROR_CONNECT_TIMEOUT = -10116;  /**< 连接服务器超时*/
	public static final int ERROR_PLAYLIST_INVALID = -10201; /**< 非法的播放列表 */
	public static final int ERROR_PLAYLIST_EMPTY = -10202; /**< 空的播放列表 */
	public static final int ERROR_PLAYLIST_PARSE = -10203; /**< 解析播放列表失败 */
	public static final int ERROR_KEY_FETCH = -10205; /**< 下载密钥失败  */
	public static final int ERROR_KEY_INVALID = -10206; /**< 无效的密钥数据 */
	public static final int ERROR_SEGMENT_MISSING = -10210; /**< 找不到下一个下载页面 */
	public static final int ERROR_LIBRARY_LOAD = -10300; /**< 装载共享库失败*/
	public static final int ERROR_LICENSE = -10600; /**< 播放授权失败, 可能sn无效、验证码不一致等. */
    public static final int ERROR_PERMISSION_DENIED = -1014;  /**< 权限被拒绝 */
    public static final int ERROR_DNS = -10122; /**< DNS出错*/
    public static final int ERROR_SSL = -10123; /**< SSL出错*/
    public static final int ERROR_PROXY = -10124;
    public static final int ERROR_REDIRECT = -10125; /**< 网络重定向错误*/
    public static final int ERROR_SEGMENT_TIMEOUT = -10126; /**< 下载超时，重连也失败*/
    public static final int ERROR_SEGMENT_IO = -10127; /**< 下载文件IO错误*/
    public static final int ERROR_SEGMENT_DECRYPT = -10128; /**< 下载文件解密错误*/
    public static final int ERROR_SEGMENT_PARSE = -10129; /**< 下载文件解析错误*/
    public static final int ERROR_SEGMENT_EMPTY = -10130; /**< 下载分片没有数据*/
    public static final int ERROR_DOWNLOAD_ABORT = -10150;
	public static final int ERROR_SEEK_FAILED = -20;
	public static final int ERROR_PREPARE_FAILED = -21;
	
	public static final int ERROR_GENERIC_HW = -20000; /**< 通用硬解码失败*/
	public static final int ERROR_UNZIP_SO_FAILED = -10299;//unzip so failed
	
	/**
	 * Equals Integer.MIN_VALUE, so it lies below every other error code.
	 */
	public static final int ERROR_MIN_VALUE = -2147483648;
	
	public static final int ERROR_UNKNOWN = -1000;  /**< 未知错误 */
	public static final int ERROR_UNSUPPORTED = -1001;  /**< 不支持 */
	public static final int ERROR_MALFORMED = -1002;  /**< 损坏 */  
	public static final int ERROR_TIMED_OUT = -1003; /**< 超时 */
	public static final int ERROR_IO = -1004; /**< IO错误 */
	public static final int ERROR_INVALID_STREAM = -1005; /**< 无效的Stream格式*/  
	
	public enum StreamType {
		/**
		 * Codes 0, 1 and 2, with 99 for unknown.
		 */
		MP4(0), M3U8(1), M3U8LIVE(2), UNKNOW(99);

		private int code = 99;

		private StreamType(int code) {
			this.code = code;
		}

		/**
		 * Only 0, 1 and 2 are mapped here. Any other code yields UNKNOW.
		 */
		public static StreamType fromCode(int code) {
			switch (code) {
			case 0:
				return MP4;
			case 1:
				return M3U8;
			case 2:
				return M3U8LIVE;
			}
			return UNKNOW;
		}

		public int value() {
			return this.code;
		}
	};
	
	public enum PlayerType {
		/**
		 * Codes are 0, 8 and 16, with 99 for unknown. There is no reverse lookup from a code.
		 */
		WONDER_PLAYER(0), SYSTEM_PLAYER(8), QVOD_PLAYER(16),UNKNOW(99);

		/**
		 * The initial 99 is always overwritten by the constructor.
		 */
		private int code = 99;

		private PlayerType(int code) {
			this.code = code;
		}

		public int value() {
			return this.code;
		}
	};

	/**
	  * Callback invoked when the end of a media source
	  * has been reached during playback.
	  */
	public interface OnCompletionListener {
	    /**
	     * Called when the end of a media source has been reached
	     * during playback.
	     *
	     * @param player the MediaPlayerApi that reached the end of the file
	     */
	    void onCompletion(MediaPlayerApi player);
	}
	public  void setOnCompletionListener(OnCompletionListener listener);
	/**
	  * Callback invoked when the media source is ready
	  * for playback.
	  */
	public interface OnPreparedListener
	{
	    /**
	     * Called when the media file is ready for playback.
	     *
	     * @param player the MediaPlayerApi that is ready for playback
	     */
	    void onPrepared(MediaPlayerApi player);
	}
	public void setOnPreparedListener(OnPreparedListener listener);
	
	/**
	  * Callback invoked when the rendering surface is updated for a decode type.
	  */
	public interface OnUpdateSurfaceListener{
	    /**
	     * The decode type is the same QBZipPluginSessionManager.DecodeType used by DecodeLibLoader
	     * and VideoPlayerControl.
	     */
	    public void onUpdateSurface(MediaPlayerApi player, QBZipPluginSessionManager.DecodeType type,int surfaceType );
	}
	public void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener);
	/**
	  * Callback invoked when the video size is
	  * known or updated.
	  */
	public interface OnVideoSizeChangedListener
	{
	    /**
	     * Called to notify the client of the video size
	     * change.
	     *
	     * @param player       the MediaPlayerApi associated with this callback
	     * @param width the width of the video
	     * @param height the height of the video
	     */
	    void onVideoSizeChanged(MediaPlayerApi player, int width, int height);
	}
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);
	
	/**
	  * Callback invoked when a video frame is showing.
	  */
	public interface OnVideoStartShowingListener
	{

	    /**
	     * Called to notify the client of the video showing.
	     * 
	     * @param player       the MediaPlayerApi associated with this callback
	     */
	 
	    void onVideoStartShowing(MediaPlayerApi player);
	}	
	public void setOnVideoStartShowingListener(OnVideoStartShowingListener listener);

	public String[] getValidAudioTrackTitles();
	public int getCurAudioTrackIdx(); // return the Index of Current Audio track in line
	public boolean setSwitchStream(int streamId,int type);

	/**
	  * Callback invoked when an error occurs
	  * during playback or setup.
	  */
	public interface OnErrorListener
	{
	    public boolean onError(MediaPlayerApi player, int what, int extra);
	}
	public  void setOnErrorListener(OnErrorListener listener);
	
	/**
	  * Callback invoked when an info/warning is available.
	  */
	public interface OnInfoListener
	{
	    public boolean onInfo(MediaPlayerApi mp, int what, int extra);
	}
	public void setOnInfoListener(OnInfoListener listener);

	public interface OnSeekCompleteListener {
	    public void onSeekComplete(MediaPlayerApi mp);
	}  
	public void  setOnSeekCompleteListener(OnSeekCompleteListener listener);
	
	public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(MediaPlayerApi mp, int percent);
    }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);
    
    public interface OnTimedTextListener
    {
        public void onTimedText(MediaPlayerApi mp, String s);
    }
    public void setOnTimedTextListener(OnTimedTextListener listener);
    
    public void setupDecode(int iplayType, int offline);
    
    public void prepareAsync() throws IllegalStateException;
    
    public void prepareAsyncEx()throws IllegalStateException;
    
    public void start() ;
    
    public void stop() ;
    
    public void pause() ;
    
    public void pause_player_and_download();
    
    public int getDuration() ;
    
    public int getCurrentPosition() ;
    
    public void seekTo(int msec) ;
   
    public boolean isPlaying() ;
    public void setScreenOnWhilePlaying(boolean screenOn);
    public PlayerType getPlayerType();
    public int getVideoWidth();
    
    public int getVideoHeight();
    
    public boolean isLiveStreaming();
    public void reset();
    /**
     * Declares four exceptions, and callers must handle or propagate IOException.
     */
    public void setDataSource(Context ctx, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;
    public void release();
    public void setSurface(Surface surface); 
    public void setDisplay(SurfaceHolder sh);
    public void setWakeMode(Context context, int mode);
    public void setWonderPlayerListener(PlayerStateListener listener);
   
    public interface PlayerStateListener {
    	public void onNoVideoData(MediaPlayerApi player);
     
    	public void onHaveVideoData(MediaPlayerApi player);
    }
    
    public String getCookie();
    
    public String getUA();

    public void set_pause_when_back();

    public byte[] getByteData(int x);

    public void getMetadata(boolean x, boolean y);

    public String setData(int x);

    public String getData(int x);

}
