/*
 * On a pre-draw pass it replaces any pending tab update with a freshly posted one and unregisters
 * itself. It returns false, which cancels that draw pass.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.view.ViewTreeObserver;

class TabUpdatePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final QBPageTab tab;

    TabUpdatePreDrawListener(QBPageTab tab) {
        this.tab = tab;
    }

    @Override
    public boolean onPreDraw() {
        tab.removeCallbacks(tab.mUpdateRunnable);
        tab.post(tab.mUpdateRunnable);
        tab.removeUpdateListener(this);
        return false;
    }
}
