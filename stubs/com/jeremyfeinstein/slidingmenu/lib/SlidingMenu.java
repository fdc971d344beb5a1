/*
 * Stand-in for the SlidingMenu widget library (com.jeremyfeinstein.slidingmenu.lib), which no
 * registry serves. A small working replacement: a layout holding a menu view behind a content
 * view; showMenu slides the content out to the right, showContent slides it back over the menu.
 * The content can be dragged away by hand according to the touch mode.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Only a drag that starts near the left edge of the content moves it. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** A drag anywhere on the content moves it. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The content cannot be dragged. */
    public static final int TOUCHMODE_NONE = 2;

    private static final int ANIMATION_DURATION = 250;
    private static final int MARGIN_DP = 48;

    /** Called when the menu starts to show. */
    public interface OnOpenListener {
        void onOpen();
    }

    /** Called when the content has fully covered the menu. */
    public interface OnClosedListener {
        void onClosed();
    }

    /** Called when the content starts to cover the menu. */
    public interface OnCloseListener {
        void onClose();
    }

    /** Called when the menu is fully shown. */
    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean menuShowing = false;
    private ValueAnimator animator;

    private OnOpenListener openListener;
    private OnCloseListener closeListener;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final int marginWidth;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean dragAllowed;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the view behind the content, replacing the previous menu view. */
    public void setMenu(View view) {
        setChild(menuFrame, view);
    }

    /** Puts the view above the menu, replacing the previous content view. */
    public void setContent(View view) {
        setChild(contentFrame, view);
    }

    private static void setChild(FrameLayout frame, View view) {
        if (view != null && view.getParent() == frame) {
            return;
        }
        frame.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            frame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the menu: slides the content out. */
    public void showMenu() {
        slideTo(true);
    }

    /** Shows the content: slides it in over the menu. */
    public void showContent() {
        slideTo(false);
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        openListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    /**
     * Moves to the menu (true) or to the content (false). The open or close listener hears of a
     * change at once, the opened or closed listener when the slide has ended.
     */
    private void slideTo(final boolean showMenu) {
        final boolean changed = menuShowing != showMenu;
        menuShowing = showMenu;
        if (changed) {
            if (showMenu && openListener != null) {
                openListener.onOpen();
            } else if (!showMenu && closeListener != null) {
                closeListener.onClose();
            }
        }
        menuFrame.setVisibility(VISIBLE);
        contentFrame.setVisibility(VISIBLE);
        stopAnimation();
        float target = showMenu ? getWidth() : 0;
        float start = contentFrame.getTranslationX();
        if (getWidth() == 0 || !isAttachedToWindow() || start == target) {
            contentFrame.setTranslationX(target);
            settle(changed);
            return;
        }
        final ValueAnimator slide = ValueAnimator.ofFloat(start, target);
        slide.setDuration(ANIMATION_DURATION);
        slide.setInterpolator(new DecelerateInterpolator());
        slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                contentFrame.setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == slide) {
                    animator = null;
                    settle(changed);
                }
            }
        });
        animator = slide;
        slide.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    /** Hides whichever frame is out of sight and tells the opened or closed listener. */
    private void settle(boolean changed) {
        if (menuShowing) {
            contentFrame.setVisibility(INVISIBLE);
        } else {
            menuFrame.setVisibility(INVISIBLE);
        }
        if (changed) {
            if (menuShowing && openedListener != null) {
                openedListener.onOpened();
            } else if (!menuShowing && closedListener != null) {
                closedListener.onClosed();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (animator == null && !dragging) {
            contentFrame.setTranslationX(menuShowing ? w : 0);
        }
    }

    /** The content can be dragged while it shows and the touch mode lets this touch start it. */
    private boolean canDragFrom(float x) {
        if (menuShowing || touchModeAbove == TOUCHMODE_NONE) {
            return false;
        }
        return touchModeAbove == TOUCHMODE_FULLSCREEN || x < marginWidth;
    }

    /** A finger goes down: a drag may start here, and velocity tracking starts over. */
    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragAllowed = canDragFrom(downX);
        dragging = false;
        trackVelocity(ev, true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragAllowed = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return dragAllowed;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev, false);
                if (!dragging) {
                    checkDragStart(ev);
                }
                if (dragging) {
                    float offset = Math.max(0, Math.min(getWidth(), ev.getX() - downX));
                    contentFrame.setTranslationX(offset);
                }
                return dragAllowed;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    trackVelocity(ev, false);
                    endDrag(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                dragAllowed = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = Math.abs(ev.getY() - downY);
        if (dragAllowed && dx > touchSlop && dx > dy) {
            dragging = true;
            stopAnimation();
            menuFrame.setVisibility(VISIBLE);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /** A drag past a third of the width or a fast fling shows the menu; else the content returns. */
    private void endDrag(boolean released) {
        dragging = false;
        float velocity = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            velocity = velocityTracker.getXVelocity();
            velocityTracker.recycle();
            velocityTracker = null;
        }
        boolean open = released
                && (contentFrame.getTranslationX() > getWidth() / 3f || velocity > minFlingVelocity);
        slideTo(open);
    }

    private void trackVelocity(MotionEvent ev, boolean restart) {
        if (restart && velocityTracker != null) {
            velocityTracker.clear();
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }
}
