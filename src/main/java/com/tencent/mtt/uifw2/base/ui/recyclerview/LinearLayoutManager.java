/*
 * Lays out children one after another along a single axis, filling the space described by a
 * RenderState until that space, or the items, run out. fill() is the only method: it places each
 * view at the running offset, moves that offset by the view's size in the layout direction, and
 * subtracts the size from the remaining space. While scrolling, it calls recycleByRenderState
 * after each view, and it stops early at a focusable view or at the scroll target.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerView;

public class LinearLayoutManager  extends BaseLayoutManager{
	private static final String TAG = LinearLayoutManager.class.getSimpleName();

	public LinearLayoutManager(Context context) {
		// Orientation 1 takes the branch in fill where views stack top to bottom and span the
		// width between the paddings; reverse layout is off.
		this(context, 1, false);
	}

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout){
		super(context, orientation,reverseLayout);
	}

    @Override
    protected int fill(RecyclerView.Recycler recycler, RenderState renderState, RecyclerView.State state, boolean stopOnFocusable) {
        // The starting budget is kept so the return value is the space used: start minus what is
        // left in mAvailable.
        int start = renderState.mAvailable;
        // Integer.MIN_VALUE means no scroll is in progress. When mAvailable is already negative,
        // the overshoot is folded into mScrollingOffset before recycling; for example, an offset
        // of 300 with mAvailable of -40 becomes 260.
        if (renderState.mScrollingOffset != Integer.MIN_VALUE) {
            if (renderState.mAvailable < 0) {
                renderState.mScrollingOffset = renderState.mScrollingOffset + renderState.mAvailable;
            }

            this.recycleByRenderState(recycler, renderState);
        }

        // mExtra lets views be laid out past the visible budget; it is counted in the loop
        // condition, but only mAvailable feeds the returned total.
        int remainingSpace = renderState.mAvailable + renderState.mExtra;

        while(true) {
            View view;
            if (remainingSpace > 0) {
                // A result of 1 from hasMore ends the loop through the else branch below; any
                // other value lets another view be fetched.
                if (renderState.hasMore(state) != 1) {
                    view = this.getNextView(recycler, renderState, state);
                    if (view != null) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
                        if (!params.isItemRemoved()) {
                            // The check reads the manager's own mRenderState, not the renderState
                            // argument. Removed items, and all views while a scrap list is set,
                            // are laid out but not added here.
                            if (this.mRenderState.mScrapList == null) {
                                boolean addToEnd;
                                // Appending happens when the reverse flag matches a backward
                                // direction. No reverse with direction 1 gives false == false, so
                                // the view goes last; no reverse with direction -1 inserts at
                                // index 0.
                                if (this.mShouldReverseLayout == (renderState.mLayoutDirection == -1)) {
                                    addToEnd = true;
                                } else {
                                    addToEnd = false;
                                }

                                if (addToEnd) {
                                    this.addView(view);
                                } else {
                                    this.addView(view, 0);
                                }
                            }
                        }

                        // The holder must be a QBViewHolder or the cast throws; views of type 1 or
                        // 2 that implement QBViewInterface get switchSkin before they are
                        // measured.
                        int vt = ((QBRecyclerView.QBViewHolder)params.mViewHolder).mViewType;
                        if ((vt == 2 || vt == 1) && view instanceof QBViewInterface) {
                            ((QBViewInterface)view).switchSkin();
                        }

                        this.measureChildWithMargins(view, 0, 0);
                        int decoratedMeasurement = this.mOrientationHelper.getDecoratedMeasurement(view);
                        int left;
                        int top;
                        int right;
                        int bottom;
                        // Vertical case, e.g. offset 500 and height 120: going backward (-1) gives
                        // top 380 and bottom 500, going forward gives top 500 and bottom 620.
                        if (this.mOrientation == 1) {
                            if (this.isLayoutRTL()) {
                                right = this.getWidth() - this.getPaddingRight();
                                left = right - this.mOrientationHelper.getDecoratedMeasurementInOther(view);
                            } else {
                                left = this.getPaddingLeft();
                                right = left + this.mOrientationHelper.getDecoratedMeasurementInOther(view);
                            }

                            if (renderState.mLayoutDirection == -1) {
                                bottom = renderState.mOffset;
                                top = renderState.mOffset - decoratedMeasurement;
                            } else {
                                top = renderState.mOffset;
                                bottom = renderState.mOffset + decoratedMeasurement;
                            }
                        } else {
                            top = this.getPaddingTop();
                            bottom = top + this.mOrientationHelper.getDecoratedMeasurementInOther(view);
                            if (renderState.mLayoutDirection == -1) {
                                right = renderState.mOffset;
                                left = renderState.mOffset - decoratedMeasurement;
                            } else {
                                left = renderState.mOffset;
                                right = renderState.mOffset + decoratedMeasurement;
                            }
                        }

                        // The decorated box is shrunk by the child's margins so margins stay
                        // outside the laid-out bounds.
                        this.layoutDecorated(view, left + params.leftMargin, top + params.topMargin, right - params.rightMargin, bottom - params.bottomMargin);
                        // The offset always moves, even for removed items: 500 + (-1 × 120) gives
                        // 380 for the next view.
                        renderState.mOffset = renderState.mOffset + renderState.mLayoutDirection * decoratedMeasurement;
                        // Removed items take up room on screen but do not use up the budget, so
                        // another view is fetched in their place.
                        if (!params.isItemRemoved()) {
                            renderState.mAvailable = renderState.mAvailable - decoratedMeasurement;
                            remainingSpace -= decoratedMeasurement;
                        }

                        if (renderState.mScrollingOffset != Integer.MIN_VALUE) {
                            renderState.mScrollingOffset = renderState.mScrollingOffset + decoratedMeasurement;
                            if (renderState.mAvailable < 0) {
                                renderState.mScrollingOffset = renderState.mScrollingOffset + renderState.mAvailable;
                            }

                            this.recycleByRenderState(recycler, renderState);
                        }

                        // Layout stops right after a focusable view when asked, or after the view
                        // at the state's target scroll position.
                        if (stopOnFocusable && view.isFocusable() || state != null && state.getTargetScrollPosition() == this.getPosition(view)) {
                            break;
                        }
                        continue;
                    }
                } else {
                    // With overscroll on, the unspent budget is returned together with the space
                    // consumed.
                    remainingSpace += start - renderState.mAvailable;
                    if (renderState.overscroll) {
                        return remainingSpace;
                    }
                }
            }

            return start - renderState.mAvailable;
        }

        return start - renderState.mAvailable;
    }
}
