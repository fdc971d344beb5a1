/*
 * Playback control contract: start, pause, seek, position and duration, buffering, pause and seek
 * capability checks, plus the decode type and a display ratio that getVideoShowingRatio reads
 * back.
 */
package com.ixrera.bbplayer.player.video;

import com.tencent.common.plugin.QBZipPluginSessionManager;

public interface VideoPlayerControl
{
    void start();
    
    void pause();
    
    int getDuration();
    
    int getCurrentPosition();
    
    void seekTo(int msec);
    
    boolean isPlaying();
    
    int getBufferPercentage();
    
    boolean canPause();
    
    boolean canSeekBackward();
    
    boolean canSeekForward();
    
    boolean isInPlaybackState();
    
    QBZipPluginSessionManager.DecodeType getDecodeType();

    void setVideoShowingRatio(int paramInt);

    int getVideoShowingRatio();
    
    boolean isBuffering();
}
