/*
 * Response handler that saves an APK download into the given file and logs progress. On success it
 * compares the file's MD5 digest with the expected one, ignoring case, and logs only when they
 * match.
 */
package com.ixrera.bbplayer.http;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.tencent.common.utils.LogUtils;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends FileAsyncHttpResponseHandler {
    private final String expectedMd5;

    ApkDownloadHandler(File file, String expectedMd5) {
        super(file);
        this.expectedMd5 = expectedMd5;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        // Example: 512 of 2048 bytes logs "Progress 512 from 2048 (25%)". When totalSize is 0 or
        // unknown, -1 is formatted in place of the percentage.
        LogUtils.d(
                "HttpUtils",
                "onProgress:"
                        + String.format("Progress %d from %d (%2.0f%%)",
                                bytesWritten, totalSize,
                                (totalSize > 0) ? (bytesWritten * 1.0
                                        / totalSize * 100)
                                        : -1.0));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
            File file) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File targetFile) {
        String computeMd5 = FileDigestUtils.computeMd5(targetFile);
        if (computeMd5.equalsIgnoreCase(expectedMd5)) {
            LogUtils.d("HttpUtils", "下载apk成功，校验成功！");
        }
    }
}
