/*
 * Runnable form of the tab's updateTabsInternal, so the update can be posted.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

class UpdateTabsRunnable implements Runnable {
    final QBPageTab tab;

    UpdateTabsRunnable(QBPageTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.updateTabsInternal();
    }
}
