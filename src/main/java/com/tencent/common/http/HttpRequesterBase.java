/*
 * Sends an MttRequestBase through HttpURLConnection. execute closes any connection left from the
 * previous call, builds a new one from the Requester settings and the request's fields, and
 * returns an MttResponse. Building that response reads the status code, which sends the request.
 * execute and close share the one connection field, so an instance handles one request at a time.
 */
package com.tencent.common.http;

import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;

/**
 * Requester over HttpURLConnection.
 */
public class HttpRequesterBase extends Requester {
    private static final String TAG = "HttpRequesterBase";

    private HttpURLConnection mConnection;

    @Override
    public MttResponse execute(MttRequestBase request) throws Exception {
        // Closing first means a requester that is reused never leaves the previous connection
        // open.
        close();
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) (mDisableProxy ? url.openConnection(Proxy.NO_PROXY)
                : url.openConnection());
        mConnection = conn;
        conn.setInstanceFollowRedirects(false);
        conn.setConnectTimeout(mConnectTimeout);
        conn.setReadTimeout(mReadTimeout);
        // Any method code other than POST (1) or HEAD (2) falls back to GET.
        switch (request.getMethod()) {
            case MttRequestBase.REQUEST_METHOD_POST:
                conn.setRequestMethod("POST");
                break;
            case MttRequestBase.REQUEST_METHOD_HEAD:
                conn.setRequestMethod("HEAD");
                break;
            default:
                conn.setRequestMethod("GET");
                break;
        }
        if (!TextUtils.isEmpty(request.getUserAgent())) {
            conn.setRequestProperty("User-Agent", request.getUserAgent());
        }
        if (!TextUtils.isEmpty(request.getReferer())) {
            conn.setRequestProperty("Referer", request.getReferer());
        }
        if (mCookieEnable && !TextUtils.isEmpty(request.getCookie())) {
            conn.setRequestProperty("Cookie", request.getCookie());
        }
        // Custom headers are set last, and setRequestProperty overwrites an earlier value of the
        // same name, so a User-Agent, Referer or Cookie entry here replaces the one set above.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        LogUtils.d(TAG, "execute " + request.getUrl());
        return new MttResponse(conn);
    }

    @Override
    public void close() {
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
    }
}
