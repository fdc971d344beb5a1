/*
 * Caches an HLS playlist in two stages. When the task becomes playable, an M3u8CacheTask2 is
 * started; readBuffer serves its cached data while segmentIndex is -1. Once a parsed playlist
 * arrives through setSegments, an M3u8CacheTask manages the segment downloads, with up to three
 * running in parallel; readBuffer serves from it for any other index. When every segment is on
 * disk, writeLocalM3u8 builds a playlist that points at the local ts files. The config file keeps
 * counters between runs, and notifyCacheError restarts the first-stage downloader up to three
 * times before telling listeners.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ixrera.bbplayer.player.video.cache.playlist.Playlist;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class M3U8WonderCacheTask extends AbstractCacheTask {
    protected static final String TAG = "M3U8WonderCacheTask";
    protected URI uri = null;

    private static final String localM3u8Suffix = ".lm3u8";

    private double targetDuration = -1;

    /**
     * Starts at 0, so reads go to the segment manager until seek selects -1.
     */
    private int segmentIndex;

    private M3u8CacheTask2 downloader;

    private M3u8CacheTask segmentManager;

    /**
     * Counts downloader restarts in notifyCacheError; isPlayable sets it back to 0 each time a new
     * downloader starts.
     */
    private int retryCount;

    /**
     * Sorted discontinuity positions from the playlist, read in order by writeLocalM3u8.
     */
    private ArrayList discontinuities;

    public M3U8WonderCacheTask(DownloaderFactory cacheFactory, String url, String filename, String savePath) {
        super(cacheFactory, url, filename, savePath);
        // A missing or unreadable config means a first run, so a fresh config is written at once.
        if (!loadConfig()) {
            // if first time download, no config file
            writeConfigFile();
        }
        LogUtils.d(TAG, "new M3U8CacheCacheTask: url=" + url + ", fileName:" + filename + ", filePath:" + savePath);
        try {
            uri = URI.create(url);
        } catch (IllegalArgumentException e) {
            // URI.create rejects characters such as spaces, so the URL is escaped by encodeUrl and
            // parsed again. If that also fails, the task is marked failed with a placeholder URI,
            // which keeps uri non-null.
            try {
                uri = URI.create(encodeUrl(url));
            } catch (Exception e1) {
                LogUtils.e(TAG, e1);
                uri = URI.create("wrong_url");
                setState(CacheTask.TaskState.State_Failed);
            }
        }
    }

    protected boolean loadConfig() {
        // Restores the size and segment counters from config.dat in cacheDir, and leaves the
        // fields unchanged when the file cannot be read.
        File configFile = new File(cacheDir, "config.dat");
        CacheTaskConfig config = new CacheTaskConfig();
        boolean ret = config.readConfigFile(configFile);
        if (ret) {
            contentLength = config.totalSize;
            numOfSegments = config.numOfSegments;
            downloadedSegments = config.downloadedSegments;
            costTime = config.costTime;
        }
        return ret;
    }

    @Override
    public long getStartOffset() {
        return -1;
    }

    @Override
    public boolean isComplete() {
        return false;
    }

    @Override
    public synchronized int readBuffer(byte[] dst, int dst_offset, int dst_length) {
        // Index -1 means the first-stage downloader. Any other index reads from the segment
        // manager, which returns 0 until setSegments has created it.
        if (segmentIndex == -1) {
            return this.downloader.readCachedData(dst, dst_offset, dst_length);
        } else {
            if (segmentManager == null) return 0;
            return segmentManager.fillBuffer(dst, dst_offset, dst_length);
        }
    }

    @Override
    public final int getErrorCode() {
        return 1;
    }

    @Override
    public synchronized boolean isPlayable() {
        // Only a true result from the superclass starts a download here; a false result is
        // returned as it is.
        boolean ret = super.isPlayable();
    	// if is not use file cache, notify cache show progress as 0
    	if(!isUseFileCache()) {
    		notifyProgress(0, getDirectorySize(cacheDirFile), 0);
            // This goes through the override below, so while a downloader exists and retries
            // remain it restarts that downloader instead of reaching listeners.
            notifyCacheError(2, "") ;
    	}
        if (!ret) {
            LogUtils.d(TAG, "M3U8CacheCacheTask, start:" + uri + ", ret:" + ret);
        } else {
        	// if state need start, need to create downloader
            if (downloader != null) {
                downloader.cancel();
            }
            downloader = new M3u8CacheTask2(this,uri, cacheDir);
            retryCount = 0; // reset retry count when start download
            downloader.startDownload();
            ret = true;
        }
        return ret;
    }

    // total size of the files directly inside the directory
    private long getDirectorySize(File dir) {
        // Counts only the files directly inside dir, and returns 0 when the directory is missing
        // or cannot be listed.
        long size = 0;
        if (dir.exists() && dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Requires currentOwner to be set, because getParallelCount reads it. The thread limit is
     * applied before startDownloader, so the first downloads already follow it.
     */
    protected synchronized void setSegments(Playlist playlist,
            ArrayList<M3u8Segment> segments) {
        LogUtils.d(TAG, "setM3U8Segment");
        targetDuration = playlist.targetDuration;
        discontinuities = playlist.discontinuities;
        // save segments in segment manager, and start downloader in segment
        // manager download remain segments
        segmentManager = new M3u8CacheTask(this, segments);
        int maxDownloadThread = getParallelCount();
        segmentManager.setMaxDownloadThread(maxDownloadThread);
        reportProgress();
        segmentManager.startDownloader();
    }

    @Override
    protected void onOwnerChanged() {
        // Called when the owner may have changed; re-applies the parallel limit to a running
        // segment manager.
        if (currentOwner == null || segmentManager == null) return;
        int maxParallelCount = getParallelCount();
        segmentManager.setMaxDownloadThread(maxParallelCount);
    }

    private int getParallelCount() {
        // if current owner support parallel download
        int maxParallelCount = 1;
        // Owners that support parallel download get 3 segment threads; all others get 1.
        if (currentOwner.supportParallelDownload()) {
            maxParallelCount = 3;
        }
        return maxParallelCount;
    }

    /**
     * reports the download progress of the segment manager to the listeners
     */
    protected void reportProgress() {
        // Requires segmentManager to be non-null. The cached percent is passed as the buffer
        // progress and getProgress as the overall percent.
        long downloadedSize = segmentManager.mDownloadedSize;
        int bufferProgress = segmentManager.getCachedPercent();
        int percent = segmentManager.getProgress();

        LogUtils.d(TAG,
                "update m3u8 segment download percent:" + bufferProgress + "," + downloadedSize + "," + percent);
        notifyProgress(bufferProgress, downloadedSize, percent);
    }

    @Override
    public synchronized long seek(int what, long seekPoint, int whence) {
        LogUtils.d(TAG, "seek:" + what + ", segPos=" + seekPoint);
        // what is a segment index, not a byte offset, and the method always returns 0.
        this.segmentIndex = what;
        // Switching back to the first-stage downloader resets its cache, and all segment downloads
        // stop.
        if (segmentIndex == -1 && downloader != null) {
            // index -1: data is read from the initial downloader
            downloader.resetCache();
        }
        // A non-negative index requires setSegments to have run. The manager puts that segment
        // first and rebalances its downloaders around it.
        if (this.segmentIndex >= 0) {
            segmentManager.setPrioritySegment(what);
            segmentManager.adjustDownloader();
        } else {
            if (segmentManager != null) {
                segmentManager.stopAllDownloaders();
            }
        }
        return 0;
    }

    @Override
    public synchronized void setBackground(boolean bg) {
        // Segment downloads stop and the config is saved whether bg is true or false.
        super.setBackground(bg);
        if (segmentManager != null) {
            segmentManager.stopAllDownloaders();
        }
        writeConfigFile();
    }

    @Override
    public synchronized void setAutoRetry(boolean autoRetry) {
        LogUtils.d(TAG, "resume:" + autoRetry);
        super.setAutoRetry(autoRetry);
        // Restarts the timer used for download cost time before segment downloads resume.
        mStartTime = System.currentTimeMillis();

        if (segmentManager != null) {
            // if segement manager has created, just start downloader
            segmentManager.startDownloader();
        }
    }

    @Override
    public synchronized void resetState(boolean resume) {
        // only if state is downloading, continue downloading
        if (getState() == CacheTask.TaskState.State_Downloading) {
            // Forwarded only while downloading; tasks in any other state ignore resetState.
            if (segmentManager != null) {
                segmentManager.resetState(resume);
            }
        }
    }

    @Override
    public synchronized int getProgress() {
        return segmentManager != null ? segmentManager.getCachedPercent() : 0;
    }

    @Override
    public synchronized int getPercent() {
        return segmentManager != null ? segmentManager.getProgress() : 0;
    }

    @Override
    public long getDownloadedSize() {
        return segmentManager != null ? segmentManager.mDownloadedSize : 0;
    }

    @Override
    public long getCachedBytes() {
        // Reports the segment manager's current segment index, not a byte count, and -1 before
        // setSegments.
        return segmentManager != null ? segmentManager.getCurrentSegmentIndex() : -1;
    }

    @Override
    public synchronized void stop() {
        setState(CacheTask.TaskState.State_Stop);
        if (segmentManager != null) {
            segmentManager.stopAllDownloaders();
        }
        writeConfigFile();
    }

    @Override
    public void setSavePath(String filePath) {
        super.setSavePath(filePath);

        // A task that has already finished gets its local playlist rewritten, so the moved file
        // reflects the new path.
        if (getState() == CacheTask.TaskState.State_Completed) {
            completeCache();
        }
    }

    /**
     * called when the download has finished: saves the config and writes the
     * local m3u8 file that points to the downloaded ts files
     */
    public void completeCache() {
        // Without a file name there is no target for the local playlist, so nothing is written or
        // saved.
        if (!TextUtils.isEmpty(mFileName)) {
            writeLocalM3u8();
            writeConfigFile();
            inDownloaderModel = 1;
        }
    }

    /**
     * Clears the first-stage downloader's cached data after a segment fails, so that data is not
     * served later.
     */
    public void onSegmentError() {
        LogUtils.d(TAG, "onSegmentDownloadError");
        if (downloader != null) {
            // make the cache data useless
            downloader.clearCache();
        }
    }

    public synchronized void writeLocalM3u8() {
        RandomAccessFile f = null;
        try {
            // update content length to segments size
            contentLength = getDownloadedSize();
            File localm3u8 = getM3u8File(cacheDir);
            // The temporary playlist is deleted first; the header write then seeks to 0 and the
            // later writes append.
            if (localm3u8.exists()) {
                localm3u8.delete();
            }
            LogUtils.d(TAG,"writeLocalM3U8() have downloaded all TSs now create localm3u8");

            f = createM3u8File();
            writeHeader(f);

            // The target duration is truncated, so 10.7 seconds is written as 10.
            int duration = (int) targetDuration;
            writeTargetDuration(f, duration);

            SparseArray<M3u8Segment> segments = segmentManager.segments;
            int disNum = 0;
            // Assumes the keys of the SparseArray run from 0 to size-1, because get(i) looks up by
            // key.
            for (int i = 0; i < segments.size(); i++) {
                M3u8Segment seg = segments.get(i);
                // Only segments with status 3 are written; the continue skips the discontinuity
                // check and the entry for any other segment.
                if (seg.status != 3) {
                    LogUtils.d(TAG,"morgan wrong in write M3u8LocalFile !!!!");
                    continue;
                } else
                {
                    LogUtils.d(TAG,"morgan get Discontinuity index=" + disNum + "; i="+i );
                    // Writes at most one discontinuity tag before each segment, never before
                    // segment 0, and only when the next pending position is at or before i. For
                    // example, with discontinuities [4, 9] and segment 4 skipped, the first tag
                    // lands before segment 5 and the second before segment 9.
                    if (discontinuities.size() > 0  && discontinuities.size() > disNum && ((Integer)discontinuities.get(disNum)).intValue() <= i && i > 0){
                        LogUtils.d(TAG,"morgan disNum=" + discontinuities.get(disNum));
                        f.seek(f.length());
                        f.write("#EXT-X-DISCONTINUITY\n".getBytes("UTF-8"));
                        LogUtils.d(TAG,"morgan write a dis");
                        disNum++;
                    }
                }

                writeSegmentEntry(f, seg);
            }
            writeEndList(f);

            // The finished playlist is moved from cacheDir to mFileName under cacheRoot.
            File m3u8File = new File(cacheRoot, mFileName);
            localm3u8.renameTo(m3u8File);

            LogUtils.d(TAG,"renameLocalM3U8 m3u8File = " + m3u8File.getPath());
        } catch (IOException e) {
            // A partly written temporary playlist is removed so that a later call starts clean.
            LogUtils.e(TAG, e);
            File localM3u8FIle = getM3u8File(cacheDir);
            if (localM3u8FIle.exists()) {
                localM3u8FIle.delete();
            }
        } finally {
            FileUtils.closeQuietly(f);
        }
    }

    public File getM3u8File(String cacheDir)
    {
        // The temporary playlist always has the same name inside the given directory.
        return new File(cacheDir, "0.lm3u8");
    }

    private RandomAccessFile createM3u8File() throws IOException {
        // Creates the cache directory and an empty file if needed, then opens the file for reading
        // and writing.
        new File(cacheDir).mkdirs();
        File m3u8File = getM3u8File(cacheDir);

        if (m3u8File != null && !m3u8File.exists()) {
            m3u8File.createNewFile();
        }
        return new RandomAccessFile(m3u8File, "rw");
    }

    public static void writeHeader(RandomAccessFile f) throws IOException {
        // Writes at offset 0. The other write helpers seek to the end, so the header has to be
        // written first.
        f.seek(0);
        String line = "#EXTM3U\n";
        f.write(line.getBytes("UTF-8"));
    }

    public static void writeEndList(RandomAccessFile f) throws IOException {
        String line = "#EXT-X-ENDLIST\n";
        byte[] data = line.getBytes("UTF-8");
        f.seek(f.length());
        f.write(data);
    }

    public static void writeTargetDuration(RandomAccessFile f, int duration) throws IOException {
        String targetDurationContent = "#EXT-X-TARGETDURATION:" + duration + "\n";
        f.seek(f.length());
        f.write(targetDurationContent.getBytes("UTF-8"));
    }

    public static void writeSegmentEntry(RandomAccessFile f, M3u8Segment seg) throws IOException
    {
        File tsFile = new File(seg.dir, seg.mFileName);
        String realPath = tsFile.getAbsolutePath();
        String line = "#EXTINF:" + seg.duration + ",\n" + "file://" + realPath.toString() + "\n";
        // A non-empty cacheKey is written where the duration would go.
        if ((seg.cacheKey != null) && (!TextUtils.isEmpty(seg.cacheKey)))
            line = "#EXTINF:" + seg.cacheKey + ",\n" + "file://" + realPath.toString() + "\n";
        f.seek(f.length());
        f.write(line.getBytes("UTF-8"));
    }

    /**
     * Copies a small part of an earlier cache into cacheDir, but only when that cache's config.dat
     * can be read. The counters in the copied config are zeroed, and the config is written even if
     * some file copies fail.
     */
    public static void transferCache(File localCache, File cacheDir, long seg) {
        File configFile = new File(localCache, "config.dat");
        CacheTaskConfig config = new CacheTaskConfig();
        if (config.readConfigFile(configFile)) {
            config.numOfSegments = 0;
            config.mDownloadedSize = 0;
            config.downloadedSegments = 0;
            config.costTime = 0;
            LogUtils.d(TAG,"transferCache m3u8 position: "+seg);

            // Candidates are the playlist named after localCache without its first character,
            // 0.ts, and segments seg-1 and seg. For seg=5 these are 4.ts and 5.ts; for seg=1 only
            // 1.ts is added.
            String[] files= new String[]{localCache.getName().substring(1)+".m3u8","0.ts","",""};
            if(seg-1<=0)files[2]="";
            else files[2]= Long.toString(seg-1)+".ts";
            if(seg<=0)files[3]="";
            else files[3]= Long.toString(seg)+".ts";

            for (String name : files) {
                if(TextUtils.isEmpty(name)) continue;
                File srcFile = new File(localCache, name);
                File destFile = new File(cacheDir, name);
                // Only files that exist, are not empty and are under 4 MiB (4,194,304 bytes) are
                // copied.
                if (srcFile.exists() && srcFile.length()>0 && srcFile.length()<1024*1024*4) {
                    if (transferFile(srcFile, destFile, 0, srcFile.length()))
                        LogUtils.d(TAG,"transferCache m3u8 success "+"srcFile: "+srcFile.getAbsolutePath()+", destFile:"+destFile.getAbsolutePath());
                    else
                        LogUtils.d(TAG,"transferCache m3u8 failed "+"srcFile: "+srcFile.getAbsolutePath()+", destFile:"+destFile.getAbsolutePath());
                }
            }
            config.writeConfigFile(new File(cacheDir, "config.dat"));
        }
    }

    public static String encodeUrl(String url) {
        StringBuffer upl = new StringBuffer();
        // ASCII letters, digits and :/=?&%. pass through unchanged, so existing %XX escapes stay
        // as they are. Every other character is encoded on its own as UTF-8, so é becomes %C3%A9
        // and a space becomes +.
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
                    || (c >= 'A' && c <= 'Z') || (":/=?&%.".indexOf(c) >= 0)) {
                upl.append(c);
            } else {
                try {
                    upl.append(URLEncoder.encode("" + c, "utf-8"));
                } catch (UnsupportedEncodingException e1) {
                    upl.append(c);
                }
            }
        }
        return upl.toString();
    }

    @Override
    protected synchronized void notifyCacheError(int errorCode, String msg) {
        LogUtils.d(TAG,"onCacheError errorCode="+errorCode+",msg="+msg);
        LogUtils.d(TAG,"onCacheError tryTimes="+retryCount);

        // Retries go only to the first-stage downloader, and at most three times after each reset
        // in isPlayable. Once retries run out, or when there is no downloader, each owner is told.
        if (downloader != null && retryCount < 3) {
            retryCount ++;
            downloader.startDownload();
        }
        else {
            // Iterates a copy of owners, so a listener that changes owners during the callback
            // does not disturb the loop.
            Iterator<CacheListener> iter = new LinkedList<CacheListener>(owners).iterator();
            while (iter.hasNext()) {
                CacheListener l = iter.next();
                l.onCacheError(this,errorCode,msg );
            }
        }
    }
}
