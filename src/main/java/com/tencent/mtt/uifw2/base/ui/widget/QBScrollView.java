/*
 * Content moves through the view's own scrollX or scrollY, and scrollToPos clamps every position
 * to the range 0 to getMaxScroll(). A gesture starts in onInterceptTouchEvent, which claims a drag
 * once movement along the axis passes the touch slop and beats the movement across it.
 * onTouchEvent then moves the content and, on release, either starts an OverScroller fling or
 * fades the bar. smoothScrollBy and flings are stepped frame by frame in computeScroll.
 * dispatchDraw paints the bar over the children at mScrollBarAlpha, which showScrollBar raises to
 * 255 and fadeScrollBar hands to the handler's message 1 after FADE_DELAY.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.tencent.mtt.uifw2.base.resource.QBResource;

/**
 * A skinnable container that scrolls its content along one axis, horizontal or vertical, by drag,
 * fling or smoothScrollBy. While it scrolls it can show a thin scroll bar that fades out after.
 */
public class QBScrollView extends QBFrameLayout {
    /**
     * Values for setOrientation; only HORIZONTAL is tested for, so any other byte acts as
     * vertical.
     */
    public static final byte HORIZONTAL = 0;
    public static final byte VERTICAL = 1;

    /**
     * Milliseconds that smoothScrollBy's animation takes.
     */
    private static final int SCROLL_DURATION = 250;
    /**
     * Milliseconds after scrolling stops before the fade message is delivered.
     */
    private static final int FADE_DELAY = 300;

    /**
     * Alpha of the scroll bar, 255 while scrolling; mHideScrollBarAction brings it down to 0.
     */
    int mScrollBarAlpha = 0;
    /**
     * Runs on the main looper; message 1 is the fade, so showScrollBar and fadeScrollBar remove a
     * pending one before acting.
     */
    final Handler mHideScrollBarAction = new ScrollBarFadeHandler(this, Looper.getMainLooper());

    private byte mOrientation = VERTICAL;
    private boolean mNeedScrollbar = true;
    /**
     * Loaded lazily in dispatchDraw and cleared on an orientation change or skin switch, so the
     * drawable that matches the axis and the skin is fetched again.
     */
    private Drawable mScrollBarDrawable;
    private final OverScroller mScroller;
    /**
     * Obtained on the first event onTouchEvent handles and recycled in endDrag.
     */
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * Last position along the axis, used for each move's delta; mDownX and mDownY keep the down
     * point for the slop checks.
     */
    private float mLastMotion;
    private float mDownX;
    private float mDownY;
    /**
     * True from the moment a drag is claimed until up or cancel; onInterceptTouchEvent returns it,
     * which takes the gesture from the children.
     */
    private boolean mIsBeingDragged;

    public QBScrollView(Context context) {
        super(context);
        mScroller = new OverScroller(context);
        // Slop and fling limits come from ViewConfiguration already scaled to the screen density.
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFlingVelocity = config.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = config.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    /**
     * HORIZONTAL (0) or VERTICAL (1).
     */
    public void setOrientation(byte orientation) {
        mOrientation = orientation;
        // Cleared so the next draw loads the bar for the new axis; requestLayout remeasures
        // because children become free along the other axis.
        mScrollBarDrawable = null;
        requestLayout();
    }

    private boolean isHorizontal() {
        return mOrientation == HORIZONTAL;
    }

    public void setNeedScrollbar(boolean need) {
        mNeedScrollbar = need;
        invalidate();
    }

    /**
     * How far the content is moved from its start, as a negative number or 0: -scrollX across,
     * -scrollY down.
     */
    public int getOffset() {
        // For example, a vertical view scrolled 120 px down returns -120.
        return isHorizontal() ? -getScrollX() : -getScrollY();
    }

    /**
     * Length of the content along the scrolling axis: the widest (or tallest) child.
     */
    public int getTotalLength() {
        // GONE children are skipped and measured sizes are used, so the value is current only
        // after a measure pass; with no visible child it is 0.
        int length = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            length = Math.max(length, isHorizontal() ? child.getMeasuredWidth() : child.getMeasuredHeight());
        }
        return length;
    }

    /**
     * For example, content 1000 tall in a view 600 tall with 20 px padding top and bottom gives
     * 1000 - 560 = 440; content that fits gives 0, which blocks dragging and hides the bar.
     */
    private int getMaxScroll() {
        int viewLength = isHorizontal() ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, getTotalLength() - viewLength);
    }

    private int getScrollPos() {
        return isHorizontal() ? getScrollX() : getScrollY();
    }

    private void scrollToPos(int pos) {
        // Every scroll passes through this clamp; the cross axis keeps its current scroll.
        pos = Math.max(0, Math.min(pos, getMaxScroll()));
        if (isHorizontal()) {
            scrollTo(pos, getScrollY());
        } else {
            scrollTo(getScrollX(), pos);
        }
    }

    /**
     * Scrolls by delta pixels along the axis in a short animation, stopping at the content's ends.
     */
    public void smoothScrollBy(int delta) {
        int from = getScrollPos();
        // The target is clamped before the animation starts: from 300 with a delta of +500 and a
        // maximum of 440, only 140 px are animated.
        int to = Math.max(0, Math.min(from + delta, getMaxScroll()));
        // Stops a running fling or scroll so its frames do not fight the new one.
        mScroller.forceFinished(true);
        if (isHorizontal()) {
            mScroller.startScroll(from, getScrollY(), to - from, 0, SCROLL_DURATION);
        } else {
            mScroller.startScroll(getScrollX(), from, 0, to - from, SCROLL_DURATION);
        }
        showScrollBar();
        // Schedules the first computeScroll on the next frame.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Called during drawing; each step reposts an invalidate until the scroller finishes, then
        // starts the bar's fade. scrollToPos clamps again in case the content shrank meanwhile.
        if (mScroller.computeScrollOffset()) {
            scrollToPos(isHorizontal() ? mScroller.getCurrX() : mScroller.getCurrY());
            if (mScroller.isFinished()) {
                fadeScrollBar();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Children are free along the scrolling axis (or take their fixed size there) and bound by
     * this view across it.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Along the axis, a child with a fixed size gets exactly that size, and one with
            // MATCH_PARENT or WRAP_CONTENT gets UNSPECIFIED, so it can be longer than this view;
            // across the axis the usual child spec applies.
            int childWidthSpec = isHorizontal() ? freeSpec(lp.width)
                    : getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
            int childHeightSpec = isHorizontal() ? getChildMeasureSpec(heightMeasureSpec, padV, lp.height)
                    : freeSpec(lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The view's own size is the largest child plus padding, resolved against the parent's
        // specs.
        setMeasuredDimension(resolveSize(width + padH, widthMeasureSpec), resolveSize(height + padV, heightMeasureSpec));
    }

    private static int freeSpec(int size) {
        // Negative sizes are the MATCH_PARENT and WRAP_CONTENT constants; both become UNSPECIFIED
        // with size 0.
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * Children take any params: only width and height count.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning true for any non-null params keeps addView from replacing them with generated
        // frame params.
        return p != null;
    }

    /**
     * Each child starts at the top left inside the padding.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Children overlap at one origin; the view's scroll shifts the canvas, so they all
                // move together.
                child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
        }
        // Content that shrank must not stay scrolled past its end.
        scrollToPos(getScrollPos());
    }

    private float motionPos(MotionEvent ev) {
        return isHorizontal() ? ev.getX() : ev.getY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastMotion = motionPos(ev);
                // A touch on a moving list catches it.
                mIsBeingDragged = !mScroller.isFinished();
                // Stopping the scroller holds the content where the finger landed.
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not the last event, so a slow drift
                // still adds up past the slop.
                float along = Math.abs(isHorizontal() ? ev.getX() - mDownX : ev.getY() - mDownY);
                float across = Math.abs(isHorizontal() ? ev.getY() - mDownY : ev.getX() - mDownX);
                // For example, a horizontal view with dx 20, dy 5 and slop 8 claims the drag;
                // nothing is claimed when the content fits.
                if (!mIsBeingDragged && along > mTouchSlop && along > across && getMaxScroll() > 0) {
                    mIsBeingDragged = true;
                    mLastMotion = motionPos(ev);
                    if (getParent() != null) {
                        // Once the drag is claimed, ancestors are asked not to intercept, so an
                        // outer scroller cannot take the rest of the gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child that had it.
        return mIsBeingDragged;
    }

    /**
     * Content that fits leaves touches to the frame's own handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mIsBeingDragged keeps a drag going even if the content shrinks mid-gesture.
        if (getMaxScroll() <= 0 && !mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        // Every event is recorded from here on, so the velocity at release reflects the whole
        // drag.
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotion = motionPos(ev);
                mDownX = ev.getX();
                mDownY = ev.getY();
                mScroller.forceFinished(true);
                // Returning true on the down makes this view receive the rest of a gesture that no
                // child took.
                return true;
            case MotionEvent.ACTION_MOVE:
                float pos = motionPos(ev);
                // Until a drag starts, mLastMotion still holds the down position, so this is the
                // distance from the down.
                if (!mIsBeingDragged && Math.abs(pos - mLastMotion) > mTouchSlop) {
                    mIsBeingDragged = true;
                    // Restarting from the current point keeps the slop distance from becoming a
                    // jump.
                    mLastMotion = pos;
                }
                if (mIsBeingDragged) {
                    // A finger moving toward the start gives a positive delta: last 300 and now
                    // 280 scroll 20 px further.
                    scrollToPos(getScrollPos() + (int) (mLastMotion - pos));
                    mLastMotion = pos;
                    showScrollBar();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    // Pixels per second, capped at the maximum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) (isHorizontal() ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity());
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Negated because a finger moving down or right pulls the content back
                        // toward its start; the fade comes from computeScroll when the fling ends.
                        fling(-velocity);
                    } else {
                        // A slow release does not fling, so the bar starts fading at once.
                        fadeScrollBar();
                    }
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                fadeScrollBar();
                return true;
        }
        return true;
    }

    private void fling(int velocity) {
        if (isHorizontal()) {
            // Bounds of 0 to getMaxScroll() along the axis and 0 to 0 across it keep the fling on
            // one axis.
            mScroller.fling(getScrollX(), getScrollY(), velocity, 0, 0, getMaxScroll(), 0, 0);
        } else {
            mScroller.fling(getScrollX(), getScrollY(), 0, velocity, 0, 0, 0, getMaxScroll());
        }
        postInvalidateOnAnimation();
    }

    private void endDrag() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void showScrollBar() {
        // Cancels a pending fade and shows the bar at full alpha; does nothing while the bar is
        // turned off.
        if (mNeedScrollbar) {
            mHideScrollBarAction.removeMessages(1);
            mScrollBarAlpha = 255;
            invalidate();
        }
    }

    private void fadeScrollBar() {
        if (mNeedScrollbar) {
            // Restarting the delay means only the last stop within FADE_DELAY starts the fade.
            mHideScrollBarAction.removeMessages(1);
            mHideScrollBarAction.sendEmptyMessageDelayed(1, FADE_DELAY);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int maxScroll = getMaxScroll();
        // Children are drawn first so the bar sits on top; nothing is drawn while the bar is off,
        // fully faded or the content fits.
        if (!mNeedScrollbar || mScrollBarAlpha <= 0 || maxScroll <= 0) {
            return;
        }
        if (mScrollBarDrawable == null) {
            mScrollBarDrawable = QBResource.getDrawable(isHorizontal() ? "theme_scrollbar_horizontal_fg_normal"
                    : "uifw_theme_scrollbar_vertical_fg_normal");
            if (mScrollBarDrawable == null) {
                // A skin without this drawable leaves the bar undrawn, and the drawable is asked
                // for again on the next draw.
                return;
            }
        }
        // The bar is as long as the visible share of the content and moves with the scroll.
        int viewLength = isHorizontal() ? getWidth() : getHeight();
        int total = getTotalLength();
        // total is above zero because maxScroll is above zero. With a view of 600, content of 1000
        // and a maximum scroll of 400: barLength = 600*600/1000 = 360, and at scroll 200, barStart
        // = 200 + 240*200/400 = 320. The scroll is added because the canvas is already shifted by
        // it.
        int barLength = Math.max(viewLength * viewLength / total, 1);
        int barStart = getScrollPos() + (viewLength - barLength) * getScrollPos() / maxScroll;
        if (isHorizontal()) {
            // At least 1 px for drawables without an intrinsic size; the bar hugs the bottom edge,
            // shifted by scrollY so it stays on screen.
            int thickness = Math.max(mScrollBarDrawable.getIntrinsicHeight(), 1);
            mScrollBarDrawable.setBounds(barStart, getScrollY() + getHeight() - thickness,
                    barStart + barLength, getScrollY() + getHeight());
        } else {
            int thickness = Math.max(mScrollBarDrawable.getIntrinsicWidth(), 1);
            mScrollBarDrawable.setBounds(getScrollX() + getWidth() - thickness, barStart,
                    getScrollX() + getWidth(), barStart + barLength);
        }
        mScrollBarDrawable.setAlpha(mScrollBarAlpha);
        mScrollBarDrawable.draw(canvas);
    }

    @Override
    public void switchSkin() {
        super.switchSkin();
        // Cleared so the next draw loads the new skin's bar.
        mScrollBarDrawable = null;
    }
}
