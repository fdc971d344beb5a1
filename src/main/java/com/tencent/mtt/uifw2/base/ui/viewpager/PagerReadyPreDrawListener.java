/*
 * On the first pre-draw pass it posts a PageReadyNotifier and unregisters itself, so the ready
 * report fires once per registration. Returning true lets drawing continue.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.view.ViewTreeObserver;

class PagerReadyPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final QBViewPager pager;
    PagerReadyPreDrawListener(QBViewPager pager) {
        this.pager = pager;
    }
    
    @Override
    public boolean onPreDraw() {
        pager.post(new PageReadyNotifier(this));
        
        pager.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

}
