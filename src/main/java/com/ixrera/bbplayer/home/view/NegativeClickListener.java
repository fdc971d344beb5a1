/*
 * Click handler set by CustomDialog.setNegativeButton that hands the wrapped AlertDialog and the
 * clicked view's id to the caller's listener without dismissing the dialog.
 */
package com.ixrera.bbplayer.home.view;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	private final DialogInterface.OnClickListener listener;

	NegativeClickListener(CustomDialog dialog, DialogInterface.OnClickListener listener) {
		super();
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onClick(dialog.dialog, v.getId());
	}

}
