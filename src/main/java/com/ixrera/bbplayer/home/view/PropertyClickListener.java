/*
 * Reports a click on the popup's property entry to onExtraClick on the owner's footer edit
 * listener with the clicked view; nothing happens while that listener is unset.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

class PropertyClickListener implements View.OnClickListener {

	final EditableBottomGroupView owner;

	PropertyClickListener(EditableBottomGroupView editableBottomGroupView) {
		this.owner = editableBottomGroupView;
	}

	@Override
	public void onClick(View v) {
		if (owner.footerEditListener != null) {
			owner.footerEditListener.onExtraClick(v);
		}
	}
}
