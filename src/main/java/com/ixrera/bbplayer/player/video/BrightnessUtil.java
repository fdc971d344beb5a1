package com.ixrera.bbplayer.player.video;

import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Reads and sets the brightness of one window for the controller's brightness gesture. The
 * gesture works in percent; the window keeps its own value, so the system setting is never
 * changed.
 */
public class BrightnessUtil {

    private static final int SYSTEM_MAX_BRIGHTNESS = 255;

    /**
     * Brightness of the window in percent (0..100). A window without its own value shows the
     * system brightness, which is read instead. A null window gives 0.
     */
    public static int getBrightness(Window window) {
        if (window == null) {
            return 0;
        }
        float value = window.getAttributes().screenBrightness;
        if (value >= 0) {
            return Math.round(value * 100);
        }
        int system = Settings.System.getInt(window.getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, SYSTEM_MAX_BRIGHTNESS);
        return Math.round(system * 100f / SYSTEM_MAX_BRIGHTNESS);
    }

    /**
     * Sets the window's own brightness, 0..1. A null window is ignored.
     */
    public static void setBrightness(Window window, float brightness) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }
}
