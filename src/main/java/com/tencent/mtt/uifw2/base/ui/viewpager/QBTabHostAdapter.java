package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;

/**
 * Supplies a QBViewPager's pages and the QBPageTab's tabs: for each position a tab view and a page
 * view. The pager keeps only the pages next to the current one attached and asks again for the
 * others, so getPage may hand back the same view each time.
 */
public abstract class QBTabHostAdapter {
    private final ArrayList<DataSetObserver> mObservers = new ArrayList<DataSetObserver>();

    public abstract int getCount();

    public abstract View getTab(int position);

    public abstract View getPage(int position);

    /**
     * An observer registered twice is told once.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Tells the pager and the tab strip to reload pages and tabs.
     */
    public void notifyDataSetChanged() {
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(mObservers)) {
            observer.onChanged();
        }
    }
}
