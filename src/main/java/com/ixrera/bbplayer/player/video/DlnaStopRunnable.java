/*
 * If the DlnaUpnp singleton has been set up, starts a thread named dlnaDeviceStop that runs
 * DlnaStopTask, so stopping does not block the posting thread.
 */
package com.ixrera.bbplayer.player.video;

import com.ixrera.bbplayer.player.dlna.DlnaUpnp;
import com.tencent.common.utils.LogUtils;

class DlnaStopRunnable implements Runnable {

    @Override
    public void run() {
        if (DlnaUpnp.getInstance().hasSetup()) {
            LogUtils.d("H5MediaControllerView", "dlnaDeviceStop");
            new Thread(new DlnaStopTask(this), "dlnaDeviceStop").start();
        }
    }
}
