/*
 * Java side of a native UPnP/DLNA control point that finds renderers and pushes a video to one of
 * them. Callers normally use the object from getInstance: init sets up the native stack, start
 * begins discovery, and pepareConnectRender records the target URL and device number. Result
 * events given to sendMessage reach DlnaEventHandler, which chains the next request: a prepared
 * connection leads to setUri, a set URI to playUri, and a successful play to any pending seek.
 * mState tracks this progress, and postDlnaEventFromNative forwards events to the listener only
 * while mState is not INIT.
 */
package com.ixrera.bbplayer.player.dlna;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class DlnaUpnp {
	final static String TAG = "DlnaUpnp";

	/**
	 * Device index from the last pepareConnectRender or setUri call. It is static, so all
	 * instances share it, and the handler reuses it for the follow-up setUri, playUri and seekUri.
	 */
	static int mDeviceNum = -1;

	static int lastDevNum = -1;

	static int currentVol = 15;

	static int mediaDura = 0;

	static int volDur = 0;

	static int currentPos = 0;

	static int seekTime = 0;

	static int lastSeekTime = 0;

	static int lastseekProgress = 100;

	private static DlnaUpnp instance = null;

	/**
	 * Connection id taken from arg2 of the last successful prepare-for-connection event and passed
	 * on to setUri.
	 */
	static int mavtid = 0;

	/**
	 * Progress through the DEVICE_STATE_* values; INIT also blocks listener delivery in
	 * postDlnaEventFromNative.
	 */
	int mState = 0;

	private static final int DEVICE_STATE_INIT = 0, DEVICE_STATE_START = 1,
			DEVICE_STATE_SELECT_DEV = 2, DEVICE_STATE_SETUI = 3,
			DEVICE_STATE_PLAYING = 4, DEVICE_STATE_PAUSE = 5;
	/**
	 * URL of the media being pushed; the handler sends it to setUri and also reads it as a local
	 * File.
	 */
	private String mCurVideoUrl = null;

	private DlnaUpnpListener listener = null;

	private ArrayList<String> mDeviceList = new ArrayList<String>();

	private boolean mNativeSetUp = false;

	/**
	 * Seek target applied once after the next successful play event, then reset to 0; a value of 0
	 * or less means no seek.
	 */
	int mSeekTime = 0;

    /**
     * File details for mCurVideoUrl, recorded when setUri is sent; this class only logs them.
     */
    long mLocalFileLen = 0;
    long mLocalLastModified = 0;
    boolean mLocalIsDirectory = false;
    boolean mLocalIsReadable = false;

	/**
	 * Event codes carried in Message.what, both through sendMessage and to
	 * DlnaUpnpListener.onDeviceEvent.
	 */
	public static final int ON_DEVICE_DESCOVER = 0;
	public static final int ON_DEVICE_SETURI = 1;
	public static final int ON_DEVICE_PLAY = 2;
	public static final int ON_DEVICE_PAUSE = 3;
	public static final int ON_DEVICE_STOP = 4;
	public static final int ON_DEVICE_SEEK = 5;
	public static final int ON_DEVICE_SETVOLUME = 6;
	public static final int ON_DEVICE_GETVOLUME = 7;
	public static final int ON_DEVICE_GETVOLUMERANGE = 8;
	public static final int ON_DEVICE_GETMEDIAINFO = 9;
	public static final int ON_DEVICE_GETPOSITIONINFO = 10;
	public static final int ON_DEVICE_PREPAREFORCONNECTION = 11;

    /**
     * Error codes that can appear in arg1 of a result event; the handler treats arg1 == 0 as
     * success.
     */
    static final int ERROR_DEVICE_PLAY_TRANSPORT = 1001;
    static final int ERROR_DEVICE_PREPAREFORCONNECTION_PROTOCOL = 1002;
    static final int ERROR_DEVICE_GETMEDIAINFO_CURURI = 1003;

	DlnaEventHandler mEventHandler;

	/* The native UPnP stack behind the methods at the end of this class. */
	static {
		// Runs when the class is first loaded, so the native methods can be resolved before any
		// instance exists; if the library cannot be loaded, loading the class fails.
		System.loadLibrary("dlna");
	}

	public interface DlnaUpnpListener {
		void onDeviceEvent(int event, int error, int status, Object obj);
	}

	/**
	 * Creates the shared instance on first use; synchronized, so concurrent first calls get the
	 * same object.
	 */
	public static synchronized DlnaUpnp getInstance() {
		if (instance == null) {
			instance = new DlnaUpnp();
		}
		return instance;
	}

	public DlnaUpnp() {
		Looper looper;
		// Events are handled on the creating thread's Looper when it has one, otherwise on the
		// main Looper. With neither, sendMessage drops every event.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new DlnaEventHandler(looper, this);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new DlnaEventHandler(looper, this);
		} else {
			mEventHandler = null;
		}

		LogUtils.d(TAG, "onCreate, mEventHandler = " + mEventHandler);
	}

    public void init() {
        LogUtils.d(TAG, "onCreate,native_setup befor ");
        // mNativeSetUp makes repeated init calls do nothing until release clears it.
        if(!mNativeSetUp) {
            dlna_native_setup();
            mNativeSetUp = true;
        }
        LogUtils.d(TAG, "onCreate,native_setup after ");
    }

    public boolean hasSetup() {
        return mNativeSetUp;
    }

    public void release() {
        // Stops first only if start has run. The native release always runs, and init may set up
        // again afterwards.
        if (mState >= DEVICE_STATE_START) {
            stop();
            mState = DEVICE_STATE_INIT;
        }
        dlna_native_release();
        mNativeSetUp = false;
        LogUtils.d(TAG, "release end");
    }

	public void setIDlnaUpnpListener(DlnaUpnpListener listener) {
		this.listener = listener;
	}

	public int start() {
		// The first call from INIT starts the native stack; later calls while started only
		// rediscover devices. For example, calling start twice runs _start and then
		// _deviceDiscover.
		if (mState > DEVICE_STATE_INIT) {
			return _deviceDiscover();
		} else {
			mState = DEVICE_STATE_START;
			return _start();
		}
	}

	public int stop() {
		// State returns to INIT before the native stop, so postDlnaEventFromNative stops
		// forwarding events from here on.
		mState = DEVICE_STATE_INIT;
		return _stop();
	}

	public int deviceDiscover() {
		return _deviceDiscover();
	}

	public String[] getDeviceList() {
		return _getDeviceList();
	}

	public int pepareConnectRender(int DeviceNum, String uri) {
		LogUtils.d(TAG, "pepareConnectRender:" + uri);
		// Remembered so the PREPAREFORCONNECTION handler can send setUri for the same URL and
		// device.
		mCurVideoUrl = uri;
		mDeviceNum = DeviceNum;
		return _pepareConnectRender(DeviceNum, uri);
	}

	public int ConnectionCompleteRender(int DeviceNum, int avtid) {
		return _ConnectionCompleteRender(DeviceNum, avtid);
	}

	public int setUri(String uri, int DeviceNum, int avtid, int isLocal) {
		mCurVideoUrl = uri;
		mDeviceNum = DeviceNum;
		return _setUri(uri, DeviceNum, avtid, isLocal);
	}

	public void playUri(int curDeviceNo) {
		_playUri(curDeviceNo);
	}

	public void pauseUri(int curDeviceNo) {
		_pauseUri(curDeviceNo);
	}

	public void stopUri(int curDeviceNo) {
		_stopUri(curDeviceNo);
	}

	public int seekUri(int curDeviceNo, int seekProgress) {
		return _seekUri(curDeviceNo, seekProgress);
	}

	public int setVolume(int curDevNo, int setVolVal) {
		return _setVolume(curDevNo, setVolVal);
	}

	public int getVolume(int curDeviceNo) {
		return _getVolume(curDeviceNo);
	}

	public int getVolumeDBRange(int curDeviceNo) {
		return _getVolumeDBRange(curDeviceNo);
	}

	public int getVolumeDB(int curDeviceNo) {
		return _getVolumeDB(curDeviceNo);
	}

	public void getMediaInfo(int curDeviceNo) {
		_getMediaInfo(curDeviceNo);
	}

	public void getPositionInfo(int curDeviceNo) {
		_getPositionInfo(curDeviceNo);
	}

	/**
	 * Only stored here; the handler applies it after the next successful ON_DEVICE_PLAY.
	 */
	public void setSeekTime(int seekTime) {
		mSeekTime = seekTime;
	}

	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		// Dropped when there is no handler; otherwise it is handled later on the handler's Looper
		// thread.
		if (mEventHandler != null) {
			Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mEventHandler.sendMessage(m);
		}
	}

	private void postDlnaEventFromNative(int what, int arg1, int arg2,
			Object obj) {
		LogUtils.d(TAG, "postDlnaEventFromNative, what=" + what + ",arg1="
				+ arg1 + ",arg2=" + arg2 + ",obj=" + obj);

		// Runs on the caller's thread, not through mEventHandler; while INIT or with no listener,
		// events are only logged.
		if (mState != DEVICE_STATE_INIT && listener != null) {
			listener.onDeviceEvent(what, arg1, arg2, obj);
		}
	}

	/**
	 * Inner class, so the bare fields used below belong to the enclosing DlnaUpnp. The constructor
	 * passes that same object as upnp.
	 */
	private class DlnaEventHandler extends Handler {
		DlnaUpnp upnp;

		public DlnaEventHandler(Looper looper, DlnaUpnp upnp) {
			super(looper);
			this.upnp = upnp;
		}

		@Override
		public void handleMessage(Message msg) {
			LogUtils.d(TAG, "DlnaUpnp handleMessage receive msg:[" + msg + "]");
			switch (msg.what) {
			case ON_DEVICE_SETURI:
				if (msg.arg1 == 0) {// 推送文件成功
					// Moves to SETUI and at once asks the same device to play.
					mState = DEVICE_STATE_SETUI;
					upnp.playUri(mDeviceNum);
					Log.d(TAG,
							"ON_DEVICE_SETURI ok "
									+ ",do send playUri request ");
				} else {
					Log.d(TAG, "ON_DEVICE_SETURI error");
				}
				break;
			case ON_DEVICE_PLAY:
				if (msg.arg1 == 0) {
					mState = DEVICE_STATE_PLAYING;
					// Example: after setSeekTime(30), the first successful play sends
					// seekUri(mDeviceNum, 30) and then clears the value, so a later play does not
					// seek again.
					if (mSeekTime > 0 && upnp != null) {
						upnp.seekUri(mDeviceNum, mSeekTime);
						mSeekTime = 0;
					}
				}
				break;
			case ON_DEVICE_PAUSE:
				if (msg.arg1 == 0) {
					mState = DEVICE_STATE_PAUSE;
				}
				break;
			case ON_DEVICE_STOP:
				if (msg.arg1 == 0) {
					mState = DEVICE_STATE_SETUI;
				}
				break;
			case ON_DEVICE_PREPAREFORCONNECTION:
				if (msg.arg1 == 0) {// 请求连接成功
					// arg2 carries the connection id. isLocal 1 marks the URL as a local file,
					// which is why it is also opened as a File below.
					mavtid = msg.arg2;
					LogUtils.d(TAG,
							"ON_DEVICE_PREPAREFORCONNECTION mCurVideoUrl = "
									+ mCurVideoUrl + ",mDeviceNum = "
									+ mDeviceNum + ",mavtid = " + mavtid);
					upnp.setUri(mCurVideoUrl, mDeviceNum, mavtid, 1);// 本地推送
                    File file;
                    file = new File(mCurVideoUrl);
                    upnp.mLocalFileLen = file.length();
                    upnp.mLocalLastModified = file.lastModified();
                    upnp.mLocalIsDirectory = file.isDirectory();
                    upnp.mLocalIsReadable = file.canRead();
                    LogUtils.d(TAG, "SUCESS PRE CONN  local_file_length ="
                        + upnp.mLocalFileLen
                        + ", local_last_modified ="
                        + upnp.mLocalLastModified
                        + ", local_is_directory ="
                        + upnp.mLocalIsDirectory
                        + ", local_is_readable ="
                        + upnp.mLocalIsReadable);
					LogUtils.d(TAG,
							"ON_DEVICE_PREPAREFORCONNECTION ok "
									+ ",do send setUri request mavtid = "
									+ mavtid);
				} else {
					LogUtils.d(TAG,
							"ON_DEVICE_PREPAREFORCONNECTION msg.arg1 = "
									+ msg.arg1);
                    // An unsupported protocol ends the chain here; any other failure still tries
                    // setUri with connection id 0.
                    if (ERROR_DEVICE_PREPAREFORCONNECTION_PROTOCOL == msg.arg1) {
                        LogUtils.d(TAG, "protocol not support");
                    } else {
					upnp.setUri(mCurVideoUrl, mDeviceNum, 0, 1);// 本地推送
                    File file;
                    file = new File(mCurVideoUrl);
                    upnp.mLocalFileLen = file.length();
                    upnp.mLocalLastModified = file.lastModified();
                    upnp.mLocalIsDirectory = file.isDirectory();
                    upnp.mLocalIsReadable = file.canRead();
                    LogUtils.d(TAG, "NOT PRE CONN  local_file_length ="
                        + upnp.mLocalFileLen
                        + ", local_last_modified ="
                        + upnp.mLocalLastModified
                        + ", local_is_directory ="
                        + upnp.mLocalIsDirectory
                        + ", local_is_readable ="
                        + upnp.mLocalIsReadable);
                    }
				}

				LogUtils.d(TAG, "ON_DEVICE_PREPAREFORCONNECTION end ");
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Native entry points. Of the public wrappers, init, release, start, stop, pepareConnectRender
	 * and setUri also update Java state; the rest pass straight through.
	 */
	private native void dlna_native_setup();

	private native void dlna_native_release();

	private native int _start();

	private native int _stop();

	private native int _deviceDiscover();

	private native String[] _getDeviceList();

	private native int _pepareConnectRender(int DeviceNum, String uri);

	private native int _ConnectionCompleteRender(int DeviceNum, int avtid);

	private native int _setUri(String uri, int devNum, int avtid, int isLocal);

	private native void _playUri(int curDeviceNo);

	private native void _pauseUri(int curDeviceNo);

	private native void _stopUri(int curDeviceNo);

	private native int _seekUri(int curDeviceNo, int seekProgress);

	private native int _setVolume(int curDevNo, int setVolVal);

	private native int _getVolume(int curDeviceNo);

	private native int _getVolumeDBRange(int curDeviceNo);

	private native int _getVolumeDB(int curDeviceNo);

	private native void _getMediaInfo(int curDeviceNo);

	private native void _getPositionInfo(int curDeviceNo);

}
