/*
 * Detaches the DLNA listener from the shared DlnaUpnp instance and then releases it, logging
 * before and after, so no listener is registered while release runs.
 */
package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.player.dlna.DlnaUpnp;
import com.tencent.common.utils.LogUtils;

class DlnaStopTask implements Runnable {
    final DlnaStopRunnable controller;

    DlnaStopTask(DlnaStopRunnable controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        LogUtils.d("H5MediaControllerView", "dlnaDeviceStop start");
        DlnaUpnp.getInstance().setIDlnaUpnpListener(null);
        DlnaUpnp.getInstance().release();
        LogUtils.d("H5MediaControllerView", "dlnaDeviceStop end");
    }
}
