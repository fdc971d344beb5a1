/*
 * Parcelable holder of one video's playback parameters, such as URLs, titles, positions, flags and
 * screen size, so they can travel in an Intent or be copied field by field. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. orientation, videoId and
 * isLive are not written, so an unparceled copy has their default values.
 */
package com.ixrera.bbplayer.player.video;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class H5VideoInfo implements Parcelable {

	/**
	 * Values for displayMode, which defaults to MODE_FIRST.
	 */
	public final static int MODE_FIRST = 0;
	public final static int MODE_SECOND = 1;
	public final static int MODE_THIRD = 2;

	public int sourceType;
	public String coverUrl;
	public String videoUrl;
	public String mWebTitle;
	public int mDuration = 0;
	public int playPosition = 0;
	public String mUA;
	public boolean pendingSeek = false;
	/**
	 * Defaults are 102 for playerType and -1 for sessionId, orientation, videoId and timestamp.
	 */
	public int playerType = 102;
	public int sessionId = -1;
	public String pageUrl;
	public String videoTitle;
	public int startPosition = 0;
	public boolean autoPlay = false;
	public boolean fullScreen = false;
	public int orientation = -1;
	public Long videoId = -1L;
	public boolean isLive = false;
	public boolean isMuted = false;
	public long timestamp = -1L;
	public String referrer = null;
	public int screenWidth = 0;
	public int screenHeight = 0;
	public int displayMode = MODE_FIRST;
	public int playerMode = 0;
	/**
	 * Each new instance starts with its own empty Bundle; copyOf replaces it with the source's
	 * Bundle.
	 */
	public Bundle extras = new Bundle();

	/**
	 * Used by Android to rebuild instances from a Parcel.
	 */
	public static final Creator<H5VideoInfo> CREATOR = new H5VideoInfoCreator();

	public H5VideoInfo() {

	}

	/**
	 * Reads in exactly the order writeToParcel writes. A change to one must be mirrored in the
	 * other, or every later field gets a misaligned value.
	 */
	public H5VideoInfo(Parcel in) {
		sourceType = in.readInt();
		mDuration = in.readInt();
		playPosition = in.readInt();
		playerType = in.readInt();
		sessionId = in.readInt();
		videoTitle = in.readString();
		coverUrl = in.readString();
		videoUrl = in.readString();
		mWebTitle = in.readString();
		mUA = in.readString();
		pageUrl = in.readString();
		// Booleans travel as ints: 1 means true and anything else means false.
		pendingSeek = (in.readInt() == 1) ? true : false;
		startPosition = in.readInt();
		autoPlay = (in.readInt() == 1) ? true : false;
		fullScreen = (in.readInt() == 1) ? true : false;
		isMuted = (in.readInt() == 1) ? true : false;
		timestamp = in.readLong();
		referrer = in.readString();
		screenWidth = in.readInt();
		screenHeight = in.readInt();
		displayMode = in.readInt();
		playerMode = in.readInt();
		extras = in.readBundle();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sourceType);
		dest.writeInt(mDuration);
		dest.writeInt(playPosition);
		dest.writeInt(playerType);
		dest.writeInt(sessionId);
		dest.writeString(videoTitle);
		dest.writeString(coverUrl);
		dest.writeString(videoUrl);
		dest.writeString(mWebTitle);
		dest.writeString(mUA);
		dest.writeString(pageUrl);
		// Written as 1 or 0 to match the constructor's == 1 check.
		dest.writeInt(pendingSeek ? 1 : 0);
		dest.writeInt(startPosition);
		dest.writeInt(autoPlay ? 1 : 0);
		dest.writeInt(fullScreen ? 1 : 0);
		dest.writeInt(isMuted ? 1 : 0);
		dest.writeLong(timestamp);
		dest.writeString(referrer);
		dest.writeInt(screenWidth);
		dest.writeInt(screenHeight);
		dest.writeInt(displayMode);
		dest.writeInt(playerMode);
		dest.writeBundle(extras);
	}
	
	/**
	 * A null source yields a default instance. Unlike the parcel path, this copies orientation,
	 * videoId and isLive. The extras reference is assigned, so the copy shares the same Bundle and
	 * a change to it shows in both.
	 */
	public static H5VideoInfo copyOf(H5VideoInfo info) {
		H5VideoInfo ret = new H5VideoInfo();
		if(info == null) {
			return ret;
		}
		ret.sourceType = info.sourceType;
		ret.coverUrl = info.coverUrl;
		ret.videoUrl = info.videoUrl;
		ret.mWebTitle = info.mWebTitle;
		ret.mDuration = info.mDuration;
		ret.playPosition = info.playPosition;
		ret.mUA = info.mUA;
		ret.pendingSeek = info.pendingSeek;
		ret.playerType = info.playerType;
		ret.sessionId = info.sessionId;
		ret.pageUrl = info.pageUrl;
		ret.videoTitle = info.videoTitle;
		ret.startPosition = info.startPosition;
		ret.autoPlay = info.autoPlay;
		ret.fullScreen = info.fullScreen;
		ret.isMuted = info.isMuted;
		ret.orientation = info.orientation;
		ret.videoId = info.videoId;
		ret.isLive = info.isLive;
		ret.timestamp = info.timestamp;
		ret.referrer = info.referrer;
		ret.screenWidth = info.screenWidth;
		ret.screenHeight = info.screenHeight;
		ret.displayMode = info.displayMode;
		ret.playerMode = info.playerMode;
		ret.extras = info.extras;
		return ret;
	}
}
