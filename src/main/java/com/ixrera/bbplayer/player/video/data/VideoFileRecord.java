/*
 * Plain record pairing a source URL with a file name and size.
 */
package com.ixrera.bbplayer.player.video.data;

public class VideoFileRecord {
    public String mSourceUrl;
    public String mFileName;
    public long mFileSize;
}
