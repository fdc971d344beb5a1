/*
 * Handles the delete button of the confirmation dialog that HomePage.showDeleteConfirm builds.
 */
package com.ixrera.bbplayer.home;

import android.content.DialogInterface;

import com.ixrera.bbplayer.home.file.FileOperationManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final HomePage page;

    ConfirmDeleteListener(HomePage hp)
    {
        page = hp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // Deletes the list's currently checked items and passes a RefreshFileListTask, whose run
        // asks the FileStore to rescan.
        FileOperationManager.getInstance().deleteFiles(page.listGroup.getCheckedItems(), new RefreshFileListTask(this));
        // Edit mode is left only after the delete request has been handed over.
        page.listGroup.exitEditMode();
    }
}
