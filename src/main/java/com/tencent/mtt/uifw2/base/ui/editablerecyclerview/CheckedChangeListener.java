package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.widget.CompoundButton;

import java.util.ArrayList;

/**
 * Keeps the adapter's checked positions in step with a row's check box and reports the change.
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final QBRecyclerAdapter adapter;
    final QBRecyclerView.QBViewHolder holder;

    CheckedChangeListener(QBRecyclerAdapter adapter, QBRecyclerView.QBViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int position = holder.mPosition;
        // After deCheckAll the list is null; a listener reading the checked positions while the
        // boxes clear then finds an empty list instead.
        if (adapter.mCheckeds == null) {
            adapter.mCheckeds = new ArrayList<Integer>();
        }
        if (isChecked) {
            adapter.checkItem(position);
        } else {
            adapter.removeIndex(position);
        }
        if (adapter.mQBRecyclerViewItemListener != null) {
            adapter.mQBRecyclerViewItemListener.onCheckedChanged(holder.itemView, position, isChecked);
        }
    }
}
