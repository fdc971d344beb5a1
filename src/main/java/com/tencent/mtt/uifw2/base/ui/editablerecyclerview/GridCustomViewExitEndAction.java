package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

/**
 * After the grid cell's custom view has faded out: hidden, with its alpha restored.
 */
class GridCustomViewExitEndAction implements Runnable {
    final QBGridViewItem item;

    GridCustomViewExitEndAction(QBGridViewItem item) {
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
