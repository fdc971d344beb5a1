/*
 * Dialog button handler whose one action is to dismiss the dialog that reported the click.
 */
package com.ixrera.bbplayer.home.file;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final MessageDialogRunner parent;
	DismissClickListener(MessageDialogRunner parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
