/*
 * Runs after the hand returns. It increments guideView.animationState, and only when the old value
 * was below 1 does it call animateHand again and then run finishCallback if one is set.
 */
package com.ixrera.bbplayer.secret;

class WelcomeGuideEndTask
    implements Runnable
{

    WelcomeGuideEndTask(WelcomeGuideAnimationTask welcomeguideanimationask)
    {
        super();
        animationTask = welcomeguideanimationask;
    }

    public void run()
    {
        int i = animationTask.guideView.animationState;
        animationTask.guideView.animationState = i + 1;
        if(i < 1)
        {
            animationTask.guideView.animateHand();
            if(animationTask.guideView.finishCallback != null)
                animationTask.guideView.finishCallback.run();
        }
    }

    final WelcomeGuideAnimationTask animationTask;
}
