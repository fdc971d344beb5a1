/*
 * Adapts a lazily created 1 MiB RingBuffer to CacheStream's interface. The position fields count
 * total bytes moved, not array offsets. There is no random access, so getInputStream and seekTo
 * throw UnsupportedOperationException.
 */
package com.ixrera.bbplayer.player.video.cache;

import java.io.IOException;
import java.io.InputStream;

public class RingBufferStream extends CacheStream {
    private RingBuffer ringBuffer;

    private void ensureRingBuffer() {
        if (ringBuffer == null)
            ringBuffer = new RingBuffer(1024 * 1024);
    }

    @Override
    public int write(byte[] buf, int offset, int length) throws IOException {
        ensureRingBuffer();

        int ret = ringBuffer.write(buf, offset, length);
        // Adds only the count the ring accepted, which is less than length when it is full.
        writePosition += ret;
        return ret;
    }

    @Override
    public int read(byte[] buf, int offset, int length) throws IOException {
        if (complete && writePosition == readPosition)
            return -1;
        ensureRingBuffer();

        int ret = ringBuffer.read(buf, offset, length);
        readPosition += ret;
        return ret;
    }

    @Override
    public void close() {
        readPosition = 0;
        writePosition = 0;
        // Also clears complete, so a reused stream no longer reports end-of-data.
        complete = false;
        ringBuffer = null;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void seekTo(int seek) {
        throw new UnsupportedOperationException();
    }
}
