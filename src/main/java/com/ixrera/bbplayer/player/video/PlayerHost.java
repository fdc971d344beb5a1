/*
 * Contract for a hosted video player: visibility, mode and state setters, identity and URL,
 * position and seeking, and release. MODE_ values go to setPlayerMode, while PLAYER_STATE_ values
 * go to setPlayerState and come back from getPlayerState. H5VideoPlayerManager checks states
 * against PLAYER_STATE_FULLSCREEN and PLAYER_STATE_FLOATING to decide which players to float,
 * notify or report.
 */
package com.ixrera.bbplayer.player.video;

import android.view.View;

public interface PlayerHost {
    int MODE_SMALL = 1;
    int MODE_FULLSCREEN = 2;
    int MODE_FLOATING = 3;
    int MODE_LANDSCAPE = 4;

    // 播放器方向
    int ORIENTATION_PORTRAIT = 1; // 竖向
    int ORIENTATION_LANDSCAPE = 2; // 横向

    // 播放器状态
    int PLAYER_STATE_NORMAL = 100;
    int PLAYER_STATE_PAUSED = 101;
    int PLAYER_STATE_FULLSCREEN = 102;
    int PLAYER_STATE_FLOATING = 103;
    int PLAYER_STATE_ERROR = 200;
    int PLAYER_STATE_COMPLETED = 201; // 播放完成
    int PLAYER_STATE_LOADING = 202; // 缓冲中
    int PLAYER_STATE_STOPPED = 203;
    int PLAYER_STATE_RELEASED = 204;

    void setVisible(boolean visible);

    void setPlayerState(int code);

    void setPlayerMode(int mode);

    String getPlayerId();

    String getVideoUrl();

    int getCurrentPosition();

    View getPlayerView();

    void setVideoInfo(H5VideoInfo info);

    int getPlayerState();

    /**
     * H5VideoPlayerManager.isAnyPlayerPlaying relies on this to report whether any player is
     * playing.
     */
    boolean isPlaying2();

    /**
     * Without deleteCache a prepared player is only paused and detached from its surface.
     */
    void release(boolean deleteCache);

    void pauseFromProxy(boolean isUserAction);

    void seek(int positionMs);

}
