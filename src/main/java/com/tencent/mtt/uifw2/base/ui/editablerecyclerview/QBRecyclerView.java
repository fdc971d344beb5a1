/*
 * Extends the custom RecyclerView with an edit mode, divider- and header-aware height math, a thin
 * scroll bar, a draggable fast-scroll thumb, night-mode masking and fan-out of scroll events to
 * registered listeners. Touches reach the FastScrollTouchListener first. A press on the visible
 * thumb claims the gesture, and dragging maps the finger's y onto a content offset that
 * getBeginPositionWithOffset turns into an item index plus a pixel offset for scrollToPosition.
 * The thin bar and the thumb both read mOffsetY and mState.mTotalHeight from the base class and
 * are drawn in dispatchDraw, the bar only while the thumb's alpha is 0. Mode switches go through
 * enterMode, which tells the adapter, sets mMode and, when children exist, runs a 120 ms animation
 * whose listeners drive each QBRecyclerViewItem through the ids array.
 */
package com.tencent.mtt.uifw2.base.ui.editablerecyclerview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.uifw2.QBUIAppEngine;
import com.tencent.mtt.uifw2.base.resource.QBResource;
import com.tencent.mtt.uifw2.base.resource.QBViewInterface;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;
import com.tencent.mtt.uifw2.base.ui.animation.QBAnimator;
import com.tencent.mtt.uifw2.base.ui.animation.QBValueAnimator;
import com.tencent.mtt.uifw2.base.ui.recyclerview.GridLayoutManager;
import com.tencent.mtt.uifw2.base.ui.recyclerview.RecyclerView;
import com.tencent.mtt.uifw2.base.ui.recyclerview.WaterFallLayoutManager;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRecyclerView extends RecyclerView implements RecyclerView.OnScrollListener {

    OnClickBlankListener mOnClickBlankListener;
    /**
     * Set in setAdapter by casting and null until then; the height helpers return zeros while it
     * is null, but enterMode and preAnimate use it directly.
     */
    public QBRecyclerAdapter mRecyclerViewAdapter;
    //开启编辑模式
    public boolean mEnableEditMode = false;
    public boolean mEnableLongClick = true;
    /**
     * Pixel insets that shorten the track used by drawScrollBar and by the touchInFastScroller hit
     * test.
     */
    int mScrollBarTopMargin = 0;
    int mScrollBarBottomMargin = 0;
    protected boolean mModeChanged = false;
    /**
     * mDividerEnabled and mDividerInfo feed the height math; the divider height counts only when
     * the flag is on and the info is set.
     */
    private boolean mDividerEnabled = false;

    private DividerInfo mDividerInfo = null;
    protected QBViewResourceManager mQBViewResourceManager;

    /**
     * 是否需要快速滚动条
     */
    private boolean mNeedFastScroller = false;
    /**
     * Non-null only while the fast scroller is enabled; canDrawFastScroller and the drag code both
     * check it, and switchSkin fetches it again by name.
     */
    protected Drawable mFastScrollerDrawable;
    /**
     * 当前快速滚动条的alpha值。
     */
    protected int mFastScrollerAlpha = 0;

    //当前触摸是否落在快速滚动条上
    private boolean mTouchOnFastScroller = false;

    //是否需要滚动条
    private boolean mNeedScrollbar = true;

    /**
     * 列表的滚动事件
     */
    public List<OnListScrollListener> mListScrollListeners = null;

    /**
     * 滚动条绘制相关的参数
     */
    protected static final int SCROLLBAR_ALPHA_HIDE = 0; // 不显示滚动条

    /**
     * Message code for mFastScrollerHandler: showFastScrollBar removes pending ones and
     * hideFastScroller sends one at once. It shares the value 1 with MSG_SCROLLBAR_HIDE, but the
     * two codes go to different handlers.
     */
    private static final int MSG_FASTSCROLLER_HIDE = 1;
    protected static final int SCROLLBAR_ALPHA_NIGHT = 76; // 夜间模式显示滚动条的透明度
    /**
     * A dimension value from UIResourceDefine; drawScrollBar never lets the bar's thumb get
     * shorter than this.
     */
    static final int SCROLL_BAR_MIN_HEIGHT = UIResourceDefine.dimen.uifw_control_scrollbar_min_height;
    /**
     * Day-mode alpha for the thin bar; SCROLLBAR_ALPHA_STEP below is a fifth of it, 20.
     */
    static final int SCROLLBAR_ALPHA_SHOW = 100; // 日间模式显示滚动条，scrollbar
    // 透明度
    static final int SCROLLBAR_ALPHA_STEP = SCROLLBAR_ALPHA_SHOW / 5; // 滚动条淡出时的渐变
    private int mScrollBarWidth, mScrollBarLeftOffset;

    /**
     * Alpha applied to the thin bar on every draw; showScrollBar sets it to 100 in day mode or 76
     * at night.
     */
    protected int mScrollBarAlpha;
    /**
     * Created lazily on the main looper by initHideScrollBarHandler. showScrollBar and
     * hideScrollBar use it without a null check, so one of the enable methods must have run first,
     * as the constructor does.
     */
    Handler mHideScrollBarAction;
    private static final int MSG_SCROLLBAR_HIDE = 1;

    //fling速度超过mSpeedUpThreshold时允许显示快速滚动条
    private boolean mCanShowFastScroller;
    /**
     * mFastScrollerHandler and mHideFastScrollerRunnable are created again on each
     * setFastScrollerEnabled(true). A delayed hide posts the runnable to this view; an immediate
     * hide sends a message to the handler.
     */
    Handler mFastScrollerHandler;
    private Runnable mHideFastScrollerRunnable;
    /**
     * A fling speed, taken from a dimension value; fling and showFastScrollBarIfNeed both compare
     * the absolute velocity against it.
     */
    private int mSpeedUpThreshold;
    /**
     * One instance serves both the scroll bar and the fast scroller setup; disabling either
     * feature removes it, which also stops thumb dragging.
     */
    private FastScrollTouchListener mFastScrollTouchListener;

    /**
     * 一些内部使用的id
     */
    private int[] ids = {
            100001,
            100003
    };

    /**
     * Decides whether a gesture belongs to the fast-scroll thumb and, once it does, turns vertical
     * finger motion into list scrolling. mTouchMode moves from init to drag only after the move
     * threshold test, and it returns to init on each ACTION_DOWN or reset.
     */
    class FastScrollTouchListener implements OnItemTouchListener {
        private static final int TOUCH_INIT_MODE = 0;
        private static final int TOUCH_DRAG_MODE = 1;
        /**
         * Pixels the finger must travel vertically before a press on the thumb becomes a drag.
         */
        private static final float DRAG_THRESHOLD = 10.0f;
        private int mTouchMode;
        private float touchDownX;
        private float touchDownY;

        /**
         * True once a press on the thumb has passed the drag threshold; fastScrollerScrolling
         * reads it.
         */
        public boolean isScrolling() {
            return mTouchMode == TOUCH_DRAG_MODE;
        }

        public void reset() {
            mTouchOnFastScroller = false;
            mTouchMode = TOUCH_INIT_MODE;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A down on the visible thumb claims the gesture, and re-showing the thumb
                    // cancels its pending hide; this happens only if the thumb is already visible.
                    // A down anywhere else starts the delayed hide.
                    if (touchInFastScroller(event.getX(), event.getY())) {
                        mTouchOnFastScroller = true;
                        if (mFastScrollerAlpha > 0) {
                            showFastScrollBar();
                        }
                    } else {
                        hideFastScrollBar();
                    }
                    // The down point is the reference for the drag threshold and for totalDis on
                    // later moves.
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    mTouchMode = TOUCH_INIT_MODE;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Up or cancel ends any claim and clears the fling flag, so the
                    // fling-triggered thumb needs a new fast fling.
                    mTouchOnFastScroller = false;
                    mCanShowFastScroller = false;
                    break;
            }
            // Returning true when the down hit the thumb is what routes the rest of the gesture to
            // onTouchEvent below.
            return mTouchOnFastScroller;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The scrollbar fades out with a delay only when the gesture really dragged
                    // the thumb; the thumb itself always fades with a delay.
                    if (mTouchMode == TOUCH_DRAG_MODE) {
                        hideScrollBar();
                    }
                    hideFastScrollBar();

                    mTouchOnFastScroller = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mTouchOnFastScroller) {
                        if (mTouchMode == TOUCH_INIT_MODE) {
                            float deltaX = Math.abs(event.getX() - touchDownX);
                            float deltaY = Math.abs(event.getY() - touchDownY);
                            // Example: a move of 12 px down and 20 px sideways passes, since 12 >
                            // 10 and 36 > 20. A move of 12 px down and 40 px sideways fails, since
                            // 36 < 40, so mostly horizontal swipes never start a drag.
                            if (Math.abs(event.getY() - touchDownY) > DRAG_THRESHOLD
                                    && (deltaY * 3.0f) > deltaX) {
                                mTouchMode = TOUCH_DRAG_MODE;
                            }
                        }
                        if (mTouchMode == TOUCH_DRAG_MODE) {
                            // Distance from the down point, positive when the finger has moved up;
                            // any nonzero value stops parent views from taking the gesture.
                            int totalDis = (int) (touchDownY - event.getY());
                            if (Math.abs(totalDis) > 0) {
                                requestDisallowInterceptTouchEvent(true);
                            }
                            if (mFastScrollerDrawable != null) {
                                showFastScrollBar();
                                float y = event.getY();
                                // The thumb's centre follows the finger, clamped so the thumb
                                // stays fully inside the view.
                                if (y < mFastScrollerDrawable.getIntrinsicHeight() / 2) {
                                    y = mFastScrollerDrawable.getIntrinsicHeight() / 2;
                                } else if (y > getHeight() - mFastScrollerDrawable.getIntrinsicHeight() / 2) {
                                    y = getHeight() - mFastScrollerDrawable.getIntrinsicHeight() / 2;
                                }
                                // Maps the clamped centre linearly onto the scrollable range.
                                // Example: height 1000, thumb 100, total 5000 means y runs from 50
                                // to 950, and y = 500 gives 450 * 4000 / 900 = 2000 px of content
                                // scrolled.
                                int done = (int) ((y - mFastScrollerDrawable.getIntrinsicHeight() / 2) * (mState.mTotalHeight - getHeight()) / (getHeight() - mFastScrollerDrawable.getIntrinsicHeight()));
                                // Converts that pixel offset into an item index and the item's top
                                // relative to the viewport, the pair that scrollToPosition takes.
                                int[] b = getBeginPositionWithOffset(done);
                                scrollToPosition(b[0], b[1]);
                                // The inherited needNotifyFooter flag is consumed here, so the
                                // recycler's notifyLastFooterAppeared runs once per setting of the
                                // flag.
                                if (needNotifyFooter) {
                                    needNotifyFooter = false;
                                    mRecycler.notifyLastFooterAppeared();
                                }
                            } else {
                                // Without a thumb drawable the list scrolls by the whole distance
                                // from the down point through scrollBy, with the thin bar shown.
                                showScrollBar();
                                scrollBy(0, totalDis);
                            }
                            invalidate();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Callbacks fired by onScrollStateChanged and onScrolled; those methods decide which state
     * change triggers which call.
     */
    public static interface OnListScrollListener {
        public void onStartDrag();

        public void onScroll(int dx, int dy);

        public void onScrollEnd();

        public void onDragEnd();

        public void onStartFling();
    }

    /**
     * No-op implementation, so a listener overrides only the callbacks it needs.
     */
    public static class OnListScrollListenerAdapter implements OnListScrollListener {

        @Override
        public void onStartDrag() {
        }

        public void onScroll(int dx, int dy) {
        }

        public void onScrollEnd() {
        }

        public void onDragEnd() {
        }

        @Override
        public void onStartFling() {
        }
    }

    /**
     * Divider settings; mDividerHeight is the only field read in this class, where the offset math
     * adds it to item heights when dividers are enabled.
     */
    public static class DividerInfo {
        public int mDividerHeight = 0;
        public String mDividerDrawableId = "";
        public String mDividerColorId = "";
        public int mMarginLeft = 0;
        public int mMarginRight = 0;

        public DividerInfo(int DividerHeight, String dividerDrawableId, String DividerColorId, int marginLeft, int marginRight) {
            mDividerHeight = DividerHeight;
            mDividerColorId = DividerColorId;
            mDividerDrawableId = dividerDrawableId;
            mMarginLeft = marginLeft;
            mMarginRight = marginRight;
        }
    }

    public void setDividerEnabled(boolean enable) {
        mDividerEnabled = enable;
    }

    public boolean isDividerEnabled() {
        return mDividerEnabled;
    }

    /**
     * A non-null info also turns dividers on; null is ignored and leaves both the flag and the old
     * info unchanged.
     */
    public void setDividerInfo(DividerInfo info) {
        if (info != null) {
            mDividerEnabled = true;
            mDividerInfo = info;
        }
    }

    @Override
    public DividerInfo getDividerInfo() {
        return mDividerInfo;
    }

    /**
     * The list is created on the first add as a CopyOnWriteArrayList, so the scroll callbacks can
     * iterate while listeners change. A listener already present, judged by equals, is not added
     * twice.
     */
    public void addOnListScrollListener(OnListScrollListener listener) {
        if (mListScrollListeners == null) {
            mListScrollListeners = new CopyOnWriteArrayList<>();
        }

        if (!mListScrollListeners.contains(listener)) {
            mListScrollListeners.add(listener);
        }
    }

    public void removeOnListScrollListener(OnListScrollListener listener) {
        if (mListScrollListeners != null && mListScrollListeners.contains(listener)) {
            mListScrollListeners.remove(listener);
        }
    }

    /**
     * Order matters here. setScrollbarEnabled(true) creates the hide handler and the shared touch
     * listener, so the setFastScrollerEnabled(true) that follows finds the listener present and
     * only loads the thumb and its handlers. The view also registers itself as its own scroll
     * listener to feed mListScrollListeners.
     */
    public QBRecyclerView(Context context, boolean enableEditMode, boolean enableRefresh) {
        super(context);
        mEnableEditMode = enableEditMode;
        mEnableRefresh = enableRefresh;
        // The refresh header exists only when refresh is enabled; switchSkin checks it for null.
        if (enableRefresh) {
            mQBRefreshHeader = new QBRefreshHeader(this);
        }
        setOverScrollEnabled(true);
        mScrollBarWidth = UIResourceDefine.dimen.uifw_control_scrollbar_width;
        mScrollBarLeftOffset = UIResourceDefine.dimen.uifw_control_scrollbar_left_offset;

        setSwipeDeleteEnabled(true);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
        setScrollbarEnabled(true);
        setFastScrollerEnabled(true);
        setOnScrollListener(this);
        mQBViewResourceManager = new QBViewResourceManager(this);
        setOnClickListener(new BlankClickListener(this));
    }

    public QBRecyclerView(Context context) {
        this(context, false, false);
    }

    /**
     * Enabling loads the bar drawable and makes sure the hide handler and the touch listener
     * exist. Disabling drops the drawable and removes the touch listener, even if the fast
     * scroller still uses it.
     */
    public void setScrollbarEnabled(boolean need) {
        mNeedScrollbar = need;
        if (need) {
            mScrollBarDrawable = QBResource.getDrawable("uifw_theme_scrollbar_vertical_fg_normal");
            initHideScrollBarHandler();
            if (mFastScrollTouchListener == null) {
                mFastScrollTouchListener = new FastScrollTouchListener();
                addOnItemTouchListenerToFront(mFastScrollTouchListener);
            }
        } else {
            mScrollBarDrawable = null;
            if (mFastScrollTouchListener != null) {
                removeOnItemTouchListener(mFastScrollTouchListener);
                mFastScrollTouchListener = null;
            }
        }
    }

    /**
     * When the touch listener already exists the hide handler is not created here, because both
     * paths that create the listener also create the handler.
     */
    public void setFastScrollerEnabled(boolean need) {

        mNeedFastScroller = need;
        if (need) {
            mFastScrollerDrawable = QBResource.getDrawable("uifw_fast_scroller");
            mSpeedUpThreshold = UIResourceDefine.dimen.uifw_list_speedup_threshold;
            if (mFastScrollTouchListener == null) {
                initHideScrollBarHandler();
                mFastScrollTouchListener = new FastScrollTouchListener();
                addOnItemTouchListenerToFront(mFastScrollTouchListener);
            }
            mFastScrollerHandler = new FastScrollerHandler(this);
            mHideFastScrollerRunnable = new HideFastScrollerRunnable(this);
        } else {
            mFastScrollerDrawable = null;
            if (mFastScrollTouchListener != null) {
                removeOnItemTouchListener(mFastScrollTouchListener);
                mFastScrollTouchListener = null;
            }
        }
    }

    /**
     * Returns {index, top}: the first index whose bottom lies below offset, and that item's top
     * minus offset, which is zero or negative. Headers come first, with negative indices. Example:
     * a linear list of 100 px items with no headers, dividers or margins and offset 250 gives
     * running totals 100, 200, 300, so the result is {2, 300 - 100 - 250} = {2, -50}. A null
     * adapter, a negative offset or an offset past the end gives {0, 0}.
     */
    public int[] getBeginPositionWithOffset(int offset) {
        int t[] = new int[2];
        if (mRecyclerViewAdapter == null) {
            return t;
        }
        int itemcount = mRecyclerViewAdapter.getItemCount() + mRecyclerViewAdapter.getCustomFooterViewCount();
        if (offset >= 0) {
            // i starts at -headerCount, and header i is measured with getHeaderViewHeight(-i), so
            // the first header measured is number headerCount.
            int i = -mRecyclerViewAdapter.getHeaderViewCount();
            int temheight = 0;
            for (; i < itemcount; i++) {
                int height = 0;
                if (i < 0) {
                    height = mRecyclerViewAdapter.getHeaderViewHeight(-i);
                } else {
                    // mLayoutType: 1 线性, 2 网格; getItemMaigin: 1 上边距, 3 下边距
                    if (mLayoutType == 1) {
                        height += mRecyclerViewAdapter.getItemHeight(i);
                        // The divider height is added after every item here, including the last
                        // one.
                        if (isDividerEnabled() && mDividerInfo != null) {
                            height += mDividerInfo.mDividerHeight;
                        }
                        height += mRecyclerViewAdapter.getItemMaigin(1, i);
                        height += mRecyclerViewAdapter.getItemMaigin(3, i);
                    } else if (mLayoutType == 2 && (i % ((GridLayoutManager) mLayout).mColumns) == 0) {
                        height += mRecyclerViewAdapter.getItemHeight(i);
                        height += mRecyclerViewAdapter.getItemMaigin(1, i);
                        height += mRecyclerViewAdapter.getItemMaigin(3, i);
                    }
                }
                temheight += height;
                if (temheight > offset) {
                    t[0] = i;
                    t[1] = (temheight - height - offset);
                    break;
                }
            }
        }
        return t;

    }

    /**
     * Guarded so both enable methods can call it; the handler is bound to the main looper.
     */
    private void initHideScrollBarHandler() {
        if (mHideScrollBarAction == null) {
            mHideScrollBarAction = new HideScrollBarHandler(this, Looper.getMainLooper());
        }
    }

    /**
     * Cancels a pending delayed hide and makes the bar visible at the alpha for the current day or
     * night mode; it always returns false.
     */
    @Override
    public boolean showScrollBar() {
        mHideScrollBarAction.removeMessages(MSG_SCROLLBAR_HIDE);
        if (QBUIAppEngine.sIsDayMode) {
            mScrollBarAlpha = SCROLLBAR_ALPHA_SHOW;
        } else {
            mScrollBarAlpha = SCROLLBAR_ALPHA_NIGHT;
        }
        return false;
    }

    @Override
    public void showFastScrollBarIfNeed(int velocity) {
        if (mCanShowFastScroller && Math.abs(velocity) > mSpeedUpThreshold && mFastScrollerAlpha == 0) {
            showFastScrollBar();
        }
    }

    private boolean fastScrollerScrolling() {
        if (mFastScrollTouchListener != null) {
            return mFastScrollTouchListener.isScrolling();
        }
        return false;
    }

    /**
     * Hit test for the thumb: x must lie in the rightmost strip as wide as the drawable, y inside
     * the thumb placed along the margin-reduced track, and the thumb or the bar must be visible.
     * Example: height 1000, no margins, thumb 100, total 5000 and mOffsetY 2000 give top = 900 *
     * 2000 / 4000 = 450, so y must be in (450, 550). canDrawFastScroller ensures mTotalHeight >
     * getHeight(), so the divisor is positive.
     */
    boolean touchInFastScroller(float x, float y) {
        boolean ret = false;
        if (canDrawFastScroller()) {
            int heightWithoutMargin = getHeight() - mScrollBarTopMargin - mScrollBarBottomMargin;
            int thumbHeight = mFastScrollerDrawable.getIntrinsicHeight();
            int top = (heightWithoutMargin - thumbHeight) * mOffsetY / (mState.mTotalHeight - getHeight());
            ret = x > getWidth() - mFastScrollerDrawable.getIntrinsicWidth()
                    && y > top && y < (top + thumbHeight)
                    && (mFastScrollerAlpha > 0 || mScrollBarAlpha > 0);
        }
        return ret;
    }

    /**
     * 显示快速滚动条
     */
    @Override
    public void showFastScrollBar() {
        // Full opacity plus removal of both hide paths, the delayed runnable and pending handler
        // messages, keeps the thumb up until the next hide request.
        if (canDrawFastScroller()) {
            removeCallbacks(mHideFastScrollerRunnable);
            mFastScrollerHandler.removeMessages(MSG_FASTSCROLLER_HIDE);
            mFastScrollerAlpha = 255;
            invalidate();
        }
    }

    /**
     * Places the thumb at the right edge, its top proportional to mOffsetY over the whole view
     * height. The drawable's alpha is reset to 255 after drawing, so the faded value does not stay
     * on it.
     */
    void drawFast(Canvas canvas) {
        if (mFastScrollerDrawable != null
                && mFastScrollerAlpha > 0) {
            int heightWithoutMargin = getHeight();
            int thumbHeight = mFastScrollerDrawable.getIntrinsicHeight();
            float top = ((float) heightWithoutMargin - thumbHeight) * mOffsetY
                    / (mState.mTotalHeight - getHeight());

            int left = getWidth() - mFastScrollerDrawable.getIntrinsicWidth();
            mFastScrollerDrawable.setBounds(left, (int) top, left
                            + mFastScrollerDrawable.getIntrinsicWidth(),
                    (int) (top + thumbHeight));
            mFastScrollerDrawable.setAlpha(mFastScrollerAlpha);
            mFastScrollerDrawable.draw(canvas);
            mFastScrollerDrawable.setAlpha(255);
        }
    }

    /**
     * True only when the content is taller than the view, the feature is on and the drawable is
     * loaded; the height test also keeps the position formulas from dividing by zero.
     */
    private boolean canDrawFastScroller() {
        return mState.mTotalHeight > getHeight()
                && mNeedFastScroller && mFastScrollerDrawable != null;
    }

    /**
     * 延迟隐藏快速滚动条
     */
    @Override
    public void hideFastScrollBar() {
        // A hidden thumb posts nothing; a visible one gets the runnable posted after one second,
        // which showFastScrollBar can still cancel.
        if (mFastScrollerAlpha > 0) {
            postDelayed(mHideFastScrollerRunnable, 1000L);
        }
    }

    /**
     * Immediate variant: sends the handler a message with no delay, and only when the thumb can be
     * drawn and is visible.
     */
    public void hideFastScroller() {
        if (canDrawFastScroller() && mFastScrollerAlpha > 0) {
            mFastScrollerHandler.sendEmptyMessage(MSG_FASTSCROLLER_HIDE);
        }
    }

    @Override
    public void hideScrollBar() {
        // Queues the hide message half a second out; a showScrollBar before then removes it.
        mHideScrollBarAction.sendEmptyMessageDelayed(
                MSG_SCROLLBAR_HIDE,
                500L);
    }

    public void setOnClickBlankListener(OnClickBlankListener listener) {
        mOnClickBlankListener = listener;
    }

    //进入编辑模式时要做的一些动画和设置选中状态
    public boolean enterEditMode() {
        // Returns true only when edit mode is allowed and the list is in normal mode (0);
        // otherwise nothing changes.
        boolean ret = true;
        if (mEnableEditMode && mMode == 0) {
            mModeChanged = true;
            enterMode(1);
        } else {
            ret = false;
        }
        return ret;
    }

    //退出编辑模式
    public boolean exitEditMode() {
        // Mirror of enterEditMode: true only when edit mode is allowed and the list is in edit
        // mode (1).
        boolean ret = true;
        if (mEnableEditMode && mMode == 1) {
            mModeChanged = true;
            enterMode(0);
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The adapter must be a QBRecyclerAdapter, or this cast throws after super.setAdapter has
        // already run.
        mRecyclerViewAdapter = (QBRecyclerAdapter) adapter;
    }

    /**
     * Prepares each visible item whose holder allows edit mode, using the adapter's checked state
     * for its position. Entering prepares both ids, 100001 and 100003; exiting prepares only
     * 100001. Either happens only when the item's enter or exit call returns true.
     */
    private void preAnimate(boolean forward) {
        int childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                if (getChildAt(i) instanceof QBRecyclerViewItem) {
                    QBRecyclerViewItem item = (QBRecyclerViewItem) getChildAt(i);
                    if (item.mHolder.canEnterEditmode()) {
                        boolean ischecked = mRecyclerViewAdapter.isChecked(item.mHolder.mPosition);

                        boolean ret = true;
                        if (forward) {
                            ret = item.enterEditMode(ischecked);
                            if (ret) {
                                item.onPreAnimate(100001, forward, ischecked);
                                item.onPreAnimate(100003, forward, ischecked);
                            }
                        } else {
                            ret = item.exitEditMode();
                            if (ret) {
                                item.onPreAnimate(100001, forward, ischecked);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs from 0 to 1 over 120 ms. The update listener feeds each value to every eligible item
     * for both ids, and the start and end listeners bracket the run.
     */
    private void animateAll(boolean forward) {
        QBValueAnimator cellAnimator = QBValueAnimator.ofFloat(0.0f, 1.0f);
        cellAnimator.addUpdateListener(new EditModeAnimatorUpdateListener(this, ids, forward));
        cellAnimator.addListener(new EditModeAnimatorListener(this, ids, forward));
        cellAnimator.setDuration(120L);
        cellAnimator.start();
    }

    /**
     * Preparation must come before the animator starts, so items are in their start state for the
     * first update.
     */
    private void animateMode(boolean forward) {
        preAnimate(forward);
        animateAll(forward);
    }

    // mode: 0 普通模式, 1 编辑模式
    public void enterMode(int mode) {
        // Unknown modes are ignored, and so is a switch to the current mode. Entering tells the
        // adapter and sets mMode before animating, and it animates and refreshes cached views only
        // with children on screen; mRecyclerViewAdapter must be set.
        switch (mode) {
            case 1:
                if (mMode != 1) {
                    mRecyclerViewAdapter.onEnterModeStart(1);
                    mMode = 1;
                    if (getChildCount() > 0) {
                        animateMode(true);
                        refreshCachedViews();
                    }
                }
                break;
            case 0:
                // Leaving sets mMode even with no children on screen; only the animation needs
                // children.
                if (mMode != 0) {
                    mRecyclerViewAdapter.onEnterModeStart(0);
                    mMode = 0;
                    // Leaving also clears every checked item through the adapter.
                    mRecyclerViewAdapter.deCheckAllInternal();
                    if (getChildCount() > 0) {
                        animateMode(false);
                        refreshCachedViews();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void switchSkin() {
        // After the base class, this refreshes the background, the refresh header, the loading
        // view and the thumb drawable, then reapplies the night mask. Last, every holder gets
        // traversal id 3546313, which QBViewHolder.inTraversals answers by calling switchSkin on
        // items that implement QBViewInterface.
        super.switchSkin();
        if (mQBViewResourceManager.hasStandardBackground()) {
            mQBViewResourceManager.buildBackgroundStateListDrawable();
        }
        if (mQBRefreshHeader != null) {
            mQBRefreshHeader.onSwitchSkin();
        }
        if (mRecyclerViewAdapter != null) {
            if (mRecyclerViewAdapter.mDefaultLoadingView != null) {
                mRecyclerViewAdapter.mDefaultLoadingView.switchSkin();
            }
        }
        if (mNeedFastScroller) {
            mFastScrollerDrawable = QBResource.getDrawable("uifw_fast_scroller");
        }
        reFreshNightModeMask();
        traversal(3546313);
    }

    /**
     * Loaded by setScrollbarEnabled(true) and cleared when the bar is disabled; drawScrollBar
     * skips drawing while it is null.
     */
    private Drawable mScrollBarDrawable = null;

    @Override
    protected void dispatchDraw(Canvas c) {
        super.dispatchDraw(c);
        // The thin bar is drawn only while the thumb's alpha is 0, so the two never show together;
        // decorations are drawn last, over children and bars.
        if (mNeedScrollbar && mFastScrollerAlpha == 0) {
            drawScrollBar(c);
        }
        if (canDrawFastScroller()) {
            drawFast(c);
        }
        mQBViewResourceManager.drawDecorations(c);
    }

    void drawScrollBar(Canvas canvas) {

        // The bar's thumb length is the visible fraction of the track, at least
        // SCROLL_BAR_MIN_HEIGHT, and its top moves over the rest of the track. Example: height
        // 1000, no margins and total 4000 give a thumb of 1000 * 1000 / 4000 = 250 and a free
        // track of 750, so mOffsetY 1500 puts the top at 750 * 1500 / 3000 = 375.
        if (mState.mTotalHeight > getHeight()
                && mScrollBarDrawable != null) {
            //需要绘制滚动条
            int canScrollHeightWithoutMargin = getHeight() - mScrollBarTopMargin - mScrollBarBottomMargin;
            float thumbHeight = ((float) getHeight() * canScrollHeightWithoutMargin) / (float) mState.mTotalHeight;
            if (thumbHeight < SCROLL_BAR_MIN_HEIGHT) {
                thumbHeight = SCROLL_BAR_MIN_HEIGHT;
            }
            int realScrollHeightWithoutMargin = (int) (canScrollHeightWithoutMargin - thumbHeight);
            int scrollOffset = realScrollHeightWithoutMargin * mOffsetY / (mState.mTotalHeight - getHeight());
            // mScrollBarLeftOffset shifts the bar right within a strip mScrollBarWidth wide at the
            // view's right edge.
            int left = getWidth() - mScrollBarWidth + mScrollBarLeftOffset;
            int top = scrollOffset + mScrollBarTopMargin;
            if (mScrollBarDrawable != null) {
                mScrollBarDrawable.setBounds(left, top, left + mScrollBarWidth,
                        (int) (top + thumbHeight));
                mScrollBarDrawable.setAlpha(mScrollBarAlpha);
                mScrollBarDrawable.draw(canvas);
                mScrollBarDrawable.setAlpha(255);
            }
        }
    }

    /**
     * Replays the waterfall placement for items 0 to pos - 1. Each item goes to the currently
     * shortest column, and ties go to the lowest index because only a strictly greater height
     * moves the choice. Example: 2 columns and heights 100, 50, 80 give [100,0], then [100,50],
     * then [100,130]. mLayout must be a WaterFallLayoutManager.
     */
    public int[] calculateColumnHeightsBefore(int pos) {
        int[] columnHeights = new int[((WaterFallLayoutManager) mLayout).mColumns];
        for (int i = 0; i < pos; i++) {
            int sortedIndex = 0;
            for (int j = 0; j < columnHeights.length; j++) {
                if (columnHeights[sortedIndex] > columnHeights[j]) {
                    sortedIndex = j;
                }
            }
            columnHeights[sortedIndex] += (mRecyclerViewAdapter.getItemHeight(i)
                    + mRecyclerViewAdapter.getItemMaigin(1, i)
                    + mRecyclerViewAdapter.getItemMaigin(3, i));
        }
        return columnHeights;
    }

    /**
     * Same placement as calculateColumnHeightsBefore, but including item pos itself.
     */
    public int[] calculateColumnHeightsAfter(int pos) {
        int[] columnHeights = new int[((WaterFallLayoutManager) mLayout).mColumns];
        for (int i = 0; i <= pos; i++) {
            int sortedIndex = 0;
            for (int j = 0; j < columnHeights.length; j++) {
                if (columnHeights[sortedIndex] > columnHeights[j]) {
                    sortedIndex = j;
                }
            }
            columnHeights[sortedIndex] += (mRecyclerViewAdapter.getItemHeight(i)
                    + mRecyclerViewAdapter.getItemMaigin(1, i)
                    + mRecyclerViewAdapter.getItemMaigin(3, i));
        }
        return columnHeights;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The flag that lets showFastScrollBarIfNeed act is set only for flings the base class
        // accepts, and only when the vertical speed is above the threshold. A rejected fling
        // leaves the flag as it was.
        boolean b = super.fling(velocityX, velocityY);
        if (b) {
            mCanShowFastScroller = Math.abs(velocityY) > mSpeedUpThreshold;
        }

        return b;
    }

    /**
     * Same tie rule as the placement loops: the first of several equal shortest columns wins, and
     * an empty array returns 0.
     */
    public int getShortestColumnIndex(int[] columnHeights) {
        int sortedIndex = 0;
        for (int j = 0; j < columnHeights.length; j++) {
            if (columnHeights[sortedIndex] > columnHeights[j]) {
                sortedIndex = j;
            }
        }
        return sortedIndex;
    }

    @Override
    public int getHeightBefore(int pos) {
        // Returns the pixel distance from the top of the content to item pos, headers first. A
        // position below -headerCount throws, and a null adapter gives 0.
        int offset = 0;
        if (mRecyclerViewAdapter == null) {
            return offset;
        }
        // mLayoutType: 1 线性, 2 网格, 3 瀑布流
        if (mLayoutType == 3) {
            int[] columnHeights = calculateColumnHeightsBefore(pos);
            int shortestColumn = getShortestColumnIndex(columnHeights);
            offset = columnHeights[shortestColumn];
        }
        int headercount = mRecyclerViewAdapter.getHeaderViewCount();
        if (pos < -headercount) {
            throw new IllegalStateException("pos less than header count,should not happened");
        } else if (pos >= 0) {
            for (int i = 0; i < pos; i++) {
                if (mLayoutType == 1) {
                    offset += mRecyclerViewAdapter.getItemHeight(i);
                    // Here the divider after the last adapter item is skipped.
                    if (isDividerEnabled()) {
                        if (mDividerInfo != null && i != (mRecyclerViewAdapter.getItemCount() - 1)) {
                            offset += mDividerInfo.mDividerHeight;
                        }
                    }
                    offset += mRecyclerViewAdapter.getItemMaigin(1, i);
                    offset += mRecyclerViewAdapter.getItemMaigin(3, i);
                } else if (mLayoutType == 2 && (i % ((GridLayoutManager) mLayout).mColumns) == 0) {
                    offset += mRecyclerViewAdapter.getItemHeight(i);
                    offset += mRecyclerViewAdapter.getItemMaigin(1, i);
                    offset += mRecyclerViewAdapter.getItemMaigin(3, i);
                }
            }
            // For a non-negative pos every header lies above it, so all of them are added.
            for (int i = 1; i <= headercount; i++) {
                offset += mRecyclerViewAdapter.getHeaderViewHeight(i);
            }
        } else {
            // A header position counts only the headers before it. Example: with 3 headers and pos
            // -1, the loop runs i = -3 and -2, so headers 3 and 2 are measured.
            for (int i = -headercount; i < pos; i++) {
                offset += mRecyclerViewAdapter.getHeaderViewHeight(-i);
            }
        }
        return offset;
    }

    /**
     * A view holder whose edit-mode capability queries all go to mContentHolder, so
     * setContentHolder must run before any of them.
     */
    public static class QBViewHolder extends RecyclerView.ViewHolder {

        public static final int TYPE_HEADERE = 1;
        public static final int TYPE_FOOTER = 2;
        public static final int TYPE_NORMAL = 3;

        public int mViewType = TYPE_NORMAL;

        public QBViewHolder(View itemView, RecyclerView parent) {
            super(itemView, parent);

            // Checkbox, content and custom views are copied only when the item view is a
            // QBRecyclerViewItem; otherwise those fields stay unset.
            if (itemView instanceof QBRecyclerViewItem) {
                QBRecyclerViewItem item = (QBRecyclerViewItem) itemView;
                mCheckBox = item.mCheckBox;
                mContent = item.mContentView;
                mCustomerView = item.mCustomerView;
            }
        }

        public boolean isSuspentedItem() {
            return mContentHolder.isSuspentedItem();
        }

        public boolean canEnterEditmode() {
            return mContentHolder.canEnterEditmode();
        }

        public boolean needCheckBox() {
            return mContentHolder.needCheckBox();
        }

        public boolean canChangeOrder() {
            return mContentHolder.canChangeOrder();
        }

        public boolean canSwipeDelete() {
            return mContentHolder.canSwipeDelete();
        }

        public void setContentHolder(QBContentHolder holder) {
            mContentHolder = holder;
        }

        @Override
        public void inTraversals(int id) {
            // Traversal ids handled here directly: 3546313 reskins the item, 8654633 and 5897162
            // check and uncheck mCheckBox, 5897166 updates the divider, and 1991102 sets
            // mBindNextTime. Any other id goes to the content holder with this position.
            if (id == 3546313) {
                if (itemView instanceof QBViewInterface) {
                    ((QBViewInterface) itemView).switchSkin();
                }
            } else if (id == 8654633) {
                mCheckBox.setChecked(true);
            } else if (id == 5897162) {
                mCheckBox.setChecked(false);
            } else if (id == 5897166) {
                if (itemView instanceof QBRecyclerViewItem) {
                    QBRecyclerView parent = (QBRecyclerView) mParent;
                    if (parent.isDividerEnabled()) {
                        QBRecyclerViewItem item = (QBRecyclerViewItem) itemView;
                        if (item.mDivider != null) {
                            // The last adapter item hides its divider, which matches
                            // getHeightBefore leaving out the divider after the last item.
                            if (mPosition < parent.getAdapter().getItemCount() - 1) {
                                item.mDivider.setVisibility(VISIBLE);
                            } else {
                                item.mDivider.setVisibility(GONE);
                            }
                        }
                    }
                }
            } else if (id == 1991102) {
                mBindNextTime = true;
            } else {
                if (mContentHolder != null) {
                    mContentHolder.inTraversals(id, mPosition);
                }
            }
        }
    }

    public static interface OnClickBlankListener {
        public void onClickBlankArea();
    }

    @Override
    public QBViewResourceManager getQBViewResourceManager() {
        return mQBViewResourceManager;
    }

    /**
     * Mask colors go to the resource manager; enableMask passes the given color and disableMask
     * passes Integer.MAX_VALUE.
     */
    private void enableMask(int color) {
        mQBViewResourceManager.setMaskColor(color);
    }

    private void disableMask() {
        mQBViewResourceManager.setMaskColor(Integer.MAX_VALUE);
    }

    @Override
    public boolean enableSwipe() {
        // Swiping is allowed only in normal mode (0), so edit mode disables it.
        return mMode == 0;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Compares the orientation now in resources with the last one stored, so
        // onOrientationChanged runs once per actual change and not on other configuration changes.
        if (getContext().getResources().getConfiguration().orientation != mQBViewResourceManager.mOrientation) {
            mQBViewResourceManager.mOrientation = getContext().getResources().getConfiguration().orientation;
            onOrientationChanged();
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    protected void onOrientationChanged() {

    }

    @Override
    public void setUseMaskForNightMode(boolean bMask) {
        mQBViewResourceManager.mUseMaskForNightMode = bMask;
        reFreshNightModeMask();
    }

    private void reFreshNightModeMask() {
        // Acts only when masking is turned on: night mode sets the mask to Integer.MIN_VALUE and
        // day mode clears it. With masking off, any mask already set is left as it is.
        if (mQBViewResourceManager.mUseMaskForNightMode) {
            if (!QBUIAppEngine.sIsDayMode) {
                enableMask(Integer.MIN_VALUE);
            } else {
                disableMask();
            }
        }
    }

    // 滚动状态: 0 静止, 1 拖动, 2 惯性滚动
    @Override
    public void onScrollStateChanged(int oldState, int newState) {
        // Callbacks follow state transitions: 0→1 onStartDrag, 1→2 onStartFling, 1→0 onDragEnd,
        // 2→0 onScrollEnd. Other transitions notify nobody. The list is copied on write, so a
        // callback may add or remove listeners.
        if (mListScrollListeners == null || mListScrollListeners.size() == 0) {
            return;
        }
        switch (newState) {
            case 1:
                if (oldState == 0) {
                    for (OnListScrollListener listener : mListScrollListeners) {
                        listener.onStartDrag();
                    }
                }
                break;
            case 0:
                if (oldState == 2) {
                    for (OnListScrollListener listener : mListScrollListeners) {
                        listener.onScrollEnd();
                    }
                } else if (oldState == 1) {
                    for (OnListScrollListener listener : mListScrollListeners) {
                        listener.onDragEnd();
                    }
                }
                break;
            case 2:
                if (oldState == 1) {
                    for (OnListScrollListener listener : mListScrollListeners) {
                        listener.onStartFling();
                    }
                }
                break;
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // Every scroll step is forwarded with its deltas; nothing happens when there are no
        // listeners.
        if (mListScrollListeners == null || mListScrollListeners.size() == 0) {
            return;
        }
        for (OnListScrollListener listener : mListScrollListeners) {
            listener.onScroll(dx, dy);
        }
    }

    /**
     * Brackets the edit-mode animation: at start and at end it walks the current children and
     * calls onStartAnimate or onPostAnimate for every id, on items whose holder allows edit mode.
     */
    private static class EditModeAnimatorListener implements QBAnimator.QBAnimatorListener {
        private QBRecyclerView mRecyclerView;
        private int[] ids;
        private boolean entering;

        public EditModeAnimatorListener(QBRecyclerView recyclerView, int[] ids, boolean entering) {
            mRecyclerView = recyclerView;
            this.ids = ids;
            this.entering = entering;
        }

        @Override
        public void onAnimationStart(QBAnimator animation) {
            QBRecyclerView recyclerView = mRecyclerView;
            // Children are read at each callback, so items added or removed during the 120 ms run
            // are handled as they stand at that moment.
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (recyclerView.getChildAt(i) instanceof QBRecyclerViewItem) {
                    QBRecyclerViewItem item = (QBRecyclerViewItem) recyclerView.getChildAt(i);
                    if (item != null && item.mHolder.canEnterEditmode()) {
                        for (int j = 0; j < ids.length; j++) {
                            item.onStartAnimate(ids[j]);
                        }
                    }
                }
            }
        }

        @Override
        public void onAnimationEnd(QBAnimator animation) {
            QBRecyclerView recyclerView = mRecyclerView;
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (recyclerView.getChildAt(i) instanceof QBRecyclerViewItem) {
                    QBRecyclerViewItem item = (QBRecyclerViewItem) recyclerView.getChildAt(i);
                    if (item != null && item.mHolder.canEnterEditmode()) {
                        for (int j = 0; j < ids.length; j++) {
                            // entering tells each item which direction the finished animation
                            // went.
                            item.onPostAnimate(ids[j], entering);
                        }
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(QBAnimator animation) {

        }

        @Override
        public void onAnimationRepeat(QBAnimator animation) {

        }
    }

    /**
     * Per-frame driver: passes the animator's current value, from 0 to 1, to every eligible item
     * for each id.
     */
    private static class EditModeAnimatorUpdateListener implements QBValueAnimator.AnimatorUpdateListener {

        private QBRecyclerView mRecyclerView;
        private int[] ids;
        private boolean entering;

        public EditModeAnimatorUpdateListener(QBRecyclerView recyclerView, int[] ids, boolean entering) {
            mRecyclerView = recyclerView;
            this.ids = ids;
            this.entering = entering;
        }

        @Override
        public void onAnimationUpdate(QBValueAnimator animation) {
            QBRecyclerView recyclerView = mRecyclerView;
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (recyclerView.getChildAt(i) instanceof QBRecyclerViewItem) {
                    QBRecyclerViewItem item = (QBRecyclerViewItem) recyclerView.getChildAt(i);
                    if (item != null && item.mHolder.canEnterEditmode()) {
                        for (int j = 0; j < ids.length; j++) {
                            // getAnimatedValue can be cast to Float because the animator is built
                            // with ofFloat.
                            item.onAnimate((Float) animation.getAnimatedValue(), ids[j], entering);
                        }
                    }
                }
            }
        }
    }
}
