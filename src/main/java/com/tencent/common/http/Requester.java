package com.tencent.common.http;

/**
 * Sends one request at a time and hands back the response; close ends the connection.
 */
public abstract class Requester {
    protected int mReadTimeout = 30000;
    protected int mConnectTimeout = 30000;
    protected boolean mCookieEnable;
    protected boolean mDisableProxy;

    public void setReadTimeout(int ms) {
        mReadTimeout = ms;
    }

    public void setConnectTimeout(int ms) {
        mConnectTimeout = ms;
    }

    /**
     * Whether the request's cookie is sent.
     */
    public void setCookieEnable(boolean enable) {
        mCookieEnable = enable;
    }

    /**
     * Whether to connect directly, past any system proxy.
     */
    public void setDisableProxy(boolean disable) {
        mDisableProxy = disable;
    }

    /**
     * Sends the request; redirects are not followed (the caller reads getLocation).
     */
    public abstract MttResponse execute(MttRequestBase request) throws Exception;

    public abstract void close();
}
