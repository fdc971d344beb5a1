/*
 * Streams a URL through a fixed-size RingBuffer in memory, without a file cache. isPlayable clears
 * the buffer and opens a Downloader at seekOffset plus downloadedBytes. The Downloader pushes
 * bytes into the buffer through onData, and readBuffer drains them. seek, stop and setBackground
 * stop the current connection; seek then reconnects at the new offset. Callbacks from a connection
 * that is already stopped are ignored.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.LogUtils;

public class MemoryWonderCacheTask extends AbstractCacheTask implements Downloader.DownloadListener {
    private static final String TAG = "MemoryWonderCacheTask";
    private RingBuffer ringBuffer;

    private Downloader connection;
    private long seekOffset;
    private long downloadedBytes = 0;
    private long lastReportedBytes = 0;

    public MemoryWonderCacheTask(DownloaderFactory cacheFactory, String url, int maxVideoBytesToRead) {
        super(cacheFactory, url);
        useFileCache = false;
        ringBuffer = new RingBuffer(maxVideoBytesToRead);
    }

    public MemoryWonderCacheTask(DownloaderFactory cacheFactory, String url) {
        // The default buffer holds 2 MiB (2,097,152 bytes).
        this(cacheFactory, url, 1024 * 1024 * 2);
    }

    @Override
    public int getErrorCode() {
        return -1;
    }

    @Override
	public long getStartOffset() {
		return 0L;
	}
	
    @Override
	public boolean isComplete() {
    	return getState() == CacheTask.TaskState.State_Completed;
	}

    @Override
    public synchronized long seek(int index, long offset, int whence) {
        LogUtils.d(TAG, "Seek:" + offset + ", whence=" + whence);
        if (connection != null) {
            connection.stop();
            connection = null;
        }

        // The counters are zeroed, so isPlayable below reconnects exactly at the new offset.
        seekOffset = offset;
        downloadedBytes = 0;
        lastReportedBytes = 0;
        isPlayable();
        return offset;
    }

    @Override
    public synchronized int readBuffer(byte[] dst, int dst_offset, int dst_length) {
        int nRead = ringBuffer.read(dst, dst_offset, dst_length);
        // 0 means no data is buffered yet; -1 is returned only when the download has completed and
        // the buffer is empty.
        if (nRead == 0 && getState() == CacheTask.TaskState.State_Completed)
            return -1;
        return nRead;
    }

    @Override
    public synchronized boolean isPlayable() {
        LogUtils.d(TAG, "start url:" + url + ", seekOffset=" + seekOffset);
        setState(CacheTask.TaskState.State_Downloading);

        // Bytes buffered before a seek or restart are dropped, so playback never reads data from
        // the old position.
        ringBuffer.reset();

        if (connection != null) {
            connection.stop();
            connection = null;
        }
        // Resumes after any bytes already counted since the last length callback, for example at
        // 1,000,000 + 250,000.
        Downloader conn = cacheManager.create(url, seekOffset + downloadedBytes, -1);
        if (currentOwner != null) {
            conn.setUserAgent(currentOwner.getUA());
            conn.setPrivateBrowsing(currentOwner.getPrivateBrowsing(url));
        }
        connection = conn;
        connection.setListener(this);
        connection.start();

        return true;
    }

    @Override
    public void setBackground(boolean bg) {
        LogUtils.d(TAG, "pause:" + bg);
        super.setBackground(bg);

        if (connection != null) {
            connection.stop();
            connection = null;
        }
    }

    @Override
    public synchronized void setAutoRetry(boolean autoRetry) {
        LogUtils.d(TAG, "resume:" + autoRetry);
        // A task that is already downloading or has completed is left as it is.
        if (getState() == CacheTask.TaskState.State_Downloading
                || getState() == CacheTask.TaskState.State_Completed)
            return;
        super.setAutoRetry(autoRetry);
        isPlayable();
    }

    @Override
    public void resetState(boolean resume) {
        // only state failed, continue downloading
        if (getState() == CacheTask.TaskState.State_Failed) {
            setState(CacheTask.TaskState.State_Downloading);
            if (resume) {
                isPlayable();
            }
        }
    }

    @Override
    public void stop() {
    	LogUtils.d(TAG,"stop");
        setState(CacheTask.TaskState.State_Stop);
        if (connection != null) {
            connection.stop();
            connection = null;
        }
    }

    @Override
    public synchronized void onError(Downloader connection, int errorCode, String errorMessage) {
        // Errors from a connection stopped by seek or stop do not fail the task.
        if (connection.getState() == Downloader.DownloadStatus.STOPPED)
            return;
        LogUtils.d(TAG, "onError:" + errorCode + ", msg="+ errorMessage);

        setState(CacheTask.TaskState.State_Failed);
        notifyCacheError(errorCode, errorMessage);
    }

    @Override
    public synchronized int onData(Downloader connection, byte[] buffer, int offset, int size, long position) {
        if (connection.getState() == Downloader.DownloadStatus.STOPPED)
            return -1;

        // When the ring is full, ret can be less than size, and that smaller count is what the
        // downloader gets back.
        int ret = ringBuffer.write(buffer, offset, size);
        downloadedBytes += ret;

        int percent = 0;
        // With a length of 20,000,000 and 5,000,000 bytes received, percent is 25.
        if (contentLength > 0) {
            percent = (int) (downloadedBytes * 100 / contentLength);
        }
        // Progress is reported only after more than 400 KiB (409,600 bytes) have arrived since the
        // last report.
        if ((downloadedBytes - lastReportedBytes) > (400 * 1024)) {
            notifyProgress(percent, downloadedBytes, percent);
            lastReportedBytes = downloadedBytes;
        }

        return ret;
    }

    @Override
    public synchronized void onDownloadCompleted(Downloader connection) {
        LogUtils.d(TAG, "onDownloadCompleted:");
        setState(CacheTask.TaskState.State_Completed);
        notifyCompletion(downloadedBytes, contentLength, false);
    }

    @Override
    public synchronized void onContentLength(Downloader connection, long contentSize) {
        endOffset = contentSize;

        if (contentSize != -2) {
            LogUtils.d(TAG, "onConnected");

            // Bytes counted so far move into seekOffset, so later restarts still begin at the
            // right position.
            seekOffset += downloadedBytes;
            downloadedBytes = 0;
            lastReportedBytes = 0;
            httpStatus = connection.getHttpStatus();
            contentLength = connection.getDownloadedSize();
            // Range support is true when the connection resolves an Accept-Ranges header.
            ready = (connection.resolveUrl("Accept-Ranges") != null);
            jumpUrl = connection.getJumpUrl();
            endOffset = contentSize;
            notifyCacheInfo();
        }
    }

    @Override
    public long getDownloadedSize() {
        return downloadedBytes;
    }

	@Override
	public int getPercent() {
		return 0;
	}
}
