/*
 * Opens the owner's more popup anchored to the clicked view, so the popup is placed relative to
 * the pressed button.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

	final EditableBottomGroupView owner;

	MoreClickListener(EditableBottomGroupView editableBottomGroupView) {
		this.owner = editableBottomGroupView;
	}

	@Override
	public void onClick(View v) {
		owner.showMoreMenu(v);
	}
}
