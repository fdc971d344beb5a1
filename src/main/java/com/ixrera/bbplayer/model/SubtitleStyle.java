package com.ixrera.bbplayer.model;

import com.ixrera.third.settings.state.MediaState;

/**
 * Describes subtitle text as a font size and bold and italic flags, starting at size 14, plain.
 * The size is set directly or derived from a MediaState, where the kind decides how the level is
 * read. The three fields feed key(), equals and hashCode alike.
 */
public class SubtitleStyle {
	public static final int DEFAULT_FONT_SIZE = 14;
	
	public int fontSize = DEFAULT_FONT_SIZE;
	public boolean bold = false;
	public boolean italic = false;
	
	public void setBold(boolean b) {
		bold = b;
	}
	
	public boolean isBold() {
		return bold;
	}
	
	public void setItalic(boolean i) {
		italic = i;
	}
	
	public boolean isItalic() {
		return italic;
	}
	
	public void applyFontSize(MediaState mediaState) {
		fontSize = computeFontSize(mediaState);
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	public static int computeFontSize(MediaState mediaState) {
		int _fontSize = SubtitleStyle.DEFAULT_FONT_SIZE;
        // 1: absolute size, 2: percentage of the default, 3: tenths of the default
        switch(mediaState.getKind()) {
        case 1:
        	_fontSize = mediaState.getLevel();
        	break;
        case 2:
        	// Example: level 150 gives 14 * 150 / 100.0 = 21.0, cast to 21; any kind other than 1
        	// to 3 keeps 14.
        	_fontSize = (int) (SubtitleStyle.DEFAULT_FONT_SIZE * mediaState.getLevel() / 100.0);
        	break;
        case 3:
        	// The cast truncates, so level 12 gives 16.8, which becomes 16.
        	_fontSize = (int) (SubtitleStyle.DEFAULT_FONT_SIZE * mediaState.getLevel() / 10.0);
        	break;
        }
        return _fontSize;
	}
	
	public String key() {
		return buildKey(fontSize, bold, italic);
	}
	
	/**
	 * Example: size 14, bold, not italic gives "1410". The last two characters are always the
	 * flags, so each combination gets its own key.
	 */
	public static String buildKey(int fontSize, boolean bold, boolean italic) {
		String key = String.valueOf(fontSize);
		key = key.concat(bold ? "1" : "0");
		key = key.concat(italic ? "1" : "0");
		return key;
	}
	
	@Override
	public int hashCode() {
		String string = "" + fontSize + bold + italic;
		return string.hashCode();
	}
	
	@Override
	public boolean equals(Object other) {
		if (other == null || !(other instanceof SubtitleStyle))
			return false;
		SubtitleStyle otherStyle = (SubtitleStyle)other;
		return fontSize == otherStyle.fontSize &&
			bold == otherStyle.isBold() &&
			italic == otherStyle.isItalic();
	}
}
