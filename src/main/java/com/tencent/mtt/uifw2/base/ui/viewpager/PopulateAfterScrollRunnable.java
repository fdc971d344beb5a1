/*
 * Posted runnable that sets the pager back to the idle scroll state 0 and then repopulates its
 * pages, in that order.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

class PopulateAfterScrollRunnable implements Runnable {
    final QBViewPager pager;

    PopulateAfterScrollRunnable(QBViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        // back to the idle scroll state
        pager.setScrollState(0);
        pager.populate();
    }

}
