package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

/**
 * Click on the list itself, outside every item: forwarded to the blank-area listener if set.
 */
class BlankClickListener implements View.OnClickListener {
    final QBRecyclerView recyclerView;

    BlankClickListener(QBRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        if (recyclerView.mOnClickBlankListener != null) {
            recyclerView.mOnClickBlankListener.onClickBlankArea();
        }
    }
}
