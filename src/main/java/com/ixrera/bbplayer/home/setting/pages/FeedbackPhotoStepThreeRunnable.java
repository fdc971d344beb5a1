/*
 * Last image swap in the feedback logo sequence, reached through the chain of earlier runnables.
 * It sets photo2 and schedules nothing further.
 */
package com.ixrera.bbplayer.home.setting.pages;

import com.ixrera.bbplayer.R;

class FeedbackPhotoStepThreeRunnable implements Runnable {
	
	final FeedbackPhotoStepTwoRunnable stepTwo;

	FeedbackPhotoStepThreeRunnable(FeedbackPhotoStepTwoRunnable onwer) {
		this.stepTwo = onwer;
	}

	@Override
	public void run() {
		stepTwo.stepOne.animRunnable.owner.logoView.setImageResource(R.drawable.photo2);
	}


}
