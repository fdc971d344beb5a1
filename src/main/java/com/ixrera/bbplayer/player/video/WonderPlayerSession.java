/*
 * Runs one playback preparation at a time through a lazily created singleton. prepare records the
 * request, asks VideoTypeDetector for the stream type and real URL, feeds the type to the
 * PlayerFactory, then either reports PREPARED_OK at once for the system player or initializes the
 * backend from WonderPlayerManager and loads hardware or software libraries. Each outcome reaches
 * the listener as an integer code through onCodecChanged, and the released flag silences those
 * reports. Methods that delegate to the backend need an earlier prepare that chose the wonder
 * player.
 */
package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.MediaPlayerApi.PlayerType;
import com.ixrera.bbplayer.player.video.MediaPlayerApi.StreamType;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.LogUtils;

public class WonderPlayerSession {
	/**
	 * Codes passed to onCodecChanged; return values of the backend's library loaders are forwarded
	 * unchanged through the same callback.
	 */
	public static final int PREPARED_OK = 0;
	public static final int DOWNLOAD_SO_ERROR = 1;// 下载url成功，下载so失败
	public static final int DOWNLOAD_URL_ERROR = 2;// 下载url失败
	public static final int CPU_SUPPORT_ERROR = 3;// cpu不支持
	public static final int DOWNLOAD_BACKEND_VERSION_ERROR = 4;
	
	public static final int DOWNLOAD_WHITE_BLACK_LIST_ERROR = 5;
	public static final int NO_NETWORK_CONNECTION = 6;// 检测不到联网类型
	public static final int DOWNLOAD_SO_NETWORK_ERROR = 7;// 下载so网络错误
	public static final int DOWNLOAD_BACKEND_INFO_ERROR = 8;// 下载backenn错误
	public static final int DETECTOR_VIDEO_TYPE_NETWORK_ERROR = 9;
	public static final int GET_BACKEND_INFO_NETWORK_ERROR = 10;


	private static final String TAG = "WonderPlayerSession";
	private static WonderPlayerSession sInstance = null;
	private DecodeLibLoader backend;
	private PlaybackEventListener callback;
	private PlayerFactory playerSelector;
	private StreamType videoType;
	private boolean released;

	private String videoUrl;
	private int startPosition = 0;
	private String realUrl;
	private String userAgent;
	
	private WonderPlayerSession() {
		videoType = StreamType.UNKNOW;
		playerSelector = new PlayerFactory();
		// Gives the manager a context here so the init call in prepare does not throw.
		WonderPlayerManager.getInstance().setContext(AppEngine.getInstance().getApplicationContext());
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized WonderPlayerSession getInstance() {
		if (sInstance == null) {
			sInstance = new WonderPlayerSession();
		}
		return sInstance;
	}

	public boolean isReleased(){
		return released;
	}
	
	public void setReleased(boolean released){
		this.released = released;
	}
	
	public StreamType getVideoType(){
		return videoType;
	}
	
	public void prepare(PlaybackEventListener listener, String url, int startPosition, boolean forceWonderPlayer, String userAgent) {
		this.callback = listener;
		this.userAgent = userAgent;
		this.videoUrl = url;
		this.startPosition = startPosition;
		if(forceWonderPlayer)
			playerSelector.setPlayerType(PlayerType.WONDER_PLAYER);
		LogUtils.d(TAG, new StringBuilder("WDP: before VideoTypeDetector, UA = [").append(this.userAgent).append("], original URL = [").append(url).append("]").toString());
		VideoTypeDetector detector = new VideoTypeDetector(url, this.userAgent);
		int result = VideoTypeDetector.detectVideoType(detector);
		// A result of 0 means detection succeeded; otherwise videoType and realUrl keep what an
		// earlier prepare on this singleton left, or UNKNOW and null on the first call.
		if(result==0){
			this.videoType = detector.getVideoType();
			this.playerSelector.setPlayerConfig(videoType);
			this.realUrl = detector.getRealUrl();
			LogUtils.d(TAG, new StringBuilder("WDP: VideoTypeDetector OK, real URL = [").append(this.realUrl).append("], videoType=").append(videoType).toString());
		}
		WonderPlayerManager.getInstance().init();
		LogUtils.d(TAG, new StringBuilder("WDP: WonderPlayerManager inited").toString());
		if (getPlayerType() == PlayerType.SYSTEM_PLAYER) {
			LogUtils.d(TAG, "WDP: at last, choice SystemMediaPlayer");
			notifyCallback(PREPARED_OK);
		} else if (getPlayerType() == PlayerType.WONDER_PLAYER) {
			LogUtils.d(TAG, "WDP: at last, choice WonderPlayer");
			LogUtils.d(TAG, "after do check video so");
			this.backend = WonderPlayerManager.getInstance().getBackend();
			int backendInit = this.backend.init();
			// A nonzero backend init result is reported as DOWNLOAD_BACKEND_INFO_ERROR and no
			// libraries are loaded.
			if (backendInit != PREPARED_OK) {
				LogUtils.d(TAG, "WDP: wonderPlayerBackend init failed");
				notifyCallback(DOWNLOAD_BACKEND_INFO_ERROR);
			}else{
				LogUtils.d(TAG, "after wonderplayerbackend init, will load so");
				this.backend.getDecodeType();
				loadLibs2();
			}
		}else{
			// No code is sent to the listener in this case, so a caller waiting on onCodecChanged
			// hears nothing.
			LogUtils.d(TAG, "playertype is unknow!!!!!");
		}
	}
	
	/**
	 * HARDWARE loads hardware libraries and every other decode type, including UNKNOW, loads
	 * software ones; the loader's return value goes straight to the listener. Does nothing unless
	 * the wonder player is selected.
	 */
	public void loadLibs2() {
		DecodeType decodeType = this.getDecodeType();
		LogUtils.d(TAG, "WDP: need NOT download so");
		if (this.getPlayerType() == PlayerType.WONDER_PLAYER) {
			if (decodeType == DecodeType.HARDWARE) {
				int result = this.backend.loadHwLibs();
				LogUtils.d(TAG, (new StringBuilder("WDP: load HW so, return ")).append(result).toString());
				notifyCallback(result);
			} else {
				int result = this.backend.loadSwLibs();
				LogUtils.d(TAG, (new StringBuilder("WDP: load SW so, return ")).append(result).toString());
				notifyCallback(result);
						
			}
		}
		
	}
	

	/**
	 * Skips the report when no listener was given or the session is marked released, so after
	 * setReleased(true) a late library load stays silent.
	 */
	private void notifyCallback(int what) {
		if (callback != null && !released) {
			callback.onCodecChanged(what);
		}
	}
	/**
	 * Same selection and reporting as loadLibs2, differing only in log text.
	 */
	public void reloadLastLibs() {
		DecodeType decodeType = this.getDecodeType();
		if (this.getPlayerType() == PlayerType.WONDER_PLAYER) {
			if (decodeType == DecodeType.HARDWARE) {
				int result = this.backend.loadHwLibs();
				LogUtils.d(TAG, (new StringBuilder("loadLastSo 1 callback type= ")).append(result).toString());
				notifyCallback(result);
			} else {
				int result = this.backend.loadSwLibs();
				LogUtils.d(TAG, (new StringBuilder("loadLastSo 2 callback type= ")).append(result).toString());
				notifyCallback(result);
				
			}
		}
		
	}
	
	public String getVideoUrl() {
		return videoUrl;
	}
	
	public String getRealUrl() {
		return realUrl;
	}
	
	public PlayerType getPlayerType(){
		return playerSelector.getPlayerType();
	}
	

	public int getDecodeTypeValue() {
		return getDecodeType().value();
	}
	
	/**
	 * Throws NullPointerException until prepare has taken the wonder player branch, because only
	 * that branch assigns backend; downloadLibs, stopDownloadLibs, canPlay, forceUpdateLibs and
	 * loadLibs share this precondition.
	 */
	public DecodeType getDecodeType(){
		return backend.getDecodeType();
	}
	
	public DecodeType getCurrentDecodeType(){
		return getDecodeType();
	}

	public void downloadLibs(DownloadLibsListener listener){
		// The listener is set before realLoadLibs runs, so the backend holds it when loading
		// starts.
		backend.setDownloadLibslistener(listener);
		backend.realLoadLibs();
	}
	
	public void stopDownloadLibs(){
		backend.stopDownloadLibs();
	}
	
	public String getUserAgent() {
		return userAgent;
	}

	public boolean canPlay(){
		return backend.canPlay();
	}
	
	public boolean forceUpdateLibs(){
		return backend.forceUpdateLibs();
	}
	
	
	public boolean isBackendEnabled(){
		return WonderPlayerManager.getInstance().isBackendEnabled();
	}
	
	public boolean isForceSoftware(){
		return WonderPlayerManager.getInstance().isForceSoftware();
	}
	
	public int getStartPosition() {
		return startPosition;
	}

	/**
	 * A type other than UNKNOW overrides the backend's choice: with the backend on HARDWARE,
	 * loadLibs(UNKNOW, x) loads hardware libraries, and loadLibs(HARDWARE, x) does so whatever the
	 * backend reports. Returns true regardless of the loaders' results and reports nothing to the
	 * listener.
	 */
	public boolean loadLibs(DecodeType type, boolean needDownload) {
		DecodeType effectiveType = backend.getDecodeType();
		if (type != DecodeType.UNKNOW) {
			effectiveType = type;
		}

		if (effectiveType == DecodeType.HARDWARE) {
			backend.loadHwLibs();
			LogUtils.d(TAG, (new StringBuilder("loadLastSo 1 callback type= ")).append(true).toString());
		} else {

			backend.loadSwLibs();
			LogUtils.d(TAG, (new StringBuilder("loadLastSo 2 callback type= ")).append(true).toString());
		}
		return true;
	}
	
}
