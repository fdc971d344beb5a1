/*
 * Groups the episode, base info and update record of one video; the constructor fills all three
 * with fresh defaults.
 */
package com.ixrera.bbplayer.player.video.data;

public class VideoInfoBundle {
    public EpisodeInfo mEpisode;
    public VideoBaseInfo mBaseInfo;
    public VideoUpdateRecord mUpdate;

    public VideoInfoBundle() {
        mEpisode = new EpisodeInfo();
        mBaseInfo = new VideoBaseInfo();
        mUpdate = new VideoUpdateRecord();
    }
}
