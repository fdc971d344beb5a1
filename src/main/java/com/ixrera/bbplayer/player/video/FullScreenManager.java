/*
 * Keeps full-screen requests as bits in one static int shared by all callers, and applies them to
 * the current activity window's FLAG_FULLSCREEN to hide or show the status bar. request and cancel
 * change bits and reapply them at once; addRequest and removeRequest only change bits, so
 * refreshScreen must follow them. The singleton registers itself as an orientation listener and
 * owns a main-looper handler. handleTouch reads the same bits to decide which touches to consume
 * and tracks vertical swipes with a VelocityTracker.
 */
package com.ixrera.bbplayer.player.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.DeviceUtils;
import com.ixrera.bbplayer.app.store.RotateScreenManager;
import com.tencent.common.utils.LogUtils;

/**
 * 用于处理不同情形下控制全屏事件
 */
@SuppressWarnings("unused")
public class FullScreenManager implements RotateScreenManager.OrientationListener {
    /**
     * Created on the first getInstance call, without synchronization.
     */
    private static FullScreenManager instance = null;
    public final static int MODE_DEFAULT = 0;

    private final static int REQUEST_DEFAULT = 2;

    /**
     * Each REQUEST_ constant is a single bit, so requests combine with |; for example, LOCK_SCREEN
     * | HIDE_BARS is 5.
     */
    public static final int REQUEST_LOCK_SCREEN = 1 << 0;
    public static final int REQUEST_FULL_SCREEN = 1 << 1;
    public static final int REQUEST_HIDE_BARS = 1 << 2;

    public static final int REQUEST_LANDSCAPE = 1 << 3;
    public static final int REQUEST_PORTRAIT = 1 << 4;
    public static final int REQUEST_TOOLBAR = 1 << 5;
    /**
     * While set, refreshScreen returns without changing anything, and isTouchLocked reports true,
     * so handleTouch ignores every event.
     */
    public static final int REQUEST_STATUS_BAR = 1 << 6;
    /**
     * While set, toolbar hiding and canHideSystemBars are blocked, handleTouch consumes touches in
     * the band between the status bar and the toolbar, and a release inside that band clears the
     * bit.
     */
    public static final int REQUEST_TOUCH_LOCK = 1 << 7;
    public static final int REQUEST_SYSTEM_UI = 1 << 8;
    public static final int REQUEST_NAVIGATION = 1 << 9;

    private static final String TAG = "FullScreenManager";

    /**
     * Compared with the squared distance, so moves within about 14 px (the square root of 200) of
     * the down point are ignored.
     */
    private static final int TAP_SLOP = 200;
    /**
     * Measured in pixels per second because computeCurrentVelocity is called with 1000; since
     * screen y grows downward, a value below -50 is an upward swipe faster than 50 px/s.
     */
    private static final int SWIPE_VELOCITY_THRESHOLD = -50;// 滑动事件的像素速度阈值
    /**
     * The accumulated same-direction movement must reach 50 px in magnitude before a swipe counts.
     */
    private static final int DY_THRESHOLD = 50;// 滑动距离阈值

    /**
     * Static, so the static addRequest and removeRequest and every instance method read and write
     * the same bits.
     */
    private static int requestState = 0;
    private static int animDuration = 150;

    private Bitmap snapshot = null;

    private ImageView placeholderView;

    /**
     * 按下时的位置，用来检测移动位置与按下位置的间距
     */
    private int downX = 0;
    /**
     * Raw screen coordinates of the last ACTION_DOWN; the swipe distance is measured from this
     * point.
     */
    private int downY = 0;

    private boolean dragging = false;

    private boolean touchActive;
    /**
     * 用于估算滑动速度
     */
    private VelocityTracker mVelocityTracker;

    private int timeout = Integer.MAX_VALUE;
    //每次滑动触发因子累加的dy
    int accumulatedDy = 0;
    /**
     * Reset to downY on each down, but accumulatedDy is not reset, so a same-direction run from
     * the previous gesture carries over until the direction flips.
     */
    int lastY = 0;

    /**
     * The first call runs the constructor, which needs AppEngine ready because it reads
     * AppEngine's application context and resource helper.
     */
    public static FullScreenManager getInstance() {
        if (instance == null) {
            instance = new FullScreenManager();
        }
        return instance;
    }

    /**
     * Orientation callbacks from the listener registered in the constructor arrive here and change
     * nothing.
     */
    @Override
    public void onScreenChanged(Activity activity, int mode) {
    }

    private FullScreenManager() {
        // 设置横竖屏回调监听
        AppEngine appEngine = AppEngine.getInstance();
        // Built with the application context, so the placeholder view holds no activity.
        placeholderView = new ImageView(appEngine.getApplicationContext());

        appEngine.getResourceHelper().addListener(this);
        // Bound to the main looper, so message 2 runs onAutoHide on the UI thread whichever thread
        // first built the singleton.
        mHandler = new FullScreenHandler(this, Looper.getMainLooper());
    }

    /**
     * True only when none of TOUCH_LOCK, LOCK_SCREEN, TOOLBAR, SYSTEM_UI and NAVIGATION is set and
     * FULL_SCREEN or PORTRAIT is. For example, state 2 gives true, 130 (2 | 128) gives false, and
     * 0 gives false.
     */
    public boolean canHideSystemBars() {
        return (requestState & REQUEST_TOUCH_LOCK) == 0
                && (requestState & REQUEST_LOCK_SCREEN) == 0
                && (requestState & REQUEST_TOOLBAR) == 0
                && (requestState & REQUEST_SYSTEM_UI) == 0
                && (requestState & REQUEST_NAVIGATION) == 0
                && ((requestState & REQUEST_FULL_SCREEN) != 0
                || (requestState & REQUEST_PORTRAIT) != 0);
    }

    /**
     * 增改请求状态
     *
     * @param reqType 请求标志
     */
    public static void addRequest(int reqType) {
        // Sets bits without refreshing the screen, so refreshScreen must follow. With a multi-bit
        // reqType, every missing bit is added: state 2 plus 2|8 becomes 10.
        if ((requestState & reqType) != reqType)
            requestState = requestState | reqType;
    }

    /**
     * Clears every bit of reqType that is set, without refreshing; for example, state 10 minus 2 |
     * 8 gives 0, and a state with none of the bits is left unchanged.
     */
    public static void removeRequest(int reqType) {
        if ((requestState & reqType) != 0)
            requestState = requestState & (~reqType);
    }

    /**
     * FullScreenHandler on the main looper; sending it message 2 triggers onAutoHide.
     */
    Handler mHandler;


    public void refreshScreen() {
        // The STATUS_BAR bit freezes the window state, so nothing in this method runs while it is
        // set.
        if ((requestState & REQUEST_STATUS_BAR) != 0) {
            return;  // 不处理
        }
        // 状态栏
        if ((requestState & REQUEST_LOCK_SCREEN) != 0
                || (requestState & REQUEST_NAVIGATION) != 0
                || (requestState & REQUEST_HIDE_BARS) != 0
                || ((requestState & REQUEST_PORTRAIT) != 0
                && (requestState & REQUEST_TOUCH_LOCK) == 0)
                ) {
            LogUtils.d(TAG, "refreshScreen 隐藏系统栏");
            setStatusBarVisible(false);
        } else {
            LogUtils.d(TAG, "refreshScreen 显示系统栏");
            setStatusBarVisible(true);
        }
        // tool bar
        if (((requestState & REQUEST_LOCK_SCREEN) != 0
                || (requestState & REQUEST_NAVIGATION) != 0
                || (requestState & REQUEST_FULL_SCREEN) != 0
                || (requestState & REQUEST_PORTRAIT) != 0
                || (requestState & REQUEST_TOOLBAR) != 0)
                && (requestState & REQUEST_TOUCH_LOCK) == 0
                ) {
            LogUtils.d(TAG, "refreshScreen 隐藏工具栏");
            setToolbarVisible(
                    (requestState & REQUEST_LOCK_SCREEN) == 0
                            && (requestState & REQUEST_FULL_SCREEN) == 0
            );
        } else {
            LogUtils.d(TAG, "refreshScreen 显示工具栏");
            showToolbar();
        }
    }

    /**
     * Unlike addRequest, this applies at once; for example, from state 0, request(4) sets the
     * state to 4 and refreshScreen hides the status bar.
     */
    public void request(int reqType) {
        LogUtils.d(TAG, "request reqType=" + reqType + " old sRequestState:" + requestState);
        requestState |= reqType;
        refreshScreen();
    }

    /**
     * Clears the bits and reapplies them; for example, cancel(4) from state 4 gives 0 and shows
     * the status bar again.
     */
    public void cancel(int reqType) {
        LogUtils.d(TAG, "cancel reqType=" + reqType + " old sRequestState:" + requestState);
        requestState &= (~reqType);
        refreshScreen();
    }

    private Window getActivityWindow() {
        // Expects the current context to be an Activity or null; if it is null, the callers change
        // nothing.
        Activity activity = (Activity) AppEngine.getInstance().getCurrentContext();
        if (activity != null) {
            return activity.getWindow();
        }
        return null;
    }

    /**
     * Reads the main activity rather than the current one. FLAG_FULLSCREEN is 0x400 (1024), so
     * comparing the masked flags with 1024 tests that single bit.
     */
    public static boolean isWindowFullscreen() {
        boolean isWindowFull = false;
        Activity activity = AppEngine.getInstance().getMainActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null && window.getAttributes() != null
                    && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024) {
                isWindowFull = true;
            }
        }
        return isWindowFull;
    }

    /**
     * Same test as isWindowFullscreen, applied to the given activity; a null activity gives false.
     */
    public static boolean isActivityFullscreen(Activity activity) {
        boolean isWindowFull = false;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null && window.getAttributes() != null
                    && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 1024) {
                isWindowFull = true;
            }
        }
        return isWindowFull;
    }

    /**
     * Also used by handleTouch, where a true result drops the status bar height from the touch
     * band.
     */
    public boolean isFullScreen() {
        return (requestState & REQUEST_LOCK_SCREEN) != 0
                || (requestState & REQUEST_FULL_SCREEN) != 0
                || (requestState & REQUEST_PORTRAIT) != 0
                || (requestState & REQUEST_TOOLBAR) != 0;
    }

    /**
     * FULL_SCREEN counts as a landscape request here, as well as LANDSCAPE.
     */
    public boolean isLandscapeRequested() {
        return ((requestState & REQUEST_FULL_SCREEN) != 0
                || (requestState & REQUEST_LANDSCAPE) != 0);
    }

    public boolean isFullScreenRequested() {
        return (requestState & REQUEST_FULL_SCREEN) != 0;
    }

    public void showToolbar() {
    }

    private void setToolbarVisible(boolean visible) {
    }

    /**
     * Makes toWindow's FLAG_FULLSCREEN match fromWindow's, changing it only when they differ; if
     * either window is null, nothing happens.
     */
    public static void copyFullscreenFlag(Window fromWindow, Window toWindow) {
        if (fromWindow != null && toWindow != null) {
            boolean fromFlag = (fromWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            boolean toFlag = (toWindow.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            if (fromFlag) {
                if (!toFlag) {
                    toWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            } else {
                if (toFlag) {
                    toWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Matches the given window to the main activity's fullscreen state; with no main activity,
     * appFlag is false and the flag is cleared.
     */
    public static void syncFullscreenFlag(Window window) {
        if (window == null || window.getAttributes() == null) {
            return;
        }
        boolean appFlag = isWindowFullscreen();
        boolean windowFlag = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
        if (appFlag) {
            if (!windowFlag) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else {
            if (windowFlag) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * 通过窗口的全屏标志显示或隐藏状态栏
     */
    private void setStatusBarVisible(boolean visible) {
        // Changes the window only when its current state differs, with visible clearing
        // FLAG_FULLSCREEN and hidden setting it; with no current activity window, nothing happens.
        Window statusWin = getActivityWindow();
        if (statusWin != null && statusWin.getAttributes() != null) {
            int flags = statusWin.getAttributes().flags;
            if ((visible && (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
                    || (!visible && (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0)) {
                if (visible) {
                    statusWin.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    statusWin.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        }
    }

    /**
     * Returns early when FLAG_FORCE_NOT_FULLSCREEN already matches isForce, otherwise adds or
     * clears it.
     */
    public void setForceNotFullscreen(Window window, boolean isForce) {
        if (window == null || window.getAttributes() == null) {
            return;
        }
        int flags = window.getAttributes().flags;
        if ((isForce && (flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0)
                || (!isForce && (flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) == 0)) {
            return;
        }
        if (isForce) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Checks the current activity's window, not the main activity's; with no window, it gives
     * false.
     */
    public boolean isForceNotFullscreen() {
        Window window = getActivityWindow();
        if (window != null && window.getAttributes() != null) {
            int flags = window.getAttributes().flags;
            if ((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keyed to the REQUEST_STATUS_BAR bit, not REQUEST_TOUCH_LOCK.
     */
    public boolean isTouchLocked() {
        return (requestState & REQUEST_STATUS_BAR) != 0;
    }

    /**
     * Always false.
     */
    private boolean isLandscapeLocked() {
        return false;
    }

    /**
     * 处理全屏相关的触摸事件
     *
     * @param event MotionEvent
     * @return 是否消费了事件
     */
    public boolean handleTouch(MotionEvent event) {
        // Stays false except for touch-lock hits inside the band, so the caller keeps handling
        // every other event.
        boolean result = false;

        // 锁定状态下，无任何操作
        if (isTouchLocked()) {
            return false;
        }
        // On any Throwable, including errors from VelocityTracker.obtain, the method logs and
        // returns result as it was set before the throw.
        try {
            float posY = event.getY();
            int screenHeight = AppEngine.getInstance().getHeight();
            // posY is relative to the view, and the band is statusBarHeight < posY < screenHeight
            // - toolbarHeight. For example, with height 1920, status bar 60 and toolbar 150,
            // touches at y from 61 to 1769 are inside; in full screen the band starts at 0.
            int statusBarHeight = isFullScreen() ? 0 : AppEngine.getInstance().getStatusBarHeight();
            int toolbarHeight = AppEngine.getInstance().getToolbarHeight();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A tracker left over from an earlier gesture is recycled before a new down
                    // starts.
                    if (null != mVelocityTracker) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }

                    // With TOUCH_LOCK set, no tracker is created, so later moves in this gesture
                    // skip swipe tracking entirely.
                    if ((requestState & REQUEST_TOUCH_LOCK) != 0) {
                        // 只有在toolbar显示范围内才拦截
                        result = posY > statusBarHeight && posY < screenHeight - toolbarHeight;
                    } else {

        /* 获取VelocityTracker对象，并将当前事件添加到VelocityTracker对象中 */
                        mVelocityTracker = VelocityTracker.obtain();
                        mVelocityTracker.addMovement(event);
                        // Raw screen coordinates are used so the swipe distance does not depend on
                        // where the view sits. lastY starts at the down point for the dy
                        // accumulation.
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        lastY = downY;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Clearing the tracker means a MOVE arriving without a new DOWN is ignored,
                    // because the swipe branch needs a non-null tracker.
                    if (null != mVelocityTracker) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                    // A release inside the band clears TOUCH_LOCK through cancel, which also
                    // refreshes the screen; for example, state 144 becomes 16 and the status bar
                    // is hidden.
                    if ((requestState & REQUEST_TOUCH_LOCK) != 0) {
                        if (posY > statusBarHeight && posY < screenHeight - toolbarHeight) {
                            cancel(REQUEST_TOUCH_LOCK);
                            result = true;
                        }
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // During touch lock, moves inside the band are consumed and moves outside it
                    // are not.
                    if ((requestState & REQUEST_TOUCH_LOCK) != 0) {
                        if (posY > statusBarHeight && posY < screenHeight - toolbarHeight) {
                            result = true;
                        }
                    } else if (null != mVelocityTracker) {

                /* 计算当前终点与起点的像素距离 */
                        int move = (int) event.getRawX() - downX;
                        // For example, a move of (10, 10) gives 200 and is ignored, while a move
                        // of (3, 20) gives 409 with the vertical part larger, so it is processed.
                        int mdy = (int) event.getRawY() - downY;
                        int distance2 = move * move + mdy * mdy;
                        if (distance2 <= TAP_SLOP || move * move > mdy * mdy) {
                            // 长度过短或水平移动较大，当做灵敏度过小处理
                        } else {
                            // Only moves past the slop are added to the tracker, so the velocity
                            // is computed from the down event plus the vertical moves, in pixels
                            // per second.
                            mVelocityTracker.addMovement(event);
                            mVelocityTracker.computeCurrentVelocity(1000);
                /* 获得竖直速度 */
                            int initialVelocity = (int) mVelocityTracker.getYVelocity();
                            // Steps of the same sign add up, and a change of sign restarts the sum
                            // from the new step. For example, +30 then +25 gives 55, and a
                            // following -10 gives -10.
                            int mdyAdd = (int) (event.getRawY()) - lastY;
                            if (mdyAdd > 0) {
                                accumulatedDy = accumulatedDy > 0 ? (accumulatedDy + mdyAdd) : mdyAdd;
                            } else {
                                accumulatedDy = accumulatedDy < 0 ? (accumulatedDy + mdyAdd) : mdyAdd;
                            }
                            lastY = (int) (event.getRawY());
                            LogUtils.d("riceAction", "mDyAdd " + accumulatedDy);
                            LogUtils.d("riceAction", "initialVelocity " + initialVelocity);
                            boolean smallDistance = Math.abs(accumulatedDy) < DY_THRESHOLD;//移动距离过小，不生效
                            // oppositeDirection is true when accumulatedDy and the velocity share
                            // a sign, so processing continues only when they agree and
                            // |accumulatedDy| is at least 50.
                            boolean oppositeDirection = (accumulatedDy > 0 && initialVelocity > 0) || (accumulatedDy < 0 && initialVelocity < 0);//速度方向与距离方向不相同 不生效
                            if (smallDistance || !oppositeDirection) {
                                break;
                            }
                            // A velocity below -50 px/s is treated as upward and above 200 px/s as
                            // downward, with neither in between; every path leaves result false.
                            if (initialVelocity < SWIPE_VELOCITY_THRESHOLD) {
                                if (!isFullScreen() && AppEngine.getInstance().isLandscape() && DeviceUtils.isTablet()) {
                                    // 暂不处理
                                } else if (!isLandscapeLocked()) {
                                    // 暂不处理
                                }
                            } else if (initialVelocity > 200) {
                                if (!isFullScreen() && (requestState & REQUEST_TOUCH_LOCK) != 0) {
                                    // 暂不处理
                                }
                            }
                        }
                    }
                    break;
            }
        } catch (Throwable ex) {
            LogUtils.d(TAG, "异常上报说VelocityTracker.obtain()抛了NoSuchFieldError: ASEC_RENAME，没看出关联和问题，先捕获");
        }

        return result;
    }

    public void setTimeout(int value) {
        timeout = value;
    }

    /**
     * Called on the main thread by FullScreenHandler when message 2 arrives.
     */
    public void onAutoHide() {
    }

    public void processNavigationHeight(int navigationHeight) {
    }

    public void onLayoutChanged() {
    }
}
