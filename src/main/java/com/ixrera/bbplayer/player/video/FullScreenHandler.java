/*
 * Handler for FullScreenManager that calls onAutoHide when it receives message 2, then passes
 * every message on to the base Handler.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FullScreenHandler extends Handler {
    final FullScreenManager manager;

    /**
     * FullScreenManager builds this handler on the main looper, so onAutoHide runs on the UI
     * thread.
     */
    FullScreenHandler(FullScreenManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                manager.onAutoHide();
                break;
        }
        super.handleMessage(msg);
    }
}
