package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBSeperatedGridAdapter;

import java.util.ArrayList;

/**
 * Arranges children in a grid of mColumns cells per line, where divider items reported by a
 * QBSeperatedGridAdapter close a line early.
 */
public class SeperateGridLManager  extends BaseLayoutManager{
    private static final String TAG = GridLayoutManager.class.getSimpleName();

    private static final int DEFAULT_COLUMNS = 2;

    /**
     * Cells per line; it divides the cross-axis size in fill, so it must not be zero there.
     */
    public int mColumns;

    public SeperateGridLManager(Context context, int columns, int orientation) {
        super(context, orientation, false);
        mColumns = columns;
    }

    public SeperateGridLManager(Context context) {
        this(context, DEFAULT_COLUMNS);
    }

    /**
     * Orientation 1 is the vertical branch in fill: lines grow downward and columns split the
     * width.
     */
    public SeperateGridLManager(Context context, int columns) {
        super(context, 1,false);
        mColumns = columns;
    }

    public int getColumns(){
        return mColumns;
    }
    /**
     * Only read during fill, so a new value applies from the next layout pass.
     */
    public void setColumns(int columns){
        mColumns = columns;
    }

    @Override
    protected int fill(RecyclerView.Recycler recycler, RenderState layoutState, RecyclerView.State state, boolean stopOnFocusable) {
        layoutState.log();

        // Cell size along the cross axis, e.g. width 720 with 20 padding on each side and 4
        // columns gives 680 / 4 = 170. Integer division drops any remainder.
        int eachWidth;
        if(mOrientation == 1)
            eachWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
        else
            eachWidth = (getHeight() - getPaddingTop() - getPaddingBottom()) / mColumns;

        // Returning start minus the final mAvailable reports the space used by whole lines only.
        final int start = layoutState.mAvailable;

        // Integer.MIN_VALUE marks that no scroll is in progress. A negative budget is folded into
        // mScrollingOffset before recycling.
        if (layoutState.mScrollingOffset != Integer.MIN_VALUE) {
            if (layoutState.mAvailable < 0) {
                layoutState.mScrollingOffset += layoutState.mAvailable;
            }
            recycleByRenderState(recycler, layoutState);
        }
        // column of the next item in the current line
        int nextLineOrder = 0;
        int remainingSpace = layoutState.mAvailable + layoutState.mExtra;
        while (remainingSpace > 0) {
            // When items run out while overscroll is allowed, the unspent budget is added to the
            // consumed space in the result.
            if(layoutState.hasMore(state) == 1){
                if (layoutState.overscroll) {
                    return start - layoutState.mAvailable + remainingSpace;
                }
                break;
            }
            View view = getNextView(recycler, layoutState, state);
            // A null view ends the pass quietly only while a scrap list is set; otherwise it
            // throws.
            if (view == null) {
                if (layoutState.mScrapList == null) {
                    throw new RuntimeException("received null view when unexpected");
                }
                break;
            }
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (!p.isItemRemoved()) {
                if (mRenderState.mScrapList == null) {
                    if (mShouldReverseLayout == (layoutState.mLayoutDirection == -1)) {
                        addView(view);
                    } else {
                        addView(view, 0);
                    }
                }
            }
            boolean isLineEnd = false;
            boolean isLineStart = false;
            // A divider one item-step behind mCurrentPosition marks the line end, and a divider at
            // mCurrentPosition marks the line start.
            int itemPosition = layoutState.mCurrentPosition - layoutState.mItemDirection;
            if(isDividerItem(itemPosition)){
                //divider，
                isLineEnd = true;
            }
            itemPosition = layoutState.mCurrentPosition;
            if(isDividerItem(itemPosition)){
                //divider，
                isLineStart = true;
            }
            int lineOrder = 0;
            // When filling backward, the column comes from the adapter's region data when that is
            // non-negative. Otherwise the running counter is used.
            lineOrder = getLastLineRemainCount(layoutState.mCurrentPosition - layoutState.mItemDirection);
            if(lineOrder < 0 || layoutState.mLayoutDirection != -1){
                lineOrder = nextLineOrder;
            }

            // Cells get the column size minus their margins, but a line-end item keeps its own
            // size.
            if(!isLineEnd) {
                if (mOrientation == 1)
                    p.width = eachWidth - p.leftMargin - p.rightMargin;
                else
                    p.height = eachWidth - p.topMargin - p.bottomMargin;
            }
            measureChildWithMargins(view, 0, 0);

            int decoratedMeasurement = mOrientationHelper.getDecoratedMeasurement(view);
            int left = 0, top = 0, right = 0, bottom = 0;
            if(mOrientation == 1){
                // Columns count from the right edge when RTL meets forward layout, or LTR meets
                // backward layout: with width 720, right padding 20, cell 170 and column 1, right
                // = 530.
                if (isLayoutRTL() == (layoutState.mLayoutDirection == 1)) {
                    final int rectWidth = eachWidth;
                    right = getWidth() - getPaddingRight() - rectWidth * lineOrder;
                    left = right - mOrientationHelper.getDecoratedMeasurementInOther(view);
                } else {
                    left = getPaddingLeft() + eachWidth * lineOrder;
                    right = left + mOrientationHelper.getDecoratedMeasurementInOther(view);
                }

                if (layoutState.mLayoutDirection == -1) {
                    bottom = layoutState.mOffset;
                    top = layoutState.mOffset - decoratedMeasurement;
                } else {
                    top = layoutState.mOffset;
                    bottom = layoutState.mOffset + decoratedMeasurement;
                }
            }else{
                // Horizontal backward layout counts columns up from the bottom edge; forward
                // layout counts down from the top padding.
                if(layoutState.mLayoutDirection == -1){
                    bottom = getHeight() - getPaddingBottom() - eachWidth * lineOrder;
                    top = bottom - mOrientationHelper.getDecoratedMeasurementInOther(view);
                    right = layoutState.mOffset;
                    left = layoutState.mOffset - decoratedMeasurement;
                }else {
                    top = getPaddingTop() + eachWidth * lineOrder;
                    bottom = top + mOrientationHelper.getDecoratedMeasurementInOther(view);
                    left = layoutState.mOffset;
                    right = layoutState.mOffset + decoratedMeasurement;
                }
            }

            layoutDecorated(view, left + p.leftMargin, top + p.topMargin, right - p.rightMargin,
                    bottom - p.bottomMargin);

            if (!p.isItemRemoved()) {
                nextLineOrder = lineOrder + 1;
                // The offset and budget move only when a line closes: at mColumns cells, at the
                // item count, or at a divider. All cells in a line share one offset, and the line
                // advances by the closing cell's size.
                if(nextLineOrder == mColumns || layoutState.mCurrentPosition == state.getItemCount() || isLineEnd || isLineStart) {
                    nextLineOrder = 0;
                    layoutState.mOffset += layoutState.mLayoutDirection * decoratedMeasurement;
                    layoutState.mAvailable -= decoratedMeasurement;
                    remainingSpace -= decoratedMeasurement;
                    if (layoutState.mScrollingOffset != Integer.MIN_VALUE) {
                        layoutState.mScrollingOffset += decoratedMeasurement;
                        if (layoutState.mAvailable < 0) {
                            layoutState.mScrollingOffset += layoutState.mAvailable;
                        }
                        recycleByRenderState(recycler, layoutState);
                    }
                    layoutState.log();
                }
            } else {
                // A removed item leaves its column free for the next item.
                nextLineOrder = lineOrder;
            }
            if (stopOnFocusable && view.isFocusable()) {
                break;
            }
            if(state != null && state.getTargetScrollPosition() == getPosition(view)){
                break;
            }
        }
        final int consumed = start - layoutState.mAvailable;
        return consumed;
    }

    /**
     * Both scroll queries return false on either axis.
     */
    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    private boolean isDividerItem(int itemPosition){
        // False without a recycler view, without an adapter, or for an adapter that is not a
        // QBSeperatedGridAdapter.
        if(mRecyclerView == null || mRecyclerView.getAdapter() == null)
            return false;
        if(mRecyclerView.getAdapter() instanceof QBSeperatedGridAdapter){
            QBSeperatedGridAdapter adapter = (QBSeperatedGridAdapter) mRecyclerView.getAdapter();
            return adapter.isDividerItem(itemPosition);
        }
        return false;
    }

    /**
     * The x of the adapter's location gives a region index. The first region whose index matches
     * answers getItemPosition for the item, and -1 is returned when nothing matches.
     */
    private int getLastLineRemainCount(int itemPosition){
        if(mRecyclerView == null || mRecyclerView.getAdapter() == null)
            return -1;
        if(mRecyclerView.getAdapter() instanceof QBSeperatedGridAdapter){
            QBSeperatedGridAdapter adapter = (QBSeperatedGridAdapter) mRecyclerView.getAdapter();
            ArrayList<QBSeperatedGridAdapter.ItemRigion> rigions = adapter.getRigions();
            int rigionIndex = -1;
            Point location = adapter.getLocation(itemPosition, false);
            if(location != null)
                rigionIndex = location.x;
            if(rigions != null && rigions.size() > 0){
                for(int i = 0; i < rigions.size(); i++){
                    QBSeperatedGridAdapter.ItemRigion rigion = rigions.get(i);
                    if(rigion.index == rigionIndex){
                        return rigion.getItemPosition(itemPosition);
                    }
                }
            }
        }
        return -1;
    }
}
