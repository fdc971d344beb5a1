package com.ixrera.bbplayer.home.setting.pages;

import android.os.Looper;

import com.ixrera.bbplayer.AppStart;
import com.ixrera.bbplayer.MainActivity;
import com.ixrera.bbplayer.R;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Steps of the settings-page tests: the app started, the settings icon tapped, a page opened. */
final class SettingSteps {

    private SettingSteps() {
    }

    /** Starts the app and opens the settings page from the home page's top bar. */
    static MainActivity openSettings() throws InterruptedException {
        MainActivity activity = AppStart.launch();
        activity.getHomePage().findViewById(R.id.sliding_setting_page_id_text_right).performClick();
        idle();
        return activity;
    }

    /** Taps a view and lets slides and animations run to their end. */
    static void tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
