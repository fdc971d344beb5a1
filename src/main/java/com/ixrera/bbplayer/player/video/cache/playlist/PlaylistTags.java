package com.ixrera.bbplayer.player.video.cache.playlist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utils for parsing tags in M3U playlist.
 * 
 */
public final class PlaylistTags {

	/**
	 * Holds the compiled tag patterns. It is not instantiable.
	 */
	static class TagPatterns {
		private TagPatterns() {
			throw new AssertionError();
		}

		/**
		 * Whitespace is allowed around the tag and the colon, so "#EXT-X-TARGETDURATION : 10"
		 * matches.
		 */
		private static String tagRegex(String tag) {
			return "\\s*" + tag + "\\s*:\\s*";
		}

		/**
		 * This tag indicates the duration of a media file. It applies to the
		 * next media file URI.
		 */
		final static Pattern EXTINF_PATTERN = Pattern.compile(tagRegex(TAG_INF)
				+ "\\s*(-1|[0-9]+\\.{0,1}[0-9]{0,6})\\s*(?:,((.*)))?");

		/**
		 * Group 1 is METHOD and group 3 is the quoted URI without its quotes. IV attributes are
		 * allowed but not captured.
		 */
		final static Pattern KEY_PATTERN = Pattern.compile(tagRegex(TAG_KEY)
				+ "METHOD=([0-9A-Za-z\\-]*)(,URI=\"(([^\\\\\"]*.*))\")?(,IV=[0-9A-Za-z]*)*");
		/**
		 * The duration of the longest media segment in the playlist. Its syntax
		 * is as follows: "#EXT-X-TARGETDURATION", ":" <duration> Where
		 * <duration> is a decimal integer specifying the duration of the longest
		 * segment in seconds.
		 */
		final static Pattern TARGET_DURATION_PATTERN = Pattern.compile(tagRegex(TAG_TARGET_DURATION) + "([0-9]*)");

		/**
		 * The Media Sequence Number of the first Media Segment that appears in
		 * the PlayList file. Its syntax is as follows:
		 * 
		 * <pre>
		 * {@code
		 * #EXT-X-MEDIA-SEQUENCE:<number>
		 * }
		 * </pre>
		 */
		final static Pattern MEDIA_SEQUENCE_PATTERN = Pattern.compile(tagRegex(TAG_MEDIA_SEQUENCE) + "([0-9]*)");

		/**
		 * Everything after the colon is captured as the date text.
		 */
		final static Pattern DATE_TIME_PATTERN = Pattern.compile(tagRegex(TAG_PROGRAM_DATE_TIME) + "(.*)");

		static long parseProgramDateTime(String line, int lineNo) throws PlaylistParseException {
			Matcher m = PlaylistTags.TagPatterns.DATE_TIME_PATTERN.matcher(line);
			// matches() requires the whole line to fit the pattern, not just a prefix.
			if (!m.find() || !m.matches() || m.groupCount() < 1) {
				throw new PlaylistParseException(line, lineNo, " must specify date-time");
			}
			
			// A new formatter is built per call, so no SimpleDateFormat instance is shared. Z
			// takes an offset such as "+0800", as in "2010-02-19T14:54:23+0800".
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			System.out.println(formatter.format(new Date()));
			String date = m.group(1);
			
			try {
				return formatter.parse(date).getTime();
			} catch (ParseException e) {
				throw new PlaylistParseException(line, lineNo, e);
			}
		}
	}

	/**
	 * Constants only. It is not instantiable.
	 */
	private PlaylistTags() {
		throw new AssertionError("Not allowed");
	}
	
	public static final String PREFIX = "#";
	public static final String EXT_PREFIX = PREFIX + "EXT";

	// Basic Tags
	public static final String TAG_M3U = EXT_PREFIX + "M3U";

	public static final String TAG_INF = EXT_PREFIX + "INF";
	public static final String TAG_TARGET_DURATION = EXT_PREFIX + "-X-TARGETDURATION";
	public static final String TAG_MEDIA_SEQUENCE = EXT_PREFIX + "-X-MEDIA-SEQUENCE";

	public static final String TAG_KEY = EXT_PREFIX + "-X-KEY";
	public static final String TAG_PROGRAM_DATE_TIME = EXT_PREFIX + "-X-PROGRAM-DATE-TIME";

	// Advanced Tags
	public static final String TAG_ALLOW_CACHE = EXT_PREFIX + "-X-ALLOW-CACHE"; // 表示是否允许客户端缓存文件
	/**
	 * These literals equal EXT_PREFIX plus the tag suffix, the same as the constants above.
	 */
	public static final String TAG_STREAM_INF = "#EXT-X-STREAM-INF"; 
	public static final String TAG_DISCONTINUITY = "#EXT-X-DISCONTINUITY"; // 表示换流，如片头、片尾、刀片广告等
	public static final String TAG_ENDLIST = "#EXT-X-ENDLIST";

}
