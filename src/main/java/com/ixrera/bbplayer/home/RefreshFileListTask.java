/*
 * Runnable that ConfirmDeleteListener hands to FileOperationManager.deleteFiles; running it asks
 * the shared FileStore to rescan.
 */
package com.ixrera.bbplayer.home;

import com.ixrera.third.qb.file.store.FileStore;

class RefreshFileListTask implements Runnable {
    final ConfirmDeleteListener listener;

    RefreshFileListTask(ConfirmDeleteListener confirmdeletelistener)
    {
        listener = confirmdeletelistener;
    }

    @Override
    public void run()
    {
        FileStore.getInstance().rescan();
    }
}
