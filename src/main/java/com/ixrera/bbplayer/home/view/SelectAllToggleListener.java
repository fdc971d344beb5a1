/*
 * Select-all button handler. The Boolean tag on selectAllGroup decides whether a click checks all
 * rows or clears them, and each click passes the opposite value to setCanSelectedAll.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

class SelectAllToggleListener implements View.OnClickListener {
	final EditableTopbar topbar;
	SelectAllToggleListener(EditableTopbar bar){
		this.topbar = bar;
	}
	@Override
	public void onClick(View v) {
		if(topbar.editableModeListener != null){
			// The tag must be a Boolean; a missing tag throws NullPointerException when it is
			// unboxed.
			boolean isAll = (Boolean) topbar.selectAllGroup.getTag();
			if (isAll) {
				topbar.setCanSelectedAll(false);
				topbar.editableModeListener.setAllChecked(true);
			} else {
				topbar.setCanSelectedAll(true);
				topbar.editableModeListener.setAllChecked(false);
			}
		}
	}
	
}
