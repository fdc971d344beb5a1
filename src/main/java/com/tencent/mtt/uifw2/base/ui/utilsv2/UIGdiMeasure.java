package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.graphics.Paint;

import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

/**
 * Measures text as a Paint of the given font size draws it.
 */
public class UIGdiMeasure {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Size in pixels.
     */
    public void setFontSize(int size) {
        mPaint.setTextSize(size);
    }

    /**
     * Puts the advance width and the line height (ascent to descent), both rounded up, into
     * size. An empty or null text measures 0 by 0.
     */
    public void getStringWidthHeight(String text, QBUISize size) {
        if (text == null || text.length() == 0) {
            size.mWidth = 0;
            size.mHeight = 0;
            return;
        }
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        size.mWidth = (int) Math.ceil(mPaint.measureText(text));
        size.mHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }
}
