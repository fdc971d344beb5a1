package com.ixrera.bbplayer.player.video.data;

/**
 * Plain data holder. STATUS_DOWNLOADING and STATUS_PAUSED share value 1, so a status check cannot
 * tell them apart. The drama fields come from DramaInfo, as the episode queries join the drama.
 */
public class EpisodeInfo extends DramaInfo {
    public static final int TYPE_VIDEO = 2;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_COMPLETED = 2;
    public static final int STATUS_PAUSED = 1;
    public int mSerial;
    public int mId;
    public String mSrcUrl;
    public String mWebUrl;
    public String mPlayUrl;
    public int mSourceType;
    public int mDownloadType;
    public int mPriority = 0;
    public int mCategory;
    public String mTitle;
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
    public int mDescription;
    public int mSubId;
    public int mPageNo;
    public boolean mIsCurrent;
    public int mVideoMaxId;
    /**
     * Resume position in ms; -1 once the video was watched to the end.
     */
    public int mPlayedTime = 0;
    public int mTotalTime = 0;
    public int mTaskId = 0;
    public int mSelectedAudioIdx = -1;
    public int mSelectedSubtitleIdx = -1;
    /**
     * No initializer, so null until set; addSniffedVideo relies on this.
     */
    public String mEpisodeId;
    public int mEpisodeIndex = 0;
    public int mSeasonNo = -1;
    public int mFlag = 0;

    public EpisodeInfo() {
    }

    public boolean isRemote() {
        return false;
    }
}
