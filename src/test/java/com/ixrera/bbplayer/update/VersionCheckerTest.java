package com.ixrera.bbplayer.update;

import static com.ixrera.bbplayer.update.UpdateSteps.launch;
import static com.ixrera.bbplayer.update.UpdateSteps.openSettings;
import static com.ixrera.bbplayer.update.UpdateSteps.texts;
import static com.ixrera.bbplayer.update.UpdateSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.home.setting.SettingPageMenuViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The silent check that MainActivity.onResume starts: once a day it fetches the version file from
 * the replacement server, and a newer version is offered on the settings menu.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckerTest {
    private UpdateSteps steps;

    @After
    public void tearDown() {
        steps.stopServer();
    }

    @Test
    public void dailyCheckOffersNewerVersionOnceADay() throws Exception {
        steps = new UpdateSteps();
        steps.publish(2, "2.0", UpdateSteps.md5(UpdateSteps.APK));
        ActivityController<MainActivity> app = launch();
        final SharedPreferences prefs = app.get().getSharedPreferences("version_info", Context.MODE_PRIVATE);
        until("the version file", () -> prefs.getInt("versionCode", 0) == 2);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), prefs.getString("check_time", ""));
        assertTrue(texts(openSettings(app.get())).contains("New version 2.0"));

        // Had the app asked again on the same day, the missing file would have cleared the offer.
        new File(steps.folder, "version.bin").delete();
        app.pause().resume();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(200, prefs.getInt("status", 0));
        assertEquals(2, prefs.getInt("versionCode", 0));

        // A closed screen's settings menu no longer hears of versions.
        app.pause().stop().destroy();
        for (UpdateListener listener : VersionChecker.getInstance().listeners) {
            assertFalse(listener instanceof SettingPageMenuViewGroup);
        }
    }
}
