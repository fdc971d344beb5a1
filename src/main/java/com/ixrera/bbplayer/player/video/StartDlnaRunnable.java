/*
 * Registers the controller as the DlnaUpnp listener and starts mDlnaUpnp, but only if both
 * mDlnaUpnp and mPlayerController are non-null when the runnable runs.
 */
package com.ixrera.bbplayer.player.video;

class StartDlnaRunnable implements Runnable {
    final H5MediaControllerView controller;

    StartDlnaRunnable(H5MediaControllerView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.mDlnaUpnp != null && controller.mPlayerController != null) {
            // The listener is attached before start(), so it is already in place for any callback
            // that start triggers.
            controller.mDlnaUpnp.setIDlnaUpnpListener(controller);
            controller.mDlnaUpnp.start();
        }
    }
}
