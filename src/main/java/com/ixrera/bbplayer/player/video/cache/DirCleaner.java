/*
 * Background job that deletes files from the top level of one directory, asking the shared
 * CacheCleaner which ones to evict. The children are sorted with
 * CacheCleaner.FileModifiedComparator and then visited in that order. Each one that shouldEvict
 * accepts is deleted, and the walk stops as soon as shouldContinueCleaning returns false.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.text.TextUtils;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;
import java.util.Arrays;

class DirCleaner implements Runnable
{
    final CacheCleaner manager;
    private final String folderPath;

    DirCleaner( CacheCleaner manager, String folderPath )
    {
        this.manager = manager;
        this.folderPath = folderPath;
    }

    @Override
	public void run()
    {
    	LogUtils.d( "WonderCacheManager", "WonderCahceCleaner delete in");
        // A null or empty path, a missing directory or a path naming a plain file leaves
        // everything untouched.
        if ( !TextUtils.isEmpty( folderPath ) ) {
            File dirFile = new File( folderPath );
            if ( dirFile.exists() && dirFile.isDirectory() ) {
                File[] subFiles = dirFile.listFiles();
                // listFiles returns null when the directory cannot be read, so that case is
                // skipped as well.
                if ( subFiles != null && subFiles.length > 0 ) {
                	// A sort that throws is only logged; cleaning then runs over the array in
                	// whatever order it was left.
                	try
                	{
                		Arrays.sort(subFiles, new CacheCleaner.FileModifiedComparator());
                	}
                	catch(Throwable ex)
                	{
                		LogUtils.e( "WonderCacheManager", ex);
                	}
                	LogUtils.d( "WonderCacheManager", "WonderCahceCleaner subfiles Num = "+ subFiles.length +" folderPath = " + dirFile.getPath());
                    for ( int i = 0; i < subFiles.length; i++ ) {
                        if ( this.manager.shouldEvict( subFiles[i] ) ) {
                            LogUtils.d( "WonderCacheManager", "WonderCahceCleaner forceDelete: " + subFiles[i].getName() );
                            FileUtils.deleteQuietly(subFiles[i]);
                        }
                        // Checked after every file, whether deleted or not, so the loop can end
                        // before the directory is fully visited.
                        if (!manager.shouldContinueCleaning()) break;
                    }
                }
            }
        }
    }
}
