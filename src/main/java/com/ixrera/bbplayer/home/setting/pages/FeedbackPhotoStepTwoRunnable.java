/*
 * Middle image swap. It switches the logo back to photo, then posts step three 200 ms later, so
 * the images run photo2, photo, photo2, 200 ms apart.
 */
package com.ixrera.bbplayer.home.setting.pages;

import com.ixrera.bbplayer.R;

class FeedbackPhotoStepTwoRunnable implements Runnable {
	
	final FeedbackPhotoStepOneRunnable stepOne;

	FeedbackPhotoStepTwoRunnable(FeedbackPhotoStepOneRunnable onwer) {
		this.stepOne = onwer;
	}

	@Override
	public void run() {
		stepOne.animRunnable.owner.logoView.setImageResource(R.drawable.photo);
		stepOne.animRunnable.owner.mHandler.postDelayed(new FeedbackPhotoStepThreeRunnable(this), 200);
	}


}
