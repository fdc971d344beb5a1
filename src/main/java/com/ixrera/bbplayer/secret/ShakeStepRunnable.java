/*
 * Starts the next shake round with velocity 10 lower, passing the old velocity as count so the
 * swing recentres; a zero velocity ends the chain.
 */
package com.ixrera.bbplayer.secret;

import android.view.View;

final class ShakeStepRunnable implements Runnable {
	final ShakeStartRunnable starter;
	private final float velocity;
	private final View view;

	ShakeStepRunnable(ShakeStartRunnable starter, float velocity, View view) {
		this.starter = starter;
		this.velocity = velocity;
		this.view = view;
	}

	@Override
	public void run() {
		if (velocity != 0) {
			this.starter.pageView.shakeView(view, velocity-10,velocity);
		}
	}
}
