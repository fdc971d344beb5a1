package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;

/**
 * After the grid cell's check box has faded out: hidden, with its alpha restored.
 */
class GridCheckBoxExitEndAction implements Runnable {
    final QBGridViewItem item;

    GridCheckBoxExitEndAction(QBGridViewItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        if (item.mCheckBox != null) {
            item.mCheckBox.setVisibility(View.GONE);
            ViewCompat.setAlpha(item.mCheckBox, 1.0f);
        }
    }
}
