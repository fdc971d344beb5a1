/*
 * Turns M3U8 text into a Playlist by reading it line by line and keeping state across lines. Tag
 * lines set fields on one shared PlaylistSegmentBuilder. Each URI line closes a segment: the
 * current key is attached, the segment is built and stored, and the builder is reset for the next
 * one. Playlist-wide values are gathered in locals and passed to the Playlist constructor at the
 * end. Tag values are extracted with the patterns in PlaylistTags, and malformed lines raise
 * PlaylistParseException.
 */
package com.ixrera.bbplayer.player.video.cache.playlist;

import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class handle parsing of playlist files given their types. Supporting
 * parsing of playlist and playlist elements.
 */
final class PlaylistParser {

    public static final String TAG = "PlayListParser";

    static PlaylistParser create(PlaylistType type) {
        return new PlaylistParser(type);
    }
    private PlaylistType type;

    public PlaylistParser(PlaylistType type) {
        if (type == null) {
            throw new NullPointerException("type");
        }

        this.type = type;
    }

    /**
     * Parses the playlist given by {@code reader}.
     * @param reader A reader containing a playlist.
     * @return A new Playlist object.
     * @throws PlaylistParseException Could not parse the playlist file.
     */
    public Playlist parse(Reader reader) throws PlaylistParseException, IOException {
        // lineNo is kept separately from this reader and counts from 0, so errors report
        // zero-based line numbers.
        LineNumberReader lr = new LineNumberReader(reader);
        String line;
        PlaylistSegmentBuilder entryBuilder = new PlaylistSegmentBuilder();
        List<PlaylistSegment> elements = new ArrayList<PlaylistSegment>(10);
        // The last key seen applies to every following URI until another key tag replaces it;
        // METHOD=NONE sets it back to null.
        KeyInfo key = null;
        // True until the first #EXT line, which must be the #EXTM3U header.
        boolean boo = true;
        boolean endSet = false;
        // -1 marks a tag not seen yet; it is also what the Playlist receives when the tag never
        // appears.
        int targetDuration = -1;
        int mediaSequence = -1;
        ArrayList discontinuities = new ArrayList();
        int lineNo = 0;
        // Counts EXTINF tags seen so far. Each discontinuity records this count, the index of the
        // next segment when every URI has one EXTINF. Example: two EXTINF and URI pairs followed
        // by a discontinuity tag record 2.
        int disNum = 0;

        while ((line = lr.readLine()) != null) {
            // Empty lines are skipped but still counted in lineNo.
            if (line.length() > 0) {
                // Only #EXT lines are tags; other lines starting with # are skipped, and anything
                // else is a segment URI.
                if (line.startsWith(PlaylistTags.EXT_PREFIX)) {
                    if (boo) {
                        checkHeader(lineNo, line);
                        boo = false;
                    } else {
                        if (line.startsWith(PlaylistTags.TAG_INF)) {
                            parseExtInf(line, lineNo, entryBuilder);
                            disNum++;
                        } else if (line.startsWith(PlaylistTags.TAG_ENDLIST)) {
                            endSet = true;
                        } else if (line.startsWith(PlaylistTags.TAG_TARGET_DURATION)) {
                            // A second target duration or media sequence tag is rejected rather
                            // than overwriting the first.
                            if (targetDuration != -1) {
                                throw new PlaylistParseException(line, lineNo, "#EXT-X-TARGETDURATION duplicated");
                            }
                            targetDuration = parseTargetDuration(line, lineNo);

                        } else if (line.startsWith(PlaylistTags.TAG_MEDIA_SEQUENCE)) {
                            if (mediaSequence != -1) {
                                throw new PlaylistParseException(line, lineNo, "#EXT-X-MEDIA-SEQUENCE duplicated");
                            }
                            mediaSequence = parseMediaSequence(line, lineNo);

                        } else if (line.startsWith(PlaylistTags.TAG_PROGRAM_DATE_TIME)) {
                            entryBuilder.setProgramDateTime(parseDateTime(line, lineNo));
                        } else if (line.startsWith(PlaylistTags.TAG_KEY)) {
                            key = parseKey(line, lineNo);
                        } else if (line.startsWith(PlaylistTags.TAG_STREAM_INF)) {
                            // Example: PROGRAM-ID=1,BANDWIDTH=800000 after the tag name gives
                            // programId 1 and bandwidth 800000. An attribute that is absent stays
                            // -1.
                            int bandWidth = -1;
                            int programId = -1;
                            String[] strs = line.replace("#EXT-X-STREAM-INF:", "").split(",");
                            for (String str : strs) {
                                System.out.println("str:"+str);
                            	int index = str.indexOf("PROGRAM-ID=");
                                if ( index >= 0) {
                                    // A non-numeric value throws NumberFormatException straight
                                    // out of parse, not wrapped in PlaylistParseException.
                                    programId = Integer.valueOf(str.substring(index).replace("PROGRAM-ID=", ""));
                                }

                                index = str.indexOf("BANDWIDTH=");
                                // AVERAGE-BANDWIDTH also contains BANDWIDTH=, so that attribute is
                                // excluded here.
                                if (index >= 0 && str.indexOf("AVERAGE-BANDWIDTH=") < 0) {
                                    bandWidth = Integer.valueOf(str.substring(index).replace("BANDWIDTH=", ""));
                                }
                            }

                            // Codecs are not read, so an empty string is stored.
                            entryBuilder.setStreamInfo(programId, bandWidth, "");
                        } else if (line.startsWith(PlaylistTags.TAG_DISCONTINUITY)) {
                            //这里要记录一个换流的位置。
                            LogUtils.d(TAG, "tom add disNum=" + disNum);
                            discontinuities.add(disNum);
                        }
                    }
                } else if (!line.startsWith(PlaylistTags.PREFIX)) {
                    // A URI before any #EXT line always fails this check, since it cannot start
                    // with #EXTM3U.
                    if (boo) {
                        checkHeader(lineNo, line);
                    }
                    entryBuilder.setKey(key);
                    entryBuilder.setUri(line);
                    // Building throws IllegalArgumentException when a stream info tag and an
                    // active key apply to the same URI.
                    elements.add(entryBuilder.build());
                    // Clears the builder so tag values do not leak into the next segment.
                    entryBuilder.reset();
                }

            }

            lineNo++;
        }

        return new Playlist(elements, endSet, targetDuration, mediaSequence, discontinuities);
    }

    /**
     * URI.create rejects strings with illegal characters such as spaces; those are turned into a
     * file URI instead.
     */
    private URI toUri(String uri) {
        URI tmp;
        try {
            tmp = URI.create(uri);
        } catch (IllegalArgumentException e) {
            tmp = new File(uri).toURI();
        }
        return tmp;
    }

    private long parseDateTime(String line, int lineNo) throws PlaylistParseException {
        return PlaylistTags.TagPatterns.parseProgramDateTime(line, lineNo);
    }

    private int parseTargetDuration(String line, int lineNo) throws PlaylistParseException {
        return (int) parseDuration(line, lineNo, PlaylistTags.TagPatterns.TARGET_DURATION_PATTERN, "#EXT-X-TARGETDURATION");
    }

    private int parseMediaSequence(String line, int lineNo) throws PlaylistParseException {
        return (int) parseDuration(line, lineNo, PlaylistTags.TagPatterns.MEDIA_SEQUENCE_PATTERN, "#EXT-X-MEDIA-SEQUENCE");
    }

    /**
     * Example: #EXT-X-TARGETDURATION:10 yields 10. The digit group may match empty, and
     * Long.valueOf then fails, which is rethrown as PlaylistParseException.
     */
    private long parseDuration(String line, int lineNo, Pattern pattern, String tagName) throws PlaylistParseException {
        Matcher m = pattern.matcher(line);
        if (!m.find() || m.groupCount() < 1) {
            throw new PlaylistParseException(line, lineNo, tagName + " must specify duration");
        }

        try {
            return Long.valueOf(m.group(1));
        } catch (NumberFormatException e) {
            throw new PlaylistParseException(line, lineNo, e);
        }
    }

    /**
     * Only M3U8 parsers check the header; other types accept any first line.
     */
    private void checkHeader(int lineNo, String line) throws PlaylistParseException {
        if (type == PlaylistType.M3U8 && !line.startsWith(PlaylistTags.TAG_M3U)) {
            throw new PlaylistParseException(line, lineNo, "PlayList type '" + PlaylistType.M3U8 + "' must start with " + PlaylistTags.TAG_M3U);
        }
    }

    /**
     * Parses EXTINF tag in {@code line}.
     * @param line The tag.
     * @param lineNo The line number where the tag is in M3U file, mainly for error traces.
     * @param entryBuilder The entry builder.
     * @throws PlaylistParseException In case of parse errors.
     */
    private void parseExtInf(String line, int lineNo, PlaylistSegmentBuilder entryBuilder) throws PlaylistParseException {
        try {
            int commaIndex = line.indexOf(",");
            // #EXTINF: is 8 characters, so the duration sits between index 8 and the first comma.
            // Example: #EXTINF:10.0,intro gives comma index 12, duration 10.0 and title intro.
            if (commaIndex > 8) { // 8 确保 : 以后有数字
                String durationText = line.substring(8, commaIndex);
                entryBuilder.setDurationText(durationText);
                // A duration that is not a number is rethrown below as PlaylistParseException.
                entryBuilder.setDuration(Double.valueOf(durationText));
                entryBuilder.setTitle(line.substring(commaIndex + 1));

            } else {
                // With no comma, or nothing between the colon and the comma, the segment gets
                // duration 0 and empty text and title.
                entryBuilder.setDurationText("");
                entryBuilder.setDuration(0);
                entryBuilder.setTitle("");
            }
        } catch (Exception e) {
            // 解析失败
            throw new PlaylistParseException(line, lineNo, e);
        }

    }

    /**
     * Parses KEY tag in {@code line}.
     * @param line The tag.
     * @param lineNo The line number where the tag is in M3U file, mainly for error traces.
     * @throws PlaylistParseException In case of parse errors.
     */
    private KeyInfo parseKey(String line, int lineNo) throws PlaylistParseException {
        String method;
        URI uri = null;
        Matcher m = PlaylistTags.TagPatterns.KEY_PATTERN.matcher(line);
        // find locates the tag, and matches additionally requires the whole line to fit the
        // pattern.
        if (!m.find() || !m.matches() || m.groupCount() < 1) {
            throw new PlaylistParseException(line, lineNo, "illegal input: " + line);
        }

        // Group 1 is the METHOD value and group 3 the quoted URI text.
        method = m.group(1);
        String uriString = m.group(3);

        if (method.equalsIgnoreCase("none")) {
            return null;
        }
        // A key without a URI attribute is kept with a null uri.
        if(uriString != null) {
            uri = toUri(uriString);
        }
        return new KeyInfo(uri, method);
    }
}
