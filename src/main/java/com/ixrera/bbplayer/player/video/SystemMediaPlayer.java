/*
 * Adapts Android's built-in MediaPlayer to the MediaPlayerApi interface, with one MediaPlayer
 * created per instance. Control calls go straight to that player. Queries, stop and pause are
 * skipped until setDataSource succeeds, and the skipped queries return zero or false. Caller
 * listeners are kept in package fields, and a per-event forwarder is registered on the MediaPlayer
 * only while a listener is set, so callbacks reach the caller with this wrapper as the source. The
 * prepared and playing flags are shared with those forwarders and decide when start-showing fires
 * and what isPlaying reports; features the system player lacks do nothing or return fixed values.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ixrera.bbplayer.device.DeviceUtils;

import java.io.IOException;
import java.util.Map;

/**
 * 此类包装了Android系统内建的video播放器API，实现统一的API。
 */
public class SystemMediaPlayer implements MediaPlayerApi {
	static private final String TAG = "SystemMediaPlayer";

	private MediaPlayer mediaPlayer = null;
	/**
	 * Set by PreparedForwarder once preparation finishes. start() fires the start-showing listener
	 * only while this is true.
	 */
	boolean prepared = false;
	boolean playing = false; // 由start()置位，暂停、停止、重置或播放完成时清除
	private boolean sourceSet = false; // 是否已设置数据源，未设置时不调用系统播放器的相关接口
	
	/**
	 * The user agent and cookie from the last setDataSource call that had headers, returned by
	 * getUA and getCookie. Either may be null when the map lacks that header.
	 */
	private String mUA = "";
	private String mCookie = "";
	
	/**
	 * Recomputed from the URI scheme by each setDataSource call.
	 */
	boolean misLiveStreaming = false; // rtsp地址视为直播

	public SystemMediaPlayer() {
		super();
		mediaPlayer = new MediaPlayer();
		// The stream type is set right after construction, before any data source, because the
		// platform applies it only before preparation.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		
		misLiveStreaming = false;//默认是否是直播是false
	}
	
	@Override
	public void setupDecode(int hardWare, int surfaceType) {
		return;
	}
	
	@Override
	public void setDisplay(final SurfaceHolder sh) {
		// A null holder is ignored rather than passed on, so any display already attached stays in
		// place.
		if (null != sh)
			mediaPlayer.setDisplay(sh);
	}
	
	/**
	 * 给播放器设置画面输出的Surface。
	 * @param surface 画面输出的Surface。
	 */
	@Override
	public void setSurface(final Surface surface) {
		mediaPlayer.setSurface(surface);
	}

	@Override
	public void prepareAsyncEx() throws IllegalStateException {
		// Behaves the same as prepareAsync: preparation runs in the background and its end is
		// reported through PreparedForwarder.
		mediaPlayer.prepareAsync();
		
	}
	
	@Override
	public void prepareAsync() throws IllegalStateException {
		mediaPlayer.prepareAsync();
	}

	@Override
	public void start() {
		// Unlike stop and pause, this is not guarded by sourceSet. When preparation has already
		// finished, each call fires start-showing again, in addition to the event sent on
		// preparation.
		mediaPlayer.start();
		if (mOnVideoStartShowingListener != null && prepared == true) {
			mOnVideoStartShowingListener.onVideoStartShowing(this);
		}
		
		playing = true;
	}

	@Override
	public void stop() {
		// Without a data source the system call is skipped, but the playing flag is still cleared.
		if (sourceSet) {
			mediaPlayer.stop();
		}

		playing = false;
	}

	@Override
	public void pause() {
		if (sourceSet) {
			mediaPlayer.pause();
		}

		playing = false;
	}

	@Override
	public void pause_player_and_download() {
		// For the system player this behaves exactly like pause().
		if (sourceSet) {
			mediaPlayer.pause();
		}

		playing = false;
	}
	
	@Override
	public void set_pause_when_back() {
		
	}
	
	@Override
	public void setScreenOnWhilePlaying(final boolean screenOn) {
		mediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public int getVideoWidth() {
		int tempInt = 0;
		// Returns 0 until a data source is set. The other size and position queries below follow
		// the same rule.
		if (sourceSet) {
			tempInt = mediaPlayer.getVideoWidth();
		}

		return tempInt;
	}

	@Override
	public int getVideoHeight() {
		int tempInt = 0;
		if (sourceSet) {
			tempInt = mediaPlayer.getVideoHeight();
		}

		return tempInt;
	}

	@Override
	public boolean isPlaying() {
		boolean tempBool = false;
		if (sourceSet) {
			// A non-short-circuit OR: true if either the system player or the flag set by start()
			// says playing, so a start() request counts as playing even while the system player
			// still reports false.
			tempBool = mediaPlayer.isPlaying() | playing;
		}

		return tempBool;
	}
	
	/**
	 * 判断是否是直播，直接返回系统播放器是否直播的标识位
	 * @return 是否直播
	 */
	@Override
	public boolean isLiveStreaming(){
		return misLiveStreaming;
	}

	@Override
	public void seekTo(final int iMsec) {
		// Argument and state errors are caught and printed, so a seek made in the wrong player
		// state does not throw to the caller. Completion arrives through SeekCompleteForwarder.
		try {
			if (sourceSet) {
				mediaPlayer.seekTo(iMsec);
			}
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}
	}

	@Override
	public int getCurrentPosition() {
		int tempInt = 0;
		if (sourceSet) {
			tempInt = mediaPlayer.getCurrentPosition();
		}
		return tempInt;
	}

	@Override
	public int getDuration() {
		int tempInt = 0;
		if (sourceSet) {
			tempInt = mediaPlayer.getDuration();
		}
		return tempInt;
	}

	@Override
	public void release() {
		// Cleared before the release, so the guarded queries return defaults instead of calling
		// the released player.
		sourceSet = false;
		try {
			mediaPlayer.release();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}
	}

	@Override
	public void reset() {
		// Clears both flags before the system reset, so the guarded calls return defaults until a
		// new data source is set.
		playing = false;
		sourceSet = false;
		try {
			mediaPlayer.reset();
		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}
	}

	@Override
	public void getMetadata(final boolean update_only,
			final boolean apply_filter) {
		return;

	}

	@Override
	public String getData(final int key) {
		return "";
	}
	
	@Override
	public byte[] getByteData(final int key) {
		return null;
	}

	@Override
	public void setWakeMode(final Context context, final int mode) {
		return;
	}

	@Override
	public void setDataSource(final Context context, final Uri uri,
			final Map<String, String> headers) throws IOException,
			IllegalArgumentException, SecurityException, IllegalStateException {
		misLiveStreaming = uri.toString().toLowerCase().startsWith("rtsp://");
		
		String cookies = "";
		if (null != headers) {
			// The headers map is written to here, so callers must pass a mutable map.
			mUA = headers.get("user-agent");
			headers.put("user-agent", mUA);
			cookies = headers.get("Cookie");
			mCookie = cookies;
		}
		
		// With no Cookie header, or an empty one, only the URI string is used and every other
		// header, the user agent included, is dropped. With a cookie, the headers reach the
		// platform only on SDK 8 or newer.
		if (null == cookies || cookies.equals("")) {
			mediaPlayer.setDataSource(uri.toString());
		} else {
			if (DeviceUtils.getSdkVersion() >= 8) // 仅在SDK 8及以上使用带headers的接口
				mediaPlayer.setDataSource(context, uri, headers);
			else
				mediaPlayer.setDataSource(context, uri);
		}

		// Reached only if the platform accepted the source. If setDataSource throws, the flag
		// keeps its earlier value.
		sourceSet = true;
	}

	@Override
	public void setWonderPlayerListener(final PlayerStateListener listener) {
		return;
	}

	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		// The forwarder is registered only while a listener is set, and null unregisters it so the
		// system callback is not delivered at all. The other listener setters follow the same
		// pattern.
		mOnPreparedListener = listener;
		if (null != mOnPreparedListener) {
			mediaPlayer.setOnPreparedListener(preparedForwarder);
		} else {
			mediaPlayer.setOnPreparedListener(null);
		}
	}

	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
		mOnInfoListener = listener;
		if (null != mOnInfoListener) {
			mediaPlayer.setOnInfoListener(infoForwarder);
		} else {
			mediaPlayer.setOnInfoListener(null);
		}
	}
	
	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		mOnCompletionListener = listener;
		if (null != mOnCompletionListener) {
			mediaPlayer.setOnCompletionListener(completionForwarder);
		} else {
			mediaPlayer.setOnCompletionListener(null);
		}
	}

	@Override
	public void setOnBufferingUpdateListener(
			final OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
		if (null != mOnBufferingUpdateListener) {
			mediaPlayer.setOnBufferingUpdateListener(bufferingForwarder);
		} else {
			mediaPlayer.setOnBufferingUpdateListener(null);
		}
	}

	@Override
	public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
		if (null != mOnSeekCompleteListener) {
			mediaPlayer.setOnSeekCompleteListener(seekCompleteForwarder);
		} else {
			mediaPlayer.setOnSeekCompleteListener(null);
		}
	}

	@Override
	public void setOnUpdateSurfaceListener(final OnUpdateSurfaceListener listener) {
		return;
	}

	@Override
	public void setOnVideoSizeChangedListener(
			final OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
		if (null != mOnVideoSizeChangedListener) {
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeForwarder);
		} else {
			mediaPlayer.setOnVideoSizeChangedListener(null);
		}
	}

	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
		mOnErrorListener = listener;
		if (null != mOnErrorListener) {
			mediaPlayer.setOnErrorListener(errorForwarder);
		} else {
			mediaPlayer.setOnErrorListener(null);
		}
	}

	@Override
	public void setOnTimedTextListener(final OnTimedTextListener listener) {
		return;
	}

	@Override
	public boolean setSwitchStream(final int iStreamNum, final int iSubStreamNum) {
		return false;
	}

	@Override
	public String[] getValidAudioTrackTitles() {
		return null;
	}

	@Override
	public int getCurAudioTrackIdx() {
		return 0;
	}

	// 上层设置的监听器，以及把系统播放器的回调转发给它们的转发器
	OnPreparedListener mOnPreparedListener = null;
	/**
	 * Each forwarder is built once in a field initializer holding this instance, and the same
	 * object is reused for every registration.
	 */
	private MediaPlayer.OnPreparedListener preparedForwarder = new PreparedForwarder(
			this);
	OnInfoListener mOnInfoListener = null;
	private MediaPlayer.OnInfoListener infoForwarder = new InfoForwarder(
			this);
	OnCompletionListener mOnCompletionListener = null;
	private MediaPlayer.OnCompletionListener completionForwarder = new CompletionForwarder(
			this);
	OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	private MediaPlayer.OnBufferingUpdateListener bufferingForwarder = new BufferingForwarder(
			this);
	OnSeekCompleteListener mOnSeekCompleteListener = null;
	private MediaPlayer.OnSeekCompleteListener seekCompleteForwarder = new SeekCompleteForwarder(
			this);
	OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
	MediaPlayer.OnVideoSizeChangedListener videoSizeForwarder = new VideoSizeForwarder(
			this);
	OnErrorListener mOnErrorListener = null;
	MediaPlayer.OnErrorListener errorForwarder = new ErrorForwarder(
			this);

	/**
	 * Not registered on the system player. It is fired by start() and by PreparedForwarder.
	 */
	OnVideoStartShowingListener mOnVideoStartShowingListener = null;

	@Override
	public void setOnVideoStartShowingListener(
			OnVideoStartShowingListener listener) {
		this.mOnVideoStartShowingListener = listener;
	}

	@Override
	public PlayerType getPlayerType() {
		return PlayerType.SYSTEM_PLAYER;
	}

	@Override
	public String setData(int key) {
		return null;
	}
	
	@Override
	public String getUA() {
		return mUA;
	}
	
	@Override
	public String getCookie() {
		return mCookie;
	}
}
