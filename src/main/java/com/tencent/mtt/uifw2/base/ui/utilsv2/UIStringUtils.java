/*
 * Text helpers: a blank-string test, and a drawText that treats y as the top of the text rather
 * than its baseline.
 */
package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;

public class UIStringUtils {
	public static boolean isEmpty(String str) {
		// The string is trimmed first, so "  " counts as empty.
		return (str == null || "".equals(str.trim()));
	}

	private static Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
	private static float mPaintOffset = UIResourceDefine.dimen.uifw_text_paint_offset_y;

	public static void drawText(Canvas canvas, final Paint paint, float x, float y, String text) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.getFontMetricsInt(fm);
        // ascent() is negative, so with ascent -20, y 10 and offset 2 the baseline is 10 + 20 - 2
        // = 28.
        canvas.drawText(text, x, y - paint.ascent() - mPaintOffset, paint);
        paint.setAntiAlias(false);
    }
}
