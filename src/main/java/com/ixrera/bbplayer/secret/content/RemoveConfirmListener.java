/*
 * Restores files out of secret space once the user confirms in the dialog. It closes the dialog
 * and shows a removing message in the footer. It then hands the checked items to the file
 * operation manager with a RemoveDoneRunnable, which ends edit mode and rescans when the restore
 * finishes.
 */
package com.ixrera.bbplayer.secret.content;

import android.content.DialogInterface;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.file.FileOperationManager;

import java.util.List;

class RemoveConfirmListener implements DialogInterface.OnClickListener {
	final SecretContentController controller;

	 RemoveConfirmListener(SecretContentController controller) {
			this.controller = controller;
	 }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.contentView.listViewGroup.setFooterText(controller.contentView.getContext().getString(R.string.string_title_secret_removing));
		
		List<BaseFileItem> lists = controller.contentView.listViewGroup.getCheckedItems();
	    FileOperationManager.getInstance().restoreFromSecretSpace(lists, new RemoveDoneRunnable(this));
	}
}
