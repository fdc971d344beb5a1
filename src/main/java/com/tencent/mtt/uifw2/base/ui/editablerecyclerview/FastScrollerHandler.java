package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 fades the fast-scroller thumb: alpha drops by a fifth of full each step, clamped at
 * 0, and the message repeats until the thumb is gone.
 */
class FastScrollerHandler extends Handler {
    private static final int ALPHA_STEP = 255 / 5;
    final QBRecyclerView recyclerView;

    FastScrollerHandler(QBRecyclerView recyclerView) {
        super(Looper.getMainLooper());
        this.recyclerView = recyclerView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && recyclerView.mFastScrollerAlpha > 0) {
            recyclerView.mFastScrollerAlpha = Math.max(0, recyclerView.mFastScrollerAlpha - ALPHA_STEP);
            recyclerView.postInvalidate();
            sendEmptyMessage(1);
        }
    }
}
