package com.tencent.mtt.uifw2.base.ui.utilsv2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.tencent.mtt.uifw2.QBUIAppEngine;

/**
 * Facts about the device that the framework's drawing depends on.
 */
public class UIDeviceUtils {

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * True on devices driven by a D-pad or without a touch screen (TV boxes and the like), where a
     * focused view must show a focus frame. False before the framework has a context.
     */
    public static boolean isSupportFocusUI() {
        Context context = QBUIAppEngine.getInstance().getApplicationContext();
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        return config.navigation == Configuration.NAVIGATION_DPAD
                || config.touchscreen == Configuration.TOUCHSCREEN_NOTOUCH;
    }
}
