/*
 * Second stage of the feedback logo's entrance. It settles the overshot logo back to full scale
 * over 300 ms, then hands off to FeedbackPhotoStepOneRunnable, which starts the image swaps.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

class FeedbackLogoAnimRunnable implements Runnable {
	
	final SettingItemPageFeedbackView owner;

	FeedbackLogoAnimRunnable(SettingItemPageFeedbackView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		QBViewPropertyAnimator.animate(owner.logoView).scaleX(1f).scaleY(1f).setDuration(300)
		  .setInterpolator(new DecelerateInterpolator())
		  .withEndAction(new FeedbackPhotoStepOneRunnable(this)).start();
	}


}
