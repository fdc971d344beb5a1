/*
 * Runs a DLNA message later on whatever thread it is posted to. Type 0 reads the device list from
 * mDlnaUpnp and hands it to the controller. Every other type is forwarded to mDlnaUpnp.sendMessage
 * along with its two int arguments and payload.
 */
package com.ixrera.bbplayer.player.video;

import com.tencent.common.utils.LogUtils;

class DlnaMessageRunnable implements Runnable {
    final H5MediaControllerView controller;
    private final int messageType;
    private final int arg1;
    private final int arg2;
    private final Object payload;

    DlnaMessageRunnable(H5MediaControllerView controller, int messageType, int arg1, int arg2, Object payload) {
        super();
        this.controller = controller;
        this.messageType = messageType;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.payload = payload;

    }

    @Override
    public void run() {
        LogUtils.d("H5MediaControllerView", "onReceivedMessage:" + messageType);
        // Type 0 ignores arg1, arg2 and payload.
        if (messageType == 0) {
            // mDlnaUpnp is checked when the runnable runs, not when it is created, so a message
            // that runs while the field is null is dropped without notice.
            if (controller.mDlnaUpnp != null) {
                String deviceList[] = controller.mDlnaUpnp.getDeviceList();
                controller.setDlnaDevice(deviceList);
            }
        } else {
            if (controller.mDlnaUpnp != null) {
                controller.mDlnaUpnp.sendMessage(messageType, arg1, arg2, payload);
            }

        }
    }
}
