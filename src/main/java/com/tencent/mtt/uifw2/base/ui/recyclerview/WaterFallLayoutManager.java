/*
 * Lays out a staggered multi-column grid on top of BaseLayoutManager. Each item goes into the
 * column that the host QBRecyclerView reports as shortest over the items before the current
 * position, so the recycler view must be a QBRecyclerView. Each render-state update recomputes
 * that target column. fill sizes type-3 items to one column and spans type-2 items from the left
 * padding below the lowest column end. It advances the offset by the change in the shortest column
 * height (the tallest when filling backward) rather than by the item size.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.DefaultFooterView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBWaterFallView;

public class WaterFallLayoutManager extends BaseLayoutManager
{
  private static final int DEFAULT_COLUMNS = 2;

  private static final String TAG = WaterFallLayoutManager.class.getSimpleName();

  /**
   * fill divides the cross-axis space by this value with integer division, so zero throws
   * ArithmeticException.
   */
  public int mColumns;

  public WaterFallLayoutManager(Context context)
  {
    this(context, DEFAULT_COLUMNS);
  }

  public WaterFallLayoutManager(Context context, int columns)
  {
    // orientation 1 is vertical
    super(context, 1, false);
    mColumns = columns;
  }

  public WaterFallLayoutManager(Context context, int columns, int orientation)
  {
    // The orientation is passed through as given. fill treats 1 as vertical and any other value as
    // horizontal.
    super(context, orientation, false);
    mColumns = columns;
  }

  public int getColumns() {
    return mColumns;
  }

  /**
   * This only stores the value, which the next fill reads. Nothing here requests a new layout.
   */
  public void setColumns(int columns) {
    mColumns = columns;
  }

  protected void ensureRenderState() {
    // Installing WaterFallRenderState before the base call leaves the base method an existing
    // state. The casts to WaterFallRenderState throughout this class depend on it.
    if (mRenderState == null) {
      mRenderState = new WaterFallRenderState();
    }
    super.ensureRenderState();
  }

  protected void updateRenderState(int layoutDirection, int requiredSpace, boolean canUseExistingSpace, RecyclerView.State state)
  {
    super.updateRenderState(layoutDirection, requiredSpace, canUseExistingSpace, state);
    // Runs after the base update, so targetColumn is chosen for whatever mCurrentPosition the base
    // method leaves.
    resetTargetColumn();
  }

  protected void updateRenderStateToFillStart(int position, int offset)
  {
    super.updateRenderStateToFillStart(position, offset);
    resetTargetColumn();
  }

  protected void updateRenderStateToFillEnd(int position, int offset)
  {
    super.updateRenderStateToFillEnd(position, offset);
    resetTargetColumn();
  }

  /**
   * Asks the QBRecyclerView for the column heights over the items before mCurrentPosition and
   * stores the index getShortestColumnIndex picks.
   */
  private void resetTargetColumn() {
    int[] columnHeights = ((QBRecyclerView)mRecyclerView).calculateColumnHeightsBefore(mRenderState.mCurrentPosition);
    ((WaterFallRenderState)mRenderState).targetColumn = ((QBRecyclerView)mRecyclerView).getShortestColumnIndex(columnHeights);
  }

  /**
   * Places views until mAvailable plus mExtra is used up, a focusable or target view stops it, or
   * hasMore reports 1. Returns how much of mAvailable was consumed.
   */
  protected int fill(RecyclerView.Recycler recycler, BaseLayoutManager.RenderState renderState, RecyclerView.State state, boolean stopOnFocusable)
  {
    int columnSize;
    // Cross-axis space is split evenly and any remainder is left unused. For example, width 1080
    // with padding 20 each and 2 columns gives 520.
    if (mOrientation == 1)
      columnSize = (getWidth() - getPaddingLeft() - getPaddingRight()) / mColumns;
    else {
      columnSize = (getHeight() - getPaddingTop() - getPaddingBottom()) / mColumns;
    }
    int startAvailable = renderState.mAvailable;
    // Integer.MIN_VALUE marks a fill not driven by scrolling. Otherwise a negative mAvailable
    // shrinks the scrolling offset, and views scrolled out are recycled before filling.
    if (renderState.mScrollingOffset != Integer.MIN_VALUE)
    {
      if (renderState.mAvailable < 0)
        renderState.mScrollingOffset += renderState.mAvailable;
      recycleByRenderState(recycler, renderState);
    }
    int remainingSpace = renderState.mAvailable + renderState.mExtra;
    while (remainingSpace > 0) {
      // A hasMore result of 1 ends the fill early; while overscroll is allowed the whole
      // request counts as consumed, so the list can be pulled past its edge.
      if (renderState.hasMore(state) == 1) {
        if (renderState.overscroll) {
          return startAvailable - renderState.mAvailable + remainingSpace;
        }
        break;
      }

      View view = getNextView(recycler, renderState, state);
      if (view == null) {
        if (renderState.mScrapList != null) {
          break;
        }
        // A null view is tolerated only while laying out from a scrap list.
        throw new RuntimeException("received null view when unexpected");
      }

      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
      if ((params instanceof QBWaterFallView.LayoutParams))
      {
        ((QBWaterFallView.LayoutParams)params).mLocateAtColumn = -1;
      }

      // Removed items and scrap-list passes are measured and positioned but not added as children.
      // A forward fill without reversal, or a backward fill with reversal, appends the view; the
      // other two cases insert it at index 0.
      if ((!params.isItemRemoved()) && (mRenderState.mScrapList == null)) {
        if (mShouldReverseLayout == (renderState.mLayoutDirection == -1))
          addView(view);
        else {
          addView(view, 0);
        }
      }
      // The holder's type drives placement. Type 3 is a column item, type 2 spans from the left
      // padding, and types 1 and 2 are reskinned when the view implements QBViewInterface.
      int viewType = ((QBRecyclerView.QBViewHolder)params.mViewHolder).mViewType;
      if (viewType == 3)
      {
        if ((params instanceof QBWaterFallView.LayoutParams))
        {
          ((QBWaterFallView.LayoutParams)params).mLocateAtColumn = ((WaterFallRenderState)mRenderState).targetColumn;
        }
        // Column items are forced to one column's width, or height in horizontal mode, minus their
        // margins before measuring.
        if (mOrientation == 1)
          params.width = (columnSize - params.leftMargin - params.rightMargin);
        else {
          params.height = (columnSize - params.topMargin - params.bottomMargin);
        }
      }

      if (((viewType == 2) || (viewType == 1)) && ((view instanceof QBViewInterface)))
      {
        ((QBViewInterface)view).switchSkin();
      }
      measureChildWithMargins(view, 0, 0);

      int measurement = mOrientationHelper.getDecoratedMeasurement(view);
      int left;
      int right;
      int top;
      int bottom;
      if (mOrientation == 1)
      {
        if (viewType == 2)
        {
          left = getPaddingLeft();
          right = left + mOrientationHelper.getDecoratedMeasurementInOther(view);

          // Type 2 starts at the decorated end of the column view with the lowest bottom.
          // getDecoratedEnd turns a null result into 0.
          top = mOrientationHelper.getDecoratedEnd(getChildClosestToDefaultFooter());
          bottom = mOrientationHelper.getDecoratedEnd(getChildClosestToDefaultFooter()) + measurement;
        } else {
          // Column x is the left padding plus the column index times columnSize. For example,
          // column 1 with padding 20 and columnSize 520 starts at 540.
          left = getPaddingLeft() + ((WaterFallRenderState)mRenderState).targetColumn * columnSize;
          right = left + mOrientationHelper.getDecoratedMeasurementInOther(view);

          // Backward fills end at mOffset and forward fills start there.
          if (renderState.mLayoutDirection == -1) {
            bottom = renderState.mOffset;
            top = renderState.mOffset - measurement;
          } else {
            top = renderState.mOffset;
            bottom = renderState.mOffset + measurement;
          }

        }

      }
      else
      {
        // In horizontal mode, columns count down from the top padding in both fill directions.
        if (renderState.mLayoutDirection == -1) {
          top = getPaddingTop() + ((WaterFallRenderState)mRenderState).targetColumn * columnSize;
          bottom = top + mOrientationHelper.getDecoratedMeasurementInOther(view);

          // Here the main axis is x: the view's left or right edge is anchored at mOffset
          // depending on the fill direction.
          right = renderState.mOffset;
          left = renderState.mOffset - measurement;
        } else {
          top = getPaddingTop() + ((WaterFallRenderState)mRenderState).targetColumn * columnSize;
          bottom = top + mOrientationHelper.getDecoratedMeasurementInOther(view);

          left = renderState.mOffset;
          right = renderState.mOffset + measurement;
        }

      }

      // The bounds above include the margins, so they are taken off again here.
      layoutDecorated(view, left + params.leftMargin, top + params.topMargin, right - params.rightMargin, bottom - params.bottomMargin);

      if (!params.isItemRemoved()) {
        // From here on, top is reused as the distance the fill advances, not as a coordinate.
        top = 0;
        if (viewType == 2)
        {
          // The advance equals the lowest column end plus this view's size, minus the old offset.
          // For example, old offset 800, column end 900 and footer 100 give an advance of 200.
          right = renderState.mOffset;
          renderState.mOffset = mOrientationHelper.getDecoratedEnd(getChildClosestToDefaultFooter());
          renderState.mOffset += mOrientationHelper.getDecoratedMeasurement(view);
          top = renderState.mOffset - right;
        }
        else
        {
          int[] baseHeights;
          int[] otherHeights;
          int baseHeight;
          int otherHeight;
          if (renderState.mLayoutDirection == -1) {
            // Backward fills take the difference of the tallest column before and after
            // mCurrentPosition minus mItemDirection. mOffset is then snapped to the start edge of
            // the view getChildClosestToStartInScreen returns.
            baseHeights = ((QBRecyclerView)mRecyclerView).calculateColumnHeightsAfter(renderState.mCurrentPosition - renderState.mItemDirection);
            otherHeights = ((QBRecyclerView)mRecyclerView).calculateColumnHeightsBefore(renderState.mCurrentPosition - renderState.mItemDirection);
            baseHeight = getHeightestColumnHeight(baseHeights);
            otherHeight = getHeightestColumnHeight(otherHeights);
            top = otherHeight - baseHeight;
            renderState.mOffset = mOrientationHelper.getDecoratedStart(getChildClosestToStartInScreen());
          } else {
            baseHeights = ((QBRecyclerView)mRecyclerView).calculateColumnHeightsBefore(renderState.mCurrentPosition - renderState.mItemDirection);
            otherHeights = ((QBRecyclerView)mRecyclerView).calculateColumnHeightsAfter(renderState.mCurrentPosition - renderState.mItemDirection);
            // Forward fills advance by how much the shortest column grew. For example, heights
            // {400, 450} with a 300 item in column 0 become {700, 450}, so the shortest goes from
            // 400 to 450 and the advance is 50.
            baseHeight = getShortestColumnHeight(baseHeights);
            otherHeight = getShortestColumnHeight(otherHeights);
            top = otherHeight - baseHeight;
            renderState.mOffset += top;
          }
        }
        // Picks the column for the next item now that this one is counted.
        resetTargetColumn();
        // abs counts the advance as consumed space whichever sign the height difference has.
        renderState.mAvailable -= java.lang.Math.abs(top);
        remainingSpace -= Math.abs(top);
        // -2147483648 is Integer.MIN_VALUE, the same not-scrolling marker, so while scrolling,
        // recycling runs after every placed item.
        if (renderState.mScrollingOffset != -2147483648) {
          renderState.mScrollingOffset += java.lang.Math.abs(top);
          if (renderState.mAvailable < 0) {
            renderState.mScrollingOffset += renderState.mAvailable;
          }
          recycleByRenderState(recycler, renderState);
        }
      }
      // Stops after a focusable view when asked to, or once the state's target scroll position has
      // been laid out.
      if ((stopOnFocusable && view.isFocusable())
          || ((state != null) && (state.getTargetScrollPosition() == getPosition(view))))
      {
        break;
      }
    }

    return startAvailable - renderState.mAvailable;
  }

  public View getChildClosestToStartInScreen()
  {
    // With reversed layout the internal start and end searches swap roles.
    return mShouldReverseLayout ? getChildClosestToEndInternal() : getChildClosestToStartInternal();
  }

  public View getChildClosestToEndInScreen()
  {
    return mShouldReverseLayout ? getChildClosestToStartInternal() : getChildClosestToEndInternal();
  }

  /**
   * Keeps the last child seen for each column and returns the one with the greatest bottom. The
   * scan stops at the first empty column, and the result is null when column 0 has no child.
   */
  private View getChildClosestToDefaultFooter() {
    int i = 0;
    View[] columnViews = new View[mColumns];
    // The final child is not scanned. When fill has just appended the new view, that view is
    // excluded.
    for (int j = 0; j < getChildCount() - 1; j++) {
      View child = getChildAt(j);
      QBWaterFallView.LayoutParams params = (QBWaterFallView.LayoutParams)child.getLayoutParams();
      for (int k = 0; k < mColumns; k++)
        if (params.mLocateAtColumn == k) {
          columnViews[k] = child;
          break;
        }
    }
    int j = 0;
    for (; (i < mColumns) && (columnViews[j] != null) && (columnViews[i] != null); i++) {
      if (columnViews[j].getBottom() < columnViews[i].getBottom())
        j = i;
    }

    return columnViews[j];
  }

  /**
   * Returns the last child when it is a DefaultFooterView. Otherwise it keeps the last child per
   * column and returns the one with the smallest bottom, or null as soon as an empty column is
   * met.
   */
  private View getChildClosestToEndInternal() {
    int i = 0;

    if ((getChildAt(getChildCount() - 1) instanceof DefaultFooterView)) {
      return getChildAt(getChildCount() - 1);
    }
    View[] columnViews = new View[mColumns];
    for (int j = 0; j < getChildCount(); j++) {
      View child = getChildAt(j);
      QBWaterFallView.LayoutParams params = (QBWaterFallView.LayoutParams)child.getLayoutParams();
      for (int k = 0; k < mColumns; k++)
        if (params.mLocateAtColumn == k) {
          columnViews[k] = child;
          break;
        }
    }
    int j = 0;
    for (i = 0; (i < mColumns) && (columnViews[j] != null); i++) {
      if (columnViews[i] == null) {
        j = i;
        break;
      }

      if (columnViews[j].getBottom() > columnViews[i].getBottom())
        j = i;
    }
    return columnViews[j];
  }

  /**
   * Looks one item past the first child in mItemDirection and finds the shortest column in the
   * heights before it. Returns the first child placed in that column, or the last child when none
   * matches.
   */
  private View getChildClosestToStartInternal()
  {
    int position = getPosition(getChildClosestToStartByOrder());
    int targetPosition = position + mRenderState.mItemDirection;

    int[] columnHeights = ((QBRecyclerView)mRecyclerView).calculateColumnHeightsBefore(targetPosition);
    int shortestColumn = ((QBRecyclerView)mRecyclerView).getShortestColumnIndex(columnHeights);

    View view = null;
    for (int m = 0; m < getChildCount(); m++) {
      view = getChildAt(m);
      if ((view.getLayoutParams() instanceof QBWaterFallView.LayoutParams)) {
        if (((QBWaterFallView.LayoutParams)view.getLayoutParams()).mLocateAtColumn == shortestColumn)
          break;
      }
    }
    return view;
  }

  /**
   * Returns the smallest value, for example {300, 250, 410} gives 250. An empty array throws
   * ArrayIndexOutOfBoundsException because heights[0] is always read.
   */
  public static int getShortestColumnHeight(int[] heights) {
    int i = 0;
    for (int j = 0; j < heights.length; j++) {
      if (heights[i] > heights[j]) {
        i = j;
      }
    }
    return heights[i];
  }

  /**
   * Returns the largest value, for example {300, 250, 410} gives 410. Empty input throws like
   * getShortestColumnHeight.
   */
  public static int getHeightestColumnHeight(int[] heights) {
    int i = 0;
    for (int j = 0; j < heights.length; j++) {
      if (heights[i] < heights[j]) {
        i = j;
      }
    }
    return heights[i];
  }

  protected static class WaterFallRenderState extends BaseLayoutManager.RenderState
  {
    /**
     * Column index for the next placed item. It stays 0 until resetTargetColumn first runs.
     */
    public int targetColumn = 0;
  }
}
