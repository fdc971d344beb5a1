/*
 * Forwards taps on a group header's more area to the row's EditableItemListener. The view's tag is
 * passed as the click type, so bindMore must have set it to a Byte.
 */
package com.ixrera.bbplayer.home.file;

import android.view.View;

class FileGroupClickListener implements View.OnClickListener {

	final FileGroupItemView groupView;
	
	FileGroupClickListener(FileGroupItemView groupView) {
		this.groupView = groupView;
	}
	public void onClick(View v) {
		if (groupView.itemClickListener != null) {
			groupView.itemClickListener.onItemViewClicked(v, (Byte) v.getTag());
		}
	}
}
