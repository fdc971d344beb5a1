/*
 * Runnable that starts VideoPlayService from the given activity's application context and stores
 * the intent in that activity's serviceIntent field.
 */
package com.ixrera.bbplayer.player.video;

import android.content.Intent;

class ThrdcallStarter implements Runnable {
	final H5VideoThrdcallActivity activity;
	
	ThrdcallStarter(H5VideoThrdcallActivity activity){
		this.activity=activity;
	}
	public void run() {
		activity.serviceIntent = new Intent(activity.getApplicationContext(), VideoPlayService.class);
		activity.startService(activity.serviceIntent);
	}
}
