/*
 * Manages per-URL video caches on disk, each in a folder named "." plus the MD5 of the URL under
 * cacheRoot. Running cache tasks and preload entries live in two concurrent maps. markTask starts
 * a manifest preload download, and startPreloadTask turns a preload entry into a real cache task
 * with this manager as its listener. That task's progress, completion and error callbacks post
 * PreloadDone runnables to the main thread. Cleaners run asynchronously over the root, and helpers
 * read m3u8 playlists on disk for base folder, size, duration and end-tag status.
 */
package com.ixrera.bbplayer.player.video.cache;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrera.bbplayer.player.video.cache.playlist.Playlist;
import com.ixrera.bbplayer.player.video.cache.playlist.PlaylistSegment;
import com.tencent.common.http.Apn;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.Md5Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WonderCacheManager implements DownloaderFactory, CacheManager, CacheListener {
	private static final String LOGTAG = "WonderCacheManager";
	/**
	 * Keyed by the MD5 of the URL, so every lookup must hash the URL first, as getTask, putTask
	 * and removeTask do.
	 */
	private Map<String, CacheTask> cacheTasks = new ConcurrentHashMap<>();
	/**
	 * Keyed by the raw URL, unlike cacheTasks; markTask adds to it only while it is empty, so it
	 * holds at most one preload entry at a time.
	 */
	private Map<String, CacheEntry> preloadTasks = new ConcurrentHashMap<>();
	private String userAgent = "";
	String cacheRoot = null;
	/**
	 * Bound to the main looper, so every PreloadDone runnable posted from the cache callbacks runs
	 * on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Does nothing while the network is down; otherwise every registered task is reset with the
	 * current Wi-Fi flag, and each task's exception is caught and logged so one failing task does
	 * not skip the rest.
	 */
	public synchronized void onNetworkChanged() {
		LogUtils.d(LOGTAG, "networkChanged");
		if (Apn.isNetworkAvailable()) {
			Set<String> keys = cacheTasks.keySet();
			boolean wifimode = Apn.isWifiMode();
			for (String key : keys) {
				try {
					cacheTasks.get(key).resetState(wifimode);
				} catch (Throwable e) {
					LogUtils.e(LOGTAG, e);
				}
			}
		}
	}

	@Override
	public CacheTask createTask(String url, String ref, String root, int cacheType) {
		AbstractCacheTask cacheTask;
		if (cacheType == 0) {
			cacheTask = new Mp4CacheTask(this, url, ref, root);
		} else if (cacheType == 1) {
			cacheTask = new M3U8WonderCacheTask(this, url, ref, root);
		} else if (cacheType == -1) {
			// The probe always looks under the manager's own cache path, not the root passed in.
			int di = getCacheType(new File(getCachePath(), "." + Md5Utils.getMD5(url)));
			LogUtils.d(LOGTAG, "videoCacheType:" + di + ", url:" + url);
			if (di == -1) {
				// No recognizable cached files, so a memory task is made with a 1024*1024 size
				// argument, a quarter of the fallback branch's value.
				cacheTask = new MemoryWonderCacheTask(this, url, 1024 * 1024);
			} else if (di == 0) {
				cacheTask = new Mp4CacheTask(this, url, ref, root);
			} else {
				cacheTask = new M3U8WonderCacheTask(this, url, ref, root);
				// Only the disk-probed M3U8 path calls seek right after construction.
				cacheTask.seek(-1, 0, 0);
			}
		} else {
			cacheTask = new MemoryWonderCacheTask(this, url, 4096 * 1024);
		}
		LogUtils.d(LOGTAG, "Craete task:" + cacheTask + ", for:" + url);
		// Set after the branch so every task kind gets this manager as both store and manager.
		cacheTask.cacheStore = this;
		cacheTask.cacheManager = this;
		return cacheTask;
	}

	/**
	 * Returns 1 or 0 for the first file that is ".ts"/".m3u8" or ".seg" respectively, and -1 when
	 * the folder is missing, not a directory, unlistable, empty or has no such file. The scan
	 * stops at the first match, so in a mixed folder the listFiles order decides the result.
	 */
	private int getCacheType(File folder) {
		int ret = -1;
		if (folder.exists() && folder.isDirectory()) {
			File[] files = folder.listFiles();
			if (files != null && files.length != 0) {
				for (File file : files) {
					if (!(file.isFile() && (file.getName().endsWith(".ts") || file.getName().endsWith(".m3u8")))) {
						if (file.isFile() && file.getName().endsWith(".seg")) {
							ret = 0;
							break;
						}
					} else {
						ret = 1;
						break;
					}
				}
				return ret;
			}
			ret = -1;
		}
		return ret;
	}

	@Override
	public CacheTask getTask(String url) {
		return cacheTasks.get(Md5Utils.getMD5(url));
	}

	@Override
	public void putTask(String url, CacheTask cacheTask) {
		LogUtils.d(LOGTAG, "putCacheTask:" + url);
		// Every registration re-checks free space, which may start an asynchronous size-limit
		// cleanup.
		cacheTasks.put(Md5Utils.getMD5(url), cacheTask);
		clearIfNoSpace();
	}

	@Override
	public void removeTask(String url) {
		LogUtils.d(LOGTAG, "removeCacheTask:" + url);
		// A null URL is ignored rather than hashed.
		if (url != null) {
			cacheTasks.remove(Md5Utils.getMD5(url));
		}
	}

	@Override
	public void addTask(String url, String ref, String from, long downloadpos) {
		LogUtils.d(LOGTAG, "transferCache" + url);
		File dest = new File(from + "/." + Md5Utils.getMD5(url));
		int cacheTypeDest = getCacheType(dest);
		if (cacheTypeDest == -1) {
			File src = new File(ref + "/." + Md5Utils.getMD5(url));
			int cacheTypeSrc = getCacheType(src);
			if (cacheTypeSrc != -1) {
				// A missing destination that cannot be created stops the transfer with only a log
				// line.
				if (!dest.exists() && !dest.mkdirs()) {
					LogUtils.d(LOGTAG, "create cachedir failed:" + dest.getAbsolutePath());
				} else if (cacheTypeSrc == 0) {
				    LogUtils.d(LOGTAG, "mp4 video cache is existed");
				    Mp4CacheTask.transferCache(src, dest, downloadpos);
				} else if (cacheTypeSrc == 1) {
				    LogUtils.d(LOGTAG, "m3u8 video cache is existed");
				    M3U8WonderCacheTask.transferCache(src, dest, downloadpos);
				}
			}
		}
	}

	@Override
	public void shutdown() {
		LogUtils.d(LOGTAG, "shutdown");
		// Every task is stopped before the map is emptied.
		for (String key : cacheTasks.keySet()) {
			cacheTasks.get(key).stop();
		}
		cacheTasks.clear();
	}

    @Override
    public synchronized void markTask(String url, String userAgent, boolean isPrivateMode) {
        LogUtils.d(LOGTAG, "preloadVideo url = " + url);
        if (url != null && preloadTasks.isEmpty()) {
            this.userAgent = userAgent;
            if (getRemoteLength(this.cacheRoot) < 20971520) {
                LogUtils.d(LOGTAG, "preloadVideo no free space!");
            } else if (getTask(url) != null) {
                LogUtils.d(LOGTAG, "preloadVideo cacheTask exist");
            } else if (preloadTasks.get(url) != null) {
                LogUtils.d(LOGTAG, "preloadVideo2 cacheTask exist");
            } else {
                // errorCode -1 marks the entry as not yet typed (startPreloadTask later stores 0
                // or 1 there), totalSize is given the start time in milliseconds, and locked keeps
                // the private-mode flag that getPrivateBrowsing reads back.
                CacheEntry state = new CacheEntry();
                state.url = url;
                state.errorCode = -1;
                state.totalSize = System.currentTimeMillis();
                state.locked = isPrivateMode;
                // The entry is registered even when no download starts, so further markTask calls
                // are ignored until stopPreloadTask removes it.
                preloadTasks.put(url, state);
                String destf = getCachePath() + "/." + Md5Utils.getMD5(url);
                int cacheType = getCacheType(new File(destf));
                if (cacheType == 0 || cacheType == 1) {
                    LogUtils.d(LOGTAG, "PreloadVideo cache dir existed, don't start preload task");
                } else {
                    // Offset 0 and end -1 are passed for the manifest download.
                    Downloader downloader = create(url, 0, -1);
                    downloader.setUserAgent(userAgent);
                    downloader.setPrivateBrowsing(isPrivateMode);
                    downloader.setListener(new ManifestPreloadCallback(this, state));
                    // Kept on the entry so stopPreloadTask or startPreloadTask can stop it later.
                    state.downloader = downloader;
                    state.downloader.start();
                }
            }
        }
    }

	/**
	 * Writes into the URL's cache folder under the cache root, creating it if needed, and names
	 * the playlist MD5 plus ".m3u8".
	 */
	void saveM3u8(String url, byte[] buffer) throws IOException {
		FileOutputStream output = null;
		try {
			String destf = getCachePath() + "/." + Md5Utils.getMD5(url);
			File parent = new File(destf);
			if (!parent.exists()) {
				parent.mkdirs();
			}
			// Write to a temporary file first, then rename it to the final playlist name
			File temp = new File(parent, "temp.m3u8");
			output = new FileOutputStream(temp);
			output.write(buffer);
			output.flush();
			output.close();
			temp.renameTo(new File(parent, Md5Utils.getMD5(url) + ".m3u8"));
		} finally {
			// Covers the path where write or flush throws before the explicit close.
			FileUtils.closeQuietly(output);
		}
	}

	/**
	 * Records the detected type in errorCode, then replaces the manifest downloader with a real
	 * cache task. It does nothing once stopPreloadTask has set fileCache, so a cancelled preload
	 * never spawns a task.
	 */
	synchronized void startPreloadTask(CacheEntry cacheEntry, int cacheType) {
		assert cacheType == 1 || cacheType == 0;
		cacheEntry.errorCode = cacheType;
		if (!cacheEntry.fileCache) {
			if (cacheEntry.downloader != null) {
				cacheEntry.downloader.stop();
				cacheEntry.downloader = null;
			}
			// A task already registered for the URL wins; no second task is created for it.
			if (getTask(cacheEntry.url) != null) {
				LogUtils.d(LOGTAG, "CacheTask for [" + cacheEntry.url + "] is started, ignore preload task");
			} else {
				LogUtils.d(LOGTAG, "startRealCacheTask for preload:" + cacheEntry.url);
				String root = getCachePath();
				// Passes a null ref and the manager's cache path as root.
				CacheTask cacheTask = createTask(cacheEntry.url, null, root, cacheType);
				putTask(cacheEntry.url, cacheTask);
				// Registering this manager as listener routes the task's callbacks to the onCache
				// methods below, and is what stopCacheTask later detects with hasListener.
				cacheTask.addListener(this);
				cacheTask.isPlayable();
			}
		}
	}

	@Override
	public synchronized void pauseTask(String url) {
		LogUtils.d(LOGTAG, "rollbackPreDownload stopPreloadVideo url:" + url);
		if (url != null) {
			stopPreloadTask(url);
			// Stays true when no task exists; otherwise it is whether the task has this manager as
			// a listener. The folder is deleted only if isCacheFile also agrees.
			boolean isUsing = true;
			CacheTask cacheTaskDown = getTask(url);
			if (cacheTaskDown != null) {
				isUsing = stopCacheTask(cacheTaskDown);
			}
			if (isUsing) {
				String videoCachePath = getCachePath();
				File cacheDir = new File(videoCachePath + "/." + Md5Utils.getMD5(url));
				// isCacheFile returns false while cacheTasks still holds a task for this MD5, so
				// the folder is deleted only when no task is registered for the URL.
				if (cacheDir.exists() && isCacheFile(cacheDir)) {
					FileUtils.deleteQuietly(cacheDir);
					LogUtils.d(LOGTAG, "rollbackPreDownload clean dir :" + cacheDir.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Sets fileCache before removing the entry, so code still holding the entry sees it as
	 * cancelled; removal also lets the next markTask proceed.
	 */
	private void stopPreloadTask(String url) {
		CacheEntry entry = preloadTasks.get(url);
		if (entry != null) {
			entry.fileCache = true;
			if (entry.downloader != null) {
				entry.downloader.stop();
				entry.downloader = null;
			}
			preloadTasks.remove(url);
		}
	}

	@Override
	public synchronized void resumeTask(String url) {
		if (url != null) {
			stopPreloadTask(url);
			CacheTask cacheTaskDown = getTask(url);
			if (cacheTaskDown == null) {
				LogUtils.d(LOGTAG, "no preloadVideoTask");
			} else {
				stopCacheTask(cacheTaskDown);
			}
		}
	}

	/**
	 * Only logs and reports whether this manager listens to the task; no other method of the task
	 * is called.
	 */
	final boolean stopCacheTask(CacheTask cacheTaskDown) {
		LogUtils.d(LOGTAG, "preloadVideo stopPreloadVideo url:" + cacheTaskDown.getUrl());
		return cacheTaskDown.hasListener(this);
	}

	@Override
	public CacheEntry getTaskState(String url) {
		return preloadTasks.get(url);
	}

	@Override
	public boolean supportParallelDownload() {
		return false;
	}

	@Override
	public void onCacheProgress(CacheTask cacheTask, int per, long size, int speed) {
		LogUtils.d(LOGTAG, "preloadVideo onCacheProgress, download size=" + size + ", percent=" + per);
		CacheEntry cacheEntry = preloadTasks.get(cacheTask.getUrl());
		if (cacheEntry != null) {
			cacheEntry.createTime = cacheTask.getDownloadedSize();
		}
		if (cacheTask.getErrorCode() != 1 || size <= 1024 * 1024) {
			if (size >= 2097152) {
				this.handler.post(new PreloadDoneTaskB(this, cacheTask));
				if (cacheEntry != null) {
					cacheEntry.lastAccessTime = System.currentTimeMillis();
				}
			}
			return;
		}
		this.handler.post(new PreloadDoneTaskA(this, cacheTask));
		if (cacheEntry != null) {
			cacheEntry.lastAccessTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onCacheCompletion(CacheTask cacheTask, long downloadNewSize, long totalSize, boolean full) {
		LogUtils.d(LOGTAG, "preload onCacheCompletion");
		this.handler.post(new PreloadDoneTaskC(this, cacheTask));
		CacheEntry cacheEntry = preloadTasks.get(cacheTask.getUrl());
		if (cacheEntry != null) {
			cacheEntry.lastAccessTime = System.currentTimeMillis();
		}
	}

	@Override
	public void onCacheInfo(CacheTask cacheTask) {
		LogUtils.d(LOGTAG, "preload onCacheInfo");
	}

	@Override
	public void onCacheError(CacheTask cacheTask, int errorCode, String failingUrl) {
		LogUtils.d(LOGTAG, "preload onCacheError");
		this.handler.post(new PreloadDoneTaskD(this, cacheTask));
		CacheEntry entry = preloadTasks.get(cacheTask.getUrl());
		if (entry != null) {
			entry.lastAccessTime = System.currentTimeMillis();
			entry.completed = true;
		}
	}

	@Override
	public String getUA() {
		if (userAgent != null) {
			return userAgent;
		}
		return "";
	}

	@Override
	public boolean getPrivateBrowsing(String url) {
		CacheEntry entry = preloadTasks.get(url);
		if (entry != null) {
			return entry.locked;
		}
		return false;
	}

	@Override
	public int getPriority() {
		return 0;
	}

	@Override
	public boolean canMemoryCache() {
		return false;
	}

	// The cache directory name is "." followed by the MD5 key of its task
	private boolean hasCacheTask(String path) {
		// For "/root/.abc123", "abc123" is the MD5 looked up in cacheTasks.
		int pos = path.lastIndexOf(".");
		// A path with no dot or ending in a dot yields false.
		if (pos >= 0 && pos < path.length() - 1) {
			String md5 = path.substring(pos + 1);
			CacheTask task = cacheTasks.get(md5);
			if (task != null) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void persist() {
		LogUtils.d(LOGTAG, "userDeleteCacheFile");
		new NoopCacheCleaner(this).cleanDirectoryAsync(this.cacheRoot);
	}

	/**
	 * Returns true, meaning deletable, for a dot-named directory with no registered task whose
	 * config.dat is missing or unreadable, or whose config names a URL exists rejects and has
	 * inDownloaderModel other than 1. Null, non-directories and names without a leading dot return
	 * false.
	 */
	public boolean isCacheFile(File f) {
		boolean ret = true;
		if (f != null && f.isDirectory() && f.getName().startsWith(".")) {
			if (hasCacheTask(f.getPath())) {
				LogUtils.d(LOGTAG, "isNeedDelete checkWonderCacheTask = true");
				return false;
			} else {
				if (f.isDirectory()) {
					String configFilePath = new StringBuilder(String.valueOf(f.getPath())).append("/").append("config.dat").toString();
					File configFile = new File(configFilePath);
					if (configFile != null && configFile.exists()) {
						CacheTaskConfig cacheTaskConfig = new CacheTaskConfig();
						if (cacheTaskConfig.readConfigFile(new File(configFilePath))) {
							// exists always returns false here, so only the inDownloaderModel flag
							// can keep a directory with a readable config.
							if (exists(cacheTaskConfig.mUrl)) {
								ret = false;
							}
							LogUtils.d(LOGTAG, "isNeedDelete configFilePath = " + configFilePath + "  isCacheUsing = " + (!ret));
	                        if (ret) {
	                            int flagInDownloaderModel = cacheTaskConfig.inDownloaderModel;
	                            LogUtils.d(LOGTAG, "isNeedDelete flagInDownloaderModel = " + flagInDownloaderModel);
	                            if (flagInDownloaderModel == 1) {
	                                ret = false;
	                            }
	                        }
						}
					}
				}
				LogUtils.d(LOGTAG, "DIR:" + f + ", isNeedDelete ret = " + ret);
				return ret;
			}
		}
		return false;
	}

	@Override
	public void clear() {
		LogUtils.d(LOGTAG, "clear");
		new ExpiredCacheCleaner(this).cleanDirectoryAsync(this.cacheRoot);
	}

	@Override
	public void load(File root) {
		LogUtils.d(LOGTAG, "clear");
		new KeepAllCacheCleaner(this).cleanPathAsync(root);
	}

	/**
	 * Free space at or below 209715200 bytes (200 MiB) starts the asynchronous size-limit cleaner;
	 * an unset root reports 0 free space and so also triggers it.
	 */
	private void clearIfNoSpace() {
		if (getRemoteLength(this.cacheRoot) <= 209715200) {
			LogUtils.d(LOGTAG, "clearIfNoSpace");
			new SizeLimitCacheCleaner(this).cleanDirectoryAsync(this.cacheRoot);
		}
	}

	public String getM3u8BaseDir(String filePath) {
		String basePath = null;
		if (!TextUtils.isEmpty(filePath) && (filePath.toLowerCase().endsWith(".m3u8") || filePath.toLowerCase().endsWith(".m3u8.mrt"))) {
			FileInputStream fis = null;
			try {
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					fis = new FileInputStream(file);
					BufferedReader br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
					String line = br.readLine();
					boolean isM3U8Valid = false;
					if (line != null && line.startsWith("#EXTM3U")) {
						// Find the first local segment path in the playlist
						while (line != null) {
							System.out.println(line);
							if (line.startsWith("file:///") || line.startsWith("/")) {
								isM3U8Valid = true;
								if (line.startsWith("file:///")) {
									line = line.substring(7);
								}
								break;
							}
							line = br.readLine();
						}
					}
					br.close();
					fis.close();
					if (isM3U8Valid) {
						int index = line.lastIndexOf("/");
						// A segment directly under "/" has its slash at index 0 and gives no base
						// folder.
						if (index > 0) {
							basePath = line.substring(0, index);
						}
					}
					FileUtils.closeQuietly(fis);
				} else {
					FileUtils.closeQuietly(null);
				}
			} catch (Exception e) {
				LogUtils.e(LOGTAG, e);
				LogUtils.d(LOGTAG, "deleteCache() delete folder exception");
				FileUtils.closeQuietly(fis);
			} catch (Throwable th) {
				FileUtils.closeQuietly(fis);
				throw th;
			}
		}
		return basePath;
	}

	@Override
	public long getTaskSize(String strPath) {
		long fileSize = -1;
		LogUtils.d(LOGTAG, "getRealFileSize() filePath=" + strPath);
		if (!TextUtils.isEmpty(strPath)) {
			if (strPath.toLowerCase().endsWith(".m3u8") || strPath.toLowerCase().endsWith(".m3u8.mrt")) {
				String tsPath = getM3u8BaseDir(strPath);
				if (!TextUtils.isEmpty(tsPath)) {
					tsPath = new StringBuilder(String.valueOf(tsPath)).append("/").append("config.dat").toString();
					File file = new File(tsPath);
					CacheTaskConfig config = new CacheTaskConfig();
					if (config.readConfigFile(file)) {
						fileSize = config.totalSize;
					}
				}
			} else {
				File file2 = new File(strPath);
				if (file2 != null && file2.exists()) {
					fileSize = file2.length();
					LogUtils.d(LOGTAG, "fileSize=" + fileSize);
				}
			}
		}
		return fileSize;
	}

	@Override
	public void deleteTask(String strPath) {
		LogUtils.d(LOGTAG, "deleteCache() filePath=" + strPath);
		String basePath = getM3u8BaseDir(strPath);
		if (!TextUtils.isEmpty(basePath)) {
			File deleteFile = new File(basePath);
			if (deleteFile.exists() && deleteFile.isDirectory()) {
				try {
					LogUtils.d(LOGTAG, "deleteCache() start to delete folder");
					FileUtils.deleteQuietly(deleteFile);
				} catch (Exception e) {
					LogUtils.e(LOGTAG, e);
				}
			}
		}
	}

	@Override
	public long getTaskDownloaded(String filePath) {
		long ret = -1;
		if (TextUtils.isEmpty(filePath)) {
			LogUtils.d(LOGTAG, "filePath is empty");
		} else {
			FileInputStream fileInputStream = null;
			double duration = 0.0d;
			try {
				fileInputStream = new FileInputStream(new File(filePath));
				Playlist playlist = Playlist.parse(new InputStreamReader(fileInputStream, "UTF-8"));
				if (playlist == null || playlist.segments == null || playlist.segments.size() <= 0) {
					return ret;
				}
				for (PlaylistSegment playlistSegmentInfo : playlist.segments) {
					duration += playlistSegmentInfo.duration;
				}
			} catch (Exception e) {
				LogUtils.e(LOGTAG, e);
			} finally {
				FileUtils.closeQuietly(fileInputStream);
			}
			ret = Math.round(duration) * 1000;
		}
		return ret;
	}

	@Override
	public int getTaskStatusCode(String filePath) {
		int ret = -1;
		if (!TextUtils.isEmpty(filePath)) {
			byte[] buffer = new byte[30];
			File file = new File(filePath);
			if (file != null && file.exists()) {
				InputStream input = null;
				try {
					input = new FileInputStream(file);
					int read = input.read(buffer);
					LogUtils.d(LOGTAG, "checkM3U8 ret=" + read);
					if (read <= 0) {
						return ret;
					}
					if (new String(buffer, "UTF-8").startsWith("#EXTM3U")) {
						LogUtils.d(LOGTAG, "is m3u8");
						// Keep the last full chunk and the trailing partial chunk to look for the end tag
						byte[] lastBuffer = new byte[30];
						// Reads 30-byte chunks until one comes back short. For a 95-byte file the
						// last full chunk covers bytes 60 to 89 and the 5-byte tail follows it, so
						// only bytes 60 to 94 are searched.
						while (read > 0) {
							System.arraycopy(buffer, 0, lastBuffer, 0, read);
							// Zeroing before each read leaves zero bytes after a short tail rather
							// than stale bytes from the earlier chunk.
							Arrays.fill(buffer, (byte) 0);
							read = input.read(buffer);
							if (read < 30) {
								break;
							}
						}
						String head = new String(lastBuffer, "UTF-8");
						int index;
						if (read <= 0) {
							head.trim();
							index = head.indexOf("#EXT-X-ENDLIST");
						} else {
							String tail = new String(buffer, "UTF-8");
							tail.trim();
							index = (head + tail).indexOf("#EXT-X-ENDLIST");
						}
						if (index >= 0) {
							return 1;
						}
						return ret;
					}
					LogUtils.d(LOGTAG, "not m3u8");
					return 0;
				} catch (Exception e) {
					LogUtils.e(LOGTAG, e);
					LogUtils.d(LOGTAG, "not m3u8");
				} finally {
					FileUtils.closeQuietly(input);
				}
			}
			ret = 0;
		}
		return ret;
	}

	@Override
	public String getCachePath() {
		return this.cacheRoot;
	}

	/**
	 * A directory that cannot be created is only logged; the root is kept either way.
	 */
	public void setCacheRoot(String root) {
		this.cacheRoot = root;
		if (!TextUtils.isEmpty(this.cacheRoot)) {
			File file = new File(this.cacheRoot);
			if (!(file.exists() || file.mkdirs())) {
				LogUtils.d(LOGTAG, "root cachedir cannt be created dir: " + this.cacheRoot);
			}
		}
	}

	@Override
	public long getRemoteLength(String path) {
		return TextUtils.isEmpty(path) ? 0L : FileUtils.getSdcardFreeSpace(path);
	}

	@Override
	public Downloader create(String url, long off, long to) {
		return new VideoCacheHttpDownloader(url, url, off, to);
	}

	@Override
	public boolean exists(String url) {
		return false;
	}
}
