package com.ixrera.bbplayer.player.video.data;

/**
 * Plain data holder. STATUS_DOWNLOADING and STATUS_PAUSED share value 1, so a status check cannot
 * tell them apart.
 */
public class EpisodeInfo {
    public static final int TYPE_VIDEO = 2;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_PAUSED = 1;
    public int mSerial;
    public String mSourceUrl;
    public String mReferUrl;
    public String mPlayUrl;
    public int mSourceType;
    public int mDownloadType;
    public int mPriority = 0;
    public int mCategory;
    public String mTitle;
    public String mPageUrl;
    public String mCoverUrl;
    /**
     * Starts as "" while the other strings start null.
     */
    public String mAlias = "";
    public int mPlayMode = 0;
    public int mState = 0;
    public int mProgress = 0;
    public int mSize;
    public boolean mHidden = false;
    public int mUserFlag = 0;
    public int mVersion = 0;
    public int mRetryCount = 0;
    public int mVariant = 0;
    public long mDuration;
    public int mAudioTrack = 0;
    public int mStyle = 0;
    public int mQuality = 0;
    public int mTaskId = 0;
    public int mLastIndex = -1;
    public int mIndex = -1;
    /**
     * No initializer, so null until set; addSniffedVideo relies on this.
     */
    public String mVideoKey;
    public String mVideoId = null;
    public int mEpisodeIndex = 0;
    public int mSeasonNo = -1;
    public int mFlag = 0;
    public long mUpdateTime = 0L;

    public EpisodeInfo() {
    }

    public boolean isRemote() {
        return false;
    }
}
