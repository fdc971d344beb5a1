/*
 * Coordinates update checks and APK downloads through a lazily created singleton. Results live in
 * the private "version_info" preferences: saveVersionInfo writes them and getCachedVersion reads
 * them, and both are called by the response handlers, which also notify the listeners registered
 * here. downloadApk records the expected MD5 and sets downloadState; ApkDownloadHandler then
 * updates that state and calls finishDownload to check the hash and strip the .bak suffix.
 * Preferences come from AppEngine's application context, so AppEngine must be ready before any
 * method that touches them.
 */
package com.ixrera.bbplayer.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixrera.bbplayer.app.AppEngine;
import com.ixrera.bbplayer.device.FileDigestUtils;
import com.ixrera.bbplayer.http.HttpUtils;
import com.ixrera.bbplayer.http.ProgressCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionChecker {
	/**
	 * Default address of the version file. The system property update.url, read at each check,
	 * points the checks at another server, such as a replacement on this machine.
	 */
	public final static String VERSION_URL = "https://downloads.example/browser/browser_plugin/bbplayer/version.bin";

	/**
	 * Volatile, so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile VersionChecker instance = null;

	public static VersionChecker getInstance() {
		if (null == instance)
			synchronized (VersionChecker.class) {
				if (null == instance)
					instance = new VersionChecker();
			}
		return instance;
	}

	/**
	 * These are the values of downloadState. Only STATE_DOWNLOADING blocks a new download, and
	 * consumeDownloadFlag moves it to STATE_WAITING.
	 */
	public final static int STATE_IDLE = 0;
	public final static int STATE_DOWNLOADING = 1;
	public final static int STATE_WAITING = 2;
	public final static int STATE_FAILED = 3;
	public final static int STATE_SUCCESS = 4;

	private VersionInfo versionInfo = null;
	// 下载状态，取值为 STATE_*
	int downloadState = STATE_IDLE;
	/**
	 * Read directly by the handlers in this package; addListener keeps each listener in it at most
	 * once.
	 */
	List<UpdateListener> listeners = new ArrayList<UpdateListener>();
	// 当前下载APK的期望MD5
	private volatile String expectedMd5 = null;

	private SharedPreferences preferences;

	/**
	 * status holds the HTTP status of the last check, or -1 when parsing failed or nothing is
	 * stored. versionCode and publishNum together decide whether a server answer is newer.
	 */
	public class VersionInfo {
		public int versionCode;
		public String versionName;
		public String url;
		public String apkMd5;
		public long apkSize;
		public String versionMessage;
		public int status;
		public int publishNum;
	}

	private VersionChecker() {

	}

	public void addListener(UpdateListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(UpdateListener listener) {
		if(listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * Builds a new object from the stored keys on each call. Missing keys give versionCode 0,
	 * publishNum -1, status -1 and empty strings, so an empty store never reports status 200.
	 */
	public VersionInfo getCachedVersion() {
		VersionInfo ret = new VersionInfo();

		SharedPreferences preferences2 = getPreferences();
		ret.versionCode = preferences2.getInt("versionCode", 0);
		ret.url = preferences2.getString("url", "");
		ret.apkMd5 = preferences2.getString("md5", "");
		ret.status = preferences2.getInt("status", -1);
		ret.versionMessage = preferences2.getString("msg", "");
		ret.apkSize = preferences2.getLong("size", 0L);
		ret.versionName = preferences2.getString("versionName", "");
		ret.publishNum = preferences2.getInt("publish_num", -1);
		return ret;
	}

	public boolean hasCachedUpdate() {
		// 首先判断一下，是否需要更新
		// 本地保存的versionCode大于当前引擎的versionCode时需要更新
		VersionInfo cachedVersion = getCachedVersion();
		// Example: stored versionCode 12 with status 200 and installed code 10 gives true; any
		// non-200 status gives false whatever the code.
		return cachedVersion.status == HttpStatus.SC_OK
				&& (cachedVersion.versionCode > AppEngine.getInstance()
						.getVersionCode());
	}

	public boolean isNewerThanInstalled(VersionInfo v) {
		return v != null && v.status == HttpStatus.SC_OK
				&& (v.versionCode > AppEngine.getInstance().getVersionCode());
	}

	// 异步检查版本，结果通过callback返回
	public void checkForUpdate(ProgressCallback callback) {
		// 需要通知检查状态了
		if (callback != null) {
			callback.onStart();
		}

		HttpUtils.get(System.getProperty("update.url", VERSION_URL), new CheckResponseHandler(this,
				callback));
	}

	public void checkUpdateDaily() {
		SharedPreferences preferences2 = getPreferences();
		String dateString = preferences2.getString("check_time", "2014-01-01");

		String current = formatDate("yyyy-MM-dd");
		// yyyy-MM-dd strings compare in date order, so only the first call on a later day passes.
		// The date is stored before the request is sent.
		if (current.compareTo(dateString) > 0) {
			// 修改检查的日期
			// 每天检查第一次才处理
			SharedPreferences.Editor editor = preferences2.edit();
			editor.putString("check_time", current);
			editor.commit();
			
			HttpUtils.get(System.getProperty("update.url", VERSION_URL), new SilentCheckHandler(this));
		}
	}

	// 正在下载时取消下载请求
	public boolean consumeDownloadFlag() {
		// Returns whether a download was running. If one was, the state becomes STATE_WAITING,
		// which lets downloadApk start again, and HttpUtils is asked to cancel requests with
		// interruption.
		boolean working = downloadState == STATE_DOWNLOADING;
		if (working) {
			downloadState = STATE_WAITING;
			HttpUtils.cancelRequests(true);
		}
		return working;
	}

	// 获取本地Apk的绝对路径
	public File getLocalApkFile(String url) {
		String localFilePath = "";
		// For an empty url this returns null. Otherwise it returns the cache-directory path under
		// the url's last segment, the same name finishDownload produces after removing .bak.
		if (!TextUtils.isEmpty(url)) {
			File saveDir = FileDigestUtils.getAppCacheDir(AppEngine
					.getInstance().getCurrentActivity());
			localFilePath = saveDir.getPath() + File.separator
					+ getFileName(url);
		}

		return !TextUtils.isEmpty(localFilePath) ? new File(localFilePath)
				: null;
	}

	// 下载APK
	public void downloadApk(String url, String md5,
			ProgressCallback callback) {
		// A call while STATE_DOWNLOADING is ignored without notifying the callback.
		if (!TextUtils.isEmpty(url) && (downloadState != STATE_DOWNLOADING)) {
			// 文件临时保存为.bak文件
			File saveDir = FileDigestUtils.getAppCacheDir(AppEngine
					.getInstance().getCurrentActivity());
			String saveFileName = saveDir.getPath() + File.separator
					+ getFileName(url) + ".bak";

			File f = new File(saveFileName);

			if (callback != null) {
				callback.onStart();
			}

			// append true lets a partial .bak left by an earlier attempt be continued.
			ApkDownloadHandler listener = new ApkDownloadHandler(this,
					f, true, callback);

			// 开始下载
			expectedMd5 = md5;
			// expectedMd5 is set before the request because finishDownload reads it when the
			// handler succeeds.
			downloadState = STATE_DOWNLOADING;
			HttpUtils.downloadFile(url, f, listener);
		}
	}

	private String getFileName(String url) {
		String fileName = "";

		if (!TextUtils.isEmpty(url)) {
			int endIndex = url.lastIndexOf("/");
			fileName = url.substring(endIndex);
		}

		return fileName;
	}

	private SharedPreferences getPreferences() {
		if (preferences == null) {
			preferences = AppEngine.getInstance().getApplicationContext()
					.getSharedPreferences("version_info", Context.MODE_PRIVATE);
		}

		return preferences;
	}

	/**
	 * Restoring the default date makes the next checkUpdateDaily call query the server.
	 */
	public void resetCheckDate() {
		SharedPreferences preferences2 = getPreferences();

		if (preferences2 != null) {
			SharedPreferences.Editor editor = preferences2.edit();

			editor.putString("check_time", "2014-01-01");
			editor.commit();
		}
	}

	/**
	 * Parses all fields into the returned object and stages them, then records statusCode. A JSON
	 * error turns the status into -1, and any status other than 200 clears the whole preferences
	 * file, check_time included, before the status is written. Example: a failure handler passing
	 * 404 with null leaves only status 404, so getCachedVersion then returns defaults with status
	 * 404.
	 */
	final VersionInfo saveVersionInfo(int statusCode, JSONObject response) {
		VersionInfo ret = new VersionInfo();

		SharedPreferences preferences2 = getPreferences();

		SharedPreferences.Editor editor = preferences2.edit();
		if (response != null) {
			try {
				ret.versionCode = response.getInt("version_code");
				ret.versionName = response.getString("version_name");
				ret.url = response.getString("apk_url");
				ret.apkMd5 = response.getString("apk_md5");
				ret.apkSize = response.getLong("apk_size");
				ret.versionMessage = response.getString("version_message");
				ret.publishNum = response.getInt("publish_num");

				editor.putInt("versionCode", ret.versionCode);
				editor.putString("versionName", ret.versionName);
				editor.putString("url", ret.url);
				editor.putString("md5", ret.apkMd5);
				editor.putString("msg", ret.versionMessage);
				editor.putInt("publish_num", ret.publishNum);
				editor.putLong("size", ret.apkSize);
			} catch (JSONException e) {
				e.printStackTrace();
				statusCode = -1;
			}
		}
		if (statusCode != HttpStatus.SC_OK) {
			editor.clear();
		}

		ret.status = statusCode;

		editor.putInt("status", statusCode);
		editor.commit();

		return ret;
	}

	final File finishDownload(File tmp) {
		File ret = null;

		// 下载完成后，去掉.bak后缀
		if (tmp != null) {
			// On a mismatch or read error the partial file is deleted, so the next appending
			// download starts from an empty file.
			if (!matchesMd5(tmp, expectedMd5)) {
				tmp.delete();
				return null;
			}
			String path = tmp.getPath();
			if (path.endsWith(".bak")) {
				// 需要进行改名操作
				String newPath = path.substring(0, path.indexOf(".bak"));

				ret = new File(newPath);

				// A failed rename reports null and leaves the .bak file in place.
				if (!tmp.renameTo(ret)) {
					ret = null;
				}
			} else if (path.endsWith(".apk")) {
				// 本身就是APK文件
				ret = tmp;
			}
		}

		return ret;
	}

	/**
	 * An empty or null expected hash accepts the file without reading it. Otherwise the file is
	 * hashed in 8192-byte chunks and written as two lowercase hex digits per byte. The result is
	 * compared with the trimmed expected value, ignoring case, and any exception counts as a
	 * mismatch.
	 */
	private boolean matchesMd5(File file, String md5) {
		if (TextUtils.isEmpty(md5)) {
			return true;
		}
		FileInputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				digest.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString().equalsIgnoreCase(md5.trim());
		} catch (Exception e) {
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private String formatDate(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date());
	}

	/**
	 * The handlers' null-safe route to onResponse; data is a VersionInfo, a File, a String or
	 * null, depending on the caller.
	 */
	void notifyCallback(ProgressCallback callback, int status, Object data) {
		if (callback != null) {
			callback.onResponse(status, data);
		}
	}
}
