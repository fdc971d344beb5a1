/*
 * Base type for one byte range of a cached media resource, from offset up to offset + size. It
 * holds the shared bookkeeping: bytes cached so far, a read position relative to the range, the
 * download status and the Downloader feeding it. Subclasses supply the storage behind seek, read,
 * write, close and isCached. Segments sort by start offset.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.LogUtils;

import java.util.Locale;

public abstract class CacheSegment implements Comparable {

    public static final String TAG = "WonderCacheTaskBase";
    
    public static final long MAX_VALUE = Integer.MAX_VALUE;
    
    String url = null;

    public enum Status {
        ERROR, NOT_DOWNLOAD, DOWNLOADING, CACHED,
    }

    @Override
    public int compareTo(Object o) {
        // The cast means comparing with anything other than a CacheSegment throws
        // ClassCastException.
        final CacheSegment that = (CacheSegment) o;

        int ret = this.compareOffset(that);

        return ret;
    }

    public final int compareOffset(CacheSegment that) {
        return this.offset < that.offset ? -1 : (this.offset == that.offset ? 0 : 1);
    }

    /** 文件片段偏移 */
    long offset;
    /** 文件片段大小 */
    long size;
    /** 已缓冲的文件片段大小 */
    long cachedSize;
    /** 数据源实例 */
    Downloader downloader;
    /** 正在读的文件位置，相对于当前文件片段 */
    long readPos;
    /** 文件片段缓存状态 */
    Status status;
    /** 是否完全放在内存里 */
    boolean inMemory;

    CacheSegment next;

    /** 已合并并改名为最终文件后置为 true，合并线程不会再改名一次 */
    boolean merged;

    @Override
    public String toString() {

        return String.format(Locale.ENGLISH, getClass().getSimpleName()
                + "[offset=%d, size=%d, cachedSize=%d, readPos=%d ,status=%s]", offset, size, cachedSize, readPos,
                status);
    }

    /**
    * 指定偏移量是否包含在此片段内
    * */
    final public boolean contains(long offset) {

        // The range is half-open: with offset 100 and size 50, offsets 100 through 149 are
        // contained and 150 is not.
        return this.offset <= offset && this.offset + size > offset;
    }

    public abstract int seek(long offset);

    public abstract int read(byte[] buf, int offset, int size);

    public abstract int write(byte[] buf, int offset, int size);

    public abstract void close();

    public abstract boolean isCached(long offset);

    public void stopDownload() {

        LogUtils.d(TAG, "Stop downloader segment:" + this);
        if (downloader != null) {
            LogUtils.d(TAG, this + ",downloader:" + downloader);
            downloader.stop();
            downloader = null;
        }
        // Once the downloader is stopped and dropped, the status is chosen. A memory segment
        // returns to NOT_DOWNLOAD. A fully written file segment becomes CACHED, with cachedSize
        // clamped to size. A partial file segment keeps its cachedSize, so downloading can resume
        // from there.
        if (inMemory) {
            status = Status.NOT_DOWNLOAD;// 缓存在内存的文件片段，unload后回到初始状态

        } else if (cachedSize >= size) {
            status = Status.CACHED;
            cachedSize = size;

        } else {
            status = Status.NOT_DOWNLOAD;// 断点续传
        }
    }
}
