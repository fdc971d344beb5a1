/*
 * A background thread that merges an Mp4CacheTask's cached segment pairs, one pair per call, until
 * none remain or the task stops. When a single unmerged segment is left and it covers the whole
 * content length, the cache file is renamed under the task's lock. On success the thread reports
 * completion and deletes the cache directory; otherwise it reports an error.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.text.TextUtils;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.IOException;

class MergeSegmentsThread extends Thread {
    final Mp4CacheTask task;

    MergeSegmentsThread(Mp4CacheTask parent, String name) {
        super(name);
        task = parent;
    }

    @Override
    public void run() {
        try {
            LogUtils.d("WonderCacheTaskBase", "megerThreader run:" + this);
            // The loop body is empty because mergeNextCachedPair does the work and returns false
            // when nothing is left to merge.
            while (task.getState() != CacheTask.TaskState.State_Stop && task.mergeNextCachedPair()) {
            }
            boolean rename = false;
            // A head segment whose next points to itself is the only segment left.
            if (!task.segmentHead.merged && task.segmentHead == task.segmentHead.next && !TextUtils.isEmpty(task.mFileName)
                    && task.calculateCachedBytes() == task.contentLength) {
                synchronized (task) {
                    // Checked again under the lock, so a stop that arrives during merging prevents
                    // the rename.
                    if (task.getState() == CacheTask.TaskState.State_Stop) {
                    	LogUtils.d("WonderCacheTaskBase", "renameCacheFileForDownloader State_Stop");
                        return;
                    }
                    rename = task.renameCacheFile();
                }
                if (rename) {
                    task.notifyCompletion(task.contentLength, task.contentLength, true);
                    FileUtils.deleteQuietly(task.cacheDirFile);
                } else
                    task.notifyCacheError(9, "");
            }
        } catch (IOException e) {
            LogUtils.e("WonderCacheTaskBase", e);
            task.setState(CacheTask.TaskState.State_Failed);
            task.notifyCacheError(5, "");
        }
        LogUtils.d("WonderCacheTaskBase", "megerThreader stop:" + this);
        // Reached after the loop or an IOException; the early return on a stopped task skips it.
        task.mergeThread = null;
    }
}
