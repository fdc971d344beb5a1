/*
 * A horizontal layout whose children are spaced by the notify_left_margine dimension. Its exact
 * measured width, and the widths it reports, come from the app width times a scale factor set to
 * 1.
 */
package com.ixrera.third.qb.toast.notify;

import android.content.Context;
import android.graphics.Rect;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.resource.ResourceCache;
import com.tencent.mtt.uifw2.base.ui.widget.QBHorizontalLinearLayout;

public class NotifyLayout extends QBHorizontalLinearLayout {
	
	private float scale = 1f;
	private Rect mPaddingRect;

	public NotifyLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		mPaddingRect = new Rect();
		setPaddingBetweenChilds(ResourceCache.getDimensionPixelSize(R.dimen.notify_left_margine));
	}

	public int getFrameWidth() {
		// Subtracts the padding rect's left and right sides, which start at zero, from the scaled
		// app width.
		return (int) (AppEngine.getInstance().getWidth() * scale) - mPaddingRect.left - mPaddingRect.right;
	}

	public int getNotifyWidth() {
		return (int) (AppEngine.getInstance().getWidth() * scale);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Only an EXACTLY width is rescaled, rounded by adding 0.5: 1080 × 1 + 0.5 truncates to
		// 1080. Other modes pass through unchanged.
		if (mode == MeasureSpec.EXACTLY) {
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * scale + 0.5f), mode);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
