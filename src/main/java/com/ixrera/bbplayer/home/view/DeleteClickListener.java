/*
 * Routes a delete-button click to onItemsDelete on the owner's footer edit listener, passing the
 * clicked view; the click is ignored while that listener is unset.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final EditableBottomGroupView owner;

	DeleteClickListener(EditableBottomGroupView editableBottomGroupView) {
		this.owner = editableBottomGroupView;
	}

	@Override
	public void onClick(View v) {
		if (owner.footerEditListener != null) {
			owner.footerEditListener.onItemsDelete(v);
		}
	}
}
