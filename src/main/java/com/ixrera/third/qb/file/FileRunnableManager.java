/*
 * Runs file jobs, mainly thumbnail loading and saving, through an AsyncRunner whose thread
 * getInstance starts. releaseInstance stops the runner, and a later getInstance builds a new one
 * with a new thread. requestThumbnail queues a LoadThumbnailTask that checks the cached thumbnail,
 * decodes a new one through FileThumbnailLoader when needed, reports through ThumbnailCallback and
 * queues a SaveThumbnailTask for a fresh bitmap.
 */
package com.ixrera.third.qb.file;

import android.graphics.Bitmap;

import com.ixrera.third.qb.common.task.AsyncRunner;
import com.tencent.mtt.uifw2.base.ui.widget.QBUISize;

import java.io.File;

public class FileRunnableManager extends AsyncRunner {
	static final String TAG = "FileRunnableManager";
	private static FileRunnableManager instance = null;

	private FileRunnableManager() {
		super();
	}

	/**
	 * Synchronized so concurrent first calls create only one instance and start only one thread.
	 */
	public static synchronized FileRunnableManager getInstance() {
		if (instance == null) {
			instance = new FileRunnableManager();
			Thread thread = new Thread(instance, "FileRunnableManager");
			thread.start();
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.stop();
		}
		instance = null;
	}

	public void enqueue(AsyncRunner.AsyncJob job) {
		enqueueJob(job);
	}

	/**
	 * Drops a queued job that has not started yet, e.g. the thumbnail request of a recycled view.
	 */
	public void cancelTask(AsyncRunner.AsyncJob job) {
		cancelJob(job);
	}

	public static void saveThumbnail(String key, Bitmap bmp) {
		SaveThumbnailTask task = new SaveThumbnailTask();
		task.key = key;
		task.thumbnail = bmp;
		getInstance().addJob(task);
	}

	/**
	 * Returns the task so the caller can later hand it to cancelTask.
	 */
	public LoadThumbnailTask requestThumbnail(String path, int width, int height,
			ThumbnailCallback callback) {
		LoadThumbnailTask task = new LoadThumbnailTask();
		task.filePath = path;
		task.size = new QBUISize(width, height);
		task.callback = callback;
		addJob(task);
		return task;
	}

	public static class SaveThumbnailTask implements AsyncRunner.AsyncJob {
		public String key;
		public Bitmap thumbnail;

		public void execute() {
			FileThumbnailLoader.saveThumbnail(this.key, this.thumbnail);
		}

		public void cancel() {
		}
	}

	public static class LoadThumbnailTask implements AsyncRunner.AsyncJob {
		public String filePath;
		public QBUISize size;
		public FileRunnableManager.ThumbnailCallback callback;

		/**
		 * Allows 4 pixels of slack: for a 200x150 request, a 196x146 bitmap passes but a 195-wide
		 * one does not.
		 */
		boolean isLargeEnough(Bitmap thumbnail) {
			return (thumbnail.getWidth() >= this.size.mWidth - 4)
					&& (thumbnail.getHeight() >= this.size.mHeight - 4);
		}

		public void execute() {
			File file = new File(this.filePath);
			String key = FileThumbnailLoader.buildThumbnailKey(file,
					this.size.mWidth, this.size.mHeight);
			Bitmap bitmap = FileThumbnailLoader.loadCachedThumbnail(key,
					this.size.mWidth, this.size.mHeight);
			boolean hasCachedSizeThumbnail = bitmap != null;
			// A fresh decode happens when nothing is cached, the cached bitmap is too small, or
			// there is no callback; with no callback the bitmap is decoded but neither delivered
			// nor saved.
			if ((!hasCachedSizeThumbnail) || (!isLargeEnough(bitmap))
					|| (this.callback == null)) {
				Bitmap target = FileThumbnailLoader.loadThumbnail(
						this.filePath, this.size);
				if ((target != null) && (this.callback != null)) {
					// The last argument is true only when a cached bitmap existed and the fresh
					// one is also below the requested size.
					this.callback
							.onThumbnailReady(
									target,
									this.size,
									(hasCachedSizeThumbnail)
											&& (!isLargeEnough(target)));
					FileRunnableManager.saveThumbnail(key, target);
				} else if (this.callback != null) {
					this.callback.onThumbnailFailed();
				}
			} else {
				// The cached bitmap is big enough, so it is delivered with fromCache true and
				// nothing is saved again.
				this.callback.onThumbnailReady(bitmap, this.size, true);
			}
		}

		public void cancel() {
		}
	}

	public static abstract interface ThumbnailCallback {
		public abstract void onThumbnailReady(Bitmap bitmap,
				QBUISize size, boolean fromCache);

		public abstract void onThumbnailFailed();
	}
}
