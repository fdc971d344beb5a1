package com.tencent.mtt.uifw2.base.ui.recyclerview;

/**
 * Runs when the item left open has slid closed because another one was pressed.
 */
class ScrollEndHandler implements SwipeHelper.ScrollEndListener {
    final SwipeHelper helper;

    ScrollEndHandler(SwipeHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onScrollEnd() {
        if (helper.mLastHitView != null) {
            helper.mLastHitView.removeDeleteButton();
        }
        helper.mLastHitView = null;
        helper.mCurrView = null;
        helper.resetVariables();
    }
}
