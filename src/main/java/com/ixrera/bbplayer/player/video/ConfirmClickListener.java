/*
 * Handles ErrorDialog's OK button by dismissing the alert and then calling onClick on the
 * ErrorDialog's listener, if one is set.
 */
package com.ixrera.bbplayer.player.video;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ErrorDialog dialog;

    ConfirmClickListener(ErrorDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface mDialog, int id) {
        LogUtils.d("ErrorDialog", "_onError click 确定 Button");
        mDialog.dismiss();
        // The listener is read from ErrorDialog at click time, so setListener called after
        // showError still takes effect.
        if (dialog.listener != null) {
            dialog.listener.onClick();
        }

    }
}
