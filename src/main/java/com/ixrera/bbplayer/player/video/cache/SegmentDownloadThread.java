/*
 * Background worker for a VideoCacheHttpDownloader. When only a callback is pending, it marks the
 * owner ready and notifies its listener; otherwise it runs the download.
 */
package com.ixrera.bbplayer.player.video.cache;

import com.tencent.common.utils.LogUtils;

class SegmentDownloadThread extends Thread {
	final VideoCacheHttpDownloader owner;

	SegmentDownloadThread(VideoCacheHttpDownloader downloader) {
		owner = downloader;
	}

	@Override
	public void run() {

		try {
			if (owner.isCallbackReady()) {
				//没有下载任务，只有回调
				owner.mIsReady = true;//回调标记准备好
				if (owner.listener != null) {
					owner.listener.onDownloadCompleted(owner);
				}

			} else {
				owner.runDownload();
			}

		} catch (Throwable t) {
			LogUtils.e("VideoCacheHttpDownloader", t);
		}

		// Reached after success or any caught Throwable, so the owner's thread reference is always
		// cleared when run ends.
		owner.downloadThread = null;
	}
}
