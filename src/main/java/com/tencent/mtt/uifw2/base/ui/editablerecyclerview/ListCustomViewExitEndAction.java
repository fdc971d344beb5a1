package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

/**
 * After a list row's or grid cell's custom view has faded out: hidden, with its alpha restored.
 */
class ListCustomViewExitEndAction implements Runnable {
    final QBRecyclerViewItem item;

    ListCustomViewExitEndAction(QBRecyclerViewItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.mCustomerView != null) {
            item.mCustomerView.setVisibility(View.GONE);
            ViewCompat.setAlpha(item.mCustomerView, 1.0f);
        }
    }
}
