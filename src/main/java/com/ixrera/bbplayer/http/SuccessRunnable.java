/*
 * Reports a download as already complete by calling the handler's onSuccess with status 200, null
 * headers and the existing file. Handlers must therefore accept null headers.
 */
package com.ixrera.bbplayer.http;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

class SuccessRunnable implements Runnable{
    private final FileAsyncHttpResponseHandler handler;
    final ResumeDownloadCallback owner;
    private final File file;

    SuccessRunnable(ResumeDownloadCallback callback, FileAsyncHttpResponseHandler httpHandler,File file) {
        owner = callback;
        handler = httpHandler;
        this.file = file;
    }

    @Override
    public void run()  {
       handler.onSuccess(200, null, file);
    }

}
