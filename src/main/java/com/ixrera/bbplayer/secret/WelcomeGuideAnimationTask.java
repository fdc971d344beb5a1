/*
 * Runs one step of the guide hand: after a 300 ms delay it moves handView back to translation 0
 * over 200 ms. It then chains a WelcomeGuideEndTask to decide what follows.
 */
package com.ixrera.bbplayer.secret;

import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.uifw2.base.ui.animation.view.QBViewPropertyAnimator;

class WelcomeGuideAnimationTask
    implements Runnable
{

    WelcomeGuideAnimationTask(SecretWelcomePageGuideView secretwelcomepageguideview)
    {
        super();
        guideView = secretwelcomepageguideview;
    }

    public void run()
    {
        QBViewPropertyAnimator.animate(guideView.handView).translationY(0.0F).setInterpolator(new DecelerateInterpolator()).setDuration(200L).setStartDelay(300L).withEndAction(new WelcomeGuideEndTask(this)).start();
    }

    final SecretWelcomePageGuideView guideView;
}
