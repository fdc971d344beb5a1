/*
 * Response handler that only logs: the body on success, decoded with the platform default charset,
 * and a bare marker on failure.
 */
package com.ixrera.bbplayer.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.common.utils.LogUtils;

import org.apache.http.Header;

class TextResponseHandler extends AsyncHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        LogUtils.d("HttpUtils", "onSuccess" + new String(response));

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] response,
            Throwable error) {
        LogUtils.d("HttpUtils", "onFailure");

    }

}
