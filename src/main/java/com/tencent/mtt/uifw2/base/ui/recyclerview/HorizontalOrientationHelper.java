/*
 * Maps the axis-neutral BaseLayoutManager.OrientationHelper calls onto the horizontal axis. Start
 * and end are the left and right edges, the measurement is the width and the other measurement is
 * the height, each widened by the child's margins. The padded bounds come from the layout
 * manager's width and its left and right padding.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.view.View;

class HorizontalOrientationHelper implements BaseLayoutManager.OrientationHelper {
	final BaseLayoutManager layoutManager;

	HorizontalOrientationHelper(BaseLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public int getEndAfterPadding() {
		return layoutManager.getWidth() - layoutManager.getPaddingRight();
	}

	@Override
	public void offsetChildren(int amount) {
		layoutManager.offsetChildrenHorizontal(amount);
	}

	@Override
	public int getStartAfterPadding() {
		return layoutManager.getPaddingLeft();
	}

	@Override
	public int getDecoratedMeasurement(View view) {
		// The cast requires each child to carry RecyclerView.LayoutParams. Decorated width plus
		// both horizontal margins, for example 300 + 8 + 8 = 316.
		final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
				view.getLayoutParams();
		return layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin
				+ params.rightMargin;
	}

	@Override
	public int getDecoratedMeasurementInOther(View view) {
		final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)
				view.getLayoutParams();
		return layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin
				+ params.bottomMargin;
	}

	@Override
	public int getDecoratedEnd(View view) {
		// A null view counts as edge 0 instead of failing, so callers may pass a lookup that found
		// no child.
		if (view == null) {
			return 0;
		} else {
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
			return layoutManager.getDecoratedRight(view) + params.rightMargin;
		}
	}

	@Override
	public int getDecoratedStart(View view) {
		if (view == null) {
			return 0;
		} else {
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
			// The left margin is subtracted so the start includes the margin, matching
			// getDecoratedMeasurement.
			return layoutManager.getDecoratedLeft(view) - params.leftMargin;
		}
	}

	@Override
	public int getTotalSpace() {
		// Usable width between the paddings, for example width 1080 with padding 20 on each side
		// gives 1040.
		return layoutManager.getWidth() - layoutManager.getPaddingLeft() -
				layoutManager.getPaddingRight();
	}
}
