/*
 * Wraps one inner player, either a WonderPlayer or a SystemMediaPlayer, behind MediaPlayerApi, and
 * swaps that inner player at runtime when playback errors arrive. Most calls pass straight through
 * to the inner player. The listeners, data source and surface holder are also kept here, so
 * switchToSystemPlayer and switchToSoftwareWonder can build a replacement, re-attach everything
 * and call prepareAsync again. Two static fields are shared by every instance: nextDecodeType
 * picks the decode type the next constructor uses, and activeHwPlayer remembers the instance that
 * holds a hardware-decoded display. setDisplay, reset and the switch methods update that shared
 * state, and switchFlags records display clearing, reset and release so that repeated calls do not
 * reach the inner player twice.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.tencent.common.plugin.QBZipPluginSessionManager;
import com.tencent.common.plugin.QBZipPluginSessionManager.DecodeType;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.LogUtils;

import java.io.IOException;
import java.util.Map;

public class MediaPlayerImpl implements MediaPlayerApi {
	private static final String TAG = "MediaPlayerImpl.java";

	/**
	 * Decode type the next constructed instance starts with. It is shared by all instances and
	 * rewritten by setDisplay, reset, the switch methods and setNextDecodeType.
	 */
	private static QBZipPluginSessionManager.DecodeType nextDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
	/**
	 * Instance whose hardware-decode player has a display attached. A later software-decode
	 * constructor that takes the system-player path notifies this instance and then clears it.
	 */
	private static MediaPlayerImpl activeHwPlayer = null;
	
	private String mUA = "";
	private String mCookie = "";
	private boolean mPreparing = false;
	private String mVideoURL = "";

	MediaPlayerApi player = null;
	private Context mContext = null;
	private SurfaceHolder mSurfaceHolder = null;
	QBZipPluginSessionManager.DecodeType playerDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
	// bit 1: display cleared, bit 2: reset done, bit 4: released
	int switchFlags = 0;
	private PlayerEventListener playerCallback = null;
	boolean systemPlayerFallback = false;
	/**
	 * Elapsed-realtime value of the last start, or -1 while no play segment is open, so pause and
	 * release each add at most one segment.
	 */
	private long startTime = -1;
	/**
	 * Sum in milliseconds of the closed play segments.
	 */
	private long playedTime = 0;

	/**
	 * Builds the inner player from the shared nextDecodeType. On a supported CPU with
	 * WONDER_PLAYER requested it makes a WonderPlayer; otherwise it makes a SystemMediaPlayer and
	 * forces the decode type to HARDWARE. Throws RuntimeException when the software libraries fail
	 * to load or no player could be made, and PlayerFactory.createPlayer turns that into a null
	 * return.
	 */
	public MediaPlayerImpl(PlayerType eType,Object object) 
	{
		this.playerCallback = (PlayerEventListener) object;

		playerDecodeType = nextDecodeType;
		
		LogUtils.d(TAG, "MediaPlayerImpl,PlayerType:" + eType);

		if(CpuInfoUtils.isSupportedCPU() && eType == PlayerType.WONDER_PLAYER)
		{
			systemPlayerFallback = false; 
			
			// Libraries are loaded only for software decode; with HARDWARE the WonderPlayer is
			// created without this check.
			if(playerDecodeType == QBZipPluginSessionManager.DecodeType.SOFTWARE 
					&& !WonderPlayerSession.getInstance().loadLibs(QBZipPluginSessionManager.DecodeType.SOFTWARE, false))
			{
				LogUtils.d(TAG, "MediaPlayerImpl,failed to loadlibs");
				throw new RuntimeException("failed to sw loadlibs: ");
			}
			else	
				player = WonderPlayer.newInstance(
						QBZipPluginSessionManager.DecodeType.SOFTWARE.value(), playerDecodeType.value());
			
		}
		else
		{
			
			// A new software-decode instance on this path tells the old hardware-display owner
			// through that owner's callback. A Wonder owner is told only if none of its
			// switchFlags bits are set, with auto-recover false; a system owner is always told,
			// with auto-recover true.
			if(playerDecodeType == QBZipPluginSessionManager.DecodeType.SOFTWARE 
					&& activeHwPlayer != null)
			{
				LogUtils.d(TAG, "MediaPlayerImpl:into system mediaplayer SOFTWARE");
				if(activeHwPlayer.getPlayerType() == PlayerType.WONDER_PLAYER)
				{
					if(activeHwPlayer.switchFlags == 0)
						activeHwPlayer.notifyCallback(PlayerType.WONDER_PLAYER.value(), false);
				}
				else
				{
					activeHwPlayer.notifyCallback(PlayerType.SYSTEM_PLAYER.value(), true);						
				}
				activeHwPlayer = null;
			}

			playerDecodeType = QBZipPluginSessionManager.DecodeType.HARDWARE;

			try {
				player = new SystemMediaPlayer();
			} catch (Error e) {
				LogUtils.d(TAG, "MediaPlayerImpl: fail to create SystemMediaPlayer");
				player = null;
			}
		}

		if(player == null)
		{
			String exceptionString = "failed to create player: type=" + eType + ",DecodeTye=" + playerDecodeType;
			throw new RuntimeException(exceptionString);
		}
		LogUtils.d(TAG, "MediaPlayerImpl,mPlayerDecodeTye:" + playerDecodeType);

	}

	private void notifyCallback(int nEvent, boolean bAutoRecover)
	{
		if(playerCallback != null)
		{
			playerCallback.onPlayerEvent(nEvent,bAutoRecover);
		}
	}
	
	/**
	 * While a hardware-display owner exists, the stored value (SOFTWARE after setDisplay) is kept;
	 * otherwise it is refreshed from WonderPlayerManager on every call.
	 */
	public static QBZipPluginSessionManager.DecodeType getNextDecodeType()
	{
		{
			if(activeHwPlayer == null)
				nextDecodeType = WonderPlayerManager.getInstance().getVideoDecodeType();
		}
		return nextDecodeType;
	}

	public static void setNextDecodeType(QBZipPluginSessionManager.DecodeType eDecodeType)
	{
		nextDecodeType = eDecodeType;
	}
	@Override
	public int getCurrentPosition() 
	{
		return player.getCurrentPosition();
	}

	@Override
	public int getDuration() {
		return player.getDuration();
	}

	@Override
	public int getVideoHeight()
	{
		return player.getVideoHeight();
	}

	@Override
	public int getVideoWidth()
	{
		return player.getVideoWidth();
	}

	@Override
	public boolean isPlaying()
	{
		return player.isPlaying();
	}

	@Override
	public void seekTo(int msec)
	{
		LogUtils.d(TAG, "seekTo time =" + msec);
		player.seekTo(msec);
	}


	public MediaPlayerApi getInnerPlayer()
	{
		return player;
	}

    public DecodeType getPlayerDecodeType()
    {
    	return playerDecodeType;
    }

    /**
     * Installed on the inner player in place of the caller's error listener, so errors pass
     * through the switching logic before they reach mOnErrorListener.
     */
    private PlayerErrorListener errorForwarder = new PlayerErrorListener(this);
    
	@Override
	public boolean setSwitchStream(int streamType, int segmentIdx) {
		return player.setSwitchStream(streamType, segmentIdx);
	}

	@Override
	public String[] getValidAudioTrackTitles() {
		return player.getValidAudioTrackTitles();
	}

	@Override
	public int getCurAudioTrackIdx() {
		return player.getCurAudioTrackIdx();
	}
	
	MediaPlayerApi.OnErrorListener mOnErrorListener = null;


	@Override
	public void getMetadata(boolean update_only, boolean apply_filter) 
	{
	}
	@Override
	public void setDataSource(Context context, Uri uri,Map<String, String> headers)
			throws IOException, IllegalArgumentException, SecurityException,
			IllegalStateException
	{
		// Context, uri and headers are kept so that a switch can feed the same source to a
		// replacement player.
		mContext = context;
		mUri = uri;
		mRequestHeaders = headers;
		player.setDataSource(context, uri, headers);
	}

	public String getVideoURL()
	{
		return mVideoURL;
	}

	@Override
	public void setDisplay(SurfaceHolder sh) 
	{
		// Attaching a surface to a hardware-decode instance makes it the shared owner, steers the
		// next instance to SOFTWARE and clears switchFlags, which enables error switching again.
		if(sh != null
				&& playerDecodeType == DecodeType.HARDWARE)
		{
			activeHwPlayer = this;
			nextDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
			switchFlags = 0; 
		}
		LogUtils.d(TAG, "setDisplay,gNextPlayerDecodeTye:" + nextDecodeType + ",gActiveHWPlayer:" + activeHwPlayer);

		// A null holder sets bit 1, which stops PlayerErrorListener from switching players.
		if(null == sh)
			switchFlags |= 1;
		mSurfaceHolder = sh;
		player.setDisplay(sh);
	}

	@Override
	public void setWakeMode(Context context, int mode) {
		player.setWakeMode(context, mode);
	}

	@Override
	public void setSurface(Surface surface) 
	{
		player.setSurface(surface);
	}

	@Override
	public void prepareAsync() throws IllegalStateException
	{
		player.prepareAsync();
	}

	@Override
	public void prepareAsyncEx() throws IllegalStateException
	{
		player.prepareAsyncEx();
	}

	@Override
	public void start() throws IllegalStateException
	{
		startTime = SystemClock.elapsedRealtime();
		player.start();
	}

	@Override
	public void stop() throws IllegalStateException
	{
		player.stop();
	}

	@Override
	public void pause() throws IllegalStateException 
	{
		// Closes the open segment: a start at 10000 ms and a pause at 25000 ms add 15000. Setting
		// startTime to -1 makes a second pause add nothing.
		long endTime = SystemClock.elapsedRealtime();
		if(startTime > 0)
			playedTime = playedTime + (endTime - startTime);
		startTime = -1;
		player.pause();
	}

	@Override
	public void pause_player_and_download() throws IllegalStateException 
	{
		player.pause_player_and_download();
	}

	@Override
	public void set_pause_when_back() throws IllegalStateException 
	{
		player.set_pause_when_back();
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) 
	{
		player.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public boolean isLiveStreaming() 
	{
		return player.isLiveStreaming();
	}
	@Override
	public void release() 
	{
		// The value is below 4 only while bit 4 is clear, so the inner player is released at most
		// once; an open play segment is closed first.
		if(switchFlags < 4)
		{
			if(startTime > 0)
			{
				long endTime = SystemClock.elapsedRealtime();
				playedTime = playedTime + (endTime - startTime);
				startTime = -1;
			}
			
			player.release();
		}
		
		switchFlags |= 4;
		systemPlayerFallback = false;
		LogUtils.d(TAG, "exited!!!!!!");
	}
	
	/**
	 * Counts only closed segments, so time since the last start is not included until pause or
	 * release.
	 */
	public long getPlayedTime() {
		return playedTime;
	}

	@Override
	public void reset() 
	{
		// Gives up the hardware-display owner role and chooses the next decode type. It is
		// HARDWARE after a system player, or after a hardware-decode WonderPlayer while
		// WonderPlayerManager still reports HARDWARE; otherwise nextDecodeType is left unchanged.
		if(activeHwPlayer == this)
		{
			activeHwPlayer = null;
		}
		
		if(player.getPlayerType() == PlayerType.WONDER_PLAYER)
		{
			if(playerDecodeType == DecodeType.HARDWARE
					&& WonderPlayerManager.getInstance().getVideoDecodeType() == QBZipPluginSessionManager.DecodeType.HARDWARE)
			{
				nextDecodeType = QBZipPluginSessionManager.DecodeType.HARDWARE;
			}
		}
		else if(player.getPlayerType() == PlayerType.SYSTEM_PLAYER)
		{
			nextDecodeType = QBZipPluginSessionManager.DecodeType.HARDWARE;
		}
		LogUtils.d(TAG, "reset,gNextPlayerDecodeTye:" + nextDecodeType);
		
		// A value below 2 means neither reset nor release has run, so the inner reset happens at
		// most once and never after release.
		if(switchFlags < 2)
			player.reset();
		
		switchFlags |= 2;
	}

	@Override
	public String getData(int dataIdx) 
	{
		return player.getData(dataIdx);
	}

	@Override
	public byte[] getByteData(int dataIdx) 
	{
		return player.getByteData(dataIdx);
	}

	@Override
    protected void finalize() 
	{

    }

	/**
	 * Each listener setter also stores the listener, so the switch methods can attach it to a
	 * replacement player.
	 */
	@Override
	public void setOnPreparedListener(MediaPlayerApi.OnPreparedListener listener) 
	{
		player.setOnPreparedListener(listener);
		this.mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(MediaPlayerApi.OnCompletionListener listener) 
	{
		player.setOnCompletionListener(listener);
		this.mOnCompletionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayerApi.OnBufferingUpdateListener listener) 
	{
		player.setOnBufferingUpdateListener(listener);
		this.mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(MediaPlayerApi.OnSeekCompleteListener listener) 
	{
		player.setOnSeekCompleteListener(listener);
		this.mOnSeekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(MediaPlayerApi.OnVideoSizeChangedListener listener) 
	{
		player.setOnVideoSizeChangedListener(listener);
		this.mOnVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(MediaPlayerApi.OnErrorListener listener) 
	{
		this.mOnErrorListener = listener;
		// Only the forwarder is installed, and only when a caller listener exists; a null listener
		// removes error handling from the inner player.
		if(mOnErrorListener != null)
			player.setOnErrorListener(errorForwarder);
		else
			player.setOnErrorListener(null);
	}
	
	/**
	 * Replaces a WonderPlayer with a SystemMediaPlayer and restarts preparation from the saved
	 * source. Returns false and changes nothing when the inner player is not a WonderPlayer or the
	 * CPU type is -2. Returns false with player set to null when construction fails, and false
	 * when setup throws.
	 */
	boolean switchToSystemPlayer(int what)
	{
		boolean bSuccess = false;
		
		if(player.getPlayerType() == PlayerType.WONDER_PLAYER
				&& CpuInfoUtils.getCPUType() != -2)
		{
			// Event -1 with auto-recover true is sent before the old player is reset and released.
			if(this.playerCallback != null)
				this.playerCallback.onPlayerEvent(-1, true);
			player.reset();
			player.release();

			// Set before the new player is created, so PlayerErrorListener reports later errors
			// from this fallback as -10202.
			systemPlayerFallback = true;

			try {
				player = new SystemMediaPlayer();
			} catch (Error e) {
				LogUtils.d(TAG, "MediaPlayerImpl: fail to create SystemMediaPlayer");
				player = null;
				return bSuccess;
			}

			LogUtils.d(TAG, "switchMediaPlayer:into");
			
			try {
				// Both branches end at HARDWARE. Only a hardware instance that has a surface also
				// takes the owner role and steers the next instance to SOFTWARE.
				if(playerDecodeType == QBZipPluginSessionManager.DecodeType.HARDWARE && mSurfaceHolder != null)
				{
					playerDecodeType = QBZipPluginSessionManager.DecodeType.HARDWARE;
					nextDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
					notifyUpdateSurface(QBZipPluginSessionManager.DecodeType.HARDWARE,what);
					activeHwPlayer = this;
				}
				else
				{
					playerDecodeType = QBZipPluginSessionManager.DecodeType.HARDWARE;
					notifyUpdateSurface(QBZipPluginSessionManager.DecodeType.HARDWARE,what);
				}
								
				// Listeners are re-attached before setDataSource and prepareAsync, so the new
				// player's prepare and error callbacks reach the caller.
				player.setOnCompletionListener(mOnCompletionListener);
				player.setOnPreparedListener(mOnPreparedListener);
				player.setOnErrorListener(errorForwarder);
				player.setOnInfoListener(mOnInfoListener);
				player.setOnSeekCompleteListener(mOnSeekCompleteListener);
				player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
				player.setOnTimedTextListener(mOnTimedTextListener);
				player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
				player.setOnVideoStartShowingListener(mOnVideoStartShowingListener);
				
				player.setDataSource(mContext, mUri, mRequestHeaders);
				player.prepareAsync();
				bSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return bSuccess;
	}

	/**
	 * Hands the current inner player and the decode type to the surface listener, so after a
	 * switch the display can be bound to the new player.
	 */
	private void notifyUpdateSurface(DecodeType eDecodeType, int nError)
	{
		if(updateSurfaceListener != null)
			updateSurfaceListener.onUpdateSurface(player, eDecodeType, nError);
	}
	
	/**
	 * Replaces the inner player with a software-decode WonderPlayer and restarts preparation. A
	 * non-negative extra is sent as the varIndex request header. Returns false on an unsupported
	 * CPU, when the inner player is a system player, when the libraries fail to load, or when
	 * setDataSource or prepareAsync throws.
	 */
	boolean switchToSoftwareWonder(MediaPlayerApi mp, int what, int extra)
	{
		LogUtils.d(TAG, "switchWonderPlayerSw: what="+ what + ";" + "varIndex=" + extra);
		boolean bSuccess = false;
		
		if(playerDecodeType != DecodeType.SOFTWARE && playerDecodeType != DecodeType.HARDWARE)
		{
			LogUtils.d(TAG, "not switch");
			return bSuccess;
		}
		if(player.getPlayerType() == PlayerType.SYSTEM_PLAYER 
				&& CpuInfoUtils.isSupportedCPU())
			return bSuccess;

		if(CpuInfoUtils.isSupportedCPU())
		{
			if(this.playerCallback != null)
				this.playerCallback.onPlayerEvent(-1, true);

			String webTitle = "";
			// The page title is read before release and copied onto the new WonderPlayer.
			if(player instanceof WonderPlayer)
			{
				webTitle = ((WonderPlayer)player).getWebTitle();
			}
			player.reset();
			player.release();

			// When loading fails, the old player has already been released, and false is returned.
			if(!WonderPlayerSession.getInstance().loadLibs(QBZipPluginSessionManager.DecodeType.SOFTWARE, false))
			{
				LogUtils.d(TAG, "switchWonderPlayerSw,failed to loadlibs");
			}
			else
			{
				LogUtils.d(TAG, "switchWonderPlayerSw,into");
				playerDecodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
				if(activeHwPlayer == this)
					activeHwPlayer = null;
				player = WonderPlayer.newInstance(
									QBZipPluginSessionManager.DecodeType.SOFTWARE.value(),
									QBZipPluginSessionManager.DecodeType.SOFTWARE.value());
				notifyUpdateSurface(QBZipPluginSessionManager.DecodeType.SOFTWARE, what);
				// The next instance goes back to whatever decode type WonderPlayerManager reports.
				nextDecodeType = WonderPlayerManager.getInstance().getVideoDecodeType();
				LogUtils.d(TAG, "switchWonderPlayerSw,gNextPlayerDecodeTye:" + nextDecodeType);

				player.setOnCompletionListener(mOnCompletionListener);
				player.setOnPreparedListener(mOnPreparedListener);
				player.setOnErrorListener(errorForwarder);
				player.setOnInfoListener(mOnInfoListener);
				player.setOnSeekCompleteListener(mOnSeekCompleteListener);
				player.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
				player.setWonderPlayerListener(this.wonderPlayerListener);
				player.setOnTimedTextListener(mOnTimedTextListener);
				player.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
				player.setOnVideoStartShowingListener(mOnVideoStartShowingListener);
				
				((WonderPlayer)player).setWebTitle(webTitle);
				try {
					// PlayerErrorListener passes extra 3 as 2 here, which gives varIndex "2". A
					// value of -1 adds no header.
					if(extra >= 0)
					{
						mRequestHeaders.put("varIndex", Integer.toString(extra));
					}
					
					player.setDataSource(mContext, mUri, mRequestHeaders);
					player.prepareAsync();
					bSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return bSuccess;
	}

	/**
	 * For a WonderPlayer, returns true only when what is between -10108 and -10105 or equals
	 * Integer.MIN_VALUE: -10106 gives true and -10110 gives false. For a system player, returns
	 * true unless what is between -1005 and -1000. Any other type gives false.
	 */
	private boolean isSwitchableError(PlayerType eType, int what)
	{
		boolean bRet = true;
		if(eType == PlayerType.WONDER_PLAYER)
		{
			if(!((-10108 <= what && what <= -10105)
			|| what == Integer.MIN_VALUE))
			{
				bRet = false;
			}
		}
		else if(eType == PlayerType.SYSTEM_PLAYER)
		{
			if(-1005 <= what && what <= -1000)
			{
				bRet = false;
			}
		}
		else
		{
			bRet = false;
		}

		return bRet;
	}
	private MediaPlayerApi.OnCompletionListener mOnCompletionListener = null;
	private MediaPlayerApi.OnPreparedListener mOnPreparedListener = null;
	private MediaPlayerApi.OnSeekCompleteListener mOnSeekCompleteListener = null;
	private MediaPlayerApi.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	private MediaPlayerApi.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;
	private MediaPlayerApi.OnVideoStartShowingListener mOnVideoStartShowingListener = null;
    
	@Override
	public void setOnVideoStartShowingListener(
			OnVideoStartShowingListener listener) 
	{
		player.setOnVideoStartShowingListener(listener);
		this.mOnVideoStartShowingListener = listener;
	}
	
	private MediaPlayerApi.PlayerStateListener wonderPlayerListener = null;
    
	@Override
	public void setWonderPlayerListener(MediaPlayerApi.PlayerStateListener  listener) 
	{
		player.setWonderPlayerListener(listener);
		this.wonderPlayerListener = listener;
	}

	private MediaPlayerApi.OnInfoListener mOnInfoListener = null;

	@Override
	public void setOnInfoListener(MediaPlayerApi.OnInfoListener listener) 
	{
		player.setOnInfoListener(listener);
		this.mOnInfoListener = listener;
	}

	/**
	 * Kept here rather than forwarded to the inner player; notifyUpdateSurface uses it after a
	 * switch.
	 */
	private MediaPlayerApi.OnUpdateSurfaceListener updateSurfaceListener = null;
	@Override
	public void setOnUpdateSurfaceListener(OnUpdateSurfaceListener listener)
	{
		updateSurfaceListener = listener;
	}

	@Override
	public void setupDecode(int var, int itemIndex)
	{
		player.setupDecode(var, itemIndex);
	}
    
	/**
	 * Reports the inner player's type, which changes after a switch.
	 */
	@Override
	public PlayerType getPlayerType()
	{
		return player.getPlayerType();
	}

	private Uri mUri;
	private Map<String, String> mRequestHeaders;
	@Override
	public String getUA() 
	{
		return player.getUA();
	}

	@Override
	public String getCookie() 
	{
		return player.getCookie();
	}

	@Override
	public void setOnTimedTextListener(MediaPlayerApi.OnTimedTextListener listener) {
		this.mOnTimedTextListener = listener;
		player.setOnTimedTextListener(listener);
	}
	private MediaPlayerApi.OnTimedTextListener mOnTimedTextListener = null;

	@Override
	public String setData(int arg0) {
		return player.setData(arg0);
	}
}
