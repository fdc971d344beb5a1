/*
 * Maps the axis-neutral BaseLayoutManager.OrientationHelper calls onto the vertical axis. Start
 * and end are the top and bottom edges, the measurement is the height and the other measurement is
 * the width, each widened by the child's margins. The padded bounds come from the layout manager's
 * height and its top and bottom padding.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.view.View;

class VerticalOrientationHelper implements BaseLayoutManager.OrientationHelper {
	final BaseLayoutManager layoutManager;

	VerticalOrientationHelper(BaseLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public int getEndAfterPadding() {
		return layoutManager.getHeight() - layoutManager.getPaddingBottom();
	}

	@Override
	public void offsetChildren(int amount) {
		layoutManager.offsetChildrenVertical(amount);
	}

	@Override
	public int getStartAfterPadding() {
		return layoutManager.getPaddingTop();
	}

	@Override
	public int getDecoratedMeasurement(View view) {
		// The cast requires RecyclerView.LayoutParams. Decorated height plus both vertical
		// margins, for example 200 + 10 + 10 = 220.
		final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view
				.getLayoutParams();
		return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin + params.bottomMargin;
	}

	@Override
	public int getDecoratedMeasurementInOther(View view) {
		final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
				view.getLayoutParams();
		return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin + params.rightMargin;
	}

	@Override
	public int getDecoratedEnd(View view) {
		// A null view counts as edge 0, so a failed child lookup yields 0 instead of an exception.
		if (view == null) {
			return 0;
		} else {
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
			return layoutManager.getDecoratedBottom(view) + params.bottomMargin;
		}
	}

	@Override
	public int getDecoratedStart(View view) {
		if (view == null) {
			return 0;
		} else {
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
			// The top margin is subtracted so the start includes the margin, matching
			// getDecoratedMeasurement.
			return layoutManager.getDecoratedTop(view) - params.topMargin;
		}
	}

	@Override
	public int getTotalSpace() {
		// Usable height between the paddings, for example height 1920 with padding 40 on each side
		// gives 1840.
		return layoutManager.getHeight() - layoutManager.getPaddingTop() -
				layoutManager.getPaddingBottom();
	}
}
