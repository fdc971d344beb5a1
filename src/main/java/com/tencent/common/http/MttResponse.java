package com.tencent.common.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * The status and headers of an answered request, with its body opened on demand.
 */
public class MttResponse {
    private final HttpURLConnection mConnection;
    private final int mStatusCode;
    private MttInputStream mInputStream;

    MttResponse(HttpURLConnection connection) throws IOException {
        mConnection = connection;
        mStatusCode = connection.getResponseCode();
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    /**
     * The Content-Length, or -1 when the server gave none.
     */
    public long getContentLength() {
        return mConnection.getContentLengthLong();
    }

    public String getContentRange() {
        return mConnection.getHeaderField("Content-Range");
    }

    /**
     * The Content-Type; application/octet-stream, the HTTP default, when it is missing.
     */
    public ContentType getContentType() {
        String header = mConnection.getHeaderField("Content-Type");
        return header != null ? ContentType.parse(header) : new ContentType("application", "octet-stream", null);
    }

    public String getContentDisposition() {
        return mConnection.getHeaderField("Content-Disposition");
    }

    public String getAcceptRanges() {
        return mConnection.getHeaderField("Accept-Ranges");
    }

    public String getLocation() {
        return mConnection.getHeaderField("Location");
    }

    /**
     * The Retry-After wait in ms (the header gives seconds or a date); 0 when absent or past.
     */
    public long getRetryAfter() {
        String value = mConnection.getHeaderField("Retry-After");
        if (value == null) {
            return 0;
        }
        try {
            return Math.max(Long.parseLong(value.trim()) * 1000, 0);
        } catch (NumberFormatException e) {
            long date = mConnection.getHeaderFieldDate("Retry-After", 0);
            return date > 0 ? Math.max(date - System.currentTimeMillis(), 0) : 0;
        }
    }

    /**
     * The body (the error body for a status of 400 or more); null when there is none.
     */
    public MttInputStream getInputStream() throws IOException {
        if (mInputStream == null) {
            InputStream in = mStatusCode >= 400 ? mConnection.getErrorStream() : mConnection.getInputStream();
            mInputStream = in != null ? new MttInputStream(in) : null;
        }
        return mInputStream;
    }
}
