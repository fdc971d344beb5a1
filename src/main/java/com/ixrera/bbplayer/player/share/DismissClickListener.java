/*
 * Click listener that dismisses the ShareDialog it was built with; ShareDialog attaches it to its
 * cancel row.
 */
package com.ixrera.bbplayer.player.share;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ShareDialog dialog;

	DismissClickListener(ShareDialog theDialog_) {
		dialog = theDialog_;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
