/*
 * Carries out a delete once the user confirms in the dialog. It closes the dialog and puts a
 * deleting message in the list footer. It then takes the list group's checked items and hands them
 * to the file operation manager. A DeleteDoneRunnable goes with them, so edit mode ends and the
 * store rescans after the delete finishes.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.DialogInterface;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileOperationManager;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SecretContentController controller;
    
    DeleteConfirmListener(SecretContentController controller) {
        this.controller = controller;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.contentView.listViewGroup.setFooterText(controller.contentView.getContext().getString(R.string.string_title_secret_deleting));
		
		List<BaseFileItem> lists = controller.contentView.listViewGroup.getCheckedItems();
		FileOperationManager.getInstance().deleteFiles(lists, new DeleteDoneRunnable(this));
	}
}
