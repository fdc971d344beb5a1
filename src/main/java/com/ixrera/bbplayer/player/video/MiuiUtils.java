package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.device.DeviceUtils;

/**
 * MIUI specifics of the player.
 */
public class MiuiUtils {

    /**
     * MIUI blocks floating windows until the user allows them in the app's settings, so before the
     * small window opens the controller offers to go there.
     */
    public static boolean isMiuiLiteSupported() {
        return DeviceUtils.isMiui();
    }
}
