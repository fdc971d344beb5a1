/*
 * Smooth scroller that keeps LinearSmoothScroller's scrolling and only asks the given
 * BaseLayoutManager which direction leads to a target adapter position.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;

/**
 * 实现布局的相关的平滑滚动
 */
class LayoutManagerSmoothScroller extends LinearSmoothScroller {

	final BaseLayoutManager layoutManager;

	LayoutManagerSmoothScroller(BaseLayoutManager layoutManager, Context context) {
		super(context);
		this.layoutManager = layoutManager;
	}

	@Override
	public PointF computeScrollVectorForPosition(int targetPosition) {
		return layoutManager.computeScrollVectorForPosition(targetPosition);
	}
}
