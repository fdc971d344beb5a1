/*
 * Second half of one shake round: moves the view right by twice velocity over 50 ms, then queues
 * ShakeStepRunnable to start the next, smaller round.
 */
package com.ixrera.bbplayer.secret;

import android.view.View;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

final class ShakeStartRunnable implements Runnable {
	final SecretInputPageBaseView pageView;
	private final View view;
	private final float velocity;

	ShakeStartRunnable(SecretInputPageBaseView scpbv, View view, float velocity) {
		pageView = scpbv;
		this.view = view;
		this.velocity = velocity;
	}

	@Override
	public void run() {
		QBViewPropertyAnimator.animate(view)
				  .translationXBy(velocity*2)
				  .setDuration(50)
				  .withEndAction(new ShakeStepRunnable(this, velocity, view))
				  .start();
	}
}
