/*
 * Chooses and loads the native decoder libraries for the player, using update parameters fetched
 * through WonderPlayerManager (serverParams) and a copy kept in its SharedPreferences
 * (localParams). The constructor restores localParams from preferences. init must run next: it
 * assigns serverParams, which getDecodeType and the link and version getters read, and it writes
 * the resolved decode type and so version code back to preferences. canPlay requires both stored
 * links and both local library packages to exist. loadSwLibs and loadHwLibs first load the shared
 * CPU libraries, then their own set, and remember each success in a flag.
 */
package com.ixrera.bbplayer.player.video;

import android.content.SharedPreferences;
import android.os.Build;

import com.ixrera.bbplayer.device.DeviceUtils;
import com.tencent.common.plugin.QBZipPluginSessionManager;
import com.tencent.common.utils.CpuInfoUtils;
import com.tencent.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 该策略位于服务器后台
 */
public class WonderPlayerBackend implements DecodeLibLoader {

	private static final String TAG = "WonderPlayerBackend";

	/**
	 * Preference keys. KEY_LINK_BY_CPU and KEY_LINK_BY_OS also name the two library packages
	 * passed to ZippedLibsLoader, so renaming either changes both the stored value and the package
	 * that is looked up.
	 */
	public static final String KEY_UPDATE_TYPE = "update_type";
	public static final String KEY_SO_VERSION_CODE = "so_version_code";
	public static final String KEY_TIP_TEXT = "tip_text";
	public static final String KEY_CPU_TYPE = "cpu_type";
	public static final String KEY_LINK_SIZE_BY_CPU = "link_size_by_cpu";
	public static final String KEY_LINK_SIZE_BY_OS = "link_size_by_os";
	public static final String KEY_LINK_BY_CPU = "link_by_cpu";
	public static final String KEY_LINK_BY_OS = "link_by_os";
	public static final String KEY_DECODE_TYPE = "decode_type";
	public static final String KEY_RESULT_CODE = "result_code";

	public static final String KEY_UPDATE_TIME = "update_time";

	// 服务器返回的参数
	protected WonderPlayerUpdateParams serverParams = null;
	// 本地保存的参数
	protected WonderPlayerUpdateParams localParams = null;

	protected String pendingCpuUrl = "";
	protected String pendingOsUrl = "";

	private DownloadLibsListener libsListener = null;

	private int pendingDecodeType = 0;
	private int retryCount = 0;
	private int pendingLinkSize = 0;

	private boolean started = false;
	private long lastUpdateMillis = 0;

	/**
	 * Each flag is set after its library group loads, so later load calls on the same instance
	 * skip that group.
	 */
	private boolean cpuLibsLoaded = false;
	private boolean hwLibsLoaded = false;
	private boolean swLibsLoaded = false;
	
	private boolean pendingRetry = false;

	List<String> pendingLibNames = new ArrayList<String>();

            
	/**
	 * Restores localParams from preferences, with the slots reused: md5 holds the CPU link, url
	 * the OS link, libVersion the decode type, progress the so version code, downloadedSize the
	 * CPU link size and fileSize the OS link size. Absent keys give "" or 0, so on a fresh install
	 * both links are empty and canPlay returns false.
	 */
	public WonderPlayerBackend() {
		localParams = new WonderPlayerUpdateParams();
		localParams.setMd5(getSharedPreferences().getString(KEY_LINK_BY_CPU,
				""));
		localParams.setUrl(getSharedPreferences().getString(KEY_LINK_BY_OS, ""));
		localParams.setLibVersion(getSharedPreferences().getInt(KEY_DECODE_TYPE, 0));
		localParams.setUpdateType(getSharedPreferences().getInt(KEY_UPDATE_TYPE, 0));
		localParams.setProgress(getSharedPreferences().getInt(KEY_SO_VERSION_CODE, 0));
		localParams.setDownloadedSize(getSharedPreferences().getInt(
				KEY_LINK_SIZE_BY_CPU, 0));
		localParams.setFileSize(getSharedPreferences().getInt(
				KEY_LINK_SIZE_BY_OS, 0));
	}

	@Override
	public void forcedecodetype(int t) {
	}

	/**
	 * Like every setter here, it updates the in-memory slot and the preference together; commit
	 * writes synchronously, so the constructor of a later instance reads the same value back.
	 */
	public void setLinkByOs(String url) {
		localParams.setUrl(url);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(KEY_LINK_BY_OS, url);
		editor.commit();
	}

	public void setDecodeType(int decode_type) {
		localParams.setLibVersion(decode_type);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(KEY_DECODE_TYPE, decode_type);
		editor.commit();
	}

	public void setLinkByCpu(String url) {
		localParams.setMd5(url);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(KEY_LINK_BY_CPU, url);
		editor.commit();
	}

	@Override
	public void setDownloadLibslistener(DownloadLibsListener lis) {
		libsListener = lis;
	}

	protected SharedPreferences getSharedPreferences() {
		return WonderPlayerManager.getInstance().getSharedPreferences();
	}

	/**
	 * With RESULT_CANCELED it falls back to the stored link; with RESULT_OK it takes the server's;
	 * any other code logs and yields "". serverParams is null until init runs, so this needs init
	 * first.
	 */
	private String getCpuDownloadLink() {
		String cpuDownlink = "";
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {
			cpuDownlink = localParams.getMd5();
		} else if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
			cpuDownlink = serverParams.getMd5();
		} else {
			LogUtils.d(TAG, "getDownloadLinkByCpu error!!!");
		}
		return cpuDownlink;
	}

	private String getOsDownloadLink() {
		String osDownlink = "";
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {
			osDownlink = localParams.getUrl();
		} else if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
			osDownlink = serverParams.getUrl();
		} else {
			LogUtils.d(TAG, "getDownloadLinkByOS error!!!");
		}
		return osDownlink;
	}

	/**
	 * Same fallback rule as the link getters, applied to the CPU size slot (downloadedSize); an
	 * unmatched result code yields 0.
	 */
	private int getCpuSoVersionCode() {
		int code = 0;
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {
			code = localParams.getDownloadedSize();
		} else if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
			code = serverParams.getDownloadedSize();
		} else {
			LogUtils.d(TAG, "getDownloadLinkByCpu error!!!");
		}
		return code;
	}

	private int getOsSoVersionCode() {
		int code = 0;
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {
			code = localParams.getFileSize();
		} else if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
			code = serverParams.getFileSize();
		} else {
			LogUtils.d(TAG, "getDownloadLinkByOS error!!!");
		}
		return code;
	}

	/**
	 * The checks are in the opposite order but follow the same rule, reading the progress slot;
	 * any other result code yields 0.
	 */
	private int getSoVersionCode() {
		int soVersionCode = 0;
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
			soVersionCode = serverParams.getProgress();
		} else if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {
			soVersionCode = localParams.getProgress();
		}
		return soVersionCode;
	}

	/**
	 * Both stored links must be non-empty, and ZippedLibsLoader must find both packages locally. A
	 * link saved without its downloaded package therefore still fails.
	 */
	private boolean hasValidLinks() {
		if (!localParams.getMd5().equals("")
				&& ZippedLibsLoader.checkLocalLibsExist(KEY_LINK_BY_CPU) && !localParams.getUrl().equals("")
				&& ZippedLibsLoader.checkLocalLibsExist(KEY_LINK_BY_OS)) {
			return true;
		}
		return false;
	}

	public void saveUpdateTime() {
		long now = System.currentTimeMillis();
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putLong(KEY_UPDATE_TIME, now);
		editor.commit();
	}

	/**
	 * Reads the preference directly rather than localParams, so it reflects the last committed
	 * value.
	 */
	protected int getSavedDecodeType() {
		return getSharedPreferences().getInt(KEY_DECODE_TYPE, 0);
	}

	protected void setLinkSizeByOs(int linkSizeByOs) {
		localParams.setFileSize(linkSizeByOs);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(KEY_LINK_SIZE_BY_OS, linkSizeByOs);
		editor.commit();
	}

	protected void setLinkSizeByCpu(int linkSizeByCpu) {
		localParams.setDownloadedSize(linkSizeByCpu);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(KEY_LINK_SIZE_BY_CPU, linkSizeByCpu);
		editor.commit();
	}

	protected void setSoVersionCode(int versionCode) {
		LogUtils.d(TAG, "set versioncode:" + versionCode);
		localParams.setProgress(versionCode);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(KEY_SO_VERSION_CODE, versionCode);
		editor.commit();
	}

	protected void setUpdateType(int updateType) {
		LogUtils.d(TAG, "set updateType:" + updateType);
		localParams.setUpdateType(updateType);
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putInt(KEY_UPDATE_TYPE, updateType);
		editor.commit();
	}

	/**
	 * Returns 0 on success and 1 on failure. Example: RESULT_FAILED with both links and packages
	 * present passes canPlay, skips persisting, resets the update type and returns 0. RESULT_OK
	 * with an empty OS url returns 1 before anything is written.
	 */
	@Override
	public int init() {

		serverParams = WonderPlayerManager.getInstance().getUpdateParams();
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_FAILED) {
			if (!canPlay()) {
				LogUtils.d(TAG, "get backend information failed!");
				return 1;
			}
		} else if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_OK) {
			if (serverParams.getMd5().equals("") || serverParams.getUrl().equals("")) {
				LogUtils.d(TAG, "get backend information failed so update url is blank!");
				return 1;
			}
		}

		// A failed fetch keeps the stored decode type and version code. Any other result code
		// rewrites them; with RESULT_CANCELED they are derived from the stored values.
		if (serverParams.getResultCode() != WonderPlayerUpdateParams.RESULT_FAILED) {
			this.setDecodeType(this.getDecodeType().value());
			this.setSoVersionCode(this.getSoVersionCode());
		}
		// Runs on every path that returns 0, so forceUpdateLibs is false right after init.
		this.setUpdateType(0);
		
		return 0;
	}

	/**
	 * libVersion 1 maps to HARDWARE and 0 to SOFTWARE; any other value, for example 99, gives
	 * UNKNOW. With RESULT_CANCELED the stored libVersion is mapped instead, through
	 * getLastDecodeType.
	 */
	@Override
	public QBZipPluginSessionManager.DecodeType getDecodeType() {
		QBZipPluginSessionManager.DecodeType decodeType = QBZipPluginSessionManager.DecodeType.UNKNOW;
		if (serverParams.getResultCode() == WonderPlayerUpdateParams.RESULT_CANCELED) {

			decodeType = getLastDecodeType();

		} else {

			if (serverParams.getLibVersion() == 1) {
				decodeType = QBZipPluginSessionManager.DecodeType.HARDWARE;
			} else if (serverParams.getLibVersion() == 0) {
				decodeType = QBZipPluginSessionManager.DecodeType.SOFTWARE;
			}
		}

		return decodeType;
	}

	/**
	 * wonderplayer_common loads first from the CPU package, and the WonderPlayer device setters
	 * run only after it succeeds. CPU type codes 17, 9, -2 and 6 each add one ffmpeg variant. Any
	 * other code adds none and still counts as success. cpuLibsLoaded changes only when the common
	 * library loaded, and then records whether the ffmpeg step also succeeded.
	 */
	private boolean loadCommonLibs() {
		boolean commonLibsLoaded = true;
		commonLibsLoaded &= ZippedLibsLoader.loadNamedLib(KEY_LINK_BY_CPU, "wonderplayer_common");
		if (commonLibsLoaded) {
			WonderPlayer.setAndroidSDKVersion(DeviceUtils.getSdkVersion());
			WonderPlayer.setMachineModel(Build.MODEL.trim().toLowerCase());
			WonderPlayer.setCPUType(CpuInfoUtils.getCPUType());
			LogUtils.d(TAG, "WDP: LoadLibs success:  wonderplayer_common");

			if (CpuInfoUtils.getCPUType() == 17) {
				commonLibsLoaded &= ZippedLibsLoader.loadNamedLib(KEY_LINK_BY_CPU, "ffmpeg_neon");
				LogUtils.d(TAG, "WDP: LoadLibs success:  ffmpeg_neon");
			} else if (CpuInfoUtils.getCPUType() == 9) {
				commonLibsLoaded &= ZippedLibsLoader.loadNamedLib(KEY_LINK_BY_CPU, "ffmpeg_v7vfp");
				LogUtils.d(TAG, "WDP: LoadLibs success:  ffmpeg_v7vfp");
			} else if (CpuInfoUtils.getCPUType() == -2) {
				commonLibsLoaded &= ZippedLibsLoader.loadNamedLib(KEY_LINK_BY_CPU, "ffmpeg_v6");
				LogUtils.d(TAG, "WDP: LoadLibs success:  ffmpeg_v6");
			} else if (CpuInfoUtils.getCPUType() == 6) {
				commonLibsLoaded &= ZippedLibsLoader.loadNamedLib(KEY_LINK_BY_CPU, "ffmpeg_x86sse3");
				LogUtils.d(TAG, "WDP: LoadLibs success:  ffmpeg_v6 ffmpeg_x86");
			}
			cpuLibsLoaded = commonLibsLoaded;
		}
		return commonLibsLoaded;
	}

	/**
	 * Returns 0 on success, 1 on failure. The common libraries load only while cpuLibsLoaded is
	 * false, so a failed attempt is retried on the next call. The local swlibsLoaded and the field
	 * swLibsLoaded differ only in letter case: the local holds this call's result, and the field
	 * skips wonderplayer_hwsw once it has loaded.
	 */
	@Override
	public int loadSwLibs() {
		LogUtils.d(TAG, "loadSwLibs");
		boolean swlibsLoaded = true;
		
		if(!cpuLibsLoaded)
			swlibsLoaded &= loadCommonLibs();
		
		if (!swLibsLoaded && swlibsLoaded) {
			swlibsLoaded &= ZippedLibsLoader.loadNamedLib(KEY_LINK_BY_CPU, "wonderplayer_hwsw");
			LogUtils.d(TAG, "load wonderplayer_sw success");
			swLibsLoaded = swlibsLoaded;
		}
		return swlibsLoaded ? 0 : 1; 
		
	}

	/**
	 * Follows the loadSwLibs pattern, but the hardware step loads every cached library of the OS
	 * package through loadCachedLibs instead of one named library.
	 */
	@Override
	public int loadHwLibs() {

		LogUtils.d(TAG, "loadHwLibs");
		boolean hwlibsLoaded = true;
		
		if(!cpuLibsLoaded)
			hwlibsLoaded &= loadCommonLibs();
		
		if (!hwLibsLoaded && hwlibsLoaded) {
			hwlibsLoaded &= ZippedLibsLoader.loadCachedLibs(KEY_LINK_BY_OS);
			hwLibsLoaded = hwlibsLoaded;
		}
		return hwlibsLoaded ? 0 : 1; 
	}

	@Override
	public int needDownloadLibs(QBZipPluginSessionManager.DecodeType type) {
		int retCode = 0;

		return retCode;
	}

	@Override
	public boolean canPlay() {
		return hasValidLinks();
	}

	/**
	 * Reads the stored update type, not the server's. It is true only when 2 is stored, and init
	 * always stores 0.
	 */
	@Override
	public boolean forceUpdateLibs() {
		return localParams.getUpdateType() == 2;
	}

	/**
	 * Same 1/0 mapping as getDecodeType, but it reads only localParams, so it works before init
	 * has assigned serverParams.
	 */
	@Override
	public QBZipPluginSessionManager.DecodeType getLastDecodeType() {
		QBZipPluginSessionManager.DecodeType decodetype = QBZipPluginSessionManager.DecodeType.UNKNOW;
		if (localParams.getLibVersion() == 1) {
			decodetype = QBZipPluginSessionManager.DecodeType.HARDWARE;
		} else if (localParams.getLibVersion() == 0) {
			decodetype = QBZipPluginSessionManager.DecodeType.SOFTWARE;
		}
		return decodetype;
	}

	@Override
	public int realLoadLibs() {
		return 0;
	}

	@Override
	public void stopDownloadLibs() {

	}

}
