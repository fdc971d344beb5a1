/*
 * Callbacks the list adapter sends to its owner: check changes on items, clicks on group item
 * views, and the start of a mode change.
 */
package com.ixrera.bbplayer.home.view;

import android.view.View;

import com.ixrera.bbplayer.home.file.BaseFileItem;

public interface EditableItemListener {
	public void onItemChecked(BaseFileItem file, int position, boolean checkd);
	public void onItemViewClicked(View itemView, int position);
	public void onEnterModeStart(int editMode);
}
