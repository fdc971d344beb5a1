/*
 * Negative-button handler for the download prompt built by NaughtyDownloadClickListener; it only
 * dismisses the dialog.
 */
package com.ixrera.bbplayer.home.splash;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final NaughtyDownloadClickListener parent;

    CancelDialogListener(final NaughtyDownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
