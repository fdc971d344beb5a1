package com.ixrera.bbplayer.update;

import com.a.a.a.t;
import com.ixrera.bbplayer.http.HttpUtils;
import com.ixrera.bbplayer.http.ProgressCallback;

import java.io.File;

import org.apache.http.Header;

class ApkDownloadHandler extends t {
	private final ProgressCallback callback;
	final VersionChecker owner;

	ApkDownloadHandler(VersionChecker owner, File file,
			boolean append, ProgressCallback callback) {
		super(file, append);
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void a(int statusCode, Header[] headers,
			File response) {
		owner.downloadState = VersionChecker.STATE_SUCCESS;
		HttpUtils.getClient().removeHeader("Range");

		owner.notifyCallback(callback, statusCode,
				owner.finishDownload(response));
	}

	@Override
	public void a(int statusCode, Header[] headers,
			Throwable throwable, File response) {
		owner.downloadState = VersionChecker.STATE_FAILED;
		HttpUtils.getClient().removeHeader("Range");

		owner.notifyCallback(callback, statusCode, null);
	}

	@Override
	public void w(int bytesWritten, int totalSize) {
		super.w(bytesWritten, totalSize);

		if (callback != null) {
			callback.onProgress(bytesWritten, totalSize);
		}
	}
}
