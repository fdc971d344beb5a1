/*
 * Holds a parsed HLS playlist: its segments in file order plus the end-list flag, target duration,
 * media sequence and discontinuity positions. The static parse methods wrap a Reader, stream or
 * file and pass it to an M3U8 PlaylistParser. selectVariant picks one entry from a variant list by
 * bandwidth.
 */
package com.ixrera.bbplayer.player.video.cache.playlist;

import com.tencent.common.utils.FileUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents an HLS playlist file.
 * 
 */
public final class Playlist implements Iterable<PlaylistSegment> {

	public static final int SELECT_HIGHEST = 0;
	public static final int SELECT_MIDDLE = 1;
	public static final int SELECT_LOWEST = 2;

	public static class BandwidthComparator implements Comparator {
		@Override
		public int compare(Object s1, Object s2) {

			final PlaylistSegment e1 = (PlaylistSegment) s1;
			final PlaylistSegment e2 = (PlaylistSegment) s2;

			int ret = this.compareBandwidth(e1, e2);

			return ret;
		}

		public int compareBandwidth(PlaylistSegment e1, PlaylistSegment e2) {
			return e1.streamInfo.bandwidth < e2.streamInfo.bandwidth ? -1 : (e1.streamInfo.bandwidth == e2.streamInfo.bandwidth ? 0 : 1);
		}
	}

	/**
	 * The int argument is a selection mode, one of the SELECT_ constants, and any other value
	 * behaves like SELECT_MIDDLE. Each element needs a non-null streamInfo for the comparison, and
	 * an empty list throws IndexOutOfBoundsException.
	 */
	public static PlaylistSegment selectVariant(List<PlaylistSegment> elements, int bandwidth) {
		// Sorts the caller's list in place, lowest bandwidth first.
		Collections.sort(elements, new BandwidthComparator());

		int count = elements.size();

		if (bandwidth == SELECT_HIGHEST) {
			return elements.get(count - 1);

		} else if (bandwidth == SELECT_LOWEST) {
			return elements.get(0);

		} else {
			// Middle means second highest: bandwidths 300000, 800000 and 1500000 give 800000, and
			// a single element is returned as is.
			return elements.get(count > 1 ? count - 2 : 0); // 中间
		}

	}

	public static Playlist parse(Reader reader) throws PlaylistParseException, java.io.IOException {
		PlaylistParser parser = PlaylistParser.create(PlaylistType.M3U8);
		return parser.parse(reader);
	}

	public static Playlist parseStream(InputStream inputStream) throws PlaylistParseException, java.io.IOException {
		// The text is decoded as UTF-8.
		return parse(new InputStreamReader(inputStream, "utf-8"));
	}

	public static Playlist parseFile(String dir, String fileName) throws IOException, PlaylistParseException {
		File f = new File(dir, fileName);

		FileReader reader = null;
		try {
			reader = new FileReader(f);
			return parse(reader);
		} finally {
			// The reader is closed whether parsing succeeds or throws.
			FileUtils.closeQuietly(reader);
		}

	}

	/**
	 * 传输间隔时间的上限
	 */
	public final int targetDuration;

	public final List<PlaylistSegment> segments;
	public final boolean endList;
	public int mediaSequence;
	/**
	 * Integer counts of EXTINF tags seen before each discontinuity tag.
	 */
	public ArrayList discontinuities; //不连续的位置

	Playlist(List<PlaylistSegment> elements, boolean endSet, int targetDuration, int mediaSequence, ArrayList d) {
		if (elements == null) {
			throw new NullPointerException("elements");
		}

		this.targetDuration = targetDuration;
		this.segments = elements;
		this.endList = endSet;
		this.mediaSequence = mediaSequence;
		this.discontinuities = d;
	}

	@Override
	public Iterator<PlaylistSegment> iterator() {
		return segments.iterator();
	}

	public List<PlaylistSegment> getSegments() {
		return segments;
	}
	
	public List<String> getUris() {
		List<String> ret = new ArrayList<String>();
		for (PlaylistSegment m : segments) {
			ret.add(m.uri.toString());
		}
		return ret;
	}

	public double getDuration(int segmentIndex) {
		double secs = 0;
		// List.get throws for an index out of range; the null check only covers a null entry.
		PlaylistSegment m = segments.get(segmentIndex);
		if (m != null) {
			secs = m.duration;
		}
		return secs;
	}

	@Override
	public String toString() {
		return "PlayListImpl{" + "elements=" + segments + ", endSet=" + endList + ", targetDuration=" + targetDuration + ", mediaSequenceNumber=" + mediaSequence + '}';
	}
}
