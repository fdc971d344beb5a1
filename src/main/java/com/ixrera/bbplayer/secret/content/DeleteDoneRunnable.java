/*
 * Runs after checked files have been deleted: it leaves the list's edit mode, then asks the file
 * store to rescan so the list reflects the removal.
 */
package com.ixrera.bbplayer.secret.content;

import com.ixrera.third.qb.file.store.FileStore;

class DeleteDoneRunnable implements Runnable{
	final DeleteConfirmListener parent;
	DeleteDoneRunnable(DeleteConfirmListener listener){
		parent = listener;
	}
	@Override
	public void run() {
		parent.controller.contentView.listViewGroup.getListView().exitEditMode();
		FileStore.getInstance().rescan();
	}
	
}
