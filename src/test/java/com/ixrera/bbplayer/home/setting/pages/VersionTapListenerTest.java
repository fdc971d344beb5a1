package com.ixrera.bbplayer.home.setting.pages;

import android.content.Context;
import android.view.View;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.idle;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.openSettings;
import static com.ixrera.bbplayer.home.setting.pages.SettingSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionTapListenerTest {

    /**
     * Fast taps on the ring logo of the latest-version page (the first tap and six more, each
     * within 200 ms of the last) show the stored state as a toast.
     */
    @Test
    public void fastTapsOnLogoShowDebugInfo() throws Exception {
        MainActivity activity = openSettings();
        tap(activity, R.id.sliding_setting_page_item_id_latest);
        View logo = activity.findViewById(R.id.setting_page_content_latest_id_quan2);
        // The taps go in a row: the listener times them by the wall clock, so a burst that a
        // pause of the machine splits is tapped again, as a user would.
        List<String> toasts = new ArrayList<>();
        for (int burst = 0; burst < 3 && toasts.isEmpty(); burst++) {
            for (int i = 0; i < 7; i++) {
                logo.performClick();
            }
            idle();
            toasts = toasts(activity);
        }
        assertEquals(1, toasts.size());
        assertTrue(toasts.get(0), toasts.get(0).startsWith("mode=1200 version=" + activity.getPackageManager()
                .getPackageInfo(activity.getPackageName(), 0).versionCode));
    }

    /** Texts of the windows that are not activities' own: the app's toast window. */
    private static List<String> toasts(MainActivity activity) {
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        List<String> texts = new ArrayList<>();
        for (View window : windows.getViews()) {
            if (!window.getClass().getName().endsWith("DecorView")) {
                texts.addAll(AppStart.texts(window));
            }
        }
        return texts;
    }
}
