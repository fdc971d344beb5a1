/*
 * Receives the APK download for VersionChecker into a file and forwards byte progress to the
 * caller's ProgressCallback. On completion it sets the owner's downloadState, drops the shared
 * client's Range header, and reports to the callback. On success the callback gets the file
 * returned by finishDownload, which is null if the hash check or the rename fails; on failure it
 * gets null.
 */
package com.ixrera.bbplayer.update;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.ixrera.bbplayer.http.HttpUtils;
import com.ixrera.bbplayer.http.ProgressCallback;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends FileAsyncHttpResponseHandler {
	private final ProgressCallback callback;
	final VersionChecker owner;

	ApkDownloadHandler(VersionChecker owner, File file,
			boolean append, ProgressCallback callback) {
		// append comes from downloadApk as true, so bytes are added to an existing partial file.
		super(file, append);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			File response) {
		owner.downloadState = VersionChecker.STATE_SUCCESS;
		HttpUtils.getClient().removeHeader("Range");

		owner.notifyCallback(callback, statusCode,
				owner.finishDownload(response));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, File response) {
		owner.downloadState = VersionChecker.STATE_FAILED;
		HttpUtils.getClient().removeHeader("Range");

		owner.notifyCallback(callback, statusCode, null);
	}

	@Override
	public void onProgress(int bytesWritten, int totalSize) {
		super.onProgress(bytesWritten, totalSize);

		if (callback != null) {
			callback.onProgress(bytesWritten, totalSize);
		}
	}
}
