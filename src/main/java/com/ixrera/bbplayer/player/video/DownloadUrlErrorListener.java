/*
 * Handles a click on the download-URL error dialog by dismissing it and then reporting state 2 to
 * PlayerView's state listener, the same result as the cannot-play listeners.
 */
package com.ixrera.bbplayer.player.video;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;

class DownloadUrlErrorListener implements DialogInterface.OnClickListener {

    final PlayerView controller;

    DownloadUrlErrorListener(PlayerView controller) {
        super();
        this.controller = controller;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtils.d("DialogNotice", "showDownloadUrlErrorDialog");
        dialog.dismiss();
        // The listener is read on each click, and a null listener means the click only closes the
        // dialog.
        if (controller.mStateListener != null) {
            controller.mStateListener.onStateChanged(2);
        }
    }

}
