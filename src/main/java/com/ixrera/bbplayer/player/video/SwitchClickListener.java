/*
 * Handles the negative button that ErrorDialog.showError adds only when switchVisible is true: it
 * dismisses the alert, then calls onSwitch on the listener if one is set.
 */
package com.ixrera.bbplayer.player.video;

import android.content.DialogInterface;

import com.tencent.common.utils.LogUtils;

class SwitchClickListener implements DialogInterface.OnClickListener {

    final ErrorDialog dialog;

    SwitchClickListener(ErrorDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface mDialog, int id) {
        LogUtils.d("ErrorDialog", "_onError click 切换Button");
        mDialog.dismiss();
        // The listener is read at click time, so a null listener means the click only dismisses
        // the alert.
        if (dialog.listener != null) {
            dialog.listener.onSwitch();
        }

    }
}
