/*
 * Decides whether a playlist already saved on disk can stand in for a download. When the file
 * named by the owner's cachePath and m3u8FileName exists and is non-empty, its bytes are appended
 * to the owner downloader's tag buffer and true is returned. In every other case it returns false.
 * The check holds the lock on the owner's cacheHost, which M3u8CacheTask2 also takes in its
 * download callbacks.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class M3u8CacheCheckListener implements Downloader.CacheChecker {
    private final String url;
    final M3u8CacheTask2 owner;

    M3u8CacheCheckListener(M3u8CacheTask2 owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public boolean isCacheReady() {
        // check local cache
        synchronized (owner.cacheHost) {
            // The tag is the ByteArrayOutputStream set in startDownload, so the downloader must be
            // tagged before this check runs.
            ByteArrayOutputStream herder = (ByteArrayOutputStream) owner.downloader.getTag();

            File file = new File(owner.cachePath, owner.m3u8FileName);
            FileInputStream inputStream = null;
            boolean exist = file.exists() && file.length() > 0;
            if (exist) {
                try {
                    inputStream = new FileInputStream(file);

                    byte[] buff = new byte[1024];
                    int ret = 0;

                    // Copies in 1 KB chunks until read stops returning bytes; a 2,500-byte file
                    // takes reads of 1024, 1024 and 452.
                    do {
                        ret = inputStream.read(buff);
                        if (ret > 0) {
                            herder.write(buff, 0, ret);
                        }
                    } while (ret > 0);

                    LogUtils.d(M3u8CacheTask2.TAG, "m3u8 file[" + file.getAbsolutePath() + "] is " +
                            "cached for url:" + url);
                    // The finally block still closes the stream after this return.
                    return true;
                } catch (IOException e) {
                    // unreadable cache file counts as not cached
                } finally {
                    FileUtils.closeQuietly(inputStream);
                }
            }
        }
        return false;
    }
}
