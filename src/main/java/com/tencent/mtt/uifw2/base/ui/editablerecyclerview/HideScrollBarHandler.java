package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 fades the scroll bar: alpha drops by SCROLLBAR_ALPHA_STEP, clamped at 0, and the
 * message repeats until the bar is gone.
 */
class HideScrollBarHandler extends Handler {
    final QBRecyclerView recyclerView;

    HideScrollBarHandler(QBRecyclerView recyclerView, Looper looper) {
        super(looper);
        this.recyclerView = recyclerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && recyclerView.mScrollBarAlpha > 0) {
            recyclerView.mScrollBarAlpha = Math.max(0, recyclerView.mScrollBarAlpha - QBRecyclerView.SCROLLBAR_ALPHA_STEP);
            recyclerView.postInvalidate();
            sendEmptyMessage(1);
        }
    }
}
