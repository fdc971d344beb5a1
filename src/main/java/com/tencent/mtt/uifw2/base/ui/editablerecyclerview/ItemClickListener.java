package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

/**
 * Row click. In edit mode it toggles the row's check box (when the row takes part) and reports
 * onItemClickInEditMode; otherwise it reports onItemClick.
 */
class ItemClickListener implements View.OnClickListener {
    final QBRecyclerAdapter adapter;
    final QBRecyclerView.QBViewHolder holder;

    ItemClickListener(QBRecyclerAdapter adapter, QBRecyclerView.QBViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final QBRecyclerAdapter.QBRecyclerViewItemListener listener = adapter.mQBRecyclerViewItemListener;
        if (adapter.mParentRecyclerView.mMode == 1) {
            if (holder.mCheckBox != null && holder.canEnterEditmode() && holder.needCheckBox()) {
                holder.mCheckBox.setChecked(!holder.mCheckBox.isChecked());
            }
            if (listener != null) {
                listener.onItemClickInEditMode(v, holder.mPosition, holder.mContentHolder);
            }
        } else if (listener != null) {
            listener.onItemClick(v, holder.mPosition, holder.mContentHolder);
        }
    }
}
