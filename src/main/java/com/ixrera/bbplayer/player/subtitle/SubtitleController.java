/*
 * Shows external subtitles in step with an H5VideoPlayer on its own HandlerThread. Each public
 * call posts a message that replaces any pending message with the same code, and SubtitleHandler
 * runs all messages one at a time on that thread. The MSG_UPDATE cycle polls the player position
 * and asks the native parser for the entry at that time through getSubtitleByTime. From the
 * returned time range it schedules show, hide and follow-up update messages, and it draws text or
 * bitmaps through the shared SubtitleSurfaceView. mTrackCount, written when a source is set, gates
 * the public calls, and release must come last because it quits the thread.
 */
package com.ixrera.bbplayer.player.subtitle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.H5VideoPlayer;
import com.tencent.common.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.http.util.EncodingUtils;

// 字幕显示
public class SubtitleController {

	/**
	 * Values of mSubtitleMode; DEFAULT_VALUE (0) there means no entry is loaded, which is why the
	 * show path tests mSubtitleMode > TYPE_TEXT-1.
	 */
	static final int TYPE_TEXT = 1;
	static final int TYPE_BITMAP = 2;
	/**
	 * Message codes for SubtitleHandler; postMessage drops any pending message with the same code
	 * before queueing, so repeated calls collapse into the latest one.
	 */
	static final int MSG_SET_SOURCE = 1;
	static final int MSG_UPDATE = 2;
	static final int MSG_PAUSE = 3;
	static final int MSG_RELEASE = 4;
	static final int MSG_SEEK_RESET = 5;
	static final int MSG_SHOW = 6;
	static final int MSG_HIDE = 7;
	static final int MSG_SWITCH = 8;
	static final int MSG_PLAY = 9;
	/**
	 * mState values; while inactive, the update, show and hide paths schedule no further messages,
	 * so the cycle stops until MSG_PLAY.
	 */
	static final int STATE_ACTIVE = 2;
	static final int STATE_INACTIVE = 1;
	/**
	 * Passed as timeout_ms to every getSubtitleByTime call.
	 */
	static final int SEARCH_WINDOW_MS = 1000;
	static final int DEFAULT_VALUE = 0;
	private static final String TAG = "SubtitleController";
	private SubtitleHandler handler = null;
	private HandlerThread handlerThread = null;
	/**
	 * In/out buffer for the native parser, 1001 bytes; text entries are decoded from bytes 0 to
	 * mSubtitleLength.
	 */
	byte mSubtitleData[] = null;
	int mSubtitleLength = 0;
	/**
	 * Raw result of setSubDataSource: positive values carry the selected track in the hundreds and
	 * the track count in the last two digits, and negative means the file could not be used.
	 */
	int mTrackCount = 0;
	int mSubtitleMode = DEFAULT_VALUE;
	/**
	 * Shared in/out array for getSubtitleByTime: [0] carries the frame rate in and the entry start
	 * (ms) out, [1] the end, [2] the UTF-8 flag or bitmap x, [3] bitmap y, [4] text length, [5]
	 * and [6] bitmap size; -1/-1 in [0] and [1] means nothing is loaded.
	 */
	int mTimeRange[] = new int[10];
	byte mScratchBuffer[] = new byte[10];
	private H5VideoPlayer videoPlayer = null;
	/**
	 * True while the loaded entry has not yet been drawn; set when a new entry is fetched and
	 * cleared once it is shown.
	 */
	boolean mSubtitleShown = true;
	boolean mUTF8 = false;
	int mDelayMs = 50;
	/**
	 * Track in use: -1 when there are no subtitles, 0 after an unrecognised format; MSG_UPDATE
	 * only runs when it is positive.
	 */
	int mCurTrack = DEFAULT_VALUE - 1;// no subtitles in init.

	int mState = STATE_ACTIVE;

	int mFrameRate = DEFAULT_VALUE;

	/**
	 * Position from the previous update, compared with the new one to detect a backward jump.
	 */
	int mLastTime = DEFAULT_VALUE - 1;

	SubtitleSurfaceView	surfaceView = null;
	Context		mContext = null;
	
	/* The native subtitle parser behind the methods at the end of this class. */
	static {
		System.loadLibrary("subtitle");
	}

	/**
	 * Last decoded bitmap entry and its size and position from mTimeRange[2..6], handed to
	 * showBitmap.
	 */
	Bitmap		bitmap = null;
	int			BitmapWidth = 0;
	int			BitmapHeight = 0;
	int			BitmapX = 0;
	int			BitmapY = 0;
	


	
	/**
	 * Starts the handler thread at once, so every instance needs release() to stop it; the -1
	 * range makes the first update fetch an entry.
	 */
	public SubtitleController(Context context, H5VideoPlayer player) {
		mContext = context;

		// create handler thread
		handlerThread = new HandlerThread("SubtitleController");
		handlerThread.start();
		handler = new SubtitleHandler(handlerThread.getLooper());

		// create subtitle data buffer
		mSubtitleData = new byte[1000 + 1];

		// save player
		videoPlayer = player;

		// init value
		mTimeRange[0] = DEFAULT_VALUE - 1;
		mTimeRange[1] = DEFAULT_VALUE - 1;
		mUTF8 = false;
		mFrameRate = DEFAULT_VALUE;

	}
	
	
	/**
	 * Same setup as the other constructor, but takes the application context from AppEngine.
	 */
	public SubtitleController( H5VideoPlayer player) {
		mContext = AppEngine.getInstance().getApplicationContext();

		// create handler thread
		handlerThread = new HandlerThread("SubtitleController");
		handlerThread.start();
		handler = new SubtitleHandler(handlerThread.getLooper());

		// create subtitle data buffer
		mSubtitleData = new byte[1000 + 1];

		// save player
		videoPlayer = player;

		// init value
		mTimeRange[0] = DEFAULT_VALUE - 1;
		mTimeRange[1] = DEFAULT_VALUE - 1;
		mUTF8 = false;
		mFrameRate = DEFAULT_VALUE;

	}
	

	private class SubtitleHandler extends Handler {
		/**
		 * Position seen by the previous MSG_UPDATE, copied into mLastTime before each new poll.
		 */
		int lastPosition = -1;

		public SubtitleHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_SET_SOURCE:
				try {
					// msg.obj is the path given to setDataSource; an IOException is treated like
					// an unrecognised format.
					mTrackCount = setSubDataSource(msg.obj.toString());
				} catch (IOException e) {
					e.printStackTrace();
					mTrackCount = -1;
				}

				if (mTrackCount > 0) {
					// select the track reported by the native source
					mCurTrack = mTrackCount / 100;
					mCurTrack = (mCurTrack > 0) ? mCurTrack : 1;

					if (videoPlayer != null) {
							// 设置字幕轨道信息
						videoPlayer.setSubtitleTracks(
								mTrackCount % 100,mCurTrack);
						
						// The update cycle starts only when the player reports no internal
						// subtitles of its own.
						if (videoPlayer.getInTotalSubtitles() <= 0) {
							sendEmptyMessage(MSG_UPDATE);
						}
					}
				} else if(mTrackCount < 0 ) { //格式无法识别
					// Unrecognised format: one track with current track 0 is reported, which keeps
					// updates off; the error text appears only if there are no internal subtitles
					// either.
					if (videoPlayer != null) {
						mTrackCount = 1;
						mCurTrack = 0;
						videoPlayer.setSubtitleTracks(1,0);

						if (videoPlayer.getInTotalSubtitles() == 0)
							videoPlayer
								.showErrorMessage(
								mContext.getResources().getString(
										R.string.video_subtitle_format_not_support));
					}
				} else {
					//此文件无外部字幕
					mCurTrack = -1;
					
					if (videoPlayer != null) {
							// 设置字幕轨道信息
						videoPlayer.setSubtitleTracks(
								mTrackCount % 100,mCurTrack);
					}
						
				}
				break;

			case MSG_UPDATE:
				// Without a selected track the message is dropped and the cycle ends here.
				if ((videoPlayer != null) && (mCurTrack > 0)) {
					mLastTime = lastPosition;
					int currentTime = videoPlayer.getCurrentPosition();
					lastPosition = currentTime;

					// Position not available yet: poll again in 200 ms without touching the loaded
					// range.
					if (currentTime <= 0) {
						sendEmptyMessageDelayed(MSG_UPDATE, 200); // retry 200
																	// ms
						break;
					}

					LogUtils.d(TAG, "currentTime:" + currentTime
							+ ", start:" + mTimeRange[0] + ", end:"
							+ mTimeRange[1]);
						
					// ff./rew transfer
					if (mLastTime > 0 &&  mLastTime > currentTime) {
						mTimeRange[0] = DEFAULT_VALUE - 1;
						mTimeRange[1] = DEFAULT_VALUE - 1;
						showSubtitle("");
						
					}

					// First time
					if (mFrameRate <= 0) {
						// get frame rate
						mFrameRate = videoPlayer.getFrameRate();
						LogUtils.d(TAG, "mFrameRate=" + mFrameRate);
					}

					// current time inside the loaded subtitle range
					if (currentTime >= mTimeRange[0]
							&& currentTime <= mTimeRange[1]) {
						// The first pass inside the range draws the entry and schedules MSG_HIDE
						// at its end; later passes only poll every 200 ms.
						if (mSubtitleShown == true) {
							mSubtitleShown = false;
							LogUtils.d(TAG,
										"need showSubtitle currentTime:"
												+ currentTime + ", start:"
												+ mTimeRange[0] + ", end:"
												+ mTimeRange[1]);
							// show subtitle
							if (mSubtitleMode == TYPE_BITMAP)
								showSubtitle(bitmap);
							else if (mUTF8)
								showSubtitle(EncodingUtils.getString(
										mSubtitleData, 0, mSubtitleLength,
										"UTF-8"));
							else
								showSubtitle(EncodingUtils.getString(
										mSubtitleData, 0, mSubtitleLength,
										"GB2312"));

							// check hide delay
							if (mState == STATE_ACTIVE) {
								LogUtils.d(TAG,
										"229 HIDE_Delay:"
												+ (mTimeRange[1] - currentTime));
								sendEmptyMessageDelayed(
										MSG_HIDE, mTimeRange[1]
												- currentTime);
							}

						} else {
								if (mState == STATE_ACTIVE) {
									mDelayMs = mTimeRange[1] - currentTime;
									mDelayMs = (mDelayMs > 200) ? mDelayMs
											: 200;
									sendEmptyMessageDelayed(MSG_UPDATE,
											200);
								}
						}
					} else if (currentTime < mTimeRange[0]) {
						// wait for next show delay
						if (mState == STATE_ACTIVE) {
							// Before the start: sleep until it, at least 50 ms; start 10000 at
							// position 9980 gives 50.
							mDelayMs = mTimeRange[0] - currentTime;
							mDelayMs = (mDelayMs > 50) ? mDelayMs
									: 50;

							sendEmptyMessageDelayed(MSG_UPDATE,
									mDelayMs);
						}
					} else {
						// get next subtitle data
						mSubtitleShown = true;
						// try to get with faster frame rate to improve search
						// speed
						mTimeRange[0] = mFrameRate;

						// Text entries are read back from mSubtitleData, while a bitmap's pixels
						// come from the returned array.
						byte[] byte_data = getSubtitleByTime(
								mSubtitleData,
								SEARCH_WINDOW_MS, currentTime, true,
								mTimeRange);

						mSubtitleLength = mTimeRange[4];
						
						BitmapWidth = mTimeRange[5];
						BitmapHeight = mTimeRange[6];
						// Positive width and height select bitmap mode; copyPixelsFromBuffer needs
						// at least width*height*4 bytes for ARGB_8888.
						if( BitmapWidth > 0 && BitmapHeight > 0)
						{
							mSubtitleMode = TYPE_BITMAP;

							ByteBuffer Buffer = ByteBuffer.wrap(byte_data);
							
							bitmap = bitmap.createBitmap(
									BitmapWidth, BitmapHeight, Bitmap.Config.ARGB_8888);
							bitmap.copyPixelsFromBuffer(Buffer);
							
							BitmapX = mTimeRange[2];
							BitmapY = mTimeRange[3];
						}
						else if (mSubtitleLength > 0) {
							mSubtitleMode = TYPE_TEXT;
							// mTimeRange[2] > 0 selects UTF-8 decoding; otherwise text is decoded
							// as GB2312.
							if( mTimeRange[2] > 0 )
							{
								mUTF8 = true;
								LogUtils.d(TAG, "mSubtitleData:"
										+ EncodingUtils.getString(
												mSubtitleData, 0,
												mSubtitleLength, "UTF-8"));
							}
							else 
							{
								mUTF8 = false;
								LogUtils.d(TAG, "mSubtitleData:"
										+ EncodingUtils.getString(
												mSubtitleData, 0,
												mSubtitleLength, "GB2312"));
							}
							
						} else {
							mSubtitleMode = DEFAULT_VALUE;
						}

						if (mSubtitleMode > TYPE_TEXT-1) {
							// Entry starts later: the payload is built now and shown 50 ms after
							// the start; start 12000 at position 11500 gives 550 ms.
							if (currentTime < mTimeRange[0]) {
								Message show = obtainMessage(MSG_SHOW);
								
								if( mSubtitleMode == TYPE_BITMAP)
									show.obj = bitmap;
								else
								{
									if( mUTF8 )
										show.obj = EncodingUtils.getString(
											mSubtitleData, 0, mSubtitleLength,
											"UTF-8");
									else
										show.obj = EncodingUtils.getString(
												mSubtitleData, 0, mSubtitleLength,
												"GB2312");
									
								}

								if (mState == STATE_ACTIVE) {
									sendMessageDelayed(
											show,
											mTimeRange[0]
													- currentTime + 50);
								}
							} else {
								mSubtitleShown = false;
								LogUtils.d(TAG,
										"showSubtitle currentTime:"
												+ currentTime + ", start:"
												+ mTimeRange[0] + ", end:"
												+ mTimeRange[1]);
								// show subtitle
								if (mSubtitleMode == TYPE_BITMAP)
								{
									showSubtitle(bitmap);
									
								}
								else if (mUTF8)
									
								{
									showSubtitle(EncodingUtils.getString(
											mSubtitleData, 0,
											mSubtitleLength, "UTF-8"));
								}
								else
									showSubtitle(EncodingUtils.getString(
											mSubtitleData, 0,
											mSubtitleLength, "GB2312"));
								

								// check hide delay
								if (mState == STATE_ACTIVE) {
									LogUtils.d(TAG,
											"HIDE_Delay:"
													+ (mTimeRange[1] - currentTime));
									sendEmptyMessageDelayed(
											MSG_HIDE, mTimeRange[1]
													- currentTime);
								}
							}
						} else if (mSubtitleLength == DEFAULT_VALUE && mState == STATE_ACTIVE) {
							// no subtitle remain, try again
							// may be delay for next mSubtitleShown
							if (mTimeRange[0] == DEFAULT_VALUE - 1
									&& mTimeRange[1] == DEFAULT_VALUE - 1) {
								sendEmptyMessageDelayed(MSG_UPDATE, 1000);
							} else {
								// next mSubtitleShown
								sendEmptyMessageDelayed(MSG_UPDATE, 100);
							}
						}
					}
				}
				break;

			case MSG_PAUSE:
				// Pause marks the cycle inactive and drops pending show, update and hide messages.
				mState = STATE_INACTIVE;
				// stop all messages
				if (mCurTrack > 0)
					removeScheduledMessages();
				break;

			case MSG_RELEASE:
				// Native resources go first, then the looper quits, so messages posted after this
				// are not handled.
				releaseSubSource();
				handlerThread.quit();
				break;

			// After a seek the range and screen are cleared and polling restarts in 200 ms.
			case MSG_SEEK_RESET:
				mTimeRange[0] = DEFAULT_VALUE - 1;
				mTimeRange[1] = DEFAULT_VALUE - 1;
				// stop all messages
				removeScheduledMessages();
				showSubtitle("");
				// signal update
				if (mCurTrack > 0)
					sendEmptyMessageDelayed(MSG_UPDATE, 200);
				break;

			// Delayed show from the prefetch path: draws the prepared payload and hides it after
			// the entry duration, end minus start.
			case MSG_SHOW:
				if (videoPlayer != null) {
					mSubtitleShown = false;
					LogUtils.d(TAG, "showSubtitle, start:"
							+ mTimeRange[0] + ", end:"
							+ mTimeRange[1]);
					showSubtitle(msg.obj);
				}
				sendEmptyMessageDelayed(
						MSG_HIDE,
						mTimeRange[1] - mTimeRange[0]);
				break;

			// Clearing the screen restarts polling at once, so the next entry is fetched without
			// delay.
			case MSG_HIDE:
				showSubtitle("");
				if (mCurTrack > 0)
					sendEmptyMessage(MSG_UPDATE);
				break;

			// arg1 holds the new track; a negative result from switchSubSource shows the format
			// error and leaves polling stopped.
			case MSG_SWITCH:
				mTimeRange[0] = DEFAULT_VALUE - 1;
				mTimeRange[1] = DEFAULT_VALUE - 1;
				// stop all messages
				removeScheduledMessages();
				showSubtitle("");
				mCurTrack = msg.arg1;
				// signal update
				if (mCurTrack > 0) {
					if (switchSubSource(mCurTrack) < 0) {
						if (videoPlayer != null) {
							videoPlayer
							.showErrorMessage(
							mContext.getResources().getString(
									R.string.video_subtitle_format_not_support));
						}
					} else {
						sendEmptyMessage(MSG_UPDATE);
					}

				}
				break;

				// Play marks the cycle active again and restarts polling if a track is selected.
				case MSG_PLAY:
					// reset state
					mState = STATE_ACTIVE;
					//continue show subtitle
					if (mCurTrack > 0)
						sendEmptyMessage(MSG_UPDATE);
					break;
			}
		}
	}

	// get surfaceview to show subtitles
	public SubtitleSurfaceView getSurfaceView() {
		
		// Created on first use from the shared singleton in SubtitleSurfaceView.
		if (surfaceView == null) {
			surfaceView = SubtitleSurfaceView.getInstance(mContext);
		}
		
		return surfaceView;
	}
	
	// release surface view
	public void releaseSurfaceView() {
		// Only the reference is dropped; the singleton itself is kept and is fetched again by the
		// next showSubtitle.
		if(surfaceView!=null){
			surfaceView = null;		
		}
	}
	
	// set subtitle source
	public int setDataSource(String subSource) {
		LogUtils.d(TAG, "setDataSource:" + subSource);
		// Works asynchronously and always returns 0; the track count is known only after
		// MSG_SET_SOURCE has run.
		postMessage(MSG_SET_SOURCE, 0,  subSource);
		return 0;
	}

	public void release() {
		LogUtils.d(TAG, "releaseNativeSubSource");

		// Called directly on the caller's thread before MSG_RELEASE is queued, not through the
		// handler.
		interruptScan();

		postMessage(MSG_RELEASE, 0, null);

	}

	private void postMessage(int what, int arg1, Object obj) {
		if (handler != null) {
			// remove the old
			handler.removeMessages(what);
			Message m = handler.obtainMessage(what, arg1, 0);
			m.obj = obj;
			handler.sendMessage(m);
		}
	}

	public void seekReset() {
		// Like the calls below, ignored until MSG_SET_SOURCE has stored a positive track count.
		if (mTrackCount > 0) {
			LogUtils.d(TAG, "seekReset");
			postMessage(MSG_SEEK_RESET, 0, null);
		}
	}

	public void switchSubtitle(int track) {
		if (mTrackCount > 0) {
			LogUtils.d(TAG, "switchSubtitle");
			postMessage(MSG_SWITCH, track, null);
		}
	}

	public void pause() {
		if (mTrackCount > 0) {
			LogUtils.d(TAG, "setPause");
			postMessage(MSG_PAUSE, 0, null);
		}
	}
	public void play() {
		if (mTrackCount > 0) {
			LogUtils.d(TAG, "setPlay");
			postMessage(MSG_PLAY, 0, null);
		}
	}

	/**
	 * Clears only the scheduled display messages; set-source, pause, play and switch messages stay
	 * queued.
	 */
	private void removeScheduledMessages()
	{
		if (handler != null) {
			handler.removeMessages(MSG_SHOW);
			handler.removeMessages(MSG_UPDATE);
			handler.removeMessages(MSG_HIDE);
		}
	}
	
	/**
	 * Strings go to showText, where an empty string just clears the screen, and bitmaps are drawn
	 * with the current geometry; other types are ignored.
	 */
	private void showSubtitle(Object data) {
		if(surfaceView==null){
			surfaceView = SubtitleSurfaceView.getInstance(mContext);
		}
		
		if( data instanceof String )
			surfaceView.showText((String )data);
		else if( data instanceof Bitmap)
			surfaceView.showBitmap((Bitmap )data, BitmapWidth, BitmapHeight, BitmapX, BitmapY);
	}
	
	
	
	/**
	 * Return value is decoded in MSG_SET_SOURCE: track and count when positive, failure when
	 * negative.
	 */
	private native int setSubDataSource(String path) throws IOException;
	
	private native void releaseSubSource();
	
	private native int switchSubSource(int mask);
	
	private native void interruptScan();
	
	/**
	 * Fills inout or returns pixels and writes timing and geometry into inout_timeRange, as read
	 * back in MSG_UPDATE.
	 */
	private native byte[] getSubtitleByTime(byte[] inout, int timeout_ms,
			int timeMs, boolean ext, int[] inout_timeRange);
}
