/*
 * Holds the controller's animation lock while an animation runs by calling setAnimaLock when it
 * starts and clearAnimaLock when it ends.
 */
package com.ixrera.bbplayer.player.video;

import android.view.animation.Animation;

class ControllerAnimationListener extends H5MediaControllerView.AnimationListener {
    final H5MediaControllerView controller;

    ControllerAnimationListener(H5MediaControllerView controller) {
        // AnimationListener is an inner class of H5MediaControllerView, so the qualified
        // controller.super() call binds this listener to that controller instance.
        controller.super();
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        controller.setAnimaLock();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        controller.clearAnimaLock();
    }
}
