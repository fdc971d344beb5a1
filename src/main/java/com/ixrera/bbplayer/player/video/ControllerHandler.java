/*
 * Handler bound to the given Looper that keeps a controller reference; handleMessage ignores every
 * message, so only Runnables posted to it do any work.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ControllerHandler extends Handler {
    final H5MediaControllerView controller;

    ControllerHandler(H5MediaControllerView controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
