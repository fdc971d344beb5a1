/*
 * When the observed data changes, it flags the tab to reload its tabs and marks the data as
 * changed, then updates the tabs at once.
 */
package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.database.DataSetObserver;

class TabDataSetObserver extends DataSetObserver {
    final QBPageTab tab;

    TabDataSetObserver(QBPageTab tab) {
        this.tab = tab;
    }

    @Override
    public void onChanged() {
        tab.mReloadTabs = true;
        tab.mDataChanged = true;
        tab.updateTabs();
    }
}
