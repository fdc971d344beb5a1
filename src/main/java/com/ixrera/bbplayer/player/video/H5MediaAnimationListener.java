/*
 * Locks the controller view's animation when an animation starts, and posts message 29 to its
 * handler 200 ms after it ends.
 */
package com.ixrera.bbplayer.player.video;

import android.view.animation.Animation;

class H5MediaAnimationListener extends H5MediaControllerView.AnimationListener {
	final H5MediaControllerView view;

	H5MediaAnimationListener(H5MediaControllerView aView) {
		// The base listener is an inner class of the controller view, so it is built with this
		// enclosing instance.
		aView.super();
		view = aView;
	}
	@Override
	public void onAnimationStart(Animation animation) {
		view.setAnimaLock();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.mHandler.sendEmptyMessageDelayed(29, 200L);
	}

}
