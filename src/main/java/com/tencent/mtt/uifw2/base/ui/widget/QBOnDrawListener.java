package com.tencent.mtt.uifw2.base.ui.widget;

import android.graphics.Canvas;

/**
 * Lets a caller draw on a framework view's canvas before and after the view draws itself.
 */
public interface QBOnDrawListener {
    void onPreDraw(Canvas canvas);

    void onPostDraw(Canvas canvas);
}
