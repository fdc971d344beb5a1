/*
 * Callbacks a player library host can implement to follow downloading, cancelling, resetting and
 * loading of the native decoder libraries.
 */
package com.ixrera.bbplayer.player.video;

public interface WonderPlayerLibListener {

	public void onDownloadStart(MediaPlayerApi mp);

	public boolean onDownloadProgress(int current, int total);

	public void onDownloadFinish(MediaPlayerApi mp);

	public void onDownloadFailed(MediaPlayerApi mp);

	public void onDownloadCancel(MediaPlayerApi mp);

	public void onLibsReset();

	public void onLibsLoaded();

	public void onLibsLoadFailed();

}
