package com.tencent.mtt.uifw2.base.ui.recyclerview;

import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;

/**
 * Ends a snap: a closed item (dismissed) loses its delete button and is no longer the open one.
 */
class SnapEndHandler extends DefaultItemAnimator.EmptyAnimatorListener {
    final SwipeHelper helper;
    final boolean dismissed;

    SnapEndHandler(SwipeHelper helper, boolean dismissed) {
        this.helper = helper;
        this.dismissed = dismissed;
    }

    @Override
    public void onAnimationEnd(QBAnimator animation) {
        if (dismissed) {
            if (helper.mCurrView != null) {
                helper.mCurrView.removeDeleteButton();
            }
            helper.mLastHitView = null;
        }
        helper.resetVariables();
    }
}
