/*
 * Click listener that logs the clicked view's id and then dismisses the DLNA search dialog it
 * holds.
 */
package com.ixrera.bbplayer.player.dlna;

import android.view.View;

import com.tencent.common.utils.LogUtils;

class DlnaSearchCancelListener implements View.OnClickListener{
    final DlnaSearchDialog dialog;

    DlnaSearchCancelListener(DlnaSearchDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        LogUtils.d("DlnaDeviceSearchDialog", "View.ID:" + view.getId());
        dialog.dismiss();
    }
}
