/*
 * Cancel handler for the history delete dialog: it only dismisses, keeping selection and edit mode
 * unchanged.
 */
package com.ixrera.bbplayer.home.histroy;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

	final HistroyGroupView view;
	CancelDeleteListener(HistroyGroupView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
