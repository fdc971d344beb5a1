/*
 * Holds one variant's program id, bandwidth and codecs; the parser passes -1 for an absent number
 * and an empty codecs string.
 */
package com.ixrera.bbplayer.player.video.cache.playlist;

/**
 * Represents the attributes of an #EXT-X-STREAM-INF tag.
 * 
 */
public final class StreamInfo {

	public final int programId;
	public final int bandwidth;
	public final String codecs;

	public StreamInfo(int programId, int bandwidth, String codecs) {
		this.programId = programId;
		this.bandwidth = bandwidth;
		this.codecs = codecs;
	}

}
