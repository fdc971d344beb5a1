package com.ixrera.bbplayer.home.setting.pages;

import static com.ixrera.bbplayer.update.UpdateSteps.launch;
import static com.ixrera.bbplayer.update.UpdateSteps.openLatestPage;
import static com.ixrera.bbplayer.update.UpdateSteps.texts;
import static com.ixrera.bbplayer.update.UpdateSteps.until;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.update.UpdateSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The latest-version page of the settings checks the replacement server at once: with the server
 * down it says so, and once the server is back with no newer version it says the app is the latest.
 */
@RunWith(RobolectricTestRunner.class)
public class LatestVersionPageTest {
    private UpdateSteps steps;

    @After
    public void tearDown() {
        steps.stopServer();
    }

    @Test
    public void checkSaysNetworkErrorThenLatest() throws Exception {
        steps = new UpdateSteps();
        final MainActivity app = launch().get();
        // The silent check of the start finds no version file yet, so the page checks again.
        final SharedPreferences prefs = app.getSharedPreferences("version_info", Context.MODE_PRIVATE);
        until("the silent check", () -> prefs.getInt("status", -1) == 404);
        steps.stopServer();
        final View page = openLatestPage(app);
        until("the network error", () -> "Network error, please try again".equals(ShadowToast.getTextOfLatestToast()));

        steps.startServer();
        steps.publish(1, "1.0", UpdateSteps.md5(UpdateSteps.APK));
        page.findViewById(R.id.sliding_setting_page_id_text_button).performClick();
        app.findViewById(R.id.sliding_setting_page_item_id_latest).performClick();
        until("the answer", () -> texts(page).contains("Already the latest version"));
    }
}
