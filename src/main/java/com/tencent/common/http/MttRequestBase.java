/*
 * Holds the fields of one HTTP request for a Requester to send. The setters only store values, and
 * HttpRequesterBase reads them back when it builds the connection.
 */
package com.tencent.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: URL, method, headers, user agent, referer and cookie.
 */
public class MttRequestBase {
    public static final byte REQUEST_METHOD_GET = 0;
    public static final byte REQUEST_METHOD_POST = 1;
    public static final byte REQUEST_METHOD_HEAD = 2;

    private String mUrl;
    /**
     * Stays GET unless setMethod is called; HttpRequesterBase also treats any unknown code as GET.
     */
    private byte mMethod = REQUEST_METHOD_GET;
    private String mUserAgent;
    private String mReferer;
    private String mCookie;
    /**
     * Keeps insertion order, so headers are applied in the order they were first added; replacing
     * a value keeps its original position.
     */
    private final LinkedHashMap<String, String> mHeaders = new LinkedHashMap<String, String>();

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * REQUEST_METHOD_GET (0), _POST (1) or _HEAD (2).
     */
    public void setMethod(byte method) {
        mMethod = method;
    }

    public byte getMethod() {
        return mMethod;
    }

    public void setUserAgent(String userAgent) {
        mUserAgent = userAgent;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setReferer(String referer) {
        mReferer = referer;
    }

    public String getReferer() {
        return mReferer;
    }

    public void setCookie(String cookie) {
        mCookie = cookie;
    }

    public String getCookie() {
        return mCookie;
    }

    /**
     * Sets a header, replacing an earlier value of the same name.
     */
    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public void removeHeader(String name) {
        mHeaders.remove(name);
    }

    public Map<String, String> getHeaders() {
        // Returns the live map rather than a copy, so changes made through it alter the request.
        return mHeaders;
    }
}
