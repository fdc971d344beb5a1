package com.ixrera.bbplayer.player.video.data;

/**
 * A drama (series) of the video database: one row of the drama table, and the drama part of the
 * visit and episode joins. An int at -1 is unset and is not written back.
 */
public class DramaInfo {
    public String mDramaId;
    public String mDramaName;
    public String mVideoFrom;
    public String mVideoId = null;
    public int mCurrentSubId;
    public int mTotalCount;
    public int mMaxSubId;
    public int mMaxSubSetNum;
    public int mDramaType;
    public int mFavorites = -1;
    public int mUpdatedDramaId;
    public int mHasPhoneUrl = -1;
    public int mListItemShowType = -1;
    /**
     * Last visit in ms; 0 for a row never visited, which the history leaves out.
     */
    public long mVisitTime = 0L;
}
