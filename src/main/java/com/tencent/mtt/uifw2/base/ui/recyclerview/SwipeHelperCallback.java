/*
 * Hooks SwipeHelper relies on: which item lies under a touch, whether it may be swiped, its
 * content view and delete area length, and notices when a drag begins or is cancelled.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerViewItem;

public interface SwipeHelperCallback {
    boolean canChildBeDismissed(QBRecyclerViewItem v);

    QBRecyclerViewItem getChildAtPosition(MotionEvent ev);

    void onBeginDrag(View v);

    void onDragCancelled(View v);

    boolean enableSwipe();

    View getChildContentView(View v);

    boolean isItemEqual(View v1, View v2);

    boolean isScrolling();

    int getDeleteAreaLength(QBRecyclerViewItem v);
}
