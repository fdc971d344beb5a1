/*
 * Tells the pager's page-ready listener, if one is set, which page is showing: mCurrentScreen in
 * gallery mode, otherwise mCurItem. PagerReadyPreDrawListener posts it after a pre-draw pass.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

class PageReadyNotifier implements  Runnable {
    final PagerReadyPreDrawListener preDrawListener;
    PageReadyNotifier(PagerReadyPreDrawListener listener) {
        this.preDrawListener = listener;
    }
    @Override
    public void run() {
        if (preDrawListener.pager.mOnPageReadyListener != null)
    		preDrawListener.pager.mOnPageReadyListener.onPageReady(
    		        preDrawListener.pager.isGallery() ? preDrawListener.pager.mCurrentScreen :
    		            preDrawListener.pager.mCurItem);
    }
    

}
