/*
 * Contract for a subtitle backend: load a source, select and query tracks, and follow seek, pause,
 * play and clear.
 */
package com.ixrera.bbplayer.player.subtitle;

public interface SubtitlePlayback {
	public  int setDataSource(String path) ;
	public  int selectSubtitle(int index) ;
	public  int getCurSubtitle() ;
	public  int getTotalSubtitles() ;
	public  void seekReset() ;
	public  void pause() ;
	public void play();
	public 	void clear();
}
