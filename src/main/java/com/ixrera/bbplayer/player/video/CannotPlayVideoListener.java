/*
 * Handles a click on the cannot-play dialog by dismissing it and then passing state 2 to
 * PlayerView's state listener when that listener is present.
 */
package com.ixrera.bbplayer.player.video;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;

class CannotPlayVideoListener implements DialogInterface.OnClickListener {

    final PlayerView controller;

    CannotPlayVideoListener(PlayerView controller) {
        super();
        this.controller = controller;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtils.d("DialogNotice", "showCannotPlayVideoDialog");
        // Dismissal comes first, so the dialog closes whether or not a state listener exists.
        dialog.dismiss();
        // The listener field is looked up on each click, so a listener attached after this object
        // was created still receives state 2.
        if (controller.mStateListener != null) {
            controller.mStateListener.onStateChanged(2);
        }
    }
}
