/*
 * Deletes a batch of paths in a background job for FileSystemCore and reports the outcome through
 * the core's callback. Each path is added to the core's shared deletingPaths list before any
 * deletion starts and removed afterwards, so directory listings made in the meantime skip it. Each
 * path is deleted along with its temporary companion files and, for videos, its playlist cache
 * folder. If every path succeeds the job calls onComplete; otherwise it calls onResult with a
 * Bundle whose title and content strings depend on the failure codes.
 */
package com.ixrera.third.qb.file;

import android.os.Bundle;

import com.ixrera.bbplayer.R;
import com.ixrera.third.qb.filesystem.FileSystemUtils;
import com.ixrera.third.qb.filesystem.SdcardUtils;
import com.ixrera.third.qb.file.store.FileStore;
import com.ixrera.third.qb.resource.ResourceCache;
import com.ixrera.third.qb.common.task.AsyncRunner;
import com.tencent.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DeleteTask implements AsyncRunner.AsyncJob
{
    /**
     * Provides the shared deletingPaths list, the callback, and the helpers used below
     * (collectFiles, deleteFileSafely, deleteCacheDir).
     */
    final FileSystemCore owner;
    private final List paths;

    DeleteTask(FileSystemCore core, List list)
    {
        owner = core;
        paths = list;
    }

    @Override
    public void cancel()
    {
    }

    @Override
    public void execute()
    {
        // A null or empty list counts as a full success: onComplete is called with no message.
        if (paths == null || paths.isEmpty())
        {
        	if(owner.callback != null)
                owner.callback.onComplete();
            return;
        }
        
        // The paths are marked before any file is touched so that concurrent collectFiles calls,
        // through isDeleting, already hide them; the lock is the same one isPathDeleting takes.
        synchronized (owner.deletingPaths)
        {
            for(String path : ((List<String>)paths))
            {
                owner.deletingPaths.add(path);
            }
        }
        int totalCount = paths.size();
        int successCount = 0;
        ArrayList codes = new ArrayList();
        for(String path:((List<String>)paths))
        {
            File file = new File(path);
            // Bit 0 means directory and bit 1 means read-only storage, so a read-only folder gives
            // 1|2 = 3, which matches the switch cases below.
            int code = file.isDirectory() ? 1 : 0;
            if (SdcardUtils.isPathReadOnlyOutsideExternal(path))
            {
                code |= 2;// 系统提示外置存储只读
            }
            // The temporary companions are removed first. For example, /a/v.mp4 also loses
            // /a/v.mp4.qbdltmp, /a/.v.mp4.dltmp and /a/.v.mp4.png.tmp.
            String parent = file.getParent();
            // 删除临时文件
			FileUtils.deleteQuietly(new File(path + ".qbdltmp"));
    	    FileUtils.deleteQuietly(new File(parent, "." + file.getName() + ".dltmp"));
    	    FileUtils.deleteQuietly(new File(parent, "." + file.getName() + ".png.tmp"));
    	    // deleteCacheDir only acts on paths ending in .m3u8, and only removes the folder that
    	    // the playlist points to when it lies inside the playlist's own folder.
    	    if(FileSystemUtils.isVideoFile(path)){
    	    	owner.deleteCacheDir(path);
    	    }
    	    
            ArrayList<File> deleteFiles;
            // The contents are gathered before deletion so the media store can be updated for
            // every removed file afterwards. Type 9 matches any type, and the flags turn off
            // filtering and include subfolders, the folders themselves, and hidden, m3u8 and mrt
            // entries.
            if (file.isDirectory())
            {
            	deleteFiles = owner.collectFiles(file, (byte) 9, false, true, true, true, true);
            } else
            {
            	deleteFiles = new ArrayList<File>();
            	deleteFiles.add(file);
            }
            // A path that is already gone counts as a success and still notifies FileStore.
            if (!file.exists())
            {
                FileStore.getInstance().notifyFileDeleted(path);
                successCount++;
            } else
            {
                if (owner.deleteFileSafely(file))
                {
                    FileStore.getInstance().notifyFileDeleted(path);
                    FileSystemHelper.updateMediaStore(deleteFiles, (byte)1);
                    successCount++;
                } else
                {
                    // Only failures add a code, so codes keeps the failures in input order.
                    codes.add(code);
                }
            }
        }
        
        // The marks are cleared whatever the outcome, so failed paths show up in listings again.
        synchronized (owner.deletingPaths)
        {
            for(String path : ((List<String>)paths))
                owner.deletingPaths.remove(path);
        }
        
        // successCount can never exceed totalCount, so this holds only when every path succeeded.
        if (successCount >= totalCount)
        {
            if(owner.callback != null)
                owner.callback.onComplete();
            return;
        }
        
        String title = null; 
        String content = null;
        // With one path that failed, codes holds exactly one entry, and its value is always one of
        // 0 to 3.
        if (totalCount == 1)
        {
            switch ((Integer)codes.get(0))
            {
                case 0: // 普通文件
                    content = ResourceCache.getString(R.string.file_err_cannot_delete_file);
                    break;
                case 1: // 文件夹
                    content = ResourceCache.getString(R.string.file_err_cannot_delete_folder);
                    break;
                case 2: // 4.4的普通文件
                    title = ResourceCache.getString(R.string.file_err_cannot_delete_file);
                    content = ResourceCache.getString(R.string.file_err_cannot_delete_4_4_file);
                    break;
                case 3: // 4.4的文件夹
                    title = ResourceCache.getString(R.string.file_err_cannot_delete_folder);
                    content = ResourceCache.getString(R.string.file_err_cannot_delete_4_4_file);
                    break;
            }
        } else
        {
            // For example, 5 paths with 2 failures put 2 into the format string.
            int failCount = totalCount - successCount;
            // 删除失败, 仅根据第一个失败项决定提示
            boolean has44file = false;
            Iterator iterator = codes.iterator();
            if (iterator.hasNext())
            {
                // If the first failure is on read-only storage, the count moves into the title and
                // the read-only explanation becomes the content.
                if ((((Integer) iterator.next()) & 2) != 0)
                {
                    has44file = true;
                } else
                {
                    content = String.format(ResourceCache.getString(R.string.file_err_cannot_delete_files), failCount);
                }
            }
            if (has44file)
            {
                title = String.format(ResourceCache.getString(R.string.file_err_cannot_delete_files), failCount);
                content = ResourceCache.getString(R.string.file_err_cannot_delete_4_4_file);
            }
        }
        // This point is reached only after at least one failure, and both branches set content.
        // The title is left out for plain failures.
        Bundle message = new Bundle();
        if (title != null)
        {
            message.putString(FileSystemCore.MSG_TITLE, title);
        }
        message.putString(FileSystemCore.MSG_CONTENT, content);
        if(owner.callback!=null)
        {
            owner.callback.onResult(message);
        }
    }
}
