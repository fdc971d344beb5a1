package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.utils.LogUtils;

import java.util.List;

/**
 * Line-by-line layout shared by the linear, grid and waterfall managers: it picks an anchor,
 * fills toward both ends, closes gaps at the edges, and on scroll fills the side coming into view
 * while recycling the side leaving it. Subclasses only say, in fill, where each view goes.
 */
public abstract class BaseLayoutManager extends RecyclerView.LayoutManager {
    private static final String TAG = "BaseLayoutManager";
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private static final int INVALID_OFFSET = Integer.MIN_VALUE;

    /**
     * 1 vertical, 0 horizontal.
     */
    protected int mOrientation;
    protected OrientationHelper mOrientationHelper;
    protected RenderState mRenderState;
    protected boolean mShouldReverseLayout;
    protected final Context mContext;

    private int mPendingScrollPosition = RecyclerView.NO_POSITION;
    private int mPendingScrollOffset = INVALID_OFFSET;

    public BaseLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mContext = context;
        mOrientation = orientation;
        mShouldReverseLayout = reverseLayout;
        mOrientationHelper = orientation == VERTICAL ? new VerticalOrientationHelper(this)
                : new HorizontalOrientationHelper(this);
    }

    /**
     * Places views from renderState until its space is used up; returns the space consumed.
     */
    protected abstract int fill(RecyclerView.Recycler recycler, RenderState renderState,
            RecyclerView.State state, boolean stopOnFocusable);

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    protected void ensureRenderState() {
        if (mRenderState == null) {
            mRenderState = new RenderState();
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = INVALID_OFFSET;
        requestLayout();
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        mPendingScrollPosition = position;
        mPendingScrollOffset = offset;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LayoutManagerSmoothScroller scroller = new LayoutManagerSmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * Direction toward the target as a unit vector along the scroll axis; null with no children.
     */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        final int firstPosition = getPosition(getChildClosestToStartByOrder());
        final int direction = (targetPosition < firstPosition) != mShouldReverseLayout ? -1 : 1;
        return mOrientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        ensureRenderState();
        mRenderState.mRecycle = false;
        mRenderState.overscroll = false;
        if (state.getLastPosition() < state.getFirstPosition()) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        final int start = mOrientationHelper.getStartAfterPadding();
        final int end = mOrientationHelper.getEndAfterPadding();
        int anchorPosition;
        int anchorCoordinate;
        boolean layoutFromEnd = false;
        if (mPendingScrollPosition != RecyclerView.NO_POSITION) {
            anchorPosition = Math.max(state.getFirstPosition(), Math.min(mPendingScrollPosition, state.getLastPosition()));
            if (mPendingScrollOffset != INVALID_OFFSET) {
                anchorCoordinate = start + mPendingScrollOffset;
            } else {
                // Without an offset the target only has to come into view: a row below the
                // screen ends up at the bottom, one above at the top, one on screen stays put.
                View target = findViewByPosition(anchorPosition);
                if (target != null) {
                    int targetStart = mOrientationHelper.getDecoratedStart(target);
                    int targetEnd = mOrientationHelper.getDecoratedEnd(target);
                    if (targetEnd - targetStart > mOrientationHelper.getTotalSpace() || targetStart < start) {
                        anchorCoordinate = start;
                    } else if (targetEnd > end) {
                        layoutFromEnd = true;
                        anchorCoordinate = end;
                    } else {
                        anchorCoordinate = targetStart;
                    }
                } else if (getChildCount() > 0 && anchorPosition > getPosition(getChildClosestToStartByOrder())) {
                    layoutFromEnd = true;
                    anchorCoordinate = end;
                } else {
                    anchorCoordinate = start;
                }
            }
        } else if (getChildCount() > 0) {
            View first = getChildClosestToStartByOrder();
            anchorPosition = getPosition(first);
            anchorCoordinate = mOrientationHelper.getDecoratedStart(first);
            if (!state.hasPosition(anchorPosition)) {
                anchorPosition = state.getFirstPosition();
                anchorCoordinate = start;
            }
        } else {
            anchorPosition = state.getFirstPosition();
            anchorCoordinate = start;
        }
        mPendingScrollPosition = RecyclerView.NO_POSITION;
        mPendingScrollOffset = INVALID_OFFSET;

        detachAndScrapAttachedViews(recycler);
        final int extra = getExtraLayoutSpace(state);
        int startOffset;
        int endOffset;
        if (layoutFromEnd) {
            updateRenderStateToFillStart(anchorPosition, anchorCoordinate);
            mRenderState.mExtra = extra;
            fill(recycler, mRenderState, state, false);
            startOffset = mRenderState.mOffset;
            updateRenderStateToFillEnd(anchorPosition, anchorCoordinate);
            mRenderState.mCurrentPosition += mRenderState.mItemDirection;
            mRenderState.mExtra = 0;
            fill(recycler, mRenderState, state, false);
            endOffset = mRenderState.mOffset;
        } else {
            updateRenderStateToFillEnd(anchorPosition, anchorCoordinate);
            mRenderState.mExtra = extra;
            fill(recycler, mRenderState, state, false);
            endOffset = mRenderState.mOffset;
            updateRenderStateToFillStart(anchorPosition, anchorCoordinate);
            mRenderState.mCurrentPosition += mRenderState.mItemDirection;
            mRenderState.mExtra = 0;
            fill(recycler, mRenderState, state, false);
            startOffset = mRenderState.mOffset;
        }
        if (getChildCount() > 0) {
            int fixOffset = fixLayoutStartGap(startOffset, recycler, state, true);
            endOffset += fixOffset;
            fixLayoutEndGap(endOffset, recycler, state, false);
        }
    }

    /**
     * While a smooth scroll is heading somewhere, one extra screen is laid out ahead.
     */
    protected int getExtraLayoutSpace(RecyclerView.State state) {
        return state != null && state.getTargetScrollPosition() != RecyclerView.NO_POSITION
                ? mOrientationHelper.getTotalSpace() : 0;
    }

    /**
     * Space left empty before the first view is closed by scrolling back; with canOffsetChildren
     * what scrolling cannot close is removed by moving the children.
     */
    private int fixLayoutStartGap(int startOffset, RecyclerView.Recycler recycler, RecyclerView.State state,
            boolean canOffsetChildren) {
        int gap = startOffset - mOrientationHelper.getStartAfterPadding();
        if (gap <= 0) {
            return 0;
        }
        int fixOffset = -scrollBy(gap, recycler, state);
        startOffset += fixOffset;
        if (canOffsetChildren) {
            gap = startOffset - mOrientationHelper.getStartAfterPadding();
            if (gap > 0) {
                mOrientationHelper.offsetChildren(-gap);
                return fixOffset - gap;
            }
        }
        return fixOffset;
    }

    private int fixLayoutEndGap(int endOffset, RecyclerView.Recycler recycler, RecyclerView.State state,
            boolean canOffsetChildren) {
        int gap = mOrientationHelper.getEndAfterPadding() - endOffset;
        if (gap <= 0) {
            return 0;
        }
        int fixOffset = -scrollBy(-gap, recycler, state);
        endOffset += fixOffset;
        if (canOffsetChildren) {
            gap = mOrientationHelper.getEndAfterPadding() - endOffset;
            if (gap > 0) {
                mOrientationHelper.offsetChildren(gap);
                return gap + fixOffset;
            }
        }
        return fixOffset;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == HORIZONTAL ? 0 : scrollBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return mOrientation == VERTICAL ? 0 : scrollBy(dx, recycler, state);
    }

    /**
     * Fills the side coming into view and moves the children; returns the distance moved, less
     * than asked at the end of the list unless overscroll is allowed.
     */
    protected int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || delta == 0) {
            return 0;
        }
        ensureRenderState();
        mRenderState.mRecycle = true;
        mRenderState.overscroll = state != null && state.mOverScroll;
        final int layoutDirection = delta > 0 ? RenderState.LAYOUT_END : RenderState.LAYOUT_START;
        final int absDelta = Math.abs(delta);
        updateRenderState(layoutDirection, absDelta, true, state);
        final int freeScroll = mRenderState.mScrollingOffset;
        final int consumed = freeScroll + fill(recycler, mRenderState, state, false);
        mRenderState.overscroll = false;
        if (consumed < 0) {
            return 0;
        }
        final int scrolled = absDelta > consumed ? layoutDirection * consumed : delta;
        mOrientationHelper.offsetChildren(-scrolled);
        return scrolled;
    }

    /**
     * Prepares a fill from the view nearest the given end: mScrollingOffset is how far can be
     * scrolled without adding views, mAvailable what must be filled beyond that.
     */
    protected void updateRenderState(int layoutDirection, int requiredSpace, boolean canUseExistingSpace,
            RecyclerView.State state) {
        ensureRenderState();
        mRenderState.mExtra = getExtraLayoutSpace(state);
        mRenderState.mLayoutDirection = layoutDirection;
        int fastScrollSpace;
        if (layoutDirection == RenderState.LAYOUT_END) {
            mRenderState.mExtra += mOrientation == VERTICAL ? getPaddingBottom() : getPaddingRight();
            final View child = getChildClosestToEndByOrder();
            mRenderState.mItemDirection = mShouldReverseLayout ? RenderState.ITEM_DIRECTION_HEAD
                    : RenderState.ITEM_DIRECTION_TAIL;
            mRenderState.mCurrentPosition = getPosition(child) + mRenderState.mItemDirection;
            mRenderState.mOffset = mOrientationHelper.getDecoratedEnd(child);
            fastScrollSpace = mOrientationHelper.getDecoratedEnd(child) - mOrientationHelper.getEndAfterPadding();
        } else {
            mRenderState.mExtra += mOrientationHelper.getStartAfterPadding();
            final View child = getChildClosestToStartByOrder();
            mRenderState.mItemDirection = mShouldReverseLayout ? RenderState.ITEM_DIRECTION_TAIL
                    : RenderState.ITEM_DIRECTION_HEAD;
            mRenderState.mCurrentPosition = getPosition(child) + mRenderState.mItemDirection;
            mRenderState.mOffset = mOrientationHelper.getDecoratedStart(child);
            fastScrollSpace = -mOrientationHelper.getDecoratedStart(child) + mOrientationHelper.getStartAfterPadding();
        }
        mRenderState.mAvailable = requiredSpace;
        if (canUseExistingSpace) {
            mRenderState.mAvailable -= fastScrollSpace;
        }
        mRenderState.mScrollingOffset = fastScrollSpace;
    }

    protected void updateRenderStateToFillEnd(int position, int offset) {
        ensureRenderState();
        mRenderState.mAvailable = mOrientationHelper.getEndAfterPadding() - offset;
        mRenderState.mItemDirection = mShouldReverseLayout ? RenderState.ITEM_DIRECTION_HEAD
                : RenderState.ITEM_DIRECTION_TAIL;
        mRenderState.mCurrentPosition = position;
        mRenderState.mLayoutDirection = RenderState.LAYOUT_END;
        mRenderState.mOffset = offset;
        mRenderState.mScrollingOffset = RenderState.SCROLLING_OFFSET_NaN;
    }

    protected void updateRenderStateToFillStart(int position, int offset) {
        ensureRenderState();
        mRenderState.mAvailable = offset - mOrientationHelper.getStartAfterPadding();
        mRenderState.mCurrentPosition = position;
        mRenderState.mItemDirection = mShouldReverseLayout ? RenderState.ITEM_DIRECTION_TAIL
                : RenderState.ITEM_DIRECTION_HEAD;
        mRenderState.mLayoutDirection = RenderState.LAYOUT_START;
        mRenderState.mOffset = offset;
        mRenderState.mScrollingOffset = RenderState.SCROLLING_OFFSET_NaN;
    }

    /**
     * View for the render state's current position, which then moves one step on.
     */
    protected View getNextView(RecyclerView.Recycler recycler, RenderState renderState, RecyclerView.State state) {
        final View view = recycler.getViewForPosition(renderState.mCurrentPosition);
        renderState.mCurrentPosition += renderState.mItemDirection;
        return view;
    }

    /**
     * Recycles the views scrolled past mScrollingOffset on the side leaving the screen.
     */
    protected void recycleByRenderState(RecyclerView.Recycler recycler, RenderState renderState) {
        if (!renderState.mRecycle) {
            return;
        }
        if (renderState.mLayoutDirection == RenderState.LAYOUT_START) {
            recycleViewsFromEnd(recycler, renderState.mScrollingOffset);
        } else {
            recycleViewsFromStart(recycler, renderState.mScrollingOffset);
        }
    }

    private void recycleViewsFromStart(RecyclerView.Recycler recycler, int dt) {
        if (dt < 0) {
            return;
        }
        final int childCount = getChildCount();
        if (mShouldReverseLayout) {
            for (int i = childCount - 1; i >= 0; i--) {
                if (mOrientationHelper.getDecoratedEnd(getChildAt(i)) > dt) {
                    recycleChildren(recycler, childCount - 1, i);
                    return;
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                if (mOrientationHelper.getDecoratedEnd(getChildAt(i)) > dt) {
                    recycleChildren(recycler, 0, i);
                    return;
                }
            }
        }
    }

    private void recycleViewsFromEnd(RecyclerView.Recycler recycler, int dt) {
        if (dt < 0) {
            return;
        }
        final int childCount = getChildCount();
        final int limit = (mOrientation == VERTICAL ? getHeight() : getWidth()) - dt;
        if (mShouldReverseLayout) {
            for (int i = 0; i < childCount; i++) {
                if (mOrientationHelper.getDecoratedStart(getChildAt(i)) < limit) {
                    recycleChildren(recycler, 0, i);
                    return;
                }
            }
        } else {
            for (int i = childCount - 1; i >= 0; i--) {
                if (mOrientationHelper.getDecoratedStart(getChildAt(i)) < limit) {
                    recycleChildren(recycler, childCount - 1, i);
                    return;
                }
            }
        }
    }

    /**
     * Recycles the children from startIndex up to, not including, endIndex, in either order.
     */
    private void recycleChildren(RecyclerView.Recycler recycler, int startIndex, int endIndex) {
        if (startIndex == endIndex) {
            return;
        }
        if (endIndex > startIndex) {
            for (int i = endIndex - 1; i >= startIndex; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        } else {
            for (int i = startIndex; i > endIndex; i--) {
                removeAndRecycleViewAt(i, recycler);
            }
        }
    }

    /**
     * First child in child order, the one at the start unless the layout is reversed.
     */
    protected View getChildClosestToStartByOrder() {
        return getChildAt(mShouldReverseLayout ? getChildCount() - 1 : 0);
    }

    protected View getChildClosestToEndByOrder() {
        return getChildAt(mShouldReverseLayout ? 0 : getChildCount() - 1);
    }

    /**
     * Remembers the first view and how far it is scrolled, for onRestoreInstanceState.
     */
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState();
        if (getChildCount() > 0) {
            View first = getChildClosestToStartByOrder();
            state.mAnchorPosition = getPosition(first);
            state.mAnchorOffset = mOrientationHelper.getDecoratedStart(first) - mOrientationHelper.getStartAfterPadding();
        }
        return state;
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState && ((SavedState) state).mAnchorPosition != RecyclerView.NO_POSITION) {
            scrollToPositionWithOffset(((SavedState) state).mAnchorPosition, ((SavedState) state).mAnchorOffset);
        }
    }

    /**
     * Maps the main and the other axis to the views' sizes and edges; the helpers add margins.
     */
    public interface OrientationHelper {
        int getDecoratedStart(View view);

        int getDecoratedEnd(View view);

        int getDecoratedMeasurement(View view);

        int getDecoratedMeasurementInOther(View view);

        int getStartAfterPadding();

        int getEndAfterPadding();

        int getTotalSpace();

        void offsetChildren(int amount);
    }

    /**
     * Where the next fill starts and how much room it has.
     */
    public static class RenderState {
        public static final int LAYOUT_START = -1;
        public static final int LAYOUT_END = 1;
        public static final int ITEM_DIRECTION_HEAD = -1;
        public static final int ITEM_DIRECTION_TAIL = 1;
        public static final int SCROLLING_OFFSET_NaN = Integer.MIN_VALUE;

        /**
         * Recycle views while filling; off during a layout pass.
         */
        public boolean mRecycle = true;
        /**
         * Pixel offset where the next view goes.
         */
        public int mOffset;
        /**
         * Pixels to fill in the layout direction.
         */
        public int mAvailable;
        public int mCurrentPosition;
        /**
         * +1 toward the tail of the adapter, -1 toward the head.
         */
        public int mItemDirection;
        /**
         * +1 toward the end of the screen, -1 toward its start.
         */
        public int mLayoutDirection;
        /**
         * Distance that scrolls without a new view; SCROLLING_OFFSET_NaN outside scrolling.
         */
        public int mScrollingOffset;
        /**
         * Pixels to lay out beyond the visible area.
         */
        public int mExtra = 0;
        /**
         * Views to lay out instead of asking the recycler; null in normal layout.
         */
        public List<RecyclerView.ViewHolder> mScrapList = null;
        /**
         * The fill may run past the last item (the list is dragged beyond its edge).
         */
        public boolean overscroll = false;

        /**
         * 1 when the current position is outside the list, 0 while there are views to place.
         */
        public int hasMore(RecyclerView.State state) {
            return state.hasPosition(mCurrentPosition) ? 0 : 1;
        }

        public void log() {
            LogUtils.d(TAG, "avail:" + mAvailable + ", pos:" + mCurrentPosition + ", offset:" + mOffset
                    + ", scrollingOffset:" + mScrollingOffset + ", dir:" + mLayoutDirection);
        }
    }

    /**
     * First view's position and its distance from the start padding.
     */
    public static class SavedState implements Parcelable {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int mAnchorPosition = RecyclerView.NO_POSITION;
        int mAnchorOffset;

        SavedState() {
        }

        SavedState(Parcel in) {
            mAnchorPosition = in.readInt();
            mAnchorOffset = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mAnchorPosition);
            dest.writeInt(mAnchorOffset);
        }
    }
}
