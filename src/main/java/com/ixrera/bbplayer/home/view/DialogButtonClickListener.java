/*
 * Click handler installed by CustomDialog.bindClickAction that reports a click on any chosen
 * dialog view to a DialogInterface.OnClickListener.
 */
package com.ixrera.bbplayer.home.view;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

class DialogButtonClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	private final DialogInterface.OnClickListener listener;
	private final TextView view;

	DialogButtonClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener,
			TextView view) {
		super();
		this.dialog = dialog;
		this.listener = listener;
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// The which value is the bound view's id; with a null listener the click is a no-op, and
		// the dialog is not dismissed either way.
		if (listener != null) {
			listener.onClick(dialog.dialog, view.getId());
		}
	}
}
