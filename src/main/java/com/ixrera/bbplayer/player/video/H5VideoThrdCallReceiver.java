/*
 * Reacts to a player activation broadcast by hiding this process's player windows when the
 * broadcast names a different process id.
 */
package com.ixrera.bbplayer.player.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;

/**
 * BroadcastReceiver for receiving broadcast (may come from other process).  */
public class H5VideoThrdCallReceiver extends BroadcastReceiver {

	private static final String TAG = "H5VideoThrdCallReceiver";
	@Override
	public void onReceive(final Context context, final Intent intent) {

		LogUtils.d(TAG, "onReceive ..." + intent);
		LogUtils.d(TAG, "onReceive Process id :" + Process.myPid());

		dispatchActiveRequest(intent, "player_request_active_action");

	}

	/**
	 * Acts only when the action matches and a video_pid extra is present and differs from
	 * Process.myPid(). A null intent, another action, a missing extra or this process's own pid
	 * does nothing. TextUtils.equals also treats two null actions as equal.
	 */
	public static void dispatchActiveRequest(Intent intent, String action) {
		if (null != intent
				&& TextUtils.equals(intent.getAction(), action)) {
			if (intent.hasExtra("video_pid")
					&& intent.getIntExtra("video_pid", 0) != Process.myPid()) {
				H5VideoPlayerManager.getInstance().hideAllPlayerWindows();
			}
		}
	}
}
