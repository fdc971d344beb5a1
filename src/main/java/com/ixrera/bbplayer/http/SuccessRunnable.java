package com.ixrera.bbplayer.http;

import com.a.a.a.t;

import java.io.File;

class SuccessRunnable implements Runnable{
    private final t handler;
    final ResumeDownloadCallback owner;
    private final File file;

    SuccessRunnable(ResumeDownloadCallback callback, t httpHandler,File file) {
        owner = callback;
        handler = httpHandler;
        this.file = file;
    }

    @Override
    public void run()  {
       handler.a(200, null, file);
    }

}
