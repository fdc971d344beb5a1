package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/**
 * Half a second after a pull-up load failed, asks for the load again if the footer still shows
 * that failure.
 */
class DelayedFooterRunnable implements Runnable {
    final DefaultFooterView footerView;

    DelayedFooterRunnable(DefaultFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void run() {
        if (footerView.mLoadingStatus == DefaultFooterView.LOADING_STATUS_ERROR_PULL_UP
                && footerView.refreshListener != null) {
            footerView.refreshListener.onNeedPullToRefresh();
        }
    }
}
