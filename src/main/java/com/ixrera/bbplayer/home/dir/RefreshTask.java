/*
 * Runnable that DirectoryEventListener posts to redraw the directory adapter after a view-mode
 * change.
 */
package com.ixrera.bbplayer.home.dir;

class RefreshTask implements Runnable {
	final DirectoryEventListener listener;
	
	RefreshTask(DirectoryEventListener listener) {
		this.listener = listener;
	}
	public void run() {
		listener.directoryView.adapter.notifyDataSetChanged();
	}
}
