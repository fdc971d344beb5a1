package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

/**
 * Posted with a delay by hideFastScrollBar; starts the thumb's fade.
 */
class HideFastScrollerRunnable implements Runnable {
    final QBRecyclerView recyclerView;

    HideFastScrollerRunnable(QBRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        recyclerView.mFastScrollerHandler.sendEmptyMessage(1);
    }
}
