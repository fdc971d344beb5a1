/*
 * A background thread that sizes the task's 0.seg file in advance by writing one zero byte at
 * fileSize-1. For example, 10,000,000 gives a file of that length. Exceptions are swallowed.
 * Whatever happens, the task's creation flags are cleared, and onOwnerChanged runs unless the task
 * was stopped.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.io.RandomAccessFile;

class PreallocateFileThread extends Thread {
    final Mp4CacheTask task;

    private final long fileSize;

    PreallocateFileThread(Mp4CacheTask parent, String name, long size) {
        super(name);
        task = parent;
        fileSize = size;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        RandomAccessFile f = null;
        try {
            File cacheFile = new File(task.cacheDirFile, "0.seg");
            f = new RandomAccessFile(cacheFile, "rw");
            // With fileSize 0 the seek to -1 throws, and the empty catch absorbs it.
            f.seek(fileSize - 1);
            f.write(0);
        } catch (Exception e) {
        } finally {
            task.fileCreating = false;
            task.createFileThread = null;
            FileUtils.closeQuietly(f);
            if (task.getState() != CacheTask.TaskState.State_Stop)
                task.onOwnerChanged();
        }
        LogUtils.d("WonderCacheTaskBase", "Create file thread done: cost time="
                + (System.currentTimeMillis() - start));
    }
}
