/*
 * Dialog button listener that only dismisses the dialog it is clicked in. It is the cancel button
 * of the rename dialog, and onClick does not use the stored adapter.
 */
package com.ixrera.bbplayer.home.view;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final EditableListViewAdapter adapter;
	DismissDialogListener(EditableListViewAdapter a){
		this.adapter = a;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
