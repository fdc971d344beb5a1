/*
 * Runnable that builds a dialog on the current activity with the text stored under "msgContent" in
 * its bundle and a confirm button whose handler only dismisses it.
 */
package com.ixrera.bbplayer.home.file;

import android.os.Bundle;

import com.ixrera.bbplayer.R;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.home.view.CustomDialog;
import com.ixrera.third.qb.resource.ResourceCache;

class MessageDialogRunner implements Runnable {

	private final Bundle data;

	final FileOperationManager host;

	MessageDialogRunner(FileOperationManager host, Bundle data) {
		this.host = host;
		this.data = data;
	}

	@Override
	public void run() {
		// The bundle is read only when this runs, so it must hold "msgContent" by then.
		CustomDialog.create(AppEngine.getInstance().getCurrentActivity(),
				data.getString("msgContent")).setPositiveButton(
				ResourceCache.getString(R.string.string_value_confirm),
				new DismissClickListener(this));
	}
}
