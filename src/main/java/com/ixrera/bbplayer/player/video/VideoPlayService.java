/*
 * An unbindable service. On SDK levels below 18 it enters the foreground with an empty
 * Notification when created, and leaves it, removing the notification, when destroyed. On level 18
 * and above it only logs its creation.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.common.utils.LogUtils;

public class VideoPlayService extends Service {
	private static final String TAG = "VideoPlayService";

	/**
	 * 用于播放器前台Notification的Id
	 */
	private int mNotificationId = 0x20131226;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.d(TAG, "onCreate");
		if (DeviceUtils.getSdkVersion() < 18) {
			Notification noti = new Notification();
			startForeground(mNotificationId, noti);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (DeviceUtils.getSdkVersion() < 18) {
			stopForeground(true);
		}
	}
}
