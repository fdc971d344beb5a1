package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;

/**
 * Holder of a separated grid cell (title or item) wrapped in a QBRecyclerViewItem.
 */
class SeperatedGridViewHolder extends QBRecyclerView.QBViewHolder {
    final QBSeperatedGridAdapter adapter;

    SeperatedGridViewHolder(QBSeperatedGridAdapter adapter, QBRecyclerViewItem item, RecyclerView parent) {
        super(item, parent);
        this.adapter = adapter;
    }
}
