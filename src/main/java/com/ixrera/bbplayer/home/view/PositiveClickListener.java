/*
 * Click handler set by CustomDialog.setPositiveButton that passes the wrapped AlertDialog and the
 * positive button's id, read from the dialog rather than the clicked view, to the caller's
 * listener.
 */
package com.ixrera.bbplayer.home.view;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	private final DialogInterface.OnClickListener listener;

	PositiveClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener) {
		super();
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog.dialog, dialog.positiveView.getId());
	}

}
