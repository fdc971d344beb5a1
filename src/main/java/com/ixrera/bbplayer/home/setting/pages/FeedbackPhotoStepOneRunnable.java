/*
 * First image swap after the logo settles. It shows photo2, then schedules step two 200 ms later
 * on the feedback page's handler, which it reaches through the previous runnable.
 */
package com.ixrera.bbplayer.home.setting.pages;

import com.ixrera.bbplayer.R;

class FeedbackPhotoStepOneRunnable implements Runnable {
	
	final FeedbackLogoAnimRunnable animRunnable;

	FeedbackPhotoStepOneRunnable(FeedbackLogoAnimRunnable onwer) {
		this.animRunnable = onwer;
	}

	@Override
	public void run() {
		animRunnable.owner.logoView.setImageResource(R.drawable.photo2);
		animRunnable.owner.mHandler.postDelayed(new FeedbackPhotoStepTwoRunnable(this), 200);
	}


}
