/*
 * Second step of the logo pop-in. After the overshoot to 1.1x, it settles the icon back to 1.0x
 * over 300 ms with deceleration, then hands off to NaughtyScaleEndAction.
 */
package com.ixrera.bbplayer.home.splash;

import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

class NaughtyScaleInAction implements Runnable {
    final NaughtySplashView view;

    NaughtyScaleInAction(final NaughtySplashView view) {
        this.view = view;
    }

    @Override
    public void run() {
        QBViewPropertyAnimator.animate(view.logoIcon).scaleX(1.0F).scaleY(1.0F).setDuration(300).setInterpolator(new DecelerateInterpolator()).withEndAction(new NaughtyScaleEndAction(this)).start();
    }
}
