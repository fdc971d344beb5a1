/*
 * RecyclerView that shows a QBSeperatedGridAdapter as a grid of at most two regions. Items can be
 * reordered by dragging, and a clicked item moves to the end of the other region.
 * findFrontmostDroppableChildAt chooses drop targets: inside the dragged item's region it uses the
 * hovered item. When the finger leaves the region vertically, it changes the adapter's region
 * table first and then starts the move with makeDragHappened. A cross-region move sets
 * mFixDragSequence, which suppresses enter, exit and drop-target lookup until the next
 * dispatchLayout calls exit once for the saved position. After layout, the view's height follows
 * the adapter's total list height; it is set directly the first time and animated afterwards.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.ui.animation.view.QBSizeAnimator;
import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;
import com.tencent.mtt.uifw2.base.ui.recyclerview.SeperateGridItemAnimator;
import com.tencent.mtt.uifw2.base.ui.recyclerview.SeperateGridLManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import java.util.ArrayList;

public class QBSeperatedGridView extends RecyclerView
{
    /**
     * Region of the dragged item as it stands now; it changes when the item crosses into another
     * region.
     */
    private int mCurrentDraggedRigion = 0; // current draged view's rigion

    /**
     * Regions where the current move started and ended, passed to the adapter's move-animation
     * hook.
     */
    private int mDragStartRigion;
    private int mDragEndRigion;

    private QBViewResourceManager mQBViewResourceManager;
    QBSeperatedGridAdapter mAdapter;

    /**
     * Set after a cross-region move. While it is set, enter, exit and
     * findFrontmostDroppableChildAt do nothing until dispatchLayout clears it.
     */
    private boolean mFixDragSequence = false;
    /**
     * Position handed to exit by the dispatchLayout that clears mFixDragSequence.
     */
    private int mExitPos = -1;
    /**
     * Height last applied to the layout params.
     */
    int mPreviousTotalLength;
    /**
     * Requests a height check on the next layout.
     */
    boolean mNeedUpdateHeight = true;
    /**
     * True only until the first dispatchLayout ends, so the first height change is applied without
     * animation.
     */
    private boolean mFirst = true;

    public QBSeperatedGridView(Context context, int columnCount)
    {
        super(context);
        SeperateGridLManager layoutManager = new SeperateGridLManager(context, columnCount);
        setLayoutManager(layoutManager);
        setDragAxisType(2);
        setDragEnabled(true);
        setOverScrollEnabled(false);
        setSwipeDeleteEnabled(false);
        mTimeGap = 0;
        setHasFixedSize(false);
        mQBViewResourceManager = new QBViewResourceManager(this);
        setItemAnimator(new SeperateGridItemAnimator(this));
    }

    public void updateCurrentDraggedRigion()
    {
        if (mDraggedView != null)
        {
            // Reads the dragged view's current position against the live region table; nothing
            // changes when that position is in no region.
            Point location = mAdapter.getLocation(mDraggedView.mHolder.mDraggedPosition, false);
            if (location != null)
            {
                mCurrentDraggedRigion = location.x;
            }
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        // Regions are built here, so the adapter has to be set before the view is attached. The
        // height is sized to hold every row at once.
        super.onAttachedToWindow();
        if (mAdapter != null)
        {
            mAdapter.calculateRigions();
            getLayoutParams().height = mAdapter.getListTotalHeight();
        }
    }

    /**
     * Returns one past the region's last item position, startPosition + itemCount + 1, or 0 when
     * no region has that index; callers subtract 1 to get the last item. With start 4 and 5 items
     * it returns 10, so the last item is 9.
     */
    private int getLastItemPositionInRigion(int rigion)
    {
        int position = 0;

        ArrayList<QBSeperatedGridAdapter.ItemRigion> rigions = mAdapter.getRigions();

        for (int i = 0; i < rigions.size(); i++)
        {
            QBSeperatedGridAdapter.ItemRigion iRigion = rigions.get(i);
            if (iRigion.index == rigion)
            {
                position = iRigion.startPosition + iRigion.itemCount + 1;
                break;
            }
        }

        return position;
    }

    @Override
    protected void dispatchLayout()
    {
        super.dispatchLayout();
        // The flag is cleared before calling exit because the exit override skips the call while
        // the flag is set.
        if (mFixDragSequence)
        {
            mFixDragSequence = false;
            exit(mExitPos);
        }
        if(mNeedUpdateHeight){
            mNeedUpdateHeight = false;
            final int targetHeight = mAdapter.getListTotalHeight();

            // Only a changed height is applied. The first layout writes it straight into the
            // layout params; later changes animate for 150 ms from the current bounds to a bottom
            // of targetHeight.
            if (targetHeight != mPreviousTotalLength)
            {
                resumeRequestLayout(false);
                if (!mFirst)
                {
                    QBSizeAnimator.animate(this)
                            .setDuration(150)
                            .setInterpolator(new DecelerateInterpolator())
                            .setAnimationSize(getLeft(), getTop(), getRight(), getBottom(),
                                    getLeft(), getTop(), getRight(), targetHeight)
                            .setListener(new HeightAnimatorListener(this))
                            .startAnimation();
                }
                else
                {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    if (lp != null)
                    {
                        lp.height = mAdapter.getListTotalHeight();
                    }
                    setLayoutParams(lp);
                    mPreviousTotalLength = mAdapter.getListTotalHeight();
                }
            }
        }
        // Cleared after every layout, whether or not the height changed.
        mFirst = false;
    }

    @Override
    protected void exit(int i)
    {
        // Skipped while a cross-region move awaits its layout; dispatchLayout then makes the
        // single exit call itself.
        if (!mFixDragSequence)
        {
            super.exit(i);
        }
    }

    @Override
    protected void enter(int i)
    {
        // Likewise skipped while mFixDragSequence is set.
        if (!mFixDragSequence)
        {
            super.enter(i);
        }
    }

    /**
     * Tests only the vertical extent and ignores x. Top is the region title's top, or 0 when the
     * title row is not on screen. Bottom is the last item's bottom, or the view height when that
     * row is not on screen.
     */
    private boolean outSideRigion(float x, float y, int dragedRigion)
    {
        boolean outSideRigion = false;

        ArrayList<QBSeperatedGridAdapter.ItemRigion> rigions = mAdapter.getRigions();
        if (rigions != null)
        {
            QBSeperatedGridAdapter.ItemRigion rigion = rigions.get(dragedRigion);
            if (rigion != null)
            {
                QBRecyclerViewItem startItem = findViewbyPosition(rigion.startPosition);
                int top = (startItem == null) ? 0 : startItem.getTop();
                QBRecyclerViewItem endItem = findViewbyPosition(rigion.startPosition + rigion.itemCount);
                int bottom = (endItem == null) ? getHeight() : endItem.getBottom();

                if (y < top || y > bottom)
                {
                    outSideRigion = true;
                }
            }
        }

        return outSideRigion;
    }

    private QBRecyclerViewItem findNearestItem(float x, float y) {

        // Finds a row that strictly spans y and whose right edge lies left of x, meaning the
        // finger is past the end of that row. Among several matches, the last child in order wins.
        QBRecyclerViewItem result = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            View v = getChildAt(i);
            if (v instanceof QBRecyclerViewItem)
            {
                int top = v.getTop();
                int bottom = v.getBottom();
                int right = v.getRight();
                if (y > top && y < bottom && right < x)
                {
                    result = (QBRecyclerViewItem) v;
                }
            }
        }
        return result;
    }

    @Override
    protected QBRecyclerViewItem findFrontmostDroppableChildAt(float x, float y, PointF outPoint)
    {
        QBRecyclerViewItem frontmostChild = null;
        // No drop target is reported while a cross-region move waits for layout.
        if (!mFixDragSequence)
        {
            // There is no break, so among the children under the point the one with the lowest
            // child index is kept.
            for (int i = getChildCount() - 1; i >= 0; i--)
            {
                View v = getChildAt(i);
                if (v instanceof QBRecyclerViewItem && isTransformedTouchPointInView(x, y, (QBRecyclerViewItem) v, outPoint))
                {
                    frontmostChild = (QBRecyclerViewItem) v;
                }
            }
            // Without an active drag, the plain hit is returned.
            if (mDraggedView == null)
            {
                return frontmostChild;
            }

            // The finger has left the current region vertically. A title hit is redirected to the
            // region's own last item; otherwise the dragged item moves into the hovered item's
            // region.
            if (outSideRigion(x, y, mCurrentDraggedRigion))
            {
                if (frontmostChild == null)
                {
                    frontmostChild = findNearestItem(x, y);
                    if (frontmostChild == null)
                    {
                        return frontmostChild;
                    }
                }

                int position = frontmostChild.mHolder.mDraggedPosition;
                Point l = mAdapter.getLocation(position, false);
                if (l != null)
                {
                    int dragedViewPosition = mDraggedView.mHolder.mDraggedPosition;
                    // Over a title, the target becomes the last item of the current region and the
                    // region table is not changed.
                    if (l.y == -1)
                    {
                        frontmostChild = findViewbyPosition(getLastItemPositionInRigion(mCurrentDraggedRigion) - 1);
                    }
                    else
                    {
                        // The region table is changed before the positions are computed, so both
                        // last positions reflect the move. Example: with regions 0 (start 0, 3
                        // items) and 1 (start 4, 5 items), dragging position 2 into region 1 gives
                        // targetRigionLastPosition 9 and newRigionLastPosition 2.
                        mAdapter.updateRigions(mCurrentDraggedRigion, l.x);
                        int targetRigionLastPosition = getLastItemPositionInRigion(l.x) - 1;
                        int newRigionLastPosition = getLastItemPositionInRigion(mCurrentDraggedRigion) - 1;
                        // exit is the smaller of the dragged position and the target's last
                        // position, and enter is the other one; in the example, exit is 2 and
                        // enter is 9.
                        int exit = (dragedViewPosition > targetRigionLastPosition) ? targetRigionLastPosition : dragedViewPosition;
                        int enter = exit == targetRigionLastPosition ? dragedViewPosition : targetRigionLastPosition;

                        // The checked range ends at targetRigionLastPosition. It starts at the
                        // larger of the dragged position and newRigionLastPosition when moving
                        // toward lower positions, otherwise at the smaller. In the example the
                        // call is dirtyInRange(2, 9).
                        if (dirtyInRange((dragedViewPosition > targetRigionLastPosition) ? ((newRigionLastPosition <= dragedViewPosition) ? dragedViewPosition : newRigionLastPosition) : ((dragedViewPosition <= newRigionLastPosition) ? dragedViewPosition : newRigionLastPosition), targetRigionLastPosition))
                        {
                            // if dirty in range, revert the rigion update
                            mAdapter.updateRigions(l.x, mCurrentDraggedRigion);
                        }
                        else
                        {
                            // The dragged item now sits at the last position of the target region.
                            // The mFixDragSequence flag holds off further drop lookups until the
                            // next layout calls exit(targetRigionLastPosition).
                            mExchangeFromBigger = dragedViewPosition > targetRigionLastPosition;
                            makeDragHappened(exit, enter);
                            mCurrentDraggedRigion = l.x;
                            mCurrentDragViewPos = targetRigionLastPosition;

                            mFixDragSequence = true;
                            mExitPos = targetRigionLastPosition;
                        }
                        // In either case, no drop target is returned for this event.
                        frontmostChild = null;
                    }
                }
            }
            else
            {
                // Within the region, a title is not used as a drop target, and neither is empty
                // space.
                boolean overRigionTitle = false;
                if (frontmostChild != null)
                {
                    int position = frontmostChild.mHolder.mDraggedPosition;
                    Point l = mAdapter.getLocation(position, false);
                    if (l != null && l.y == -1)
                    {
                        overRigionTitle = true;
                    }
                }

                if (frontmostChild == null || overRigionTitle)
                {
                    // fall back to the last item in the rigion
                    frontmostChild = findViewbyPosition(getLastItemPositionInRigion(mCurrentDraggedRigion) - 1);
                }
            }
        }

        return frontmostChild;
    }

    @Override
    protected void startDrag(QBRecyclerViewItem item)
    {
        // The snapshot is taken after super.startDrag and before any region change, so the
        // adapter's notifyOrderChanged resolves the source against the layout the drag began with.
        super.startDrag(item);
        mAdapter.backupRigion();
        updateCurrentDraggedRigion();

        Point l = mAdapter.getLocation(mDragViewStartPos, false);
        if (l != null)
        {
            mDragStartRigion = l.x;
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter)
    {
        // super.setAdapter has already run by the time a non-QBSeperatedGridAdapter, including
        // null, raises the IllegalStateException.
        super.setAdapter(adapter);

        if (adapter instanceof QBSeperatedGridAdapter)
        {
            mAdapter = (QBSeperatedGridAdapter) adapter;
        }
        else
        {
            throw new IllegalStateException("wrong adapter");
        }
    }

    @Override
    public void setBackgroundNormalPressIntIds(int normalId, int pressId, String skinName)
    {
        mQBViewResourceManager.setBackgroundNormalPressIntIds(normalId, pressId, skinName);
    }
    
    @Override
    public void setBackgroundNormalIds(String normalId, String pressId)
    {
        // Both string overloads funnel into setBackgroundNormalPressDisableIds, passing NONE for
        // unused ids and 255 as the disable alpha.
        setBackgroundNormalPressDisableIds(normalId, pressId, QBViewResourceManager.NONE, QBViewResourceManager.NONE, 
                QBViewResourceManager.NONE, 255);
    }
    
    @Override
    public void setBackgroundNormalPressIds(String normalId, String pressId, String cursorId, String alphaId)
    {
        setBackgroundNormalPressDisableIds(normalId, pressId, cursorId, alphaId, 
                QBViewResourceManager.NONE, 255);
    }

    @Override
    public void setBackgroundNormalPressDisableIds(String normalId, String pressId,
            String cursorId, String alphaId, String disableId, int disableAlpha)
    {
        mQBViewResourceManager.setBackgroundNormalPressDisableIds(normalId, pressId, cursorId, 
                alphaId, disableId, disableAlpha);
    }

    @Override
    public QBViewResourceManager getQBViewResourceManager()
    {
        return mQBViewResourceManager;
    }

    private void enableMask(int maskColor)
    {
        mQBViewResourceManager.setMaskColor(maskColor);
    }

    private void disableMask()
    {
        mQBViewResourceManager.setMaskColor(0x7fffffff);
    }
    
    @Override
    public boolean enableSwipe()
    {
        // Swipe stays off, in line with setSwipeDeleteEnabled(false) in the constructor.
        return false;
    }

    /**
     * Moves the clicked item to the other region as a fake drag. From an even region it goes to
     * the next region and becomes its last item; from an odd region it goes to the previous region
     * and takes that region's last slot. The missing end position is filled from
     * getLastItemPositionInRigion of the target region.
     */
    public void onItemClicked(int position, QBRecyclerViewItem item)
    {
        int draggedIndex = -1;
        int droppedRigion = -1;
        int droppedIndex = -1;

        Point location = mAdapter.getLocation(position, false);
        if (location != null)
        {
            // Example with regions 0 (start 0, 3 items) and 1 (start 4, 5 items): clicking
            // position 2 gives last 10, mFakeDragEndPos 9 and makeDragHappened(2, 9). Clicking
            // position 6 gives last 4, mFakeDragEndPos 4 and makeDragHappened(4, 6).
            if (location.x % 2 == 0)
            {
                droppedRigion = location.x + 1;
                draggedIndex = position;
                mExchangeFromBigger = false;
            }
            else
            {
                droppedRigion = location.x - 1;
                droppedIndex = position;
                mExchangeFromBigger = true;
            }
        }
        int last = getLastItemPositionInRigion(droppedRigion);
        draggedIndex = (draggedIndex == -1) ? last : draggedIndex;
        droppedIndex = (droppedIndex == -1) ? last : droppedIndex;

        // last is 0 when the clicked position is in no region or the target region does not exist,
        // and then nothing happens.
        if (last != 0)
        {
            // The snapshot precedes the region change, as in startDrag.
            mAdapter.backupRigion();
            mAdapter.updateRigions(location.x, droppedRigion);

            mFakeDragging = true;
            mDragViewStartPos = position;
            mDraggedView = item;
            mDragStartRigion = location.x;
            mDragEndRigion = droppedRigion;
            mFakeDragEndPos = last - (mExchangeFromBigger ? 0 : 1);
            makeDraggedViewOnTop();
            makeDragHappened(draggedIndex, droppedIndex - (mExchangeFromBigger ? 0 : 1));
        }
    }

    /**
     * Passes the row's content view, child 0 of the item, to the adapter's animation hook together
     * with the move's start and end regions. Does nothing without an adapter or an item.
     */
    public void notifyDraggedViewMoved(QBRecyclerViewItem item, long duration)
    {
        if (mAdapter != null && item != null)
        {
            mAdapter.itsTimeToDoMoveAnimation(item.getChildAt(0), duration, mDragStartRigion, mDragEndRigion);
        }
    }

    @Override
    protected boolean doEndAnim(QBRecyclerViewItem item)
    {
        boolean post = super.doEndAnim(item);
        // Only when the base class reports an end animation is the end region read from the item's
        // final position and the adapter notified with the lift duration.
        if (post)
        {
            Point l = mAdapter.getLocation(item.mHolder.mDraggedPosition, false);
            if (l != null)
            {
                mDragEndRigion = l.x;
            }
            notifyDraggedViewMoved(item, mItemAnimator.getLiftDuration());
        }
        return post;
    }
    
    @Override
    protected void finishDrag()
    {
        // Schedules sizeChangeRunnable 100 ms later when the list height differs from the last
        // applied height. Any pending run is removed first, so only one remains queued.
        if(mPreviousTotalLength != mAdapter.getListTotalHeight()){
            removeCallbacks(sizeChangeRunnable);
            postDelayed(sizeChangeRunnable, 100);
        }
        super.finishDrag();
    }

    /**
     * Created once per view, so removeCallbacks in finishDrag matches the posted instance.
     */
    private Runnable sizeChangeRunnable = new SizeChangeRunnable(this);

    @Override
    public void setUseMaskForNightMode(boolean enable)
    {
        mQBViewResourceManager.mUseMaskForNightMode = enable;
        reFreshNightModeMask();
    }

    /**
     * Does nothing unless the night-mode mask is enabled; when it is, the mask follows
     * QBUIAppEngine.sIsDayMode.
     */
    private void reFreshNightModeMask()
    {
        if (mQBViewResourceManager.mUseMaskForNightMode)
        {
            if (!QBUIAppEngine.sIsDayMode)
            {
                enableMask(0x80000000);
            }
            else
            {
                disableMask();
            }
        }
    }

    @Override
    public void switchSkin()
    {
        super.switchSkin();
        // Rebuilds the background drawable only for a standard background, then reapplies the mask
        // for the current mode.
        if (mQBViewResourceManager.hasStandardBackground())
        {
            mQBViewResourceManager.buildBackgroundStateListDrawable();
        }
        reFreshNightModeMask();
    }
    
    /**
     * Empty override, so no show animation runs and the base implementation is not called.
     */
    @Override
    public void startShowAnimation()
    {

    }
}
