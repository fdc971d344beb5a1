/*
 * Fades a scroll view's scroll bar on message 1: each message lowers the alpha by 20, clamps it at
 * zero, redraws, and queues another message until the alpha reaches zero.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScrollBarFadeHandler extends Handler
{
    final QBScrollView scrollView;

    ScrollBarFadeHandler(QBScrollView view, Looper o)
    {
        super(o);
        scrollView = view;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
                if (scrollView.mScrollBarAlpha > 0)
                {
                    // From 50, the alpha steps to 30, 10 and then 0, and the next message finds
                    // zero and stops.
                    scrollView.mScrollBarAlpha -= 20;
                    if (scrollView.mScrollBarAlpha < 0)
                        scrollView.mScrollBarAlpha = 0;
                    scrollView.postInvalidate();
                    scrollView.mHideScrollBarAction.sendEmptyMessage(1);
                }
                break;
        }
    }
}
