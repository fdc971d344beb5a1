/*
 * Callback contract for content loaders; HomeContentLoader reports its merged item list through
 * onContentLoaded.
 */
package com.ixrera.bbplayer.home;

public interface ContentLoadListener {
	void onContentLoaded(int fileType, Object data);
	void onLoadFinished();
}
