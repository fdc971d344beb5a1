/*
 * Lets a RecyclerView item be dragged along one axis to reveal a delete area whose length the
 * callback supplies, then settles it open or closed; in the X direction it only opens toward
 * negative offsets. onInterceptTouchEvent picks the touched item on down and starts a drag once
 * motion along the axis passes the slop and is more than twice the cross motion. onTouchEvent then
 * feeds each move into setTranslation and, on release, snaps, flings or closes the item. The
 * translation field is the shared logical offset: snap and fling animate this object's translation
 * property, and the scroll runnable calls setTranslation directly. A down on a different item
 * while one was dragged is consumed to close the earlier one first.
 */
package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.mtt.uifw2.base.ui.animation.QBObjectAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBPropertyValuesHolder;
import com.tencent.mtt.uifw2.base.ui.animation.view.ViewCompat;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.QBRecyclerViewItem;
import com.tencent.mtt.uifw2.base.ui.utilsv2.QBScroller;

public class SwipeHelper implements RecyclerView.OnItemTouchListener {
    private static final boolean SLOW_ANIMATIONS = false;
    /**
     * 150 ms because SLOW_ANIMATIONS is false; used as the snap animation duration.
     */
    private static final int SNAP_ANIM_LEN = SLOW_ANIMATIONS ? 1000 : 150;

    /**
     * Direction codes for mSwipeDirection; every axis helper tests only for X, so any other value
     * behaves as Y.
     */
    public static final int X = 0;
    public static final int Y = 1;

    private static LinearInterpolator sLinearInterpolator = new LinearInterpolator();

    public static float ALPHA_FADE_START = 0f;
    /**
     * Half-way threshold: on release the item settles open only if it has moved past half of the
     * delete area, e.g. past -150 for a 300 px area.
     */
    static final float ALPHA_FADE_END = 0.5f;
    static final String TAG = "SwipeHelper";
    /**
     * Duration in ms passed to the scroller by smoothScrollTo unless the scroller's
     * mUseIphoneAlgorithm flag is set.
     */
    private int SMOOTH_SCROLL_DURING = 500;

    private int mSwipeDirection;
    private VelocityTracker mVelocityTracker;
    private QBScroller mScroller;
    private int DEFAULT_ESCAPE_ANIMATION_DURATION = 80; // ms
    /**
     * Multiplied by mDensityScale to cap the velocity measured on release.
     */
    private int MAX_DISMISS_VELOCITY = 2000; // dps per second
    /**
     * Logical offset of the current item along the swipe axis; for X it is never positive and may
     * pass the delete area, where the excess beyond the view's translation is held as content
     * scroll.
     */
    private float translation;
    /**
     * 根据方向，取触摸点的X或者Y
     */
    private float getPos(MotionEvent ev) {
        return mSwipeDirection == X ? ev.getX() : ev.getY();
    }

    /**
     * 获取与滑动方向垂直的坐标
     */
    private float getUntouchPos(MotionEvent ev) {
        return mSwipeDirection == X ? ev.getY() : ev.getX();

    }

    /**
     * 获取当前child的位移。根据方向
     */
    private float getTranslation(View v) {
        return mSwipeDirection == X ? ViewCompat.getTranslationX(v) : ViewCompat.getTranslationY(v);
    }

    /**
     * Velocity along the swipe axis, meaningful only after computeCurrentVelocity has run.
     */
    private float getVelocity(VelocityTracker vt) {
        return mSwipeDirection == X ? vt.getXVelocity()
                : vt.getYVelocity();
    }

    private QBObjectAnimator createTranslationAnimation(View v, float newPos) {
        return QBObjectAnimator.ofFloat(v, mSwipeDirection == X ? "translationX" : "translationY", new float[]{newPos});
    }

    // 获取垂直方向
    private float getPerpendicularVelocity(VelocityTracker vt) {
        return mSwipeDirection == X ? vt.getYVelocity()
                : vt.getXVelocity();
    }

    /**
     * 设置位移。
     */
    public void setTranslation(float travlen) {
        if (mCurrAnimView != null) {
            // Step since the last call; positive means moving back toward 0.
            float realTrans = travlen - translation;
            boolean bTouchTop = realTrans > 0;
            int deletelen = -mCallback.getDeleteAreaLength(mCurrView);
            if (mSwipeDirection == X) {
                // Offsets to the right are clamped to 0, so the item only opens leftward.
                travlen = travlen > 0 ? 0 : travlen;
                if (travlen <= deletelen) {// 总滑动距离 大于删除区域的长度，会停在删除区域长度的1/3.
                    if (translation > deletelen)// 如果之前不在删除区域，那么就直接移到删除区域边界，再移动1/3
                    {
                        if (!SLOW_ANIMATIONS)
                        {
                            ViewCompat.setTranslationX(mCurrAnimView, deletelen);
                        }
                        refreshDeleteButton();
                        // Only a third of the overshoot is applied: with a 300 px area (deletelen
                        // -300) and travlen -360, delta is -20, the content scrolls 20 px further
                        // and translation becomes -320.
                        float delta = (travlen - deletelen) / 3;
                        mCurrAnimView.scrollBy(-(int) (delta), 0);

                        translation = (int) (delta) + deletelen;
                    } else// 如果之前已经在删除区域了，那么就直接滑动1/3
                    {
                        // Further outward movement is damped to a third, while movement back
                        // toward 0 is applied in full.
                        if (!bTouchTop)
                            realTrans /= 3;
                        mCurrAnimView.scrollBy(-(int) (realTrans), 0);

                        translation = (int) (realTrans) + translation;
                    }
                } else {
                    // Coming back from overshoot, the extra content scroll is undone before the
                    // plain translation takes over.
                    if (translation < deletelen) {
                        mCurrAnimView.scrollTo(0, 0);
                    }
                    if (!SLOW_ANIMATIONS)
                        ViewCompat.setTranslationX(mCurrAnimView, travlen);
                    refreshDeleteButton();
                    translation = travlen;
                }
            } else {
                if (!SLOW_ANIMATIONS)
                    ViewCompat.setTranslationY(mCurrAnimView, travlen);
                refreshDeleteButton();
                translation = travlen;
            }

            // The delete button shows whenever the item is off its rest position.
            if (mCurrView != null)
                mCurrView.setDeleteButtonVisibility(translation != 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public float getTranslation() {
        return translation;
    }

    private void refreshDeleteButton() {
        if (mCurrView != null) {
            mCurrView.refreshDeleteButton();
        }
    }

    /**
     * Aborts any close scroll and returns the current item to offset 0; setTranslation runs before
     * mCurrView is cleared because it reads mCurrView for the delete area length and button
     * visibility.
     */
    public void stopScroll() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.forceFinished(true);
        }
        if (mCurrAnimView != null && mScrollRunnable != null) {
            mCurrAnimView.removeCallbacks(mScrollRunnable);
        }
        mEndListener = null;
        mCallback.onDragCancelled(mCurrView);
        setTranslation(0);
        mCurrView = null;
        mLastHitView = null;
    }

    private float mDensityScale;
    private float mPagingTouchSlop;
    SwipeHelperCallback mCallback;
    /**
     * Item under the current gesture.
     */
    QBRecyclerViewItem mCurrView;
    private View mCurrAnimView;
    /**
     * Item last dragged, which may still be open; a later down on another item closes it first.
     */
    QBRecyclerViewItem mLastHitView;

    /**
     * Set while a smooth scroll runs so new gestures are not intercepted; cleared by
     * resetVariables.
     */
    boolean mIgnoreTouch;
    private float mInitialTouchPos;
    private float mInitialUntouchPos;
    /**
     * Axis position of the previous move event, used to turn moves into steps.
     */
    private float mLastPos;
    private boolean mDragging;
    /**
     * Leftward release speed in px/s that, past half the area, selects a fling instead of a snap.
     */
    private int mMinimumRemoveVelocity;
    private ScrollRunnable mScrollRunnable;
    /**
     * Start offset of the current smooth scroll.
     */
    private float mLastCurScrollX;
    /**
     * One-shot action run when the smooth scroll finishes; computeScroll clears it after calling
     * it.
     */
    ScrollEndListener mEndListener;

    public SwipeHelper(Context context, int swipeDirection, SwipeHelperCallback callback, float densityScale,
                       float pagingTouchSlop, int minimumremovevelocity) {
        mCallback = callback;
        mSwipeDirection = swipeDirection;
        mVelocityTracker = VelocityTracker.obtain();

        mDensityScale = densityScale;
        mPagingTouchSlop = pagingTouchSlop;
        mMinimumRemoveVelocity = minimumremovevelocity;
        mScroller = new QBScroller(context);
    }

    public void setDensityScale(float densityScale) {
        mDensityScale = densityScale;
    }

    public void setPagingTouchSlop(float pagingTouchSlop) {
        mPagingTouchSlop = pagingTouchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        boolean result = false;

        // With no callback or swipe disabled nothing is intercepted, and onTouchEvent returns at
        // once as well.
        if (mCallback == null || !mCallback.enableSwipe())
            return false;

        switch (event.getAction()) {
            // DOWN
            case MotionEvent.ACTION_DOWN:
                mDragging = false;
                mCurrView = mCallback.getChildAtPosition(event);
                // A down on an item other than the one dragged earlier, or one the callback says
                // differs, is consumed here to close the earlier item.
                if (mLastHitView != null && (mLastHitView != mCurrView || !mCallback.isItemEqual(mLastHitView, mCurrView))) {
                    enableLongClick(false);
                    mEndListener = new ScrollEndHandler(this);
                    if (translation != 0)
                    {
                        // The scroll must act on the open item, so it becomes current before
                        // smoothScrollTo(0).
                        mCurrView = mLastHitView;
                        smoothScrollTo(0);
                    }else
                    {
                        // Already closed, so the end action runs at once instead of after a
                        // scroll.
                        mEndListener.onScrollEnd();
                        enableLongClick(true);
                    }

                    return true;
                }

                // Items the callback refuses are dropped, so later moves never start a drag on
                // them.
                if (mCurrView != null && !mCallback.canChildBeDismissed(mCurrView)) {
                    mCurrView = null;
                    break;
                }

                // While a smooth scroll is running the down is ignored.
                if (mIgnoreTouch)
                    return false;
                mVelocityTracker.clear();
                if (mCurrView != null) {
                    // An item that is already open is made non-clickable, so a tap does not fire
                    // its click.
                    enableLongClick(translation != 0 ? false : true);
                    // Remember where the touch started.
                    mVelocityTracker.addMovement(event);
                    mInitialTouchPos = getPos(event);
                    mLastPos = mInitialTouchPos;
                    mInitialUntouchPos = getUntouchPos(event);
                }
                result = false;
                break;
            // MOVE
            case MotionEvent.ACTION_MOVE: {
                if (mIgnoreTouch)
                    return false;
                if (mCurrView != null && mCallback.canChildBeDismissed(mCurrView)) {
                    mVelocityTracker.addMovement(event);
                    float pos = getPos(event);
                    float untouchpos = getUntouchPos(event);
                    float dis = pos - mInitialTouchPos;
                    float distance = untouchpos - mInitialUntouchPos;

                    // A drag starts only after axis motion passes the slop, the list is not
                    // scrolling, and axis motion is more than twice the cross motion: 30 px along
                    // with 10 across starts it, 30 along with 20 across does not.
                    if (Math.abs(dis) > mPagingTouchSlop && !mCallback.isScrolling()) {
                        if (Math.abs(dis) > Math.abs(distance) * 2) {
                            mCurrAnimView = mCallback.getChildContentView(mCurrView);

                            mCallback.onBeginDrag(mCurrView);
                            mDragging = true;
                            mLastPos = pos;
                            // Remembered so the next down on another item closes this one.
                            mLastHitView = mCurrView;
                        } else {
                            resetVariables();
                        }
                    }
                }
                // Returning true once dragging makes the RecyclerView send the rest of the gesture
                // to onTouchEvent.
                result = mDragging;
            }
            break;

            default:
                // Other actions are intercepted only while a drag is under way.
                result = mDragging;
                break;
        }
        return result;
    }

    /**
     * Clears open state after the item is removed; translation is zeroed first so resetVariables
     * makes the item clickable again.
     */
    public void onDelete() {
        mLastHitView = null;
        translation = 0;
        resetVariables();
    }

    /**
     * Ends gesture state and restores click and long click only when the item is closed.
     */
    final void resetVariables() {
        mDragging = false;
        mInitialTouchPos = 0;
        mLastPos = 0;
        mIgnoreTouch = false;
        enableLongClick(translation == 0);
    }

    private void enableLongClick(boolean enable) {
        if (mCurrView != null) {
            mCurrView.setClickable(enable);
            mCurrView.setLongClickable(enable);
        }
    }

    /**
     * Animates this object's translation linearly over 80 ms to -deleteArea + translation +
     * velocity/40; e.g. area 300, translation -200, velocity -2000 px/s gives -300 - 200 - 50 =
     * -550.
     */
    public void flingchild(View v, float velocity) {
        int currentPos = -mCallback.getDeleteAreaLength(mCurrView);
        float newPos = currentPos + translation;
        newPos += velocity / 40;

        QBObjectAnimator anim = QBObjectAnimator.ofPropertyValuesHolder(this, QBPropertyValuesHolder.ofFloat("translation", translation, newPos));
        anim.setInterpolator(sLinearInterpolator);
        anim.setDuration(DEFAULT_ESCAPE_ANIMATION_DURATION);
        anim.addListener(new FlingEndHandler(this));
        anim.start();
    }

    /**
     * Starts the scroller from the logical translation toward x, posts the runnable that steps it
     * each frame, and blocks new gestures until computeScroll resets; nothing happens before a
     * content view has been dragged.
     */
    public void smoothScrollTo(int x) {
        if (mCurrAnimView != null) {
            mLastCurScrollX = getTranslation();
            int delta = (int) (x - mLastCurScrollX);
            mScroller.startScroll((int) mLastCurScrollX, 0, delta, 0,
                    QBScroller.mUseIphoneAlgorithm ? Integer.MAX_VALUE
                            : SMOOTH_SCROLL_DURING);
            if (mScrollRunnable == null) {
                mScrollRunnable = new ScrollRunnable();
            }
            ViewCompat.postOnAnimation(mCurrAnimView, mScrollRunnable);
            mIgnoreTouch = true;
        }

    }

    private class ScrollRunnable implements Runnable {
        public void run() {
            computeScroll();
        }
    }

    /**
     * Each frame applies the scroller's current x as the translation and reposts itself; when the
     * scroller finishes it runs the end action once, resets gesture state unless a new drag has
     * begun, and drops any pending post.
     */
    public void computeScroll() {
        if (mCurrAnimView != null) {
            if (mScroller.computeScrollOffset()) {
                setTranslation(mScroller.getCurrX());
                ViewCompat.postOnAnimation(mCurrAnimView, mScrollRunnable);
            } else {
                if (mEndListener != null) {
                    mEndListener.onScrollEnd();
                    mEndListener = null;
                }
                if (!mDragging) {
                    resetVariables();
                }
                mCurrAnimView.removeCallbacks(mScrollRunnable);
            }
        }
    }

    public void snapChild(int targetX) {
        // True when snapping closed; passed to the end handler.
        final boolean canAnimViewBeDismissed = targetX == 0;
        QBObjectAnimator anim = QBObjectAnimator.ofPropertyValuesHolder(this, QBPropertyValuesHolder.ofFloat("translation", translation, targetX));
        anim.setDuration(SNAP_ANIM_LEN);
        anim.addListener(new SnapEndHandler(this, canAnimViewBeDismissed));
        anim.start();
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, android.view.MotionEvent event) {
        float newPos;
        if (mCallback == null || !mCallback.enableSwipe()) {
            return;
        }
        // touch end
        if (!mDragging) {
            // Without a drag the gesture was taken only to close an open item; on release the
            // offset is forced to 0 unless the close scroll is still running.
            if ((event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP)
                    && mScroller.isFinished()) {
                setTranslation(0);
                resetVariables();
            }
        } else {
            mVelocityTracker.addMovement(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrView != null) {
                        // Velocity is measured in px per second, capped at 2000 times the density
                        // scale.
                        float maxVelocity = MAX_DISMISS_VELOCITY * mDensityScale;
                        mVelocityTracker.computeCurrentVelocity(1000, maxVelocity);
                        float velocity = getVelocity(mVelocityTracker);
                        float newTranslation;
                        float translationMax;
                        boolean canBeDismissed = false;
                        translationMax = -mCallback.getDeleteAreaLength(mCurrView);
                        newTranslation = translationMax;
                        // A fling is considered only when the view is pulled past half the area
                        // and the leftward release speed reaches mMinimumRemoveVelocity.
                        if (ViewCompat.getTranslationX(mCurrAnimView) < translationMax * ALPHA_FADE_END) {
                            canBeDismissed = velocity <= -mMinimumRemoveVelocity;
                        }
                        if (mDragging) {
                            // Settle open unless less than half open or moving right: with a 300
                            // px area, translation -200 and velocity -100 snap to -300, while
                            // translation -100 or any positive velocity snap to 0.
                            if ((translation > -mCallback.getDeleteAreaLength(mCurrView) * ALPHA_FADE_END)
                                    || velocity > 0) {
                                newTranslation = 0;
                            }
                            if (canBeDismissed) {
                                flingchild(mCurrView, velocity);
                            } else {
                                snapChild((int) newTranslation);
                            }
                        }
                        // Clears drag state at once; click state follows the translation value
                        // current when this runs.
                        resetVariables();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_OUTSIDE:
                    if (mCurrView != null) {
                        // New offset is the stored translation plus the finger step since the
                        // previous event; e.g. translation -100 and a 15 px move left give -115.
                        newPos = getPos(event) - mLastPos + getTranslation();
                        setTranslation(newPos);
                        mLastPos = getPos(event);
                    }
                    break;
            }
        }
    }

    /**
     * Action run when a smooth scroll started by smoothScrollTo finishes.
     */
    interface ScrollEndListener {
        void onScrollEnd();
    }

    /**
     * When the current item's view is recycled, its scroll is stopped and its offset reset to 0
     * before reuse.
     */
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder.itemView == mCurrView) {
            stopScroll();
        }
    }

}
