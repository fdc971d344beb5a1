/*
 * Handler callback run on the manager's database thread; returning false passes every message on
 * to Handler.handleMessage.
 */
package com.ixrera.bbplayer.download;

import android.os.Handler;
import android.os.Message;

class DownloadMessageCallback implements Handler.Callback {
	final DownloadManager manager;

	DownloadMessageCallback(DownloadManager manager) {
		super();
		this.manager = manager;
	}


	@Override
	public boolean handleMessage(Message msg) {
		 
		return false;
	}

}
