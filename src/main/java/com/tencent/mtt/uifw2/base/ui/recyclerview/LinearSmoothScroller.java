package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

/**
 * Smooth scroll to a position: while the target is off screen the list moves toward it by a
 * fixed step each frame; once the target is laid out, a smooth scroll aligns its start with the
 * list's start.
 */
public abstract class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    private static final float SEEK_DP_PER_FRAME = 48f;
    private final int mSeekStep;

    public LinearSmoothScroller(Context context) {
        mSeekStep = (int) (SEEK_DP_PER_FRAME * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unit vector pointing from the current position toward the target, or null if unknown.
     */
    public abstract PointF computeScrollVectorForPosition(int targetPosition);

    @Override
    protected void onStep() {
        final View target = mLayoutManager.findViewByPosition(getTargetPosition());
        if (target != null) {
            final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) target.getLayoutParams();
            final int dx = mLayoutManager.canScrollHorizontally()
                    ? target.getLeft() - lp.leftMargin - mRecyclerView.getPaddingLeft() : 0;
            final int dy = mLayoutManager.canScrollVertically()
                    ? target.getTop() - lp.topMargin - mRecyclerView.getPaddingTop() : 0;
            stop();
            mRecyclerView.smoothScrollBy(dx, dy);
            return;
        }
        final PointF vector = computeScrollVectorForPosition(getTargetPosition());
        if (vector == null || !scrollBy((int) (vector.x * mSeekStep), (int) (vector.y * mSeekStep))) {
            stop();
        }
    }
}
