/*
 * Fetches an HLS playlist, expands a master playlist into one variant, and turns the final media
 * playlist into numbered segment records for the host task. startDownload tags a new downloader
 * with a memory buffer and sets an M3u8CacheCheckListener as its source. onData fills that buffer,
 * and onDownloadCompleted saves it to an MD5-named file through a temp file, then parses it. A
 * master playlist restarts the download with the chosen variant's URI, while a finished media
 * playlist sets cacheReady so readCachedData can serve the raw bytes. Callbacks lock on cacheHost
 * and report failures through setState and notifyCacheError.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.text.TextUtils;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;

import com.ixrera.bbplayer.player.video.cache.playlist.Playlist;
import com.ixrera.bbplayer.player.video.cache.playlist.PlaylistParseException;
import com.ixrera.bbplayer.player.video.cache.playlist.PlaylistSegment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class M3u8CacheTask2 implements Downloader.DownloadListener {
    public static final String TAG = "M3U8WonderCacheTask";
    /**
     * Name of the disk copy: the MD5 of the current URI plus ".m3u8", recomputed whenever the URI
     * changes.
     */
    String m3u8FileName;
    String cachePath;
    /**
     * onContentLength also replaces it with the redirect target.
     */
    private URI uri; //初始url修改为可变，有可能是被重定向过的;适用于一级m3u8地址永远指向二级m3u8
    /**
     * Staging file inside cachePath; it is renamed to m3u8FileName only after the write and flush
     * succeed.
     */
    private String tempFileName = "temp.m3u8";
    Downloader downloader;
    M3U8WonderCacheTask cacheHost;
    /**
     * Set only after a media playlist with an end-list tag is parsed, and it gates readCachedData.
     */
    private boolean cacheReady;
    private byte[] cachedData;
    /**
     * Position of the next readCachedData copy; cancel, resetCache and clearCache set it back to
     * 0.
     */
    private int readOffset;

    public M3u8CacheTask2(M3U8WonderCacheTask task, URI _uri, String _cachePath) {
        cacheHost = task;
        uri = _uri;
        cachePath = _cachePath;
        m3u8FileName = Md5Utils.getMD5(uri.toString()) + ".m3u8";
        cacheReady = false;
        deleteTempFile();
    }

    /**
     * Stops and drops the downloader and clears cacheReady, so readCachedData returns 0 until a
     * new parse succeeds.
     */
    public void cancel() {
        LogUtils.d(TAG, "cancel");
        if (downloader != null) {
            downloader.stop();
            downloader = null;
        }
        readOffset = 0;
        cacheReady = false;
    }

    /**
     * Rewinds reading only: the cached bytes and the ready flag stay, so the next read starts
     * again at byte 0.
     */
    public void resetCache() {
        LogUtils.d(TAG, "resetCache");
        readOffset = 0;
    }

    public void clearCache() {
        LogUtils.d(TAG, "clear m3u8 Cache");
        readOffset = 0;
        cacheReady = false;
        cachedData = null;

        if (downloader != null) {
            downloader.stop();
            downloader = null;
        }
        LogUtils.d(TAG, "mCachePath=" + cachePath + ";mM3u8FileName=" + m3u8FileName);
        // Deleting the disk copy stops the cache checker from satisfying the next download.
        File file = new File(cachePath, m3u8FileName);
        if (file.exists()) {
            LogUtils.d(TAG, "delete m3u8File");
            file.delete();
        }

        // This path has no directory, so it is resolved against the process working directory.
        File m3u8File = new File(m3u8FileName);
        if (m3u8File.exists()) {
            m3u8File.delete();
        }
    }

    private void deleteTempFile() {
        File file = new File(cachePath, tempFileName);
        if (file.exists()) {
            file.delete();
        }
    }

    public void startDownload() {
        LogUtils.d(TAG, "startDownloadM3U8 url:" + uri);

        deleteTempFile();
        String url = uri.toString();
        downloader = cacheHost.cacheManager.create(url, 0, -1);
        // User agent and private-browsing mode are applied only when the host has a current owner.
        if (cacheHost.currentOwner != null) {
            downloader.setUserAgent(cacheHost.currentOwner.getUA());
            downloader.setPrivateBrowsing(cacheHost.currentOwner.getPrivateBrowsing(cacheHost.url));
        }
        // 100 KB is just the starting capacity; onData stops accepting data once the buffer passes
        // 4 MB.
        ByteArrayOutputStream output = new ByteArrayOutputStream(1024 * 100);
        downloader.setTag(output);
        // The checker may fill this same buffer from the disk copy.
        downloader.setSource(new M3u8CacheCheckListener(this, url));

        downloader.setListener(this);
        downloader.start();
    }

    /**
     * Returns 0 while not ready, -1 once everything has been read, and otherwise copies the
     * smaller of length and what remains. With 1000 bytes cached, readOffset 800 and length 512,
     * it copies 200 and returns 200, and the next call returns -1.
     */
    public int readCachedData(byte[] buffer, int offset, int length) {
        if (!cacheReady) {
            return 0;
        }

        int dataLength = cachedData.length - readOffset;
        if (dataLength == 0) {
            return -1;
        }

        if (dataLength < length) {
            length = dataLength;
        }
        System.arraycopy(cachedData, readOffset, buffer, offset, length);
        readOffset += length;

        return length;
    }

    private void parseM3u8(InputStream input) throws IOException, PlaylistParseException {
        LogUtils.d(TAG, "begin parseM3U8");
        Playlist playlist = Playlist.parseStream(input);
        List<PlaylistSegment> segments = playlist.getSegments();

        // A playlist with no entries fails the task with code 11.
        if (segments == null || segments.isEmpty()) {
            LogUtils.d(TAG, "parseM3U8 error, no element found");
            cacheHost.setState(CacheTask.TaskState.State_Failed);
            cacheHost.notifyCacheError(11, "");
            return;
        }

        PlaylistSegment firstSegment = segments.get(0);
        // A first entry whose stream info has a positive bandwidth marks a master playlist.
        if (firstSegment.streamInfo != null && firstSegment.streamInfo.bandwidth > 0) {
            LogUtils.d(TAG, "处理嵌套m3u8");

            PlaylistSegment variant = Playlist.selectVariant(segments, 0);
            if (variant != null && variant.streamInfo != null) {
                LogUtils.d(TAG, "选择的子m3u8的bandwidth=" + variant.streamInfo.bandwidth);
                URI newURI = uri.resolve(variant.uri);
                LogUtils.d(TAG, "选择的子m3u8的URI=" + newURI);

                //m3u8中的真实地址发生了改变，需要更新URL变量
                cacheHost.uri = newURI;
                uri = newURI;
                // A new file name keeps the variant's disk copy apart from the master's.
                m3u8FileName = Md5Utils.getMD5(uri.toString()) + ".m3u8";

                LogUtils.d(TAG, "redownloader m3u8:" + uri);
                // The new download ends in onDownloadCompleted, which parses the variant playlist
                // in turn.
                startDownload();
            } else {
                LogUtils.d(TAG, "没有选择到有效的子m3u8");
                cacheHost.setState(CacheTask.TaskState.State_Failed);
                cacheHost.notifyCacheError(11, "");
            }

        } else {
            // Only a playlist with an end-list tag is accepted; one without it fails with code 11.
            if (playlist.endList) {
                ArrayList<M3u8Segment> files = parseSegments(cachePath, tempFileName, playlist);
                cacheHost.setSegments(playlist, files);
                cacheReady = true;
                LogUtils.d(TAG, "parseM3U8 done");
            } else //m3u8未展开结束
            {
                cacheHost.setState(CacheTask.TaskState.State_Failed);
                cacheHost.notifyCacheError(11, "");
            }
        }
    }

    /**
     * Builds one M3u8Segment per playlist entry, in order, with index n, file name "n.ts",
     * directory srcpath, and zero status and error code.
     */
    public ArrayList<M3u8Segment> parseSegments(String srcpath, String tempFileName, Playlist
            playlist) {
        LogUtils.d(TAG, "parseM3U8Segments:" + uri);

        List<PlaylistSegment> segments = playlist.getSegments();
        String uriStr = uri.toString();
        String baseUrl;
        int schIndex = uriStr.indexOf("://");
        if (schIndex > 0) {
            int index1 = uriStr.indexOf("/", schIndex + 3);
            if (index1 > schIndex) {
                baseUrl = uriStr.substring(0, index1 + 1);
            } else {
                baseUrl = uriStr.trim();
            }
        } else {
            baseUrl = uriStr.trim();
        }

        ArrayList<M3u8Segment> copys = new ArrayList<>();
        int index = 0;
        for (PlaylistSegment segment : segments) {
            M3u8Segment cacheSegment = new M3u8Segment();
            cacheSegment.inMemory = !cacheHost.isUseFileCache();
            String path = segment.uri;
            if (path.startsWith("file:/")) {
                String header = path.startsWith("file:///") ? "file:///" : "file:/";
                path = path.substring(header.length());
                cacheSegment.url = baseUrl + path;
            } else {
                cacheSegment.url = path;
            }

            cacheSegment.duration = segment.duration;
            // cacheKey comes from the trimmed duration text only when that text is not blank.
            if (segment.durationText != null && !segment.durationText.trim().equals("")) {
                cacheSegment.cacheKey = segment.durationText.trim();
            }
            cacheSegment.index = index;
            cacheSegment.mFileName = index + ".ts";
            cacheSegment.dir = srcpath;
            cacheSegment.status = 0;
            cacheSegment.inMemory = false;
            cacheSegment.mErrorCode = 0;

            copys.add(cacheSegment);
            index++;
        }

        LogUtils.d(TAG, "parseM3U8Segments end: segment size:" + copys.size());
        return copys;
    }

    @Override
    public void onError(Downloader downloader, int errCode, String errMsg) {
        // Only the first error while the downloader is running is reported; later calls find it
        // STOPPED and do nothing.
        LogUtils.d(TAG, "m3u8 file downloader error:" + errCode + ", msg=" + errMsg + ", cacheFile:"
                + cachePath);
        synchronized (cacheHost) {
            if (downloader.getState() != Downloader.DownloadStatus.STOPPED) {
                downloader.stop();
                cacheHost.setState(CacheTask.TaskState.State_Failed);
                cacheHost.notifyCacheError(errCode, errMsg);
            }
        }
    }

    @Override
    public int onData(Downloader downloader, byte[] data, int offset, int len, long receivced)
            throws IOException {

        synchronized (cacheHost) {
            // Returns -1 without buffering when the downloader is stopped or the buffer already
            // holds more than 4 MB; otherwise it returns len after storing the chunk.
            if (downloader.getState() == Downloader.DownloadStatus.STOPPED) {
                return -1;
            }

            ByteArrayOutputStream outputStream = (ByteArrayOutputStream) downloader.getTag();
            // The size is checked before writing, so the buffer can grow past 4,194,304 bytes by
            // one chunk.
            if (outputStream.size() > 1024 * 1024 * 4) {
                return -1;
            }

            outputStream.write(data, offset, len);
        }
        return len;
    }

    @Override
    public void onDownloadCompleted(Downloader downloader) {
        LogUtils.d(TAG, "M3U8FileDownloadListener onDownloadCompleted:" + uri);
        synchronized (cacheHost) {
            cachedData = ((ByteArrayOutputStream) downloader.getTag()).toByteArray();

            File file = new File(cachePath, m3u8FileName);
            // The file is written only if it is absent, for example when the cache checker did not
            // already load it from disk.
            if (!file.exists()) {
                File tempFile = new File(cachePath, tempFileName);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                FileOutputStream outputFileStream = null;
                try {
                    outputFileStream = new FileOutputStream(tempFile);
                    outputFileStream.write(cachedData);
                    outputFileStream.flush();
                    tempFile.renameTo(file);
                } catch (Exception e) {
                    LogUtils.e(TAG, e);
                } finally {
                    FileUtils.closeQuietly(outputFileStream);
                }
            }

            try {
                // Parsing reads the in-memory bytes, so a failed file write does not stop parsing.
                parseM3u8(new ByteArrayInputStream(cachedData));
            } catch (IOException e) {
                LogUtils.e(TAG, e);
                cacheHost.setState(CacheTask.TaskState.State_Failed);
                // I/O failures report code 5, and playlist syntax errors report code 11.
                cacheHost.notifyCacheError(5, "");
            } catch (PlaylistParseException e) {
                LogUtils.e(TAG, e);
                cacheHost.setState(CacheTask.TaskState.State_Failed);
                cacheHost.notifyCacheError(11, "");
            }
        }
    }

    @Override
    public void onContentLength(Downloader downloader, long length) {
        synchronized (cacheHost) {
            cacheHost.endOffset = length;
            // For -2 only endOffset is stored; any other length marks the task as downloading and
            // publishes the HTTP status and redirect.
            if (length != -2L) {
                cacheHost.setState(CacheTask.TaskState.State_Downloading);
                cacheHost.setHttpStatus(downloader.getHttpStatus());

                cacheHost.jumpUrl = downloader.getJumpUrl();
                // A non-empty jumpUrl that differs from the host url becomes the new URI for both
                // this task and the host.
                if (!TextUtils.isEmpty(cacheHost.jumpUrl) && !cacheHost.url.equals(cacheHost
                        .jumpUrl)) {
                    try {
                        uri = URI.create(cacheHost.jumpUrl);
                        cacheHost.uri = uri;
                    } catch (IllegalArgumentException e) {
                        try {
                            // When the raw redirect is rejected, it is retried after encodeUrl. If
                            // that also fails, a placeholder URI is set and the task marked
                            // failed, but notifyCacheInfo still runs.
                            uri = URI.create(encodeUrl(cacheHost.jumpUrl));
                            cacheHost.uri = uri;
                        } catch (Exception e1) {
                            LogUtils.e(TAG, e1);
                            uri = URI.create("wrong%20url");
                            cacheHost.setState(CacheTask.TaskState.State_Failed);
                        }
                    }
                }
                cacheHost.notifyCacheInfo();
            }
        }
    }

    /**
     * Keeps ASCII letters, digits and ":/=?&%." as they are and form-encodes every other character
     * as UTF-8: a space becomes "+" and "é" becomes "%C3%A9". Because "%" is kept, existing
     * escapes survive.
     */
    public static String encodeUrl(String url) {
        StringBuffer sb = new StringBuffer();
        char c;
        for (int i = 0; i < url.length(); i++) {
            c = url.charAt(i);
            if ((c >= 0x30 && c <= 0x39) || (c >= 0x61 && c <= 0x7a) || (c >= 0x41 && c <= 0x5a)
                    || (":/=?&%.".indexOf(c)) >= 0) {
                sb.append(c);
            } else {
                try {
                    sb.append(URLEncoder.encode("" + c, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
