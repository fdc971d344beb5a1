/*
 * Stores cache bytes in one file on disk and serves them back as they arrive: write appends at
 * writePosition, and read returns the bytes between readPosition and writePosition. Both share one
 * RandomAccessFile that is opened lazily, so each call seeks before acting. A read-only stream
 * treats the existing file as fully written and complete. A writable one resumes appending after
 * any existing content. close drops the handle and rewinds reading, and the next call reopens it.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileCacheStream extends CacheStream {
    private boolean mReadOnly;
    private File mCacheFile;
    private RandomAccessFile mFile;

    public FileCacheStream(File file, boolean readonly) {
        this.mReadOnly = readonly;
        this.mCacheFile = file;
    }

    /**
     * Runs only while no handle is open, so writePosition is reset from the file length every time
     * the file is reopened after close.
     */
    private void ensureFileOpen() throws IOException {
        if (this.mFile == null) {
            if (this.mReadOnly) {
                this.mFile = new RandomAccessFile(this.mCacheFile, "r");
                this.writePosition = (int) this.mCacheFile.length();
                this.complete = true;
            } else {
                if (this.mCacheFile.exists() && this.mCacheFile.length() > 0L) {
                    this.writePosition = (int) this.mCacheFile.length();
                } else {
                    this.writePosition = 0;
                }

                this.mFile = new RandomAccessFile(this.mCacheFile, "rw");
            }

        }
    }

    @Override
    public int write(byte[] data, int offset, int length) throws IOException {
        if (this.mReadOnly) {
            throw new IOException("readonly cache");
        } else {
            this.ensureFileOpen();
            this.mFile.seek(this.writePosition);
            this.mFile.write(data, offset, length);
            this.writePosition += length;
            return length;
        }
    }

    @Override
    public int read(byte[] data, int offset, int length) throws IOException {
        this.ensureFileOpen();
        // Counts bytes written but not yet read; with writePosition 100, readPosition 40 and
        // length 200, the read is clamped to 60 bytes.
        int writeAvailable = this.writePosition - this.readPosition;
        if (writeAvailable <= 0) {
            // 0 means nothing is available yet and the caller may retry; -1 ends the stream only
            // once complete is set.
            return this.complete ? -1 : 0;
        } else {
            if (length >= writeAvailable) {
                length = writeAvailable;
            }

            this.mFile.seek(this.readPosition);
            writeAvailable = this.mFile.read(data, offset, length);
            if (writeAvailable > 0) {
                this.readPosition += writeAvailable;
            }

            return writeAvailable;
        }
    }

    @Override
    public void close() {
        FileUtils.closeQuietly(this.mFile);
        this.mFile = null;
        this.readPosition = 0;
    }

    @Override
    public void seekTo(int position) {
        // Moves only the logical position; the file seek happens on the next read.
        this.readPosition = position;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        return new FileInputStream(this.mCacheFile);
    }
}
