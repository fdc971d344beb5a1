/*
 * Keeps streamed bytes in one growable in-memory array, using the writePosition and readPosition
 * cursors inherited from CacheStream. Writes append at writePosition and reads follow behind at
 * readPosition. Read bytes are not discarded, so seekTo can move the read cursor back and
 * getInputStream can expose the unread range.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ByteArrayStream extends CacheStream
{
    private byte[] buffer;

    private void ensureBuffer()
    {
        // Allocated on first use at 1,232,896 bytes (1 MiB plus 180 KiB); close sets it back to
        // null, so the next write or read allocates again.
        if (buffer == null) buffer = new byte[1024 * 1024 + 180 * 1024];
    }

    @Override
    public int write(byte[] buf, int offset, int length) throws IOException
    {
        ensureBuffer();
        if (buffer.length - writePosition < length) {
            // not enough room left: grow the buffer
            byte[] newBuf = new byte[buffer.length + length * 4];
            System.arraycopy(buffer, 0, newBuf, 0, buffer.length);
            buffer = newBuf;
        }

        System.arraycopy(buf, offset, buffer, writePosition, length);
        writePosition += length;
        return length;
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException
    {
        // Returns -1 only after the writer has marked the stream complete and every written byte
        // has been read; before that, 0 means no new data yet.
        if (complete && writePosition == readPosition) return -1;
        ensureBuffer();
        int readSize = writePosition - readPosition;
        if (readSize > length) {
            readSize = length;
        }
        System.arraycopy(buffer, readPosition, buf, offset, readSize);
        readPosition += readSize;
        return readSize;
    }

    @Override
    public void close()
    {
        readPosition = 0;
        writePosition = 0;
        buffer = null;
    }

    @Override
    public InputStream getInputStream() throws IOException
    {
        // The ByteArrayInputStream reads this same array, and reading from it does not advance
        // readPosition.
        return new ByteArrayInputStream(buffer, readPosition, writePosition - readPosition);
    }

    @Override
    public void seekTo(int seek)
    {
        this.readPosition = seek;
    }
}
