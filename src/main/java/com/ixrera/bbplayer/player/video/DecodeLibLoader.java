package com.ixrera.bbplayer.player.video;

import com.tencent.common.plugin.QBZipPluginSessionManager;

/**
 * Decode types here are QBZipPluginSessionManager.DecodeType, shared with VideoPlayerControl and
 * MediaPlayerApi. getLastDecodeType is a separate query from getDecodeType.
 */
public interface DecodeLibLoader {
/*
 * init
 */
	public int init(); //下载libs相关的监听事件，并决定初始化什么解码库 软解and/or 硬解

/*
 * setup the logical of the video decode libs if needed to update
 */
	public boolean forceUpdateLibs();  //强制下载libs的标志位

/*
 * check if we have the needed libs ,if not,download them
 *  return 1:download, 0:not
 */
	public int needDownloadLibs(QBZipPluginSessionManager.DecodeType libsdecode);

/*
 * stop the download thread
 */
	public void stopDownloadLibs();
/*
 * set the listener
 */
	public void setDownloadLibslistener(DownloadLibsListener dll);

	public int realLoadLibs();
	
	public int loadHwLibs();

	public int loadSwLibs();

	/*
	 * can play with the current libs
	 */
	public boolean canPlay();

	/*
	 * get the decode type
	 */
	public QBZipPluginSessionManager.DecodeType getDecodeType();
	/*
	 * forcedecodetype
	 */
	public void forcedecodetype(int decodetype);

	public QBZipPluginSessionManager.DecodeType getLastDecodeType();
}
