/*
 * Parse error that carries the offending line text and its number, and puts both ahead of the
 * detail in getMessage.
 */
package com.ixrera.bbplayer.player.video.cache.playlist;

/**
 * M3U8文件解析异常，描述出错信息和出错的行数。
 */
public class PlaylistParseException extends Exception {

    private static final long serialVersionUID = -5260925385759755495L;
    private final String line;
    private final int lineNumber;

    public PlaylistParseException(String line, int lineNumber, Throwable cause) {
        super(cause);
        this.line = line;
        this.lineNumber = lineNumber;
    }

    public PlaylistParseException(String line, int lineNumber, String message) {
        super(message);
        this.line = line;
        this.lineNumber = lineNumber;
    }

    @Override
    public String getMessage() {
        // With the cause constructor, the detail is the cause's toString, as Throwable sets it.
        return "Error at line " + lineNumber + ": " + line + '\n' + super.getMessage();
    }

}
