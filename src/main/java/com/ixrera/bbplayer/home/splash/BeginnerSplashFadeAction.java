/*
 * After a 3000 ms delay, starts three parallel 400 ms accelerating animations: the logo group
 * scales to 2x and fades to zero, while the whole view fades to 0.1. Only the logo fade carries an
 * end action, BeginnerSplashDismissAction, so the finish runs once.
 */
package com.ixrera.bbplayer.home.splash;

import android.view.animation.AccelerateInterpolator;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

class BeginnerSplashFadeAction implements Runnable {
    final BeginnerSplashView view;

    BeginnerSplashFadeAction(final BeginnerSplashView view) {
        this.view = view;
    }

    @Override
    public void run() {
        QBViewPropertyAnimator.animate(view.logoGroup).scaleX(2.0F).scaleY(2.0F).setDuration(
                400).setStartDelay(3000).setInterpolator(new AccelerateInterpolator()).start();
        QBViewPropertyAnimator.animate(view).alpha(0.1F).setDuration(400).setStartDelay(3000).setInterpolator(new AccelerateInterpolator()).start();
        QBViewPropertyAnimator.animate(view.logoGroup).alpha(0.0F).setDuration(400).setInterpolator(new AccelerateInterpolator()).setStartDelay(3000).withEndAction(new BeginnerSplashDismissAction(this)).start();
    }
}
