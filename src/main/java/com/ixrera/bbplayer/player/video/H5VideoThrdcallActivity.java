/*
 * Plays a video handed over by another app's intent. onCreate puts AppEngine into third-call mode
 * and derives a playable path or URL through parseVideoInfo; it finishes at once if none is found.
 * Otherwise it posts a ThrdcallStarter on the main thread, registers the network receiver and
 * increments a count shared by all instances. onDestroy unregisters and decrements, and once the
 * count is zero or below it hides all player windows.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.ixrera.bbplayer.BaseActivity;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.app.DownloadConfig;
import com.tencent.common.utils.LogUtils;

public class H5VideoThrdcallActivity extends BaseActivity {
	private static final String TAG = "H5VideoThrdcallActivity";

	/**
	 * Static, so it is shared by every instance in the process; only instances that registered the
	 * receiver add to it.
	 */
	private static int activeCount = 0;
	Intent serviceIntent;
	DownloadConfig playerReceiver;
	Handler mHandler;

	public H5VideoThrdcallActivity() {
		// The handler is bound to the main looper, so ThrdcallStarter runs on the UI thread once
		// onCreate has returned.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.d("sdk_play", "H5VideoThrdcallActivity onCreate:" + this);
		AppEngine.isDebugMode = true;
		AppEngine.isThirdCallMode = true;
		AppEngine.getInstance().setApplicationContext(getApplicationContext());
		AppEngine.getInstance().setContext(this);
		// Finishing here skips both the registration and the increment. onDestroy then sees a null
		// playerReceiver and leaves the count alone, though a count at or below zero still hides
		// all player windows.
		if (!handleIntent(getIntent())) {
			finish();
			return;
		}
		mHandler.post(new ThrdcallStarter(this));
		playerReceiver = AppEngine.getInstance().getNetworkHelper();
		registerReceiver(playerReceiver.getReceiver(),
		playerReceiver.getIntentFilter());
		activeCount++;
	}
	
	/**
	 * Returns false when no video URL could be derived; otherwise it starts playback through
	 * AppEngine.
	 */
	protected boolean handleIntent(Intent intent) {
		H5VideoInfo info = parseVideoInfo(intent);
		if (info == null || info.videoUrl == null) {
			return false;
		}

		AppEngine.getInstance().playVideoUrl(info.videoUrl);

		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		LogUtils.d("sdk_play", "H5VideoThrdcallActivity onNewIntent");
		// The return value is ignored, so an intent without a URL leaves the activity running and
		// AppEngine untouched.
		handleIntent(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("sdk_play", "H5VideoThrdcallActivity onResume");
	}
	
	public static H5VideoInfo parseVideoInfo(Intent data) {

		if (data == null) {
			return null;
		}

		H5VideoInfo info = null;

		Bundle bundle = data.getExtras();
		if (data.hasExtra("video_info")) {
			if (bundle != null) {
				Parcelable p = bundle.getParcelable("video_info");
				if (p instanceof H5VideoInfo) {
					info = (H5VideoInfo) p;
				}
			}
		}

		if (info == null) {
			info = new H5VideoInfo();
		}

		String realPath = null;
		Uri.decode(data.getDataString());

		// try to get the data
		Uri uri = data.getData();
		if (uri != null) {
			//1 file://
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				realPath = Uri.decode(uri.getPath());
			}
			//2 content://
			if ("content".equalsIgnoreCase(uri.getScheme())) {
				Cursor cursor = null;
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					cursor = AppEngine.getInstance().getApplicationContext().getContentResolver().query(uri, proj,
							null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						info.videoUrl = cursor.getString(column_index);
						return info;
					}
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}

			//3 http:// && https://
			if ("http".equalsIgnoreCase(uri.getScheme())||"https".equalsIgnoreCase(uri.getScheme())) {
				realPath = uri.toString();
			}
		}

		LogUtils.d(TAG, "video videoUrl = " + realPath);
		info.videoUrl = realPath;

		return info;
	}

	@Override
	protected void onDestroy() {
		if (serviceIntent != null) {
			stopService(serviceIntent);
			serviceIntent = null;
		}
		if (playerReceiver != null) {
			unregisterReceiver(playerReceiver.getReceiver());
		}
		// Decrements only when onCreate got past registration, which matches where it incremented.
		if (playerReceiver != null) activeCount--;
		if (activeCount <= 0) {
		    H5VideoPlayerManager.getInstance().hideAllPlayerWindows();
		}
		super.onDestroy();
	}
}
