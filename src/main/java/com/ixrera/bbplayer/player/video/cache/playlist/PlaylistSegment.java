package com.ixrera.bbplayer.player.video.cache.playlist;

/**
 * Represents a segment in a playlist.
 */
public final class PlaylistSegment {

	/**
	 * Set only for variant entries taken from #EXT-X-STREAM-INF, otherwise null.
	 */
	public final StreamInfo streamInfo;

	/**
	 * The KeyInfo object representing the decryption details, or null if the
	 * content is not encrypted.
	 */
	public final KeyInfo key;

	/** The String containing the duration of this segment. */
	public final String durationText;

	/** The double containing the duration of this segment. */
	public final double duration;

	/**
	 * The programDateTime of this segment in milliseconds of unix time epoch.
	 */
	public final long programDateTime;

	/** The String containing the URI of the segment. */
	public String uri;

	/** The String containing the title of the segment. */
	public final String title;

	/**
	 * Creates a new instance of a playlist element.
	 */
	public PlaylistSegment(StreamInfo streamInfo, KeyInfo key,
			String durationText, double duration, String uri, String title,
			long programDateTime) {
		// A URI is required. A builder that never received one fails here.
		if (uri == null) {
			throw new NullPointerException("uri");
		}
		// -1 is accepted as a duration because the EXTINF form allows it. Anything lower is
		// rejected.
		if (duration < -1) {
			throw new IllegalArgumentException();
		}
		// A variant entry cannot also carry a key. A variant line after an active KEY tag
		// therefore fails to build.
		if (streamInfo != null && key != null) {
			throw new IllegalArgumentException("Element cannot be a encrypted playlist.");
		}

		this.streamInfo = streamInfo;
		this.key = key;
		this.durationText = durationText;
		this.duration = duration;
		this.uri = uri;
		this.title = title;
		this.programDateTime = programDateTime;
	}
}
