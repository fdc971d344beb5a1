/*
 * Sends rename clicks to onExtraClick, the same method the property entry uses, so the receiver
 * can tell the two apart only by the view passed in.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

class RenameClickListener implements View.OnClickListener {

	final EditableBottomGroupView owner;

	RenameClickListener(EditableBottomGroupView editableBottomGroupView) {
		this.owner = editableBottomGroupView;
	}

	@Override
	public void onClick(View v) {
		if (owner.footerEditListener != null) {
			owner.footerEditListener.onExtraClick(v);
		}
	}
}
