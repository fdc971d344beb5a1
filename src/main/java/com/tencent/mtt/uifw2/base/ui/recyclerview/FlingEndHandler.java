package com.tencent.mtt.uifw2.base.ui.recyclerview;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;

/**
 * After a fast swipe has carried the item past its delete area, settles it back to fully open.
 */
class FlingEndHandler extends DefaultItemAnimator.EmptyAnimatorListener {
    final SwipeHelper helper;

    FlingEndHandler(SwipeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onAnimationEnd(QBAnimator animation) {
        if (helper.mCurrView != null) {
            helper.snapChild(-helper.mCallback.getDeleteAreaLength(helper.mCurrView));
        } else {
            helper.resetVariables();
        }
    }
}
