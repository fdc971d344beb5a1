/*
 * Completion callback for history deletes that asks the shared FileStore to rescan.
 */
package com.ixrera.bbplayer.home.histroy;

import com.ixrera.third.qb.file.store.FileStore;

class RefreshRunnable implements Runnable {

	final ConfirmDeleteListener parent;
	RefreshRunnable(ConfirmDeleteListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		FileStore.getInstance().rescan();
	}
}
