package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/**
 * Asks the separated grid to take its new content height on the next layout.
 */
class SizeChangeRunnable implements Runnable {
    final QBSeperatedGridView gridView;

    SizeChangeRunnable(QBSeperatedGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void run() {
        gridView.mNeedUpdateHeight = true;
        gridView.requestLayout();
    }
}
