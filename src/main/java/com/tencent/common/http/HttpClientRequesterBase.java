package com.tencent.common.http;

/**
 * The requester the downloader picks for hosts with '_' or old systems; it connects through
 * the same HttpURLConnection code as HttpRequesterBase.
 */
public class HttpClientRequesterBase extends HttpRequesterBase {
}
