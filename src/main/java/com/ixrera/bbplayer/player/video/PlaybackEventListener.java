/*
 * Reports playback position with duration, and changes of codec type.
 */
package com.ixrera.bbplayer.player.video;

public interface PlaybackEventListener {
    void onProgressUpdate(int currentPos, int duration);
    void onCodecChanged(int codecType);
}
