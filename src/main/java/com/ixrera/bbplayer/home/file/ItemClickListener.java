/*
 * Click handler forwarding the owning item view's position to its listener; with no listener the
 * click is ignored.
 */
package com.ixrera.bbplayer.home.file;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final FileVideoItemView item;
	ItemClickListener(FileVideoItemView item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.listener != null) {
			item.listener.onModeChanged(item.mPosition);
		}
	}
}
