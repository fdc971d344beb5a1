/*
 * Confirm handler for the history delete dialog: it hands the checked items to
 * FileOperationManager with a rescan callback, then removes them from the list, leaves edit mode
 * and clears the selection.
 */
package com.ixrera.bbplayer.home.histroy;

import android.content.DialogInterface;

import com.ixrera.bbplayer.home.file.FileOperationManager;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	final HistroyGroupView view;
	ConfirmDeleteListener(HistroyGroupView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		FileOperationManager.getInstance().deleteFiles(
				view.editView.getCheckedItems(),
				new RefreshRunnable(this));

		view.listAdapter.deleteCheckedItems();

		view.editView.exitEditMode();
		view.selectedItems.clear();
	}
}
