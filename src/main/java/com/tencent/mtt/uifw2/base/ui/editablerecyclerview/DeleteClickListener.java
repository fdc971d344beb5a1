/*
 * Hands a click on a row's delete button to the list that holds the row, so the list itself takes
 * the row out.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.view.View;

/**
 * Delete button pressed: the list removes the swiped row.
 */
class DeleteClickListener implements View.OnClickListener {
    final QBRecyclerViewItem item;

    DeleteClickListener(QBRecyclerViewItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A row with no parent list has nothing to remove it from, so the click does nothing.
        if (item.mParentRecyclerView != null) {
            item.mParentRecyclerView.deleteSwipedItem(item);
        }
    }
}
