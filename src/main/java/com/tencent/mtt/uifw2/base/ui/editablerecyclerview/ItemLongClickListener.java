package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

/**
 * Row long click: the listener may take it; if not, a row that can enter edit mode puts the
 * list into edit mode (when the list allows long clicks and edit mode).
 */
class ItemLongClickListener implements View.OnLongClickListener {
    final QBRecyclerAdapter adapter;
    final QBRecyclerView.QBViewHolder holder;

    ItemLongClickListener(QBRecyclerAdapter adapter, QBRecyclerView.QBViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.mQBRecyclerViewItemListener != null
                && adapter.mQBRecyclerViewItemListener.onItemLongClick(v, holder.mPosition)) {
            return true;
        }
        final QBRecyclerView recyclerView = adapter.mParentRecyclerView;
        return recyclerView.mEnableLongClick && holder.canEnterEditmode() && recyclerView.enterEditMode();
    }
}
