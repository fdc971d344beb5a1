package com.ixrera.bbplayer.http;

import com.a.a.a.g;
import com.tencent.common.utils.LogUtils;

import org.apache.http.Header;

class TextResponseHandler extends g {

    @Override
    public void a(int statusCode, Header[] headers, byte[] response) {
        LogUtils.d("HttpUtils", "onSuccess" + new String(response));

    }

    @Override
    public void a(int statusCode, Header[] headers, byte[] response,
            Throwable error) {
        LogUtils.d("HttpUtils", "onFailure");

    }

}
