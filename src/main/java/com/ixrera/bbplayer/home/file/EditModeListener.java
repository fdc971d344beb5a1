/*
 * Callbacks for checking all items and for entering or leaving edit mode.
 */
package com.ixrera.bbplayer.home.file;

public interface EditModeListener {

	void setAllChecked(boolean enabled);
	void onEnterEditMode();
	void onExitEditMode();
}
