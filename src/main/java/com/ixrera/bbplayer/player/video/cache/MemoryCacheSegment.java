/*
 * Keeps a segment's bytes in a 4 MiB RingBuffer created on first read or write, so only data
 * between readPos and cachedSize is held. A forward seek inside the buffered span skips bytes. Any
 * other seek inside the segment stops the downloader, empties the buffer and restarts from the
 * target. close drops the buffer and resets positions and status.
 */
package com.ixrera.bbplayer.player.video.cache;

/**
 * 全内存缓存方案的文件片段实现
 * */
public class MemoryCacheSegment extends CacheSegment {

    /** 缓冲区 */
    private RingBuffer buffer;

    /**
     * @param offset 文件片段偏移值
     * @param size 文件片段大小
     * */
    public MemoryCacheSegment(String url, long offset, long size) {
        this.url = url;
        this.offset = offset;
        this.size = size;
        readPos = 0;
        cachedSize = 0;
        inMemory = true;
        status = Status.NOT_DOWNLOAD;
    }

    @Override
    public int seek(long offset) {

        int ret = 0;

        if (!contains(offset)) {
            ret = -2;

        } else {
            long dstReadPos = offset - this.offset; //计算指定偏移量相对于本文件片段的位置
            if (dstReadPos != readPos) {
                // Example with segment offset 0, readPos 100 and cachedSize 500: seeking to 300
                // skips 200 buffered bytes. Seeking to 50 or 600 resets, so cachedSize and readPos
                // both become the target and the next write refills from there.
                if (dstReadPos < readPos || dstReadPos >= cachedSize) {
                    //向后seek或跨越未缓冲内容，重置缓冲、重置数据源
                    stopDownload();
                    cachedSize = dstReadPos;
                    readPos = dstReadPos;

                    if (buffer != null) {
                        buffer.reset();
                    }
                } else {
                    //已缓冲，直接跳过即可
                    if (buffer != null) {
                        buffer.skip((int) (dstReadPos - readPos));
                    }

                    readPos = dstReadPos;
                }
            }
        }

        return ret;

    }

    @Override
    public int read(byte[] buf, int offset, int size) {

        int ret;
        ensureBuffer();

        if (readPos >= this.size) {

            ret = -1;//超过该片段范围
        } else {

            //计算缓冲区还有多少已缓冲的字节可读
            long cachedRemaining = (cachedSize - readPos);
            if (cachedRemaining == 0) {
                //已缓冲区读完，error出现时读到末尾则返回-1(空)
                ret = status == Status.CACHED ? -1 : 0;
            } else {
                //已缓冲区有字节可读

                ret = (int) (size < cachedRemaining ? size : cachedRemaining);
                // readPos advances by the count the buffer reports, not by the requested count.
                ret = buffer.read(buf, offset, ret);
                readPos += ret;
            }
        }

        return ret;
    }

    @Override
    public int write(byte[] buf, int offset, int size) {

        ensureBuffer();

        long remaining = this.size - cachedSize;
        // A full segment returns -1 here, whereas the file segment returns 0.
        if (remaining == 0) {

            return -1;//没有空间存储了
        }

        //写入的字节数不超出文件片段剩余未缓冲的字节数
        int written = (int) (size <= remaining ? size : remaining);
        written = buffer.write(buf, offset, written);

        // cachedSize grows by the count the buffer reports accepting.
        cachedSize += written;

        return written;
    }

    @Override
    public void close() {

        buffer = null;
        readPos = 0;
        cachedSize = 0;
        status = Status.NOT_DOWNLOAD;
    }

    private void ensureBuffer() {

        if (buffer == null) {
            buffer = new RingBuffer(4194304);
        }
    }

    @Override
    public boolean isCached(long offset) {

        // Bytes before readPos were already consumed, so only readPos up to cachedSize counts.
        // With offset 1000, readPos 100 and cachedSize 500, offsets 1100 to 1499 are cached.
        long deltaOffset = offset - this.offset;//计算偏移量

        //deltaOffset是否正好或者包含在此片段的readPos到cachedSize之间
        return readPos == deltaOffset || readPos <= deltaOffset && cachedSize > deltaOffset;
    }

    @Override
    public void stopDownload() {

        super.stopDownload();

        // cachedSize is capped at size.
        if (cachedSize >= size) {
            this.status = Status.CACHED;
            cachedSize = size;
        }

        status = Status.NOT_DOWNLOAD;//内存缓存方式每次 unload 后回到初始状态
    }
}
