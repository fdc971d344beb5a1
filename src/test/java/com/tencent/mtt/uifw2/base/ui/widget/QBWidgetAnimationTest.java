/*
 * Robolectric tests for widget animations. Each test starts an animation on a QBSwitch or a QBView
 * and runs the main looper for a second so the animators finish. It then checks the end state: the
 * knob position, the switch state and listener call, or the show-colour flag being cleared. setUp
 * installs skin resources before every test.
 */
package com.tencent.mtt.uifw2.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tencent.mtt.uifw2.SkinFolderResources;
import com.tencent.mtt.uifw2.base.resource.UIResourceDefine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Widgets animating through the framework's animators.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QBWidgetAnimationTest {

    /**
     * Runs before each test, so every widget constructor runs after the skin resources are
     * installed.
     */
    @Before
    public void setUp() {
        SkinFolderResources.install();
    }

    @Test
    public void switchKnobSlidesToTheEndAndReportsOn() {
        QBSwitch view = new QBSwitch(RuntimeEnvironment.getApplication());
        // An array lets the anonymous listener write results back. Index 0 records that the
        // callback ran and index 1 the state it reported.
        final boolean[] reported = new boolean[2];
        view.setOnSwitchListener(new QBSwitch.OnSwitchListener() {
            public void onSwitched(View v, boolean isSwitchOn) {
                reported[0] = true;
                reported[1] = isSwitchOn;
            }
        });

        view.startSwitch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The knob should end at the track width minus the knob width, with its right edge at the
        // track's end. The expected value uses the UIResourceDefine dimen constants directly,
        // within 0.01.
        assertEquals(UIResourceDefine.dimen.uifw_control_switch_btn_width
                - UIResourceDefine.dimen.uifw_control_switch_btn_button_width,
                view.mButton.getTranslationX(), 0.01f);
        assertTrue(view.getSwitchState());
        assertTrue(reported[0]);
        assertTrue(reported[1]);
    }

    @Test
    public void showAnimationCoverIsClearedWhenTheFadeEnds() {
        QBView view = new QBView(RuntimeEnvironment.getApplication());
        // A 10x10 layout matches the bitmap below, so draw has an area to work on.
        view.layout(0, 0, 10, 10);
        view.startShowAnimation();
        // The fade starts on the next draw.
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // The flag is checked right after the first draw and before the looper runs, so clearing
        // it later can only come from the fade ending.
        assertTrue(view.getQBViewResourceManager().mNeedShowColor);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertFalse(view.getQBViewResourceManager().mNeedShowColor);
    }
}
