/*
 * Forwards clicks on the delete key to the page view's number listener, read at click time, and
 * ignores them while no listener is set.
 */
package com.ixrera.bbplayer.secret;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
	final SecretInputPageBaseView pageView;

	DeleteClickListener(SecretInputPageBaseView pageView) {
		this.pageView = pageView;
	}

	@Override
	public void onClick(View v) {
		if (this.pageView.panelNumberListener != null) {
			this.pageView.panelNumberListener.onDelete();
		}
	}
}
