package com.tencent.mtt.uifw2.base.ui.widget;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBAnimatorListenerAdapter;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

/**
 * Settles a switch when its knob animation ends: the state follows where the knob stopped, taps
 * are taken again, and the switch listener hears of a change.
 */
class SwitchAnimatorListener extends QBAnimatorListenerAdapter {
    final QBSwitch qbSwitch;

    SwitchAnimatorListener(QBSwitch view) {
        qbSwitch = view;
    }

    /**
     * The knob counts as on anywhere right of its start, so an end at 0 means off.
     */
    @Override
    public void onAnimationEnd(QBAnimator animation) {
        boolean wasOn = qbSwitch.getSwitchState();
        boolean isOn = ViewCompat.getTranslationX(qbSwitch.mButton) > 0;
        qbSwitch.mIsInAnimation = false;
        qbSwitch.updateSwitchState(isOn);
        if (isOn != wasOn && qbSwitch.mIsSwitchListenerOn && qbSwitch.mOnSwitchListener != null) {
            qbSwitch.mOnSwitchListener.onSwitched(qbSwitch, isOn);
        }
    }
}
