package com.ixrera.bbplayer;

/**
 * Passed to createPlayerView in MainActivity.onCreate. When run, it clears showingSplash, builds
 * the main layout and starts a rescan.
 */
class ReinitRunnable implements Runnable {
	
	final MainActivity activity;

	ReinitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showingSplash = false;
		activity.initMainContent();
	}
}
