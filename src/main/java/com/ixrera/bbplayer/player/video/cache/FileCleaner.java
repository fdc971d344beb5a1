/*
 * Background job that deletes a single File when the shared CacheCleaner's shouldEvict accepts it;
 * unlike DirCleaner it visits no children and has no stop check.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;

class FileCleaner implements Runnable
{
    final CacheCleaner manager;
    private final File file;

    FileCleaner( CacheCleaner manager, File file ) {
        this.manager = manager;
        this.file = file;
    }

    @Override
	public void run()
    {
        if ( this.manager.shouldEvict(file) ) {
            LogUtils.d( "WonderCacheManager", "WonderCahceCleaner cleanDir: " + file.getName() );
            FileUtils.deleteQuietly( this.file );
        }
    }
}
