/*
 * End action of the about logo's entrance animation. After the logo overshoots to 1.1 scale, this
 * eases it back to 1.0 over 300 ms with deceleration.
 */
package com.ixrera.bbplayer.home.setting.pages;

import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

class AboutLogoRunnable implements Runnable {
	
	final SettingItemPageAboutView owner;

	AboutLogoRunnable(SettingItemPageAboutView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		
		QBViewPropertyAnimator.animate(owner.logoView)
		  .scaleX(1f)
		  .scaleY(1f)
		  .setDuration(300)
		  .setInterpolator(new DecelerateInterpolator())
		  .start();
	}

}
