package com.jeremyfeinstein.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The sliding menu slides the content over the menu and away again, telling its listeners at the
 * start and at the end of each slide, and lets the content be dragged away as the touch mode
 * allows.
 */
@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {
    private SlidingMenu menu;
    private final StringBuilder calls = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        menu = new SlidingMenu(activity);
        menu.setMenu(new View(activity));
        menu.setContent(new View(activity));
        menu.setOnOpenListener(new SlidingMenu.b_2() {
            public void dx() {
                calls.append("open ");
            }
        });
        menu.setOnOpenedListener(new SlidingMenu.e() {
            public void dy() {
                calls.append("opened ");
            }
        });
        menu.setOnCloseListener(new SlidingMenu.d() {
            public void onClose() {
                calls.append("close ");
            }
        });
        menu.setOnClosedListener(new SlidingMenu.c() {
            public void dw() {
                calls.append("closed ");
            }
        });
        activity.setContentView(menu);
        menu.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 480, 800);
    }

    @Test
    public void showMenuAndContentSlideAndCallListeners() {
        menu.dq();
        assertEquals("open ", calls.toString());
        idle();
        assertEquals("open opened ", calls.toString());
        assertEquals(View.INVISIBLE, contentFrame().getVisibility());

        menu.ds();
        assertEquals("open opened close ", calls.toString());
        idle();
        assertEquals("open opened close closed ", calls.toString());
        assertEquals(0f, contentFrame().getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, menuFrame().getVisibility());

        // Showing the content again is no change, so no listener hears of it.
        menu.ds();
        idle();
        assertEquals("open opened close closed ", calls.toString());
    }

    @Test
    public void dragOpensMenuOnlyWhereTouchModeAllows() {
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        drag(240, 460);
        assertEquals("", calls.toString());

        drag(5, 400);
        assertEquals("open opened ", calls.toString());

        menu.ds();
        idle();
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        drag(5, 400);
        assertEquals("open opened close closed ", calls.toString());
    }

    /** A slow horizontal drag from one x to another through the middle of the menu. */
    private void drag(float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        dispatch(down, down, MotionEvent.ACTION_DOWN, fromX);
        for (int i = 1; i <= 10; i++) {
            dispatch(down, down + i * 50, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10);
        }
        dispatch(down, down + 600, MotionEvent.ACTION_UP, toX);
        idle();
    }

    private void dispatch(long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, 400, 0);
        menu.dispatchTouchEvent(event);
        event.recycle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private View menuFrame() {
        return menu.getChildAt(0);
    }

    private View contentFrame() {
        return menu.getChildAt(1);
    }
}
