package com.ixrera.third.qb.toast.notify;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows and hides the toast window on the main thread: message 0 shows it, message 1 (sent
 * after the toast's duration) hides it.
 */
class NotifyHandler extends Handler {

    NotifyHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                NotifyToast.showToast();
                break;
            case 1:
                NotifyToast.hideToast();
                break;
            default:
                break;
        }
    }
}
