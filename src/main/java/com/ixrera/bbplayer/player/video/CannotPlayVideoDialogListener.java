/*
 * Handles a click on the cannot-play-video dialog by closing the dialog and then reporting state 2
 * to PlayerView's state listener, if one is set.
 */
package com.ixrera.bbplayer.player.video;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;

class CannotPlayVideoDialogListener implements DialogInterface.OnClickListener {

    final PlayerView controller;

    CannotPlayVideoDialogListener(PlayerView controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtils.d("DialogNotice", "showCannotPlayVideoDialog");
        // The dialog is dismissed before the listener check, so it closes even when no state
        // listener is set.
        dialog.dismiss();
        // mStateListener is read when the click happens, not when the handler is built, so a
        // listener set later is still notified.
        if (controller.mStateListener != null) {
            controller.mStateListener.onStateChanged(2);
        }
    }
}
