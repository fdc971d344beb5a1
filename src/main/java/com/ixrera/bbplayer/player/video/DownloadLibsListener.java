/*
 * Callbacks for the start, progress and completion of a library download.
 */
package com.ixrera.bbplayer.player.video;

public interface DownloadLibsListener {

	public void onDownloadStart(DownloadLibsListener dll, int param);
	public void onDownloadProgress(DownloadLibsListener dll, int param);
    public void onDownloadComplete(DownloadLibsListener dll, int param);
}
