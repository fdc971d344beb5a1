/*
 * Abstract byte store with separate read and write positions. M3u8Segment backs it with either a
 * file or a ring buffer, and sets complete once the stream holds the whole segment.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.IOException;
import java.io.InputStream;

public abstract class CacheStream
{
	public abstract int read( byte[] buffer, int offset, int len ) throws IOException;
	
	public abstract int write(byte[] buffer, int offset, int count) throws IOException;
	
	public abstract void seekTo( int position );
	
	public abstract void close();
	
	public abstract InputStream getInputStream() throws IOException;
	
	public int writePosition;
	public int readPosition;
	public boolean complete;
}
