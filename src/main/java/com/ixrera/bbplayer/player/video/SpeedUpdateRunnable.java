/*
 * While a seek is pending, shows the player's current speed in the rate text and reposts
 * mProgressRunnable every second. Once mSeekWaiting is false, it removes any pending
 * mProgressRunnable posts. Nothing happens when mPlayerController is null.
 */
package com.ixrera.bbplayer.player.video;

import com.tencent.common.utils.StringUtils;

class SpeedUpdateRunnable implements Runnable {
    final H5MediaControllerView controller;

    SpeedUpdateRunnable(H5MediaControllerView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.mPlayerController != null) {
            int speed = controller.mPlayerController.getCurrentSpeedValue();
            if (controller.mSeekWaiting) {
                // A negative speed leaves the previous text in place, while the repost still
                // happens.
                if (speed >= 0) {
                    controller.mRateText.setText(StringUtils.getSpeedString(speed));
                }
                // Reposts the controller's mProgressRunnable rather than itself, so the one-second
                // loop continues only through whatever that field refers to.
                controller.mHandler.postDelayed(controller.mProgressRunnable, 1000);
            } else {
                controller.mHandler.removeCallbacks(controller.mProgressRunnable);
            }
        }
    }
}
