/*
 * Receives results from the secret file fetcher. It posts each result to the controller's handler,
 * so LoadResultRunnable touches the views on that handler's thread. The finished signal is
 * ignored.
 */
package com.ixrera.bbplayer.secret.content;

import com.ixrera.bbplayer.home.ContentLoadListener;

class FileLoadCallback implements ContentLoadListener {
    final SecretContentController controller;
    
    FileLoadCallback(SecretContentController controller) {
        this.controller = controller;
    }

    @Override
    public void onContentLoaded(int taskId, Object obj) {
    	controller.mHandler.post(new LoadResultRunnable(this,obj));
    }

    @Override
    public void onLoadFinished() {
    }
}
