/*
 * List item pairing a file-system entry with the video record loaded for it.
 */
package com.ixrera.bbplayer.home.file;

import com.ixrera.bbplayer.player.video.data.VideoInfoBundle;
import com.ixrera.third.qb.file.FSFileInfo;

public class FileVideoEntry extends BaseFileItem {
	public FSFileInfo fileInfo;
	public VideoInfoBundle videoInfo;
}
