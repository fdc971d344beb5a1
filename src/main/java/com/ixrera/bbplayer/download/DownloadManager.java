/*
 * Process-wide download coordinator, built lazily by a synchronized factory. The constructor keeps
 * the application context, creates an empty task map and starts a dedicated looper thread. That
 * thread's handler passes messages to a DownloadMessageCallback. State flags have their own lock
 * objects: isDownloading reads under stateLock, and the queue lock is handed out to callers.
 */
package com.ixrera.bbplayer.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.ixrera.bbplayer.app.DownloadConfig;
import com.ixrera.bbplayer.app.IntentListener;
import com.ixrera.bbplayer.app.Shutdownable;

import java.util.HashMap;
import java.util.Timer;

public class DownloadManager implements IntentListener ,Shutdownable{
	static final String TAG = "DownloadManager";
	
	/** 下载任务在等待状态  */
	public static final int STATE_WAITING = 1;
	/** 下载任务正在下载状态  */
	public static final int STATE_DOWNLOADING = 2;
	/** 下载任务暂停状态  */
	public static final int STATE_PAUSED = 3;
	/** 启动下载任务  */
	public static final int ACTION_START = 1;
	/** 停止下载任务  */
	public static final int ACTION_STOP = 2;

	private static final long POLL_INTERVAL_MS = 1000;
	public static final String DOWNLOAD_PAGE_URL = "http://3g.v.qq.com/d/downapp.html?ptag=87&islogo=1";
	
	/** 下载数据库线程 */
	private HandlerThread dbThread = null;
	private Handler dbHandler = null;
	
	private final Object taskLock = new Object();
	private final Object fileLock = new Object();
	private final Object queueLock = new Object();
	private final Object stateLock = new Object();
	private final Object flagLock = new Object();
	private final Object listLock = new Object();

	/**是否自动恢复下载 */
	private boolean autoResume = true;
	
	/** 是否连接网络 */
	private boolean networkAvailable = false;
	/**当前是否正在下载  */
	private boolean downloading = false;
	/** 下载任务集合  */
	private HashMap<Integer, DownloadInfo> taskStore;
	/** 是否在wifi下下载  */
	private boolean wifiOnly = true;
	/** 最大下载线程数 */
	private int maxThreads = 128;
	
	private DownloadConfig config = null;

	private Context mContext = null;
	
	public static final String RESUME_PUSH_MSG_ACTION = "downoad_resume_push_msg";
	public static final String TARGET_PACKAGE = "com.tencent.android.qqdownloader";
	
	private boolean released = false;

	Thread workerThread;
	
	private Timer timer;

	private static DownloadManager instance = null;

	private boolean debugMode = false;
	
	/**
	 * config and ctx are used only on the first call; later callers get the original instance even
	 * if they pass a different config. Class-level synchronization stops two threads from both
	 * constructing.
	 */
	public static synchronized DownloadManager getInstance(DownloadConfig config, Context ctx) {
		if (instance==null) {
			instance = new DownloadManager(config, ctx);
		}
		
		return instance;
	}

	@SuppressLint("UseSparseArrays")
	private DownloadManager(DownloadConfig config, Context context) {
		this.config = config;

		// Holding the application context keeps the singleton from pinning an Activity for its
		// whole lifetime.
		this.mContext = context.getApplicationContext();
		this.taskStore = new HashMap<Integer, DownloadInfo>();

		if (dbThread==null) {
			dbThread = new HandlerThread("download_dbthread");
			// Started before the Handler is built below, because getLooper returns null for a
			// thread that was never started.
			dbThread.start();
		}

		if (dbHandler==null) {
			dbHandler = new Handler(dbThread.getLooper(), new DownloadMessageCallback(this));
		}
	}

	public Context getContext() {
		return mContext;
	}

	public DownloadConfig getConfig() {
		return config;
	}

	/**
	 * Returns the live map itself rather than a copy, and HashMap is not synchronized.
	 */
	public HashMap<Integer, DownloadInfo> getTaskStore() {
		return taskStore;
	}

	public void init() {
	}
	
	@Override
	public void handleIntent(Intent intent) {
		
	}

	@Override
	public void shutdown() {
				
	}

	public boolean isDownloading() {
		// Reading under stateLock makes a write by another thread under the same lock visible
		// here.
		synchronized (stateLock) {
			return downloading;
		}
	}

	/**
	 * Lets outside code synchronize on the same monitor the manager uses for its queue.
	 */
	public Object getQueueLock() {
		return queueLock;
	}

	public int getMaxThreads() {
		return maxThreads;
	}

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}


}
