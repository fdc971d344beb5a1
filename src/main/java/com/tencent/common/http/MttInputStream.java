/*
 * Wraps a response body stream; read and close pass straight through to it, and getImpl gives
 * access for calls the wrapper lacks.
 */
package com.tencent.common.http;

import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response.
 */
public class MttInputStream {
    private final InputStream mImpl;

    public MttInputStream(InputStream impl) {
        mImpl = impl;
    }

    /**
     * The stream underneath, for skipping.
     */
    public InputStream getImpl() {
        return mImpl;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Returns -1 at the end of the stream, as InputStream does.
        return mImpl.read(buffer, offset, length);
    }

    public void close() throws IOException {
        mImpl.close();
    }
}
