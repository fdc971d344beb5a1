/*
 * Edit-mode callbacks for the history view: checking and unchecking mirror the item into the
 * view's selectedItems without duplicates, a requested mode of 0 becomes view mode 10 before
 * reaching the edit layout, and item clicks are ignored.
 */
package com.ixrera.bbplayer.home.histroy;

import android.view.View;

import com.ixrera.bbplayer.home.file.BaseFileItem;
import com.ixrera.bbplayer.home.view.EditableItemListener;

class HistroyEditListener implements
		EditableItemListener {

	final HistroyGroupView view;

	HistroyEditListener(HistroyGroupView view) {
		this.view = view;
	}

	@Override
	public void onItemViewClicked(View view, int pos) {
	}

	@Override
	public void onEnterModeStart(int mode) {
		if (mode == 0) {
			view.editView.setViewMode(10);
		} else {
			view.editView.setViewMode(mode);
		}
	}

	@Override
	public void onItemChecked(BaseFileItem item, int pos, boolean checked) {
		if (checked) {
			if (!view.selectedItems.contains(item))
				view.selectedItems.add(item);
		} else {
			if (view.selectedItems.contains(item))
				view.selectedItems.remove(item);
		}
	}
}
