/*
 * Callbacks for select-all, for switching editability and for reporting a changed selection.
 */
package com.ixrera.bbplayer.home.file;

public interface FileEditCallback {

	void setSelectAll(boolean s);
	void setEditable(boolean edit);
	void onSelectionChanged();
}
