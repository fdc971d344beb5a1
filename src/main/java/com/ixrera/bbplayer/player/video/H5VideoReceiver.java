/*
 * Broadcast receiver that hands every intent it gets to
 * H5VideoThrdCallReceiver.dispatchActiveRequest with the same expected action, so both receivers
 * react to it in the same way.
 */
package com.ixrera.bbplayer.player.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.tencent.common.utils.LogUtils;

/**
 * BroadcastReceiver for receiving broadcast (may come from other process).  */
public class H5VideoReceiver extends BroadcastReceiver {

	private static final String TAG = "H5VideoReceiver";
	@Override
	public void onReceive(final Context context, final Intent intent) {

		LogUtils.d(TAG, "onReceive ..." + intent);
		LogUtils.d(TAG, "onReceive Process id :" + Process.myPid());

		H5VideoThrdCallReceiver.dispatchActiveRequest(intent, "player_request_active_action");

	}

}
