/*
 * A fixed-size circular byte buffer whose operations are all synchronized. Equal cursors mean
 * empty, and both read and write return how many bytes they actually moved, which can be fewer
 * than asked or 0.
 */
package com.ixrera.bbplayer.player.video.cache;

public class RingBuffer {
    /**
     * Replaced in the constructor by maxVideoBytesToRead, which also sets the array length.
     */
    private int SIZE = 1024 * 1024 * 2;

    // read/write cursor.
    private int readPos = 0;
    private int writePos = 0;
    // buffer reference
    private byte[] buffer;

    public RingBuffer(int maxVideoBytesToRead) {
        SIZE = maxVideoBytesToRead;
        buffer = new byte[SIZE];
    }

    public synchronized void reset() {
        readPos = 0;
        writePos = 0;
    }

    public synchronized void skip(int countBytes) {
        // Moves the read cursor without copying, wrapping past the end once.
        readPos += countBytes;

        if (readPos >= SIZE)
            readPos -= SIZE;
    }

    // read raw data from buffer, and return count of data which was read
    public synchronized int read(byte[] dst, int dst_offset, int dst_length) {
        int n;
        if (writePos > readPos) {
            // ***R******W***
            return readContiguous(dst, dst_offset, dst_length);
        } else if (writePos < readPos) {
            // ***W******R***
            int firstLen = SIZE - readPos;
            if (firstLen >= dst_length) {
                System.arraycopy(buffer, readPos, dst, dst_offset, dst_length);
                readPos += dst_length;
                if (readPos == SIZE)
                    readPos = 0;
                n = dst_length;
            } else {
                System.arraycopy(buffer, readPos, dst, dst_offset, firstLen);
                readPos = 0;
                n = firstLen + readContiguous(dst, dst_offset + firstLen, dst_length - firstLen);
            }
        } else {
            // ***RW*** or buffer empty
            return 0;
        }
        return n;
    }

    private int readContiguous(byte[] dst, int dst_offset, int dst_length) {
        int len = writePos - readPos;
        if (len < dst_length)
            dst_length = len;
        System.arraycopy(buffer, readPos, dst, dst_offset, dst_length);
        readPos += dst_length;
        return dst_length;
    }

    // write raw data to buffer, and return count of data successfully been written
    public synchronized int write(byte[] src, int src_offset, int src_length) {
        int n = 0;
        int len;
        if (writePos >= readPos) {
            // ***R******W***
            len = SIZE - writePos;
            if (len >= src_length) {
                System.arraycopy(src, src_offset, buffer, writePos, src_length);
                writePos += src_length;
                n = src_length;
            } else if (len > 0) {
                // fill up to the end, then continue from the start
                System.arraycopy(src, src_offset, buffer, writePos, len);
                writePos += len;
                n = len + write(src, src_offset + len, src_length - len);
            } else {
                // at the end: wrap around if the reader has moved on
                if (readPos > 0) {
                    // The write cursor jumps to the start only after the reader has left position
                    // 0, because equal cursors would read as empty.
                    writePos = 0;
                    n = write(src, src_offset, src_length);
                } else
                    n = 0;
            }
        } else {
            // ***W******R***
            len = readPos - writePos - 1;
            if (src_length < len)
                len = src_length;
            System.arraycopy(src, src_offset, buffer, writePos, len);
            writePos += len;
            n = len;
        }

        return n;
    }
}
