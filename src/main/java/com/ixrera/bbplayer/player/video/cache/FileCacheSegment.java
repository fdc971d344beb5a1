/*
 * Stores a segment's bytes in a RandomAccessFile, at file position fileOffset plus the position
 * inside the segment. Writes append at cachedSize, reads serve only bytes already written, and
 * seek is accepted only at the segment start or inside the written part. ensureFile opens the
 * handle on the first read or write. close releases it, and the next access reopens it.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * 内存+文件缓存方案的文件片段实现
 * */
public class FileCacheSegment extends CacheSegment {

    /** 当前文件片段实际指向的文件位置 */
    protected long fileOffset;
    /** 该文件片段所指向的缓存文件 */
    protected File cacheFile;

    protected RandomAccessFile file;

    /**
     * @param offset 文件片段偏移值
     * @param size 文件片段大小
     * @param cacheFile 缓存文件
     * */
    public FileCacheSegment(String url, long offset, long size, File cacheFile) {
        this.url = url;
        this.offset = offset;
        this.size = size;
        this.cacheFile = cacheFile;
        this.inMemory = false;
        readPos = 0;
        status = Status.NOT_DOWNLOAD;
    }

    @Override
    public int seek(long offset) {

        int ret = 0;
        // Seeking to the segment start is accepted even with nothing cached. Any other offset
        // outside the written bytes returns -2 and leaves readPos unchanged.
        if (offset == this.offset) {
            //seek到文件片段开始处
            readPos = 0;

        } else if (!isCached(offset)) {
            ret = -2;

        } else {
            //已缓冲，直接seek
            readPos = offset - this.offset;
        }

        return ret;

    }

    @Override
    public int read(byte[] buf, int offset, int size) {

        try {
            // Stays -1 when readPos has already reached the segment end.
            int ret = -1;
            ensureFile();

            if (readPos < this.size) {

                //计算缓冲区还有多少已缓冲的字节可读
                long cachedRemaining = (cachedSize - readPos);
                if (cachedRemaining == 0) {
                    //已缓冲区读完，error出现时读到末尾则返回-1(空)
                    ret = status == Status.CACHED ? -1 : 0;
                } else {
                    //已缓冲区有字节可读
                    ret = (int) (size < cachedRemaining ? size : cachedRemaining);
                    // Example: with cachedSize 1000, readPos 600 and a 4096-byte request, 400
                    // bytes are read from file position 600 + fileOffset.
                    file.seek(readPos + fileOffset);
                    file.read(buf, offset, ret);
                    readPos += ret;
                }

            }

            return ret;

        } catch (IOException e) {
            // I/O failures are logged and reported as -2, the same code seek uses for an uncached
            // offset.
            LogUtils.e(TAG, e);

            //文件操作异常，返回错误码
            return -2;
        }
    }

    @Override
    public int write(byte[] buf, int offset, int size) {

        try {
            ensureFile();

            // Example: with size 1000 and cachedSize 900, a 256-byte write stores 100 bytes. Once
            // the segment is full, writes store and return 0.
            long remaining = this.size - cachedSize;
            //写入的字节数不超出文件片段剩余未缓冲的字节数
            int written = (int) (size <= remaining ? size : remaining);
            file.seek(cachedSize + fileOffset);
            file.write(buf, offset, written);

            cachedSize += written;
            return written;

        } catch (IOException e) {
            LogUtils.e(TAG, e);
            return -2;
        }
    }

    @Override
    public void close() {

        if (file != null) {
            LogUtils.d(TAG, "makeSureCacheFile close:" + file);
            FileUtils.closeQuietly(file);
            file = null;
        }

    }

    protected void ensureFile() throws IOException {

        if (file == null) {
            // Mode rw creates the file when it does not exist.
            file = new RandomAccessFile(cacheFile, "rw");
            LogUtils.d(TAG, "makeSureCacheFile:" + file);
        }
    }

    /**
     * True at the segment start or inside the written bytes; with offset 100 and cachedSize 50,
     * offsets 100 to 149 count.
     */
    @Override
    public boolean isCached(long offset) {

        //偏移量是否正好或者包含在此片段已缓冲的内容内（不包括尚未缓冲的内容）
        return this.offset == offset || this.offset <= offset && this.offset + this.cachedSize > offset;
    }

    @Override
    public String toString() {

        return String.format(
                Locale.ENGLISH,
                "SegmentCacheFile[offset=%d, size=%d, cachedSize=%d, readPos=%d,status=%s, fileOffset=%d, file=%s]",
                offset, size, cachedSize, readPos, status, fileOffset, cacheFile.getName());
    }
}
