/*
 * Click listener that asks the topbar's edit-mode listener to leave edit mode, and does nothing
 * when no listener is set.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

class ExitEditListener implements View.OnClickListener{
	final EditableTopbar topbar;
	ExitEditListener(EditableTopbar bar){
		this.topbar = bar;
	}
	@Override
	public void onClick(View v) {
		if(topbar.editableModeListener != null){
			topbar.editableModeListener.onExitEditMode();
		}
	}
	
}
