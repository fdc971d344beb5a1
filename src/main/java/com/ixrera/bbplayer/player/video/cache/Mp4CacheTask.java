/*
 * Caches one HTTP media resource as a circular, singly linked list of byte-range segments and
 * serves reads from it through readBuffer. Each segment is backed by a file region or by memory.
 * Downloader callbacks fill segments and set their status, while onOwnerChanged picks which
 * segments download next, splitting large missing ranges into up to three parallel downloads when
 * the owner supports it. Seeks move currentSegment, cutting a segment when the target is not
 * cached yet. A merge thread later joins cached neighbours, and config.dat records the file layout
 * so loadConfig can rebuild it. Public entry points and callbacks mostly hold the task's lock, and
 * helpers such as splitSegment and startSegmentDownload run inside them.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.ixrera.bbplayer.player.video.cache.CacheSegment.Status;
import com.ixrera.bbplayer.player.video.cache.CacheTask.TaskState;
import com.ixrera.bbplayer.player.video.cache.CacheTaskConfig.CacheFileEntry;
import com.ixrera.bbplayer.player.video.cache.Downloader.DownloadStatus;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered as the listener of every Downloader it creates; each callback finds the segment it
 * serves through the downloader's tag.
 */
public class Mp4CacheTask extends AbstractCacheTask implements Downloader.DownloadListener {
    private static final String TAG = "WonderCacheTaskBase";
    /**
     * Upper bound on concurrent segment downloads in the parallel branch of onOwnerChanged.
     */
    private static final int MAX_SEGMENTS = 3;
    /**
     * Split threshold of 2 MiB: only a downloading segment with more than this still missing is
     * cut to add another parallel download.
     */
    private final static int SECOND_LENGTH = 2 * 1024 * 1024;
    /**
     * Time of the last config.dat write from onData; the next one happens once more than 5000 ms
     * have passed.
     */
    private long lastSaveTime;
    private long lastReportedSize;
    /**
     * Time of the last progress report from onData, limiting notifyProgress to once per 1000 ms.
     */
    private long lastProgressTime;
    /**
     * Bytes held on disk: seeded from file-backed segments at construction and grown in onData
     * only while the file cache is in use, so memory-cached data never counts toward getProgress
     * or isComplete.
     */
    private long downloadedSize;
    /**
     * Head of the segment ring in stream order; every walk starts here and stops when next leads
     * back to it, and the segment whose next is the head is the last one.
     */
    CacheSegment segmentHead;
    /**
     * Segment the reader is in; offset plus readPos is the absolute read position. Null until a
     * seek or scheduling pass picks one.
     */
    private CacheSegment currentSegment; //for cache reader
    /**
     * While true, readBuffer returns 0 without reading; raised by startFileCreation and cleared by
     * stop and setBackground.
     */
    boolean fileCreating = false;
    Thread createFileThread;
    /**
     * At most one merge thread per task, since startMergeThread creates one only while this is
     * null.
     */
    Thread mergeThread;

    public Mp4CacheTask(DownloaderFactory downloaderManager, String url, String fileName, String filePath) {
        super(downloaderManager, url, fileName, filePath);
        LogUtils.d(TAG, "New  dirName:" + this.cacheDir + ", url:" + url
                + ", fileName:" + fileName + ", filePath:" + filePath);
        // When config.dat is unreadable or lists no existing segment file, segmentHead stays null
        // and the single default segment below is made.
        loadConfig();
        if (segmentHead == null) {
            if (this.isUseFileCache()) {
                File f = new File(this.cacheDirFile, "0.seg");
                // Spans the whole stream from 0 with an open size of Integer.MAX_VALUE, which
                // startSegmentDownload turns into an unbounded request of length -1.
                segmentHead = new FileCacheSegment(url, 0, Integer.MAX_VALUE, f);
            } else {
                segmentHead = new MemoryCacheSegment(url, 0, Integer.MAX_VALUE);
            }

            // A lone segment points to itself, keeping the ring closed so the do-while walks end.
            segmentHead.next = segmentHead;
        }
        // Starts paused, so startSegmentDownload does nothing until the state changes.
        setState(TaskState.State_Pause);
        downloadedSize = calculateCachedBytes();
        logSegmentList();
    }


    /**
     * Returns false when config.dat can't be read or lacks the version header; returns true once
     * it was read, even when no listed file exists, leaving segmentHead unset in that case.
     */
    protected boolean loadConfig() {
        boolean succ = false;
        File configFile = new File(cacheDir, "config.dat");
        CacheTaskConfig config = new CacheTaskConfig();
        if (!config.readConfigFile(configFile) || !config.hasVersionHeader) {
            return succ;
        }
        this.contentLength = config.totalSize;
        this.numOfSegments = config.numOfSegments;
        this.downloadedSegments = config.downloadedSegments;
        this.costTime = config.costTime;

        List<CacheSegment> segList = new ArrayList<CacheSegment>();
        // Each entry keeps the stream offset in endOffset and the position inside the file in
        // startOffset, as writeConfigFile stores them; entries whose file is gone are dropped.
        for (CacheFileEntry configItem : config.entries) {
            File segFile = new File(this.cacheDirFile, configItem.filename);
            if (segFile.exists()) {
                FileCacheSegment segment = new FileCacheSegment(
                        this.url, configItem.endOffset, Integer.MAX_VALUE, segFile);
                segment.cachedSize = configItem.dataSize;
                segment.fileOffset = configItem.startOffset;
                segList.add(segment);
            }
        }

        if (segList.isEmpty()) return true;

        // The loop below sets each size to the gap up to the next segment, so the list must be in
        // ascending offset order.
        Collections.sort(segList);
        CacheSegment head;
        // When no saved segment starts at 0, an empty head segment is put in front to cover the
        // gap.
        if (segList.get(0).offset != 0) {
            if (this.isUseFileCache()) {
                File f = new File(this.cacheDirFile, "0.seg");
                head = new FileCacheSegment(this.url, 0, Integer.MAX_VALUE, f);
            } else {
                head = new MemoryCacheSegment(this.url, 0, Integer.MAX_VALUE);
            }
            segList.add(0, head);
        }
        int count = segList.size();
        // A lone segment keeps its open size and links to itself.
        if (count == 1) {
            segmentHead = segList.get(0);
            segmentHead.next = segmentHead;
            return true;
        }

        for (int i = 0; i < count - 1; ++i) {
            CacheSegment s1 = segList.get(i);
            CacheSegment s2 = segList.get(i + 1);
            // Example: segments at 0 with 5 MiB cached and at 8 MiB give the first one size 8 MiB;
            // 5 MiB is less, so it stays NOT_DOWNLOAD. With 8 MiB or more cached it becomes CACHED
            // and cachedSize is clamped to 8 MiB.
            s1.size = s2.offset - s1.offset;
            if (s1.size <= s1.cachedSize) {
                s1.cachedSize = s1.size;
                s1.status = Status.CACHED;
            } else {
                s1.status = Status.NOT_DOWNLOAD;
            }
            s1.next = s2;
        }
        head = segList.get(0);

        CacheSegment last = segList.get(count - 1);
        // The last segment runs to the known length or stays open-ended; it is always marked
        // NOT_DOWNLOAD here, and updateSegmentLengths marks it CACHED once its data covers its
        // size.
        if (contentLength > 0) {
            last.size = contentLength - last.offset;
        } else {
            last.size = Integer.MAX_VALUE;
        }
        last.status = Status.NOT_DOWNLOAD;
        last.next = head;
        segmentHead = head;
        succ = true;

        return succ;
    }

    @Override
    protected boolean writeConfigFile() {
        // Only the file cache is saved; in memory mode nothing is written and false is returned.
        if (isUseFileCache()) {
            pause();
            CacheTaskConfig taskConfig = buildConfig();
            CacheSegment seg = segmentHead;
            do {
                // Memory segments are skipped; each file segment records its file name, position
                // inside the file, stream offset and cached byte count, which loadConfig reads
                // back.
                if (seg instanceof FileCacheSegment) {
                    FileCacheSegment s = (FileCacheSegment) seg;
                    CacheFileEntry item = new CacheFileEntry();
                    item.filename = s.cacheFile.getName();
                    item.startOffset = s.fileOffset;
                    item.endOffset = s.offset;
                    item.dataSize = s.cachedSize;
                    taskConfig.entries.add(item);
                }
                seg = seg.next;
            } while (seg != segmentHead);
            LogUtils.d(TAG, "writeConfigFile costTime =" + this.costTime / 1000 + "s");
            File configFile = new File(this.cacheDir, "config.dat");
            // Returns false without writing when the cache directory no longer exists.
            if (cacheDirFile.exists())
                return taskConfig.writeConfigFile(configFile);
        }
        return false;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public synchronized boolean isPlayable() {
        boolean ready = super.isPlayable();
        LogUtils.d(TAG, "Mp4CacheCacheTask, start:" + url + ", ret:" + ready);
        // In memory mode, progress 0 and error code 2 are reported on every call, before readiness
        // is checked.
        if (!isUseFileCache()) {
            notifyProgress(0, downloadedSize, 0);
            notifyCacheError(2, "");
        }
        if (!ready) return ready;
        // With a known length, segment sizes are recomputed from it before progress is reported.
        if (this.contentLength > 0) {
            updateSegmentLengths(this.contentLength);
            notifyProgress(getProgress(), getDownloadedSize(), getPercent());
        }
        // Parallel-capable owners go straight to the scheduler; others are positioned at byte 0,
        // which picks currentSegment and starts its download.
        if (currentOwner.supportParallelDownload()) {
            onOwnerChanged();
        } else {
            seekToPosition(0);//vod direct play
        }
        startMergeThread();
        return true;
    }

    @Override
    public synchronized long seek(int segmentNo, long segPos, int segmentNum) {
        // Only segPos is used, as an absolute byte position; seekToPosition returns -1 when no
        // segment contains it, else 0.
        LogUtils.d(TAG, "seek: segNum=" + segmentNo + ", segPos=" + segPos);
        return seekToPosition(segPos);
    }

    @Override
    public synchronized void setBackground(boolean pause) {
        // File creation is abandoned first, so readBuffer stops returning 0 for it.
        fileCreating = false;
        if (createFileThread != null) {
            createFileThread.interrupt();
            createFileThread = null;
        }

        LogUtils.d(TAG, "pause:" + pause);
        super.setBackground(pause);

        // Whatever pause is, every download is stopped and the layout saved after the base class
        // runs.
        stopAllSegments();
        writeConfigFile();
    }

    @Override
    public synchronized void setAutoRetry(boolean resume) {
        LogUtils.d(TAG, "resume:" + resume);
        super.setAutoRetry(resume);
        // Resets the timing base and lets the scheduler start whatever the current state allows.
        mStartTime = System.currentTimeMillis();
        onOwnerChanged();
    }

    @Override
    public synchronized void resetState(boolean autoRetry) {
        // Only while downloading: failed segments return to NOT_DOWNLOAD so the scheduler can pick
        // them again; without autoRetry they wait for the next scheduling pass.
        if (getState() == TaskState.State_Downloading) {
            CacheSegment seg = segmentHead;
            do {
                if (seg.status == Status.ERROR)
                    seg.status = Status.NOT_DOWNLOAD;
                seg = seg.next;
            } while (seg != segmentHead);
            if (autoRetry) {
                onOwnerChanged();
            }
        }
    }

    @Override
    public long getStartOffset() {
        // Bytes still to fetch: 100 MiB long with 30 MiB on disk gives 70 MiB; -1 while the length
        // is unknown.
        if (this.contentLength > 0) {
            return this.contentLength - downloadedSize;
        }

        return -1;
    }

    @Override
    public synchronized boolean isComplete() {
        return downloadedSize >= contentLength;
    }

    @Override
    public synchronized int readBuffer(byte[] buff, int off, int len) {
        int ret = 0;
        if (fileCreating || contentLength < 0) return ret;

        // The segment's read uses 0 for no data yet, -1 for its own end and -2 for an error; these
        // map onto this method's codes below.
        int byteRead = currentSegment.read(buff, off, len);
        if (byteRead == 0) {
            if (currentSegment.status == Status.ERROR) {
                ret = -2;
            } else if (currentSegment.status == Status.NOT_DOWNLOAD) {
                // A segment that was never requested has its download started, so a later call can
                // get data.
                startSegmentDownload(currentSegment);
            }
        } else if (byteRead == -1) {
            // End of a segment is end of stream only when its next is the head.
            if (currentSegment.next == segmentHead) {
                LogUtils.d(TAG, "read end, current" + currentSegment);
                ret = -1;//End of read
            } else {
                LogUtils.d(TAG, "switch segment:" + currentSegment);
                currentSegment.close();
                // Reading continues at the next segment's start; if it is neither cached nor
                // downloading, the scheduler is asked to fetch it.
                currentSegment = currentSegment.next;
                currentSegment.seek(currentSegment.offset);
                LogUtils.d(TAG, "read nextsegment:" + currentSegment);
                if (currentSegment.status != Status.CACHED
                        && currentSegment.status != Status.DOWNLOADING) {
                    onOwnerChanged();
                }
            }
        } else if (byteRead == -2) {
            LogUtils.d(TAG, "read segment error");
            ret = -2;
        } else {
            ret = byteRead;
        }

        return ret;
    }

    @Override
    public synchronized void stop() {
        LogUtils.d(TAG, "stop task:" + url);
        // Setting Stop first makes onOwnerChanged and onDownloadCompleted do nothing while
        // downloads are torn down.
        setState(TaskState.State_Stop);

        fileCreating = false;
        if (createFileThread != null) {
            createFileThread.interrupt();
            createFileThread = null;
        }

        if (segmentHead != null) {
            CacheSegment seg = segmentHead;
            do {
                seg.stopDownload();
                seg.close();
                seg = seg.next;
            } while (seg != segmentHead);
        }
        // Saves the layout after every segment is stopped and closed, so loadConfig can rebuild
        // it.
        writeConfigFile();
    }

    @Override
    public long getDownloadedSize() {
        return downloadedSize;
    }

    @Override
    public synchronized long getCachedBytes() {
        // Returns the absolute read position, offset plus readPos, or -1 before any segment is
        // current.
        return currentSegment != null ? currentSegment.offset + currentSegment.readPos : -1;
    }

    @Override
    public synchronized int getPercent() {
        // Percent of the stream reachable without a gap from the start: the read position plus
        // unread data in the current segment, plus cached data of following segments while the
        // chain stays cached.
        int percent = 0;
        if (currentSegment != null && contentLength > 0) {
            long tmpSum = 0L;
            tmpSum = (currentSegment.cachedSize - currentSegment.readPos) + tmpSum;
            if (currentSegment.status == Status.CACHED) {
                // the segment right after the current one is always counted
                CacheSegment cacheSegment = currentSegment.next;
                do {
                    if (cacheSegment == segmentHead)
                        break;
                    tmpSum = cacheSegment.cachedSize + tmpSum;
                    cacheSegment = cacheSegment.next;
                } while (cacheSegment.status == Status.CACHED);
            }

            // Example: length 100, current segment CACHED at offset 20 with readPos 5 and
            // cachedSize 30, next segment with 10 cached, then an uncached one: tmpSum is 25 + 10
            // = 35 and the result is (35 + 25) * 100 / 100 = 60.
            percent = (int) ((tmpSum + (currentSegment.offset + currentSegment.readPos)) * 100
                    / contentLength);
        }
        return percent;
    }

    @Override
    public int getProgress() {
        // Example: 30 MiB on disk of 120 MiB gives 25; an unknown length gives 0.
        if (contentLength > 0)
            return (int) (downloadedSize * 100 / contentLength);
        return 0;
    }

    @Override
    public void setSavePath(String newPath) {
        super.setSavePath(newPath);
        // The merge thread needs the file cache and a file name, so starting it is tried again
        // after the path changes.
        startMergeThread();
    }

    private void stopAllSegments() {
        CacheSegment seg = segmentHead;
        do {
            seg.stopDownload();
            seg = seg.next;
        } while (seg != segmentHead);
    }

    @Override
    protected synchronized void onOwnerChanged() {
        if (getState() == TaskState.State_Pause || getState() == TaskState.State_Pause_NETWORKCHANGED
                || getState() == TaskState.State_Stop) {// stop it
            LogUtils.d(TAG, "Cache task paused or stop, to stop all downloader:" + getState());
            stopAllSegments();
            return;
        }

        // Memory mode runs one download: everything stops and only the current segment restarts,
        // and only if it was never requested.
        if (!this.isUseFileCache()) {
            if (currentSegment != null && currentSegment.status == Status.NOT_DOWNLOAD) {
                stopAllSegments();
                startSegmentDownload(currentSegment);
            }
            return;
        }

        // Parallel branch, only with a known length: keeps up to MAX_SEGMENTS downloads running.
        // CACHED and ERROR segments aren't collected, so failed ones wait for resetState.
        if (currentOwner.supportParallelDownload() && contentLength > 0) {
            List<CacheSegment> downloadingSegments = new LinkedList<CacheSegment>();
            List<CacheSegment> notDownloadSegments = new LinkedList<CacheSegment>();

            CacheSegment seg = segmentHead;
            do {
                if (seg.status == Status.DOWNLOADING) {
                    downloadingSegments.add(seg);
                } else if (seg.status == Status.NOT_DOWNLOAD) {
                    notDownloadSegments.add(seg);
                }
                seg = seg.next;
            } while (seg != segmentHead);

            LogUtils.d(TAG, "downloadingSegments:" + downloadingSegments.size()
                    + ", notDownloadSegments:" + notDownloadSegments.size());

            // start new download if exist not started segment first.
            while (downloadingSegments.size() < MAX_SEGMENTS) {
                if (notDownloadSegments.size() > 0) {
                    CacheSegment toStart = notDownloadSegments.remove(0);
                    startSegmentDownload(toStart);
                    downloadingSegments.add(toStart);
                } else {
                    // With nothing left to start, the downloading segment missing the most bytes
                    // is cut, provided that exceeds SECOND_LENGTH; if none does, the loop ends
                    // with fewer downloads.
                    CacheSegment toSplit = null;
                    for (CacheSegment segment : downloadingSegments) {
                        if (segment.size - segment.cachedSize > SECOND_LENGTH) {
                            if (toSplit == null) {//find first biggest
                                toSplit = segment;
                            } else if (segment.size - segment.cachedSize > toSplit.size - toSplit.cachedSize) {//split bigger segment
                                toSplit = segment;
                            }
                        }
                    }
                    if (toSplit != null) {
                        FileCacheSegment splitSegment = (FileCacheSegment) toSplit;
                        // Cuts at the middle of the missing range. Example: offset 0, size 10 MiB,
                        // cachedSize 2 MiB gives newOffset 6 MiB, a new 4 MiB segment and a 6 MiB
                        // first part; the new one writes to the same file at fileOffset + 6 MiB.
                        long newOffset = toSplit.offset
                                + (toSplit.size + toSplit.cachedSize) / 2;
                        long newSize = splitSegment.offset + splitSegment.size - newOffset;
                        FileCacheSegment newSegment = new FileCacheSegment(url, newOffset,
                                newSize, splitSegment.cacheFile);
                        newSegment.fileOffset = splitSegment.fileOffset
                                + (newOffset - splitSegment.offset);
                        newSegment.next = splitSegment.next;
                        splitSegment.next = newSegment;
                        // The running downloader keeps going on the shortened segment; onData
                        // clamps its writes to the new size.
                        splitSegment.size = newOffset - splitSegment.offset;

                        LogUtils.d(TAG, "adjustDownloader splitSegment:" + splitSegment);
                        LogUtils.d(TAG, "adjustDownloader newSegment:" + newSegment);

                        startSegmentDownload(newSegment);
                        downloadingSegments.add(newSegment);
                    } else {
                        break;
                    }
                }
            }
        } else {
            // Sequential branch: a downloading current segment keeps its download and every other
            // one is stopped.
            boolean allSegmentDownloaded = false;
            if (!((currentSegment == null)
                    || (currentSegment.status != Status.DOWNLOADING))) {
                // only stop other segments and keep current segment download
                CacheSegment seg = segmentHead;
                do {
                    if (currentSegment != seg) {
                        seg.stopDownload();
                    }
                    seg = seg.next;
                } while (seg != segmentHead);
            } else {
                // stop all and start the next segment
                stopAllSegments();
                // With no reader yet, reading starts at the head from its beginning.
                if (currentSegment == null) {
                    currentSegment = segmentHead;
                    currentSegment.readPos = 0;
                }

                // A cached current segment starts the first uncached one found going round the
                // ring; arriving back at the current one means everything is cached and nothing
                // starts.
                if (currentSegment.status == Status.CACHED) {
                    CacheSegment segment = currentSegment.next;
                    while (true) {
                        if (segment == currentSegment) {
                            allSegmentDownloaded = true;
                            break;
                        }
                        if (segment.status != Status.CACHED) {
                            startSegmentDownload(segment);
                            break;
                        }
                        segment = segment.next;
                    }
                } else {
                    startSegmentDownload(currentSegment);
                }

                if (allSegmentDownloaded) {
                    LogUtils.d(TAG, "adjustDownload allSegmentDownloaded=" + allSegmentDownloaded);
                }
            }
        }
    }

    /**
     * Moves the reader to an absolute byte position; returns -1 when no segment in the ring
     * contains it, else 0 after progress is reported.
     */
    public synchronized int seekToPosition(long position) {
        CacheSegment seg = segmentHead;
        while (!seg.contains(position)) {
            seg = seg.next;
            if (seg == segmentHead) {
                // not found
                return -1;
            }
        }

        // Leaving a segment closes it; staying in the same one keeps it open.
        if (currentSegment != null && currentSegment != seg) {
            currentSegment.close();
        }

        LogUtils.d(TAG, "Seek position in " + seg + ", position=" + position);
        // A position at a segment's start or inside its cached data is read there directly; the
        // scheduler runs only when that segment is neither downloading nor cached.
        if (seg.offset == position || seg.isCached(position)) {
            currentSegment = seg;
            currentSegment.seek(position);
            if (seg.status == Status.DOWNLOADING
                    || seg.status == Status.CACHED) {
                LogUtils.d(TAG, "The segment is downloading or cached, nothing todo");
            } else {
                LogUtils.d(TAG, "To download the " + seg);
                onOwnerChanged();
            }
        } else {
            // A memory segment is repositioned in place and its download restarted, after every
            // other download is stopped.
            if (seg.inMemory) {
                stopAllSegments();
                int ret = seg.seek(position);
                startSegmentDownload(seg);
                currentSegment = seg;
                LogUtils.d(TAG, "seek memorycache:" + seg + ", ret=" + ret);
            } else {
                // Otherwise the segment is cut so a new one begins exactly at the position,
                // becomes current and is fetched by the scheduler.
                LogUtils.d(TAG, "splitSegment: position:" + position);
                CacheSegment newSeg = splitSegment(seg, position);
                currentSegment = newSeg;
                logSegmentList();
                onOwnerChanged();
            }
        }

        notifyProgress(getProgress(), this.downloadedSize, getPercent());

        return 0;
    }

    /**
     * Sums cachedSize of file-backed segments only, matching how onData counts downloadedSize.
     */
    final long calculateCachedBytes() {
        long cachedBytes = 0;
        CacheSegment seg = segmentHead;
        do {
            if (!seg.inMemory) {
                cachedBytes += seg.cachedSize;
            }
            seg = seg.next;
        } while (seg != segmentHead);

        return cachedBytes;
    }

    private void logSegmentList() {
        CacheSegment seg = segmentHead;
        int count = 0;
        LogUtils.d(TAG, "Begin-----------------------------------------------------------");
        do {
            LogUtils.d(TAG, seg.toString() + ", next offset=" + seg.next.offset);
            seg = seg.next;
            count++;
        } while (seg != segmentHead);
        LogUtils.d(TAG, "Segmeng size=" + count + "--------------------------------------------------------End");
    }

    /**
     * Cuts seg at position and returns the segment that now starts there.
     */
    public CacheSegment splitSegment(CacheSegment seg, long position) {
        assert !seg.inMemory;
        CacheSegment newSeg;
        // Memory mode with nothing cached: seg is replaced by a memory segment over the same
        // range, ignoring position. Walking the ring for the predecessor ends at the last segment
        // when seg is the head, and segmentHead then moves to the replacement.
        if (seg.cachedSize == 0 && !isUseFileCache()) {
            CacheSegment thead = segmentHead;
            //locate previous segments;
            while (thead.next != seg) {
                thead = thead.next;
            }

            newSeg = new MemoryCacheSegment(seg.url, seg.offset, seg.size);
            thead.next = newSeg;
            newSeg.next = seg.next;
            if (segmentHead == seg) {
                segmentHead = newSeg;
            }
            LogUtils.d(TAG, "create a new SegmentCacheMemory:" + seg.offset);
            return newSeg;
        }

        FileCacheSegment splitSegment = (FileCacheSegment) seg;
        // Example: offset 0, size 20 MiB, position 8 MiB leaves the old segment at 0..8 MiB and a
        // new one of 12 MiB at 8 MiB; if 8 MiB or more was cached, the old one becomes CACHED.
        long newSize = splitSegment.offset + splitSegment.size - position;
        splitSegment.size = position - splitSegment.offset;
        if (splitSegment.size <= splitSegment.cachedSize) {
            splitSegment.status = Status.CACHED;
        }

        if (isUseFileCache()) {
            // Reuse the current cache file when it is large enough, else start a new file.
            long lastFileSize = splitSegment.cacheFile.length() - splitSegment.fileOffset + 4 * 1024 * 1024;
            if (lastFileSize > position - splitSegment.offset) {
                newSeg = new FileCacheSegment(url, position, newSize, splitSegment.cacheFile);
                FileCacheSegment splitSegment2 = (FileCacheSegment) newSeg;
                splitSegment2.fileOffset = splitSegment.fileOffset + splitSegment.size;
                splitSegment2.cachedSize = 0;
                LogUtils.d(TAG, "create a new segment:" + splitSegment.cacheFile
                        + ", offset:" + splitSegment2.fileOffset);
            } else {
                File cacheFile = new File(cacheDirFile, position + ".seg");
                newSeg = new FileCacheSegment(url, position, newSize, cacheFile);
                LogUtils.d(TAG, "create a new segment file:" + cacheFile);
            }
        } else {
            newSeg = new MemoryCacheSegment(url, position, newSize);
        }

        newSeg.next = splitSegment.next;
        splitSegment.next = newSeg;
        LogUtils.d(TAG, "splitSegment:" + splitSegment);
        LogUtils.d(TAG, "newSegment:" + newSeg);
        return newSeg;
    }

    /**
     * Does nothing while paused; otherwise requests the bytes the segment still lacks.
     */
    public void startSegmentDownload(CacheSegment seg) {
        if (getState() != TaskState.State_Pause
                && getState() != TaskState.State_Pause_NETWORKCHANGED) {
            assert seg.downloader == null;

            // Example: offset 8 MiB, cachedSize 1 MiB, size 4 MiB requests 3 MiB from 9 MiB; an
            // open size requests length -1.
            long startPos = seg.offset;
            long endPos = startPos + seg.cachedSize;
            long len = seg.size == Integer.MAX_VALUE ? -1
                    : seg.size - seg.cachedSize;

            Downloader downloader = cacheManager.create(url, endPos, len);
            downloader.setTag(seg);
            downloader.setListener(this);
            downloader.setUserAgent(currentOwner.getUA());
            downloader.setPrivateBrowsing(currentOwner.getPrivateBrowsing(url));

            // Marked before start, so scans such as countDownloadingSegments already count it.
            seg.status = Status.DOWNLOADING;
            seg.downloader = downloader;
            LogUtils.d(TAG, "Begin download " + seg + ", " + downloader);
            LogUtils.d(TAG, "download url[" + url + "," + endPos + "-" + len + "]");
            downloader.start();
        }
    }

    @Override
    public synchronized void onError(Downloader downloader, int httpStatus, String msg) {
        // A downloader already in the STOPPED state does not mark its segment failed.
        if (downloader.getState() == DownloadStatus.STOPPED) {
            return;
        }

        LogUtils.d(TAG, "onError:" + httpStatus + ", msg=" + msg);
        LogUtils.e(TAG, new Exception());

        CacheSegment seg = (CacheSegment) downloader.getTag();
        seg.stopDownload();
        // The segment stays in ERROR, skipped by the scheduler, until resetState; listeners hear
        // of the error only once no segment is still downloading.
        seg.status = Status.ERROR;
        seg.downloader = null;
        if (countDownloadingSegments() == 0) {
            notifyCacheError(httpStatus, msg);
        }
    }

    private int countDownloadingSegments() {
        CacheSegment seg = segmentHead;
        int count = 0;
        do {
            if (seg.status == Status.DOWNLOADING) {
                count++;
            }
            seg = seg.next;
        } while (seg != segmentHead);

        return count;
    }

    /**
     * Each segment spans up to the next one's offset and the last runs to CacheLength; any segment
     * whose cached data covers its size becomes CACHED with cachedSize clamped.
     */
    private void updateSegmentLengths(long CacheLength) {
        CacheSegment seg = segmentHead;
        segmentHead.size = contentLength;
        for (; seg.next != segmentHead; seg = seg.next) {
            seg.size = seg.next.offset - seg.offset;
            if (seg.size <= seg.cachedSize) {
                seg.status = Status.CACHED;
                seg.cachedSize = seg.size;
            }
        }

        // Example: a last segment at 60 MiB with length 100 MiB gets 40 MiB.
        seg.size = CacheLength - seg.offset;
        if (seg.size <= seg.cachedSize) {
            seg.status = Status.CACHED;
            seg.cachedSize = seg.size;
        }

        logSegmentList();
    }

    private void startFileCreation(long CacheLength) {
        // Raised before the thread starts, so readBuffer returns 0 from here on.
        fileCreating = true;
        LogUtils.d(TAG, "Begin create file:" + CacheLength);
        createFileThread = new PreallocateFileThread(this,
                "Mp4WonderCacheTask.createFile", CacheLength);
        createFileThread.start();
    }

    @Override
    public synchronized void onContentLength(final Downloader downloader, long end) {
        this.endOffset = end;
        // An end of -2 is only recorded, skipping everything else including the cache-info notice.
        if (end == -2) {
            return;
        }

        CacheSegment seg = (CacheSegment) downloader.getTag();
        seg.status = Status.DOWNLOADING;// downloading now.
        httpStatus = downloader.getHttpStatus();
        jumpUrl = downloader.getJumpUrl();
        long len = downloader.getContentLength2();
        LogUtils.d(TAG, "onConnected contentLength:" + len);

        // A positive length that differs from the stored one sets ready, recomputes segment sizes
        // and saves the layout.
        if (len > 0 && len != contentLength) {
            ready = true;
            contentLength = len;
            updateSegmentLengths(contentLength);
            writeConfigFile();

            // A parallel-capable owner with a lone file segment gets three segments sharing one
            // file, each at a file position equal to its stream offset: length 100 gives 0..33,
            // 33..66 and 66..100. All downloads stop and file creation starts for the full length.
            if (currentOwner.supportParallelDownload()
                    && segmentHead == seg && segmentHead.next == seg && !seg.inMemory) {
                FileCacheSegment s = (FileCacheSegment) seg;
                s.size = contentLength / 3;
                s.offset = 0;
                s.fileOffset = 0;

                long s2Offset = s.offset + s.size;
                long s2Size = s.size;
                FileCacheSegment s2 = new FileCacheSegment(s.url, s2Offset, s2Size, s.cacheFile);
                s2.fileOffset = s2Offset;

                long s3Offset = s2.offset + s2.size;
                long s3Size = contentLength - s3Offset;
                FileCacheSegment s3 = new FileCacheSegment(s.url, s3Offset, s3Size, s.cacheFile);
                s3.fileOffset = s3Offset;

                s.next = s2;
                s2.next = s3;
                s3.next = s;
                segmentHead = s;
                stopAllSegments();
                startFileCreation(len);
                logSegmentList();
            }

        }
        notifyCacheInfo();
    }

    @Override
    public int onData(Downloader d,
                      byte[] buf,
                      int off,
                      int len,
                      long nodata) throws IOException {
        int written = 0;
        CacheSegment seg = (CacheSegment) d.getTag();
        synchronized (this) {
            if (d.getState() == DownloadStatus.STOPPED) {
                LogUtils.d(TAG, "downloader stop:" + d);
                return -1;
            }

            long segRemain = seg.size - seg.cachedSize;
            if (segRemain <= 0) return -1;

            // The segment may have been shortened by a split: with 4 KiB of room left, a 16 KiB
            // chunk writes only 4 KiB.
            if (len > segRemain) len = (int) segRemain;

            written = seg.write(buf, off, len);
            if (written == -1) {
                return -1;
            } else if (written == -2) {
                LogUtils.d(TAG, "onDownloadProgress ret=-2:");
                d.stop();
                switchToMemoryCache(seg);
                notifyCacheError(2, "");
                return -1;
            }
        }

        synchronized (this) {
            if (this.isUseFileCache()) {
                downloadedSize += written;
            }
        }
        // update progress after download every 1 second.
        long curTime = System.currentTimeMillis();
        if (curTime - lastProgressTime > 1000) {
            lastProgressTime = curTime;
            lastReportedSize = downloadedSize;
            int percent = getPercent();
            super.notifyProgress(getProgress(), downloadedSize, percent);
        }
        if (curTime - lastSaveTime > 5000) {
            writeConfigFile();
            lastSaveTime = curTime;
        }
        return written;
    }

    private void switchToMemoryCache(CacheSegment segment) {
        LogUtils.d(TAG, "switchMemoryCache");
        // File segments are saved before the file cache is switched off, since writeConfigFile
        // writes nothing afterwards.
        writeConfigFile();
        this.setUseFileCache(false);
        segment.stopDownload();
        segment.close();

        // The cut goes at the end of the cached data; with the file cache off, splitSegment
        // returns a memory segment there.
        long pos = segment.offset + segment.cachedSize;
        CacheSegment newSeg = splitSegment(segment, pos);
        CacheSegment seg2 = newSeg.next;
        // A following memory segment other than the head is absorbed: the new one spans both
        // ranges and starts empty as NOT_DOWNLOAD.
        if (newSeg.inMemory && seg2.inMemory) {
            if (seg2 != segmentHead) {
                seg2.stopDownload();
                newSeg.next = seg2.next;
                newSeg.size += seg2.size;
                newSeg.readPos = 0;
                newSeg.cachedSize = 0;
                newSeg.status = Status.NOT_DOWNLOAD;
            }
        }
        logSegmentList();
        // If the current segment starts inside the new range, the reader moves there at the same
        // absolute position and the scheduler restarts downloads.
        if (currentSegment.offset >= newSeg.offset
                && currentSegment.offset < (newSeg.offset + newSeg.size)) {
            // reset current seek position
            newSeg.seek(currentSegment.readPos + currentSegment.offset);
            currentSegment = newSeg;
            onOwnerChanged();

        }

        return;
    }

    /**
     * Joins segment with its next, both expected fully cached file segments; returns false when
     * either is in memory.
     */
    private boolean mergeSegment(CacheSegment segment) throws IOException {
        CacheSegment segment2;
        FileCacheSegment seg1;
        FileCacheSegment seg2;
        synchronized (this) {
            segment2 = segment.next;
            if (segment.inMemory
                    || segment2.inMemory) {
                return false;
            }
            seg1 = (FileCacheSegment) segment;
            seg2 = (FileCacheSegment) segment2;
            assert seg1 != seg2;
            assert seg1.status == Status.CACHED
                    && seg2.status == Status.CACHED;
            assert seg1.cachedSize == seg1.size;
            assert seg2.cachedSize == seg2.size;
            assert seg1.offset + segment.size == seg2.offset;
            LogUtils.d(TAG, "megerSegment:" + seg1 + "<<<<" + seg2);
            // Sharing a file needs no copy: each split in this class places a segment sharing its
            // predecessor's file at that predecessor's fileOffset plus its size, so only links and
            // sizes change.
            if (seg1.cacheFile.equals(seg2.cacheFile)) {
                seg1.cachedSize = seg1.size + seg2.size;
                seg1.size = seg1.cachedSize;
                seg1.next = seg2.next;

                // A reader in the absorbed segment keeps its position: seg2 at 4 MiB with readPos
                // 1 MiB becomes readPos 5 MiB in seg1 at 0.
                if (seg2 == currentSegment) {
                    currentSegment = seg1;
                    currentSegment.readPos = segment2.readPos + segment2.offset
                            - segment.offset;
                }

                seg1.close();
                seg2.close();

                LogUtils.d(TAG, "megerSegment done");
                return true;
            }
        }

        // Different files: seg2's bytes are appended after seg1's cached data. The copy runs
        // without the task lock, so reads and callbacks proceed meanwhile.
        RandomAccessFile seg_file1 = null;
        RandomAccessFile seg_file2 = null;
        try {
            seg_file1 = new RandomAccessFile(seg1.cacheFile, "rw");
            seg_file2 = new RandomAccessFile(seg2.cacheFile, "rw");

            copySegmentData(seg_file1, seg1.fileOffset + seg1.cachedSize,
                    seg_file2, seg2.fileOffset, seg2.cachedSize);
        } catch (IOException err) {
            LogUtils.d(TAG, "Seg1 file:" + seg1.file + ", Seg2 file:" + seg2.file);
            throw err;
        } finally {
            FileUtils.closeQuietly(seg_file1);
            FileUtils.closeQuietly(seg_file2);
        }

        synchronized (this) {
            segment.cachedSize += segment2.cachedSize;
            segment.size = segment.cachedSize;
            segment.status = Status.CACHED;
            segment.next = segment2.next;

            if (currentSegment == segment2) {
                currentSegment = segment;
                currentSegment.readPos = segment2.readPos + segment2.offset
                        - segment.offset;
            }

            seg1.close();
            seg2.close();

            // process the original segment2 file
            if (seg2.next == null || seg2.next.inMemory
                    || !seg2.cacheFile.equals(((FileCacheSegment) seg2.next).cacheFile)) {
                seg2.cacheFile.delete();
            }
        }
        return true;
    }

    /**
     * Copies in 16 KiB chunks, stops early at end of input, logs each gain above 10 percent and
     * sleeps 1 ms between chunks.
     */
    private void copySegmentData(RandomAccessFile seg1, long offset1,
                                 RandomAccessFile seg2, long offset2, long size) throws IOException {
        if (size == 0) return;

        byte[] buffer = new byte[16 * 1024];
        int len = 0;
        int oldPercent = 0, curPercent = 0;
        long totalSize = 0;
        seg1.seek(offset1);
        seg2.seek(offset2);
        long startTime = System.currentTimeMillis();
        while (true) {
            // Each read is bounded by what remains: 40 KiB goes as 16, 16 and 8 KiB.
            len = seg2.read(buffer, 0, (int) Math.min(buffer.length, size - totalSize));
            if (len <= 0)
                break;
            seg1.write(buffer, 0, len);
            totalSize += len;
            curPercent = (int) (totalSize * 100 / size);
            if (curPercent > (oldPercent + 10)) {
                LogUtils.d(TAG, "meger progress:" + curPercent);
                oldPercent = curPercent;
            }
            if (totalSize >= size)
                break;
            try {
                Thread.sleep(1);
            } catch (Exception e) {

            }
        }
        long duration = System.currentTimeMillis() - startTime;

        LogUtils.d(TAG,
                "megerSegment size:" + size / 1024 / 1024
                        + "M, time:" + duration);
    }

    @Override
    public synchronized void onDownloadCompleted(Downloader downloader) {
        if (getState() == TaskState.State_Stop) {// 是否已停止
            LogUtils.d(TAG, "onDownloadCompleted of segment State_Stop");
            return;
        }

        CacheSegment seg = (CacheSegment) downloader.getTag();
        LogUtils.d(TAG, "onDownloadCompleted of " + seg);
        seg.stopDownload();
        // An open-ended segment takes what it received as its real size.
        if (seg.size == Integer.MAX_VALUE) {
            seg.size = seg.cachedSize;
        }

        seg.status = Status.CACHED;
        if ((seg.offset + seg.cachedSize) != seg.size) {
            seg.size = seg.cachedSize;
        }

        // A last segment ending short of the known length shrinks it: one at 90 MiB with 6 MiB
        // cached sets 96 MiB.
        if (seg.next == segmentHead
                && (seg.offset + seg.size) != contentLength) {
            contentLength = seg.offset + seg.cachedSize;
            LogUtils.d(TAG, "set contentLength:" + contentLength);
        }

        // The reader's segment stays open.
        if (seg != currentSegment) {
            seg.close();
        }

        writeConfigFile();
        // Completion is reported when all bytes are on disk, or at once in memory mode; otherwise
        // the scheduler picks the next segments.
        if (isComplete() || !isUseFileCache()) {
            notifyCompletion(downloadedSize, contentLength, false);
        } else {
            this.onOwnerChanged();
        }

        startMergeThread();
    }

    /**
     * Merges the first pair of neighbouring CACHED segments found from the head, without wrapping
     * from the last back to the head, and returns true; returns false when no such pair exists.
     */
    final boolean mergeNextCachedPair() throws IOException {
        CacheSegment seg = segmentHead;
        do {
            if (seg.status == Status.CACHED && seg.next != segmentHead
                    && seg.next.status == Status.CACHED) {
                long startTime = System.currentTimeMillis();
                mergeSegment(seg);
                long time = System.currentTimeMillis() - startTime;
                LogUtils.d(TAG, "megerSegment done, time: " + time + ", " + seg);
                return true;
            }
            seg = seg.next;
        } while (seg != segmentHead);
        return false;
    }

    private synchronized void startMergeThread() {
        if (mergeThread == null && isUseFileCache() && this.mFileName != null) {
            mergeThread = new MergeSegmentsThread(this, "megerThreader");
            mergeThread.start();
        }
    }

    /**
     * Moves the head segment's file to mFileName under cacheRoot and marks the head CACHED and
     * merged; true when it already has that name, and any failure sets State_Failed and returns
     * false.
     */
    final synchronized boolean renameCacheFile() {
        try {
            long startTime = System.currentTimeMillis();
            LogUtils.d(TAG, "Begin renameCacheFileForDownloader");
            FileCacheSegment seg = (FileCacheSegment) segmentHead;
            File dstFile = new File(cacheRoot, this.mFileName);
            if (seg.cacheFile.equals(dstFile)) {
                return true;
            }
            // An existing file with the target name is deleted first so the rename can take its
            // place.
            if (dstFile.exists()) {
                dstFile.delete();
            }
            boolean succ = true;
            // Close file to ensure rename to success.
            seg.close();

            succ = seg.cacheFile.renameTo(dstFile);

            long time = System.currentTimeMillis() - startTime;
            LogUtils.d(TAG, "renameCacheFileForDownloader duration=" + time);
            LogUtils.d(TAG, "meger renameTo from:" + seg.cacheFile.getAbsolutePath()
                    + " to from " + dstFile.getAbsolutePath() + ", result:" + succ);
            if (!succ)
                throw new IOException("renameCacheFileForDownloader file error");
            seg.cacheFile = dstFile;
            segmentHead.status = Status.CACHED;
            segmentHead.merged = true;
        } catch (Exception e) {
            LogUtils.e(TAG, e);
            setState(TaskState.State_Failed);
            return false;
        }
        return true;

    }

    /**
     * Builds a trimmed cache in dstDir: from each cached segment only the bytes overlapping the
     * first 2 MiB and a window ending at startPos are copied, each piece into its own file named
     * by stream offset, and a matching config.dat is written.
     */
    public static void transferCache(File srcDir, File dstDir, long startPos) {
        /**
         * 确保前2M数据的缓存
         */
        File configFile = new File(srcDir, "config.dat");
        CacheTaskConfig taskConfig = new CacheTaskConfig();
        if (!taskConfig.readConfigFile(configFile) || !taskConfig.hasVersionHeader) {
            return;
        }
        int SEGMENT_NUM = 2;

        // {srcSec1Start, srcSec1End, srcSec2Start, srcSec2End}
        long[] secPos = new long[SEGMENT_NUM * 2];
        long endPos = 2 * 1024 * 1024;
        secPos[1] = endPos;
        // An end of -1 disables the second window, failing the overlap test for any nonnegative
        // offset.
        secPos[2] = secPos[3] = -1;

        LogUtils.d(TAG, "transferCache mp4 position: " + startPos);

        // Example: startPos 10 MiB gives a second window of 9..10 MiB; startPos 2.5 MiB gives
        // 2..2.5 MiB, as the start never drops below the first window's end.
        if (startPos > endPos) {
            endPos = Math.max(endPos, startPos - 1 * 1024 * 1024);
            secPos[2] = endPos;
            secPos[3] = startPos;
        }

        List<CacheFileEntry> entries = new LinkedList<CacheFileEntry>();

        // Totals are reset and rebuilt from the copied pieces only.
        taskConfig.numOfSegments = 0;
        taskConfig.mDownloadedSize = 0;
        taskConfig.downloadedSegments = 0;
        taskConfig.costTime = 0;
        for (CacheFileEntry segInfo : taskConfig.entries) {
            File seg = new File(srcDir, segInfo.filename);

            if (!seg.exists()) continue;

            LogUtils.d(TAG, "transferCache segInfo configItem name : " + segInfo.filename
                    + "  videoOffset = " + segInfo.endOffset);
            LogUtils.d(TAG, "transferCache segInfo fileOffset: " + segInfo.startOffset
                    + "   dataSize:" + segInfo.dataSize);

            for (int i = 0; i < SEGMENT_NUM * 2; i += 2) {
                long startInSec = secPos[i];
                long endInSec = secPos[i + 1];
                if (startInSec < segInfo.endOffset + segInfo.dataSize
                        && endInSec > segInfo.endOffset) {
                    //此时说明这个文件段落有需要的数据
                    CacheFileEntry configItem = new CacheFileEntry();

                    // Example: a segment at 1 MiB with 3 MiB cached at file position 0, against
                    // window 0..2 MiB, gives start 1 MiB and dataSize 1 MiB, copied from file
                    // position 0 into 1048576.seg at position 0.
                    long start = Math.max(startInSec, segInfo.endOffset);
                    configItem.filename = start + ".seg";
                    configItem.endOffset = start;
                    configItem.dataSize = Math.min(endInSec, segInfo.endOffset + segInfo.dataSize)
                            - start;
                    configItem.startOffset = 0;

                    File dst = new File(dstDir, configItem.filename);
                    long srcSecOffset = segInfo.startOffset + start - segInfo.endOffset;
                    boolean ret = transferFile(seg, dst,
                            srcSecOffset, configItem.dataSize);
                    if (ret) {
                        LogUtils.d(TAG, "transferCache srcOffset : "
                                + (segInfo.startOffset + start - segInfo.endOffset));
                        LogUtils.d(TAG, "transferCache dataSize : " + configItem.dataSize);
                        entries.add(configItem);
                        taskConfig.numOfSegments++;
                        taskConfig.mDownloadedSize += configItem.dataSize;
                        taskConfig.downloadedSegments++;
                    } else {
                        LogUtils.d(TAG, "transferOneSeg ret : false");
                    }
                }
            }
        }
        // The config is written even when nothing was copied, with an empty entry list.
        taskConfig.entries = entries;
        File newConfig = new File(dstDir, "config.dat");
        taskConfig.writeConfigFile(newConfig);
    }

}
