/*
 * Mutable collector for the next PlaylistSegment's fields. The parser fills it from tag lines,
 * calls build on each URI line and then calls reset.
 */
package com.ixrera.bbplayer.player.video.cache.playlist;

class PlaylistSegmentBuilder {

	private StreamInfo streamInfo;
	private KeyInfo key;
	private String durationText;
	private double duration;
	private String title;
	private String uri;
	/**
	 * -1 means no program date-time was given.
	 */
	private long programDateTime = -1;
	

	public PlaylistSegmentBuilder() {
	}

	public PlaylistSegmentBuilder setProgramDateTime(long time) {
		programDateTime = time;
		return this;
	}

	public PlaylistSegmentBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public PlaylistSegmentBuilder setDuration(double duration) {
		this.duration = duration;
		return this;
	}
	
	public PlaylistSegmentBuilder setDurationText(String s) {
		this.durationText = s;
		return this;
	}

	public PlaylistSegmentBuilder setUri(String uri) {
		this.uri = uri;
		return this;
	}
	
	public PlaylistSegmentBuilder setStreamInfo(int programId, int bandwidth, String codecs) {
		this.streamInfo = new StreamInfo(programId, bandwidth, codecs);
		return this;
	}

	/**
	 * Clears every field except durationText, which keeps its last value until the next EXTINF
	 * sets it.
	 */
	public PlaylistSegmentBuilder reset() {
		duration = 0;
		uri = null;
		title = null;
		programDateTime = -1;
		key = null;
		streamInfo = null;
		return this;
	}

	public PlaylistSegmentBuilder setKey(KeyInfo key) {
		this.key = key;
		return this;
	}

	public PlaylistSegment build() {
		// The PlaylistSegment constructor rejects a null uri and a segment that has both stream
		// info and a key.
		return new PlaylistSegment(streamInfo, key, durationText, duration, uri, title, programDateTime);
	}
}
