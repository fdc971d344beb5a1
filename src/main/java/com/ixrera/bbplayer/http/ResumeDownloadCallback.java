/*
 * Background job that resumes or skips a file download. It compares the local file size with the
 * server's content length. It then reports success directly, requests only the remaining bytes, or
 * downloads the whole file.
 */
package com.ixrera.bbplayer.http;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.third.qb.common.task.AsyncRunner;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class ResumeDownloadCallback implements AsyncRunner.AsyncJob {
    private final File file;
    private final String url;
    private final FileAsyncHttpResponseHandler handler;

    ResumeDownloadCallback(File file, String url, FileAsyncHttpResponseHandler handler) {
        this.file = file;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void execute() {
        // Example: a local file of 1000 bytes against a remote 1000 posts success on the main
        // thread with no request. Against a remote 5000 it asks for "bytes=1000-". A failed length
        // lookup gives -1, which never equals an existing size.
        long existLength = file.length();
        long length = HttpUtils.fetchContentLength(url);
        if (existLength == length) {
            HttpUtils.mHandler.post(new SuccessRunnable(ResumeDownloadCallback.this, handler,file));
        } else if (file.exists()) {
            HttpUtils.getClient().get(AppEngine.getInstance().getApplicationContext(), url,
                    new Header[] {new BasicHeader("Range", "bytes=" + existLength + "-")}, null, handler);
        } else {
            HttpUtils.get(url, handler);
        }

    }

    @Override
    public void cancel() {
       
    }
}
