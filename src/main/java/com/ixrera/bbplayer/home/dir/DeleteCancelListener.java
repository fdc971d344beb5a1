/*
 * Negative-button handler for the delete confirmation dialog. It only dismisses the dialog, so
 * checked items and edit mode stay as they were.
 */
package com.ixrera.bbplayer.home.dir;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    final DirectoryGroupView directoryView;
    
    DeleteCancelListener(DirectoryGroupView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
