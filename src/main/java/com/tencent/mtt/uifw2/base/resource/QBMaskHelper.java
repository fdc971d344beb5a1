/*
 * Draws a night-mode overlay over a width-by-height area from the origin: nothing in day mode,
 * otherwise a filled rectangle when color is nonzero, then the mask stretched to the same bounds.
 */
package com.tencent.mtt.uifw2.base.resource;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class QBMaskHelper
{
    /**
     * One Paint is shared by all calls, and its color is overwritten before each rectangle.
     */
    private static Paint mPaint = new Paint();

    public static void drawMask(boolean bNightMode, Canvas canvas, int color, Drawable mask, int height, int width)
    {
        if (!bNightMode)
        {
            return;
        }

        if (color != 0)
        {
            mPaint.setColor(color);
            canvas.drawRect(0, 0, width, height, mPaint);
        }

        if (mask != null)
        {
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
        }
    }
}
