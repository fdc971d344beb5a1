/*
 * Runnable posted to the history view's handler that switches the footer to mode 10 and gives the
 * loaded list to the adapter.
 */
package com.ixrera.bbplayer.home.histroy;

import com.ixrera.bbplayer.home.file.BaseFileItem;

import java.util.ArrayList;

class ShowItemsRunnable implements Runnable {

	private final Object data;

	final HistroyGroupView view;
	ShowItemsRunnable(HistroyGroupView view, Object data) {
		this.view = view;
		this.data = data;
	}

	@Override
	public void run() {
		view.editView.setFooterMode(10);
		// The unchecked cast relies on onContentLoaded having checked that the data is an
		// ArrayList.
		view.listAdapter.setItems((ArrayList<BaseFileItem>) data);
	}
}
