package com.tencent.mtt.uifw2.base.ui.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tencent.mtt.uifw2.base.ui.widget.CanScrollChecker;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewGroup;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pages laid side by side, one pager width apart, shown one at a time and changed by a
 * horizontal drag or fling, or from code. In gallery mode the pages are the children added to the
 * pager; with a QBTabHostAdapter the pager asks the adapter for the current page and its two
 * neighbours and attaches only those.
 */
public class QBViewPager extends QBViewGroup {

    /**
     * Scroll states passed to onPageScrollStateChanged: 0 idle, 1 dragged by a finger, 2 settling
     * onto a page.
     */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int MAX_SETTLE_DURATION = 600;
    private static final int MIN_FLING_DISTANCE = 25;

    public interface OnPageChangeListener {
        /**
         * position is the page at the left edge, positionOffset the share of it scrolled away and
         * positionOffsetPixels the same in pixels.
         */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        /**
         * Called before the pager's current page changes, so the pager still reports the old one.
         */
        void onPageSelected(int position);

        void onPageScrollStateChanged(int oldState, int newState);
    }

    public interface OnPageReadyListener {
        /**
         * The page has settled and been drawn.
         */
        void onPageReady(int position);
    }

    public interface OnAdapterChangeListener {
        void onAdapterChanged(QBTabHostAdapter oldAdapter, QBTabHostAdapter newAdapter);
    }

    /**
     * A page of the adapter attached to the pager.
     */
    static class PageItem {
        int position;
        View view;

        PageItem(int position, View view) {
            this.position = position;
            this.view = view;
        }
    }

    /**
     * Page params: widthFactor is the page's width as a share of the pager's.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public float widthFactor = 1.0f;

        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }
    }

    private QBTabHostAdapter mAdapter;
    /**
     * The current page; both fields always hold the same index, read under the adapter and the
     * gallery name.
     */
    int mCurItem;
    int mCurrentScreen;
    OnPageReadyListener mOnPageReadyListener;

    private OnPageChangeListener mOnPageChangeListener;
    private OnPageChangeListener mInternalPageChangeListener;
    private OnAdapterChangeListener mAdapterChangeListener;
    private final ArrayList<PageItem> mItems = new ArrayList<PageItem>();
    private final PageItemComparator mComparator = new PageItemComparator();
    private final DataSetObserver mObserver = new PagerObserver();
    private final Scroller mScroller;
    private final Runnable mSettleStep = new SettleStep();
    private final Runnable mEndScrollRunnable = new PopulateAfterScrollRunnable(this);
    private int mScrollState = SCROLL_STATE_IDLE;

    private boolean mScrollEnabled = true;
    private boolean mLeftDragOutSizeEnabled;
    private boolean mRightDragOutSizeEnabled;
    private final int mTouchSlop;
    private final int mMinimumVelocity;
    private final int mMaximumVelocity;
    private final int mFlingDistance;
    private VelocityTracker mVelocityTracker;
    private boolean mIsBeingDragged;
    private boolean mUnableToDrag;
    private float mDownX;
    private float mDownY;
    private float mLastX;

    public QBViewPager(Context context) {
        super(context);
        mScroller = new Scroller(context, new EaseOutQuartInterpolator());
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledPagingTouchSlop();
        mMinimumVelocity = config.getScaledMinimumFlingVelocity();
        mMaximumVelocity = config.getScaledMaximumFlingVelocity();
        mFlingDistance = (int) (MIN_FLING_DISTANCE * context.getResources().getDisplayMetrics().density);
    }

    public QBTabHostAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Replaces the pages with the adapter's, starting at its first page, and tells the adapter
     * change listener.
     */
    public void setAdapter(QBTabHostAdapter adapter) {
        QBTabHostAdapter oldAdapter = mAdapter;
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(mObserver);
            removeItems();
        }
        mAdapter = adapter;
        mCurItem = mCurrentScreen = 0;
        mScroller.abortAnimation();
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            populate();
        }
        if (mAdapterChangeListener != null && oldAdapter != adapter) {
            mAdapterChangeListener.onAdapterChanged(oldAdapter, adapter);
        }
    }

    public boolean isGallery() {
        return mAdapter == null;
    }

    public int getPageCount() {
        return mAdapter != null ? mAdapter.getCount() : getChildCount();
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public int getCurrentPage() {
        return mCurrentScreen;
    }

    /**
     * The view of the current page, or null when it is not attached.
     */
    public View getCurrentItemView() {
        if (mAdapter == null) {
            return getChildAt(mCurrentScreen);
        }
        for (PageItem item : mItems) {
            if (item.position == mCurItem) {
                return item.view;
            }
        }
        return null;
    }

    /**
     * Scrolls to the page once the pager has a size; before that it jumps.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, getWidth() > 0, 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll, 0);
    }

    /**
     * Jumps to the page without scrolling.
     */
    public void setCurrentPage(int page) {
        setCurrentItemInternal(page, false, 0);
    }

    /**
     * Goes to the page; smoothly, a fling's velocity in pixels per second shortens the scroll.
     */
    public void snapToScreen(int whichScreen, int velocity, boolean smooth) {
        setCurrentItemInternal(whichScreen, smooth, velocity);
    }

    public boolean isSettling() {
        return mScrollState == SCROLL_STATE_SETTLING;
    }

    public void setScrollEnabled(boolean enabled) {
        mScrollEnabled = enabled;
    }

    /**
     * Lets a drag pull the first page right past its place, by up to a third of the pager width;
     * it settles back on release.
     */
    public void setLeftDragOutSizeEnabled(boolean enabled) {
        mLeftDragOutSizeEnabled = enabled;
    }

    /**
     * The same past the last page.
     */
    public void setRightDragOutSizeEnabled(boolean enabled) {
        mRightDragOutSizeEnabled = enabled;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * A second listener for the pager's own companions, the tab strip or the indicator.
     */
    public void setInternalPageChangeListener(OnPageChangeListener listener) {
        mInternalPageChangeListener = listener;
    }

    public void setOnAdapterChangeListener(OnAdapterChangeListener listener) {
        mAdapterChangeListener = listener;
    }

    public void setOnPageReadyListener(OnPageReadyListener listener) {
        mOnPageReadyListener = listener;
    }

    /**
     * Moves the pager horizontally the way View.overScrollBy does, for a child that has reached
     * its own edge and hands the rest of a drag on. True when the move was clamped.
     */
    public boolean onOverScroll(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        scrollTo(scrollX, getScrollY());
    }

    private void setCurrentItemInternal(int item, boolean smooth, int velocity) {
        int count = getPageCount();
        if (count <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, count - 1));
        if (item != mCurItem) {
            dispatchOnPageSelected(item);
        }
        mCurItem = mCurrentScreen = item;
        int destX = item * getClientWidth();
        removeCallbacks(mSettleStep);
        if (smooth && getWidth() > 0 && getScrollX() != destX) {
            setScrollState(SCROLL_STATE_SETTLING);
            populate();
            smoothScrollTo(destX, velocity);
        } else {
            mScroller.abortAnimation();
            scrollTo(destX, 0);
            if (mScrollState != SCROLL_STATE_IDLE) {
                completeScroll();
            } else {
                populate();
            }
        }
    }

    private void smoothScrollTo(int x, int velocity) {
        int startX = getScrollX();
        int dx = x - startX;
        int width = Math.max(getClientWidth(), 1);
        velocity = Math.abs(velocity);
        int duration;
        if (velocity > 0) {
            duration = 4 * Math.round(1000 * Math.abs((float) dx / velocity));
        } else {
            duration = (int) ((Math.abs(dx) / (float) width + 1) * 100);
        }
        mScroller.startScroll(startX, 0, dx, 0, Math.min(duration, MAX_SETTLE_DURATION));
        postOnAnimation(mSettleStep);
    }

    /**
     * Steps the settle scroll once a frame until it ends.
     */
    private class SettleStep implements Runnable {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                if (!mScroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            completeScroll();
        }
    }

    private void completeScroll() {
        removeCallbacks(mEndScrollRunnable);
        post(mEndScrollRunnable);
    }

    /**
     * Reports a state change to both listeners; the same state again is not reported.
     */
    void setScrollState(int newState) {
        if (mScrollState == newState) {
            return;
        }
        int oldState = mScrollState;
        mScrollState = newState;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrollStateChanged(oldState, newState);
        }
        if (mInternalPageChangeListener != null) {
            mInternalPageChangeListener.onPageScrollStateChanged(oldState, newState);
        }
    }

    private void dispatchOnPageSelected(int position) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(position);
        }
        if (mInternalPageChangeListener != null) {
            mInternalPageChangeListener.onPageSelected(position);
        }
    }

    /**
     * With an adapter, attaches the current page and its neighbours and detaches the rest. Once
     * idle, the page ready listener hears of the current page after the next draw.
     */
    void populate() {
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            int start = Math.max(0, mCurItem - 1);
            int end = Math.min(count - 1, mCurItem + 1);
            for (int i = mItems.size() - 1; i >= 0; i--) {
                PageItem item = mItems.get(i);
                if (item.position < start || item.position > end) {
                    removeView(item.view);
                    mItems.remove(i);
                }
            }
            for (int position = start; position <= end; position++) {
                if (findItem(position) == null) {
                    View page = mAdapter.getPage(position);
                    if (page != null) {
                        addView(page);
                        mItems.add(new PageItem(position, page));
                    }
                }
            }
            Collections.sort(mItems, mComparator);
        }
        if (mScrollState == SCROLL_STATE_IDLE) {
            getViewTreeObserver().addOnPreDrawListener(new PagerReadyPreDrawListener(this));
        }
        requestLayout();
        invalidate();
    }

    private PageItem findItem(int position) {
        for (PageItem item : mItems) {
            if (item.position == position) {
                return item;
            }
        }
        return null;
    }

    private void removeItems() {
        for (PageItem item : mItems) {
            removeView(item.view);
        }
        mItems.clear();
    }

    /**
     * The adapter's pages changed: all are asked for again, and the current page is kept if it
     * still exists, else the last one.
     */
    private class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            removeItems();
            int item = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
            mCurItem = mCurrentScreen = item;
            mScroller.abortAnimation();
            scrollTo(item * getClientWidth(), 0);
            populate();
        }
    }

    private int positionOf(View child) {
        if (mAdapter == null) {
            return indexOfChild(child);
        }
        for (PageItem item : mItems) {
            if (item.view == child) {
                return item.position;
            }
        }
        return -1;
    }

    private int getClientWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int clientHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            float widthFactor = lp instanceof LayoutParams ? ((LayoutParams) lp).widthFactor : 1.0f;
            child.measure(MeasureSpec.makeMeasureSpec((int) (clientWidth * widthFactor), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(clientHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int clientWidth = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOf(child);
            if (child.getVisibility() == GONE || position < 0) {
                continue;
            }
            int left = getPaddingLeft() + position * clientWidth;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    /**
     * A new width keeps the current page in view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            boolean settling = !mScroller.isFinished();
            mScroller.abortAnimation();
            removeCallbacks(mSettleStep);
            scrollTo(mCurItem * getClientWidth(), 0);
            if (settling) {
                completeScroll();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = getClientWidth();
        if (width <= 0) {
            return;
        }
        int position = (int) Math.floor((float) l / width);
        int offsetPixels = l - position * width;
        float offset = (float) offsetPixels / width;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        if (mInternalPageChangeListener != null) {
            mInternalPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        LayoutParams lp = new LayoutParams();
        lp.width = p.width;
        lp.height = p.height;
        return lp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollEnabled || getPageCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mUnableToDrag = false;
                mIsBeingDragged = false;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    // A finger on a settling pager catches the page where it is.
                    catchSettle();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged || mUnableToDrag) {
                    break;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    if (CanScrollChecker.canScroll(this, false, false, (int) dx, (int) ev.getX(), (int) ev.getY())) {
                        // A child that scrolls that way takes the drag.
                        mUnableToDrag = true;
                    } else {
                        startDrag(ev.getX());
                    }
                } else if (Math.abs(dy) > mTouchSlop) {
                    mUnableToDrag = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollEnabled || getPageCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    catchSettle();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                if (mIsBeingDragged) {
                    performDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    int width = Math.max(getClientWidth(), 1);
                    int currentPage = (int) Math.floor((float) getScrollX() / width);
                    float pageOffset = (float) (getScrollX() - currentPage * width) / width;
                    int target = determineTargetPage(currentPage, pageOffset, velocity, (int) (ev.getX() - mDownX));
                    endDrag();
                    setCurrentItemInternal(target, true, velocity);
                } else {
                    endDrag();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    endDrag();
                    setCurrentItemInternal(mCurItem, true, 0);
                } else {
                    endDrag();
                }
                break;
        }
        return true;
    }

    private void catchSettle() {
        mScroller.abortAnimation();
        removeCallbacks(mSettleStep);
        mIsBeingDragged = true;
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void startDrag(float x) {
        mIsBeingDragged = true;
        mLastX = x;
        setScrollState(SCROLL_STATE_DRAGGING);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Follows the finger within the current page's neighbours, plus a third of a page past the
     * first or last page where drag-out is on.
     */
    private void performDrag(float x) {
        int width = getClientWidth();
        float deltaX = mLastX - x;
        mLastX = x;
        int last = getPageCount() - 1;
        float leftBound = Math.max(0, mCurItem - 1) * width;
        float rightBound = Math.min(last, mCurItem + 1) * width;
        if (mLeftDragOutSizeEnabled && mCurItem <= 1) {
            leftBound -= width / 3f;
        }
        if (mRightDragOutSizeEnabled && mCurItem >= last - 1) {
            rightBound += width / 3f;
        }
        float scrollX = Math.max(leftBound, Math.min(getScrollX() + deltaX, rightBound));
        scrollTo((int) scrollX, getScrollY());
    }

    /**
     * A fling long and fast enough goes to the page in its direction; otherwise the page that
     * shows more than half wins.
     */
    private int determineTargetPage(int currentPage, float pageOffset, int velocity, int deltaX) {
        if (Math.abs(deltaX) > mFlingDistance && Math.abs(velocity) > mMinimumVelocity) {
            return velocity > 0 ? currentPage : currentPage + 1;
        }
        return (int) (currentPage + pageOffset + 0.5f);
    }

    private void endDrag() {
        mIsBeingDragged = false;
        mUnableToDrag = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
