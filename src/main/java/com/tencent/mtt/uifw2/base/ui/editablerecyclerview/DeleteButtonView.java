package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The delete button under a swiped row; the row styles it and places it at its right edge.
 */
class DeleteButtonView extends QBTextView {
    final QBRecyclerViewItem item;

    DeleteButtonView(QBRecyclerViewItem item, Context context) {
        super(context);
        this.item = item;
    }
}
