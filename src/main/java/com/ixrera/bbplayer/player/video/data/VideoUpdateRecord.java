/*
 * Carries one video's pending visit update to the store. Writers set mVideoId plus only the fields
 * they change, and the rest keep defaults such as a null mNewTitle and an mNewProgress of -1. The
 * STATE_ and FIELD_ constants are plain int codes.
 */
package com.ixrera.bbplayer.player.video.data;

public class VideoUpdateRecord {
    public static final int STATE_FAILED = -2;
    public static final int STATE_NONE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int FIELD_URL = 1;
    public static final int FIELD_TITLE = 2;
    public static final int FIELD_STATUS = 3;
    public static final int FIELD_PROGRESS = 4;
    public static final int FIELD_MASK = 14;
    public String mVideoId = null;
    public String mPageUrl = null;
    public String mRequestUrl = null;
    public long mVisitTime = 0L;
    public int mAudioTrack = -1;
    public int mSortIndex;
    /**
     * Each record starts with its own non-null DramaInfo.
     */
    public DramaInfo mDramaInfo = new DramaInfo();
    public String mNewTitle = null;
    public int mNewProgress = -1;
    public long mExpireTime = -1L;
    public String mCurrentDramaId;
    public String mUpdatedDramaId;
    public String mCoverId;
    public int mVideoMaxId;
    /**
     * -1 is unset and left out when the record is written.
     */
    public long mFavoriteTime = -1L;
    public int mFavorites = -1;
    public int mHd = -1;

    public VideoUpdateRecord() {
    }

    /**
     * A new record's mAudioTrack of -1 makes it inactive; a value of 1 or more makes it active.
     */
    public boolean isActive() {
        return this.mAudioTrack >= 1;
    }
}
