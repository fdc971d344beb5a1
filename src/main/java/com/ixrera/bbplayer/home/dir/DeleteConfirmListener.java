/*
 * Positive-button handler for the delete confirmation dialog opened by
 * DirectoryGroupView.onItemsDelete.
 */
package com.ixrera.bbplayer.home.dir;

import android.content.DialogInterface;

import com.ixrera.bbplayer.home.file.FileOperationManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DirectoryGroupView directoryView;
    
    DeleteConfirmListener(DirectoryGroupView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The checked items are read here, before the adapter drops them and edit mode ends, so
        // this order must hold. A null callback means nothing is posted once deletion completes.
        FileOperationManager.getInstance().deleteFiles(directoryView.footerListView.getCheckedItems(), null);
        directoryView.adapter.deleteCheckedItems();
        directoryView.footerListView.exitEditMode();
    }
}
