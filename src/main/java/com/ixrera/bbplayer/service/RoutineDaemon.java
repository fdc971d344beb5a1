/*
 * Runs posted Runnables one at a time on a background-priority HandlerThread started in the
 * constructor. Every public method goes through one Handler bound to that thread's looper.
 * shutdown queues a QuitRunnable, so work already queued ahead of it runs first.
 */
package com.ixrera.bbplayer.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.ixrera.bbplayer.app.Loadable;
import com.ixrera.bbplayer.app.Shutdownable;
import com.tencent.common.utils.LogUtils;

 public class RoutineDaemon implements Loadable, Shutdownable {
	private static final String TAG = "RoutineDaemon";

	private Handler mHandler = null;
	public Looper looper = null;

	public RoutineDaemon() {
		HandlerThread thread = new HandlerThread("RoutineDaemon", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		// getLooper waits until the new thread has prepared its looper, so the Handler below
		// always gets a non-null one.
		looper = thread.getLooper();
		mHandler = new Handler(looper);
	}

	@Override
	public void load() {
	}

	public final boolean post(Runnable r) {
		return mHandler.post(r);
	}

	public final boolean postDelayed(Runnable r, long delayMillis) {
		return mHandler.postDelayed(r, delayMillis);
	}

	public final void removeCallbacks(Runnable r) {
		mHandler.removeCallbacks(r);
	}

	@Override
	public void shutdown() {
		LogUtils.d(TAG, "shutdown");
		post(new QuitRunnable(this));
	}
}
