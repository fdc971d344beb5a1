/*
 * Click listener that dismisses the DLNA device list dialog it was built with, whichever view was
 * clicked.
 */
package com.ixrera.bbplayer.player.dlna;

import android.view.View;

class DlnaDeviceListCancelListener implements View.OnClickListener{
    final DlnaDeviceListDialog dialog;

    DlnaDeviceListCancelListener(DlnaDeviceListDialog dialog1) {
        dialog = dialog1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
