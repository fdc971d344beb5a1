/*
 * Checks the manage-space screen that the system opens for the app's data. Three kinds of data are
 * set first: a splash count, a decoding mode and one play-history entry. The screen is opened
 * twice, by the class name in the manifest. The first time a row is checked and cancel is pressed.
 * The second time rows 0 and 2 are checked and clear is pressed. The test then waits for the
 * process kill and checks each stored value and the toast. It also checks that the clearing thread
 * ends.
 */
package com.ixrera.bbplayer.setting.managespace;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.player.video.H5VideoInfo;
import com.ixrera.bbplayer.player.video.data.H5VideoDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageSpaceActivityTest {

    /**
     * The system's manage-space entry opens the screen; cancel leaves with nothing cleared, and
     * clear removes only what is checked (here the intro splash count and the play history, not the
     * decoding mode), then the process ends since no main screen is open.
     */
    @Test
    public void clearsOnlyCheckedData() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A splash count of 2 lets the check below tell a cleared value of 0 from an untouched
        // one.
        AppEngine.getInstance().setSplashNum(2);
        // The mode value 1201 is checked later to show that unchecked data survives.
        AppEngine.getInstance().setMode(1201);
        H5VideoInfo played = new H5VideoInfo();
        played.videoUrl = "http://media.example/holiday.mp4";
        played.mWebTitle = "Holiday";
        // One sniffed video gives the history a single row, as asserted next.
        H5VideoDataManager.getInstance().addSniffedVideo(played, played.videoUrl, false);
        assertEquals(1, historySize());

        Activity screen = open(app);
        // Tapping a row toggles its checkbox.
        row(screen, 1).performClick();
        assertTrue(((CheckBox) row(screen, 1).findViewById(R.id.itemrowcb)).isChecked());
        screen.findViewById(R.id.cancel).performClick();
        // Cancel only finishes the screen; the later asserts show nothing was cleared by it.
        assertTrue(screen.isFinishing());

        screen = open(app);
        row(screen, 0).performClick();
        ((CheckBox) row(screen, 2).findViewById(R.id.itemrowcb)).performClick();
        // A fresh screen starts with row 1 unchecked, so the earlier check was not kept.
        assertFalse(((CheckBox) row(screen, 1).findViewById(R.id.itemrowcb)).isChecked());
        screen.findViewById(R.id.clear).performClick();
        // Each round sleeps 100 ms and advances the looper by 100 ms, and the loop stops at the
        // kill or after 50 rounds.
        for (int i = 0; i < 50 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Two more looper seconds let the toast and any posted clean-up run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The default of -1 tells a missing key from a stored 0, and 0 is expected here.
        assertEquals(0, app.getSharedPreferences("splash_state", Context.MODE_PRIVATE).getInt("splash_num", -1));
        // The decoding mode row was left unchecked, so its value is untouched.
        assertEquals(1201, app.getSharedPreferences("player_state", Context.MODE_PRIVATE).getInt("mode", -1));
        assertEquals(0, historySize());
        assertEquals(app.getString(R.string.setting_title_clear_data_suc), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The clearing thread ends once its toast has had its time.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Every ClearDataThread still alive is given up to a second to end.
            if (thread instanceof ClearDataThread) {
                thread.join(1000);
                assertFalse(thread.isAlive());
            }
        }
    }

    /** Starts the activity that the manifest names as the application's manage-space screen. */
    private static Activity open(Application app) throws Exception {
        // The screen's class name is taken from the installed application info, as the system
        // would find it.
        String name = app.getPackageManager().getApplicationInfo(app.getPackageName(), 0).manageSpaceActivityName;
        Intent intent = new Intent().setClassName(app, name);
        // asSubclass makes the named class fail fast unless it is an Activity.
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
                .setup().get();
        // Posted work from setup runs before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static android.view.View row(Activity screen, int index) {
        // getChildAt counts laid-out rows, so the index is the row's place on screen.
        return ((ListView) screen.findViewById(R.id.list1)).getChildAt(index);
    }

    private static int historySize() {
        // The history count comes from a cursor that is closed right after counting.
        Cursor cursor = H5VideoDataManager.getInstance().getAllEpisodes();
        int size = cursor.getCount();
        cursor.close();
        return size;
    }
}
