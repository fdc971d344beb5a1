/*
 * Launches past the splash with AppStart.launch, sends back presses through MainActivity's key
 * dispatch, and between presses checks the latest toast text and whether ShadowProcess recorded
 * the app's process as killed.
 */
package com.ixrera.bbplayer;

import android.os.Process;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Back on the home page: the first press shows the hint, a second one within two seconds ends the
 * app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityExitTest {

    @Test
    public void backTwiceExits() throws Exception {
        MainActivity activity = AppStart.launch();
        back(activity);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        // The first press must only warn, so no kill is recorded yet.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        back(activity);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static void back(MainActivity activity) {
        // A full press is a down event followed by an up event, as the system sends them, so
        // either one can be the event the activity reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
