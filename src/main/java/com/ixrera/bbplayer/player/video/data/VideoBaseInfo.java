/*
 * Plain holder of per-video settings and metadata in public fields. In mClarity, mAudioTrack,
 * mSubtitleTrack and mSeason, -1 is the value before anything is set, and isRemote always returns
 * false.
 */
package com.ixrera.bbplayer.player.video.data;

public class VideoBaseInfo {
    public String mAlias = null;
    public String mPageUrl = null;
    public long mUpdateTime = 0L;
    public String mLocalPath = null;
    public int mDownloadMode;
    public int mClarity = -1;
    public int mUserFlag = 0;
    public int mRetryCount = 0;
    public int mVariant = 0;
    public int mAudioTrack = -1;
    public int mSubtitleTrack = -1;
    public int mFlag;
    public String mVideoId = null;
    public int mSeason = -1;

    public VideoBaseInfo() {
    }

    public boolean isRemote() {
        return false;
    }
}
