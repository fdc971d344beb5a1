/*
 * Gathers facts about the Android device the player runs on (model flags, SDK level, CPU, RAM,
 * storage, screen density and size, network class, root status, identifiers) and applies a few
 * window and vibration settings. The static block sets the model flags once, at class load. Most
 * getters work lazily: they keep the result either in private static fields with a sentinel such
 * as -1, or in AppEngine's ScreenHelper through getQab/setQab pairs, so the slow probe runs only
 * until a usable value is stored. Many methods reach the application context through
 * AppEngine.getInstance(), and several use it without a null check, so AppEngine must hold its
 * context before they are called.
 */
package com.ixrera.bbplayer.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.http.Apn;
import com.tencent.common.utils.DesUtils;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.uifw2.base.ui.utilsv2.UIDeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Every member is static and the class keeps no instance state; callers use it only through
 * DeviceUtils.method().
 */
public class DeviceUtils {
	private static final String TAG = "DeviceUtils";
	/** wildfire */
	public static boolean isWildfire = false;
	/** chacha */
	public static boolean isChacha = false;

	/** 小米 */
	private static boolean miuiCache = false;
	
	/** 锤子 */
	private static boolean smartisanCache = false;
	
	/** m9 */
	public static boolean isM9 = false;
	/** zte-n882e */
	public static boolean isZteN882e = false;
	/** GT-i9000 */
	public static boolean isGtI9000 = false;
	/** xt800 */
	public static boolean isXt800 = false;
	/** s5360 */
	public static boolean isS5360 = false;
	/** S5830 */
	public static boolean isS5830 = false;
	/** u2 */
	public static boolean isU2 = false;
	/** W719 */
	public static boolean isW719 = false;
	/** W619 */
	public static boolean isW619 = false;
	/** u8500 */
	public static boolean isU8500 = false;
	/** Vivo */
	public static boolean isVivo = false;
	/** Vivo S7 */
	public static boolean isVivoS7 = false;
	/** GT-S5830 */
	public static boolean isGtS5830 = false;
	/** SCH-I939 */
	public static boolean isSchI939 = false;
	/** HM Note */
	public static boolean isHMNote = false;
	/** E15i */
	public static boolean isE15i = false;
	/** U20i */
	public static boolean isU20i = false;
	/** HTC Hero */
	public static boolean isHtcHero = false;
	/** ZTE-U V880 */
	public static boolean isZteU880 = false;
	/** w9913 */
	public static boolean isW9913 = false;
	/** zte v889d */
	public static boolean isZteV889d = false;
	/** Samsung S5830i */
	public static boolean isS5830i = false;
	/** c8500 */
	public static boolean isC8500 = false;
	/** k860i */
	public static boolean isK860i = false;

	/** samsung GT-i9300 */
	public static boolean isGtI9300 = false;

	/** samsung gt-i9108 */
	public static boolean isGtI9108 = false;
	
	/** samsung gt-S7562 */
	public static boolean isGtS7562 = false;
	
	/** samsung gt-i9100 */
	public static boolean isGtI9100 = false;
	
	/** coolpad 5892 */
	public static boolean isCoolpad5892 = false;
	/** m353 或 mx3 设备 */
	public static boolean isMx3Device = false;
	/** xl39h */
	public static boolean isXl39h = false;
	/** Build.USER 中含有 lewa */
	public static boolean isLewa = false;
	/** Coolpad 7296 */
	public static boolean isCoolpad7296 = false;
	/** Asus T00G */
	public static boolean isAsusT00g = false;


	static {
		// Runs once, at class load. The model is trimmed and lowercased, so the contains() and
		// equals() tests below use lowercase literals. The chain is first-match-wins: an earlier,
		// broader test hides every later one that overlaps it, so the s5830 branch also sets
		// isS5830i and isGtS5830.
		LogUtils.d(TAG, Build.MODEL);
		String model = Build.MODEL.trim().toLowerCase();
		// Most tests use contains() because vendors append suffixes to a model name; equals() is
		// used where a short name such as "m9" or "u2" could occur inside longer, unrelated
		// models.
		if (model.contains("wildfire")) {
			isWildfire = true;
		} else if (model.contains("hm note")) {
			isHMNote = true;
		} else if (model.contains("chacha")) {
			isChacha = true;
		} else if (model.contains("e15i")) {
			isE15i = true;
		} else if (model.contains("u20i")) {
			isU20i = true;
		} else if (model.equals("m9")) {
			isM9 = true;
		} else if (model.equals("htc hero")) {
			isHtcHero = true;
		} else if (model.equals("zte-u v880")) {
			isZteU880 = true;
		} else if (model.contains("zte n882e")) {
			isZteN882e = true;
		} else if (model.contains("gt-i9000")) {
			isGtI9000 = true;
		} else if (model.contains("xt800")) {
			isXt800 = true;
		} else if (model.contains("s5360")) {
			isS5360 = true;
		} else if (model.contains("s5830")) {
			isS5830 = true;
			// These nested checks refine the s5830 match, so a model "gt-s5830i" sets all three
			// flags isS5830, isS5830i and isGtS5830.
			if (model.contains("s5830i")) {
				isS5830i = true;
			}
			if (model.contains("gt-s5830")) {
				isGtS5830 = true;
			}
		} else if (model.contains("w9913")) {
			isW9913 = true;
		} else if (model.equals("u2")) {
			isU2 = true;
		} else if (model.contains("w719")) {
			isW719 = true;
		} else if (model.equalsIgnoreCase("zte v889d")) {
			isZteV889d = true;
		} else if (model.contains("w619")) {
			isW619 = true;
		} else if (model.contains("c8500")) {
			isC8500 = true;
		} else if (model.contains("u8500")) {
			isU8500 = true;
		} else if (model.contains("gt-s5830")) {
			isGtS5830 = true;
		} else if (model.contains("sch-i939")) {
			isSchI939 = true;
		} else if (model.contains("vivo")) {
			isVivo = true;
			LogUtils.d(TAG, model);
			// The "s7" test runs only inside the vivo branch, so isVivoS7 always implies isVivo.
			if (model.contains("s7")) {
				isVivoS7 = true;
			}
		} else if (model.contains("k860i")) {
			isK860i = true;
		} else if (model.contains("gt-i9300")) {
			isGtI9300 = true;
		} else if (model.contains("gt-i9108")) {
			isGtI9108 = true;
		} else if (model.contains("gt-s7562")) {
			isGtS7562 = true;
		} else if (model.contains("gt-i9100")) {
			isGtI9100 = true;
		} else if (model.equalsIgnoreCase("m353") || Build.DEVICE.equalsIgnoreCase("mx3")){
			isMx3Device = true;
		} else if (model.equals("xl39h")) {
			isXl39h = true;
		} else if (model.equals("coolpad 5892")) {
			isCoolpad5892 = true;
		} else if (model.equals("coolpad 7296")) {
			isCoolpad7296 = true;
		} else if (model.equalsIgnoreCase("asus_t00g")) {
			isAsusT00g = true;
		}

		// The Lewa test stands outside the model chain, so isLewa can be true alongside any one
		// model flag.
		String user = Build.USER;
		if (!TextUtils.isEmpty(user)) {
			isLewa = user.trim().toLowerCase().contains("lewa");
		}
	}

	/** 屏幕密度 dpi */
	public static final int DENSITY_LOW = 120;
	public static final int DENSITY_MEDIUM = 160;
	public static final int DENSITY_HIGH = 240;
	public static final int DENSITY_XHIGH = 320;
	public static final int DENSITY_HIGH_PLUS = 460;
	/**
	 * NETWORK_WIFI and NETWORK_WIFI_TYPE share the value 1, so a caller can compare
	 * getNetworkClass() with either constant.
	 */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_WIFI_TYPE = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;

	/**
	 * The -1 sentinel means "not parsed yet". This declaration must stay above the initializers of
	 * sIsCupcake and the sdkBelow fields. Static initializers run in text order, and before this
	 * line runs the field holds 0, so getSdkVersion() would return 0 and every one of those flags
	 * would come out true.
	 */
	private static int sSdkVersion = -1;

	private static int cpuCount = -1;
	private static int totalRam = -1;
	private static boolean fullScreen = false;

	public static boolean sIsCupcake = getSdkVersion() < Build.VERSION_CODES.DONUT;
	/**
	 * These values match the platform's TelephonyManager constants of the same names. Declaring
	 * them locally lets the comparisons below compile against older API levels.
	 */
	private static final int PHONE_TYPE_CDMA = 2; // phone is CDMA
	private static final int NETWORK_TYPE_CDMA = 4; // CDMA
	private static final int NETWORK_TYPE_EVDO_0 = 5;
	private static final int NETWORK_TYPE_EVDO_A = 6;
	private static final int NETWORK_TYPE_1xRTT = 7;
	private static final int NETWORK_TYPE_HSDPA = 8;
	private static final int NETWORK_TYPE_HSUPA = 9;
	private static final int NETWORK_TYPE_HSPA = 10;

	/**
	 * These record whether a vendor check reached a definite answer; the Cache fields hold that
	 * answer only once the matching Checked flag is true.
	 */
	private static boolean miuiChecked = false;
	private static boolean smartisanChecked = false;

	private static int screenWidth = 0;
	private static int screenHeight = 0;
	private static boolean largeScreenChecked = false;
	private static boolean largeScreen = false;

	private static int memoryClass = -1;

	/**
	 * The field is public and uses 1 for true, 0 for false and -1 for unknown, so setting it back
	 * to -1 makes the next isRoot call probe again.
	 */
	public static int rootCache = -1;
	private static int armV5Cache = -1;
	private static int mt6573Cache = -1;
	private static int mt6577Cache = -1;
	private static String androidId = "";
	
	public static boolean noTitleBar = false;
	/** sdkBelow14 标志当前sdk version低于14 */
	public static boolean sdkBelow14 = getSdkVersion() < 14;
	public static boolean sdkBelow11 = getSdkVersion() < 11;
	public static boolean sdkBelow9 = getSdkVersion() < 9;

	public static boolean isMiui() {
		// miuiCache is recomputed on every call until checkMiui sets miuiChecked.
		if (!miuiChecked){
			miuiCache = checkMiui();
		}
		return miuiCache;
	}

	/**
	 * 部分小米设备的Build.ID中没有“MIUI”标志，所以再检测com.miui.backup包。
	 */
	private static boolean checkMiui() {
		boolean back = Build.ID.trim().toLowerCase().contains("miui");
		// A match in Build.ID settles the question without a package lookup.
		if (back)
			miuiChecked = true;
		else {
			Context appCtx = AppEngine.getInstance().getApplicationContext();
			if (null != appCtx) {
				try {
					// getPackageInfo throws NameNotFoundException when the package is absent. That
					// exception is swallowed, so miuiChecked stays false and the lookup runs again
					// on the next isMiui call; only a successful lookup is cached.
					PackageInfo miuiPkg = appCtx.getPackageManager().getPackageInfo("com.miui.backup", 0);
					if (null != miuiPkg)
						back = true;
					miuiChecked = true;
				} catch (Exception e) {
				}
			}
		}
		return back;

	}
	
	
	public static boolean isSmartisan() {
		if (!smartisanChecked){
			smartisanCache = checkSmartisan();
		}
		return smartisanCache;
	}

	private static boolean checkSmartisan() {
		// This works the same way as checkMiui, but matches "smartisan" in Build.HOST and falls
		// back to the com.smartisanos.systemui package.
		boolean back = Build.HOST.trim().toLowerCase().contains("smartisan");
		if (back)
			smartisanChecked = true;
		else {
			Context appCtx = AppEngine.getInstance().getApplicationContext();
			if (null != appCtx) {
				try {
					PackageInfo pkg = appCtx.getPackageManager().getPackageInfo("com.smartisanos.systemui", 0);
					if (null != pkg)
						back = true;
					smartisanChecked = true;
				} catch (Exception e) {
				}
			}
		}
		return back;

	}

	public static boolean isJellyBean(){
		return DeviceUtils.getSdkVersion()>=16;
	}

	public static int getCpuCount() {
		// The -1 sentinel works because availableProcessors() returns at least 1, so a computed
		// value never looks uncached.
		if (cpuCount != -1) {
			return cpuCount;
		}
		cpuCount = Runtime.getRuntime().availableProcessors();
		return cpuCount;
	}

	/**
	 * 获取cpu的型号
	 */
	public static String getCpuName() {
		String name=AppEngine.getInstance().getScreenHelper().getQabCpuProcessor();
		// An empty cached name means the processor was never read, so /proc/cpuinfo is parsed
		// again.
		if(!name.equalsIgnoreCase("")){
			return name;
		}
		InputStream is = null;
		InputStreamReader ir = null;
		BufferedReader br = null;

		try {
			String cpuInfoCmd = "/system/bin/cat /proc/cpuinfo";
			Process process = Runtime.getRuntime().exec(cpuInfoCmd);
			is = process.getInputStream();
			ir = new InputStreamReader(is);
			br = new BufferedReader(ir);

			String txt = null;
			while ((txt = br.readLine()) != null) {
				// Only the first line containing "Processor" is used. For "Processor : ARMv7
				// Processor rev 0 (v7l)" the text after the colon becomes "ARMv7 Processor rev 0
				// (v7l)" once leading spaces are removed. With no colon, indexOf gives -1 and the
				// whole line is kept.
				if (txt.contains("Processor")) {
					int index = txt.indexOf(":");
					name = txt.substring(index + 1);
					name = StringUtils.removeHeadSpace(name);
					break;
				}
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch(Throwable e){
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		// If no line matched, name still holds the empty value read from the cache. Storing it
		// leaves the cache looking empty, so the next call reads the file again.
		AppEngine.getInstance().getScreenHelper().setQabCpuProcessor(name);
		return name;
	}

	/**
	 * 获取CPU 最大频率（MHz）
	 */
	public static int getCpuMaxFreq() {
		int freq = AppEngine.getInstance().getScreenHelper().getQabCpuMhz();
		// 0 marks an unread frequency, so a failed read, which leaves freq at 0, is retried on
		// every call.
		if(freq!=0){
			return freq;
		}
		InputStream is = null;
		InputStreamReader ir = null;
		BufferedReader br = null;

		try {
			String cpuInfoCmd = "/system/bin/cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
			Process process = Runtime.getRuntime().exec(cpuInfoCmd);
			is = process.getInputStream();
			ir = new InputStreamReader(is);
			br = new BufferedReader(ir);

			String txt = null;
			
			if ((txt = br.readLine()) != null) {
				String line = txt.trim();
				// The sysfs file holds kHz, and integer division turns it into MHz: "1500000"
				// gives 1500. A non-numeric line throws and is caught by the Throwable handler
				// below.
				freq = Integer.parseInt(line) / 1000;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch(Throwable e){
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		AppEngine.getInstance().getScreenHelper().setQabCpuMhz(freq);
		return freq;
	}

	private static boolean checkArmVersion(String keyword) {
		boolean result = false;
		BufferedReader reader = null;
		if (new File("/proc/cpuinfo").exists()) {
			try {
				reader = new BufferedReader(new FileReader(new File(
						"/proc/cpuinfo")));
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line is lowercased before the search, so the keyword must be passed in
					// lowercase to match. For example, "cpu architecture: 5" matches the line "CPU
					// architecture: 5".
					if (-1 != line.toLowerCase().indexOf(keyword)) {
						result = true;
						break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The result is false when /proc/cpuinfo is missing, when reading fails, or when no line
		// contains the keyword.
		return result;
	}

	// X86架构的模拟器会返回false
	public static boolean isArmV7() {
		boolean result = false;
		int flag = AppEngine.getInstance().getScreenHelper().getQabIsArm7();
		// The ScreenHelper flag uses a negative value for unknown, 1 for ARMv7 and 0 for anything
		// else, so a device that is not ARMv7 is also probed only once.
		if (flag >=0 ) {
			result = flag==1;
		} else {
			result = DeviceUtils.checkArmVersion("armv7");
			AppEngine.getInstance().getScreenHelper().setQabIsArm7(result?1:0);
		}
		return result;
	}

	public static boolean isArmV5() {
		if (armV5Cache < 0) {
			// Unlike isArmV7, this cache lives only in a static field, so it is probed again in
			// each new process.
			if (DeviceUtils.checkArmVersion("cpu architecture: 5"))
				armV5Cache = 1;
			else
				armV5Cache = 0;
		}

		return armV5Cache > 0;
	}

	public static boolean isMT6573() {
		if (mt6573Cache < 0) {
			// The leading ": " ties the match to the value part of a "key : value" line in
			// /proc/cpuinfo.
			if (DeviceUtils.checkArmVersion(": mt6573"))
				mt6573Cache = 1;
			else
				mt6573Cache = 0;
		}
		return mt6573Cache > 0;
	}

	public static boolean isMT6577() {
		if (mt6577Cache < 0) {
			if (DeviceUtils.checkArmVersion(": mt6577"))
				mt6577Cache = 1;
			else
				mt6577Cache = 0;
		}
		return mt6577Cache > 0;
	}

	public static int getDensityDpi() {
		return getDensityDpi(AppEngine.getInstance().getCurrentContext());
	}


	@Deprecated
	public static boolean isLargeScreen() {
		if (largeScreenChecked){
			return largeScreen;
		}
		AppEngine appEngine = AppEngine.getInstance();
		int dpi = appEngine.getDensityDpi();
		int w = appEngine.getWidth();
		int h = appEngine.getHeight();
		int smallestWidth = Math.min(w, h);
		// This converts the shorter screen side to dp using integer arithmetic. For 800x1280 at
		// 160 dpi it gives 800 dp, a large screen; for 1080x1920 at 480 dpi it gives 360 dp, not
		// large.
		int pixelWidth = smallestWidth * 160 / dpi;
		largeScreen = pixelWidth >= 600;
		// forcePadV1 is written only when it is still -1 and the screen is large: 600 to 700 dp
		// stores 1, above 700 dp stores 0. Exactly 700 dp takes the first branch and stores 1.
		if (largeScreen && appEngine.getScreenHelper().getForcePadV1() ==-1){
			if (pixelWidth <= 700 && pixelWidth >= 600){
				appEngine.getScreenHelper().setForcePadV1(1);
			}else if(pixelWidth >= 700){
				appEngine.getScreenHelper().setForcePadV1(0);
			}
		}
		// Once checked, the method returns the stored result, so a later call does not rewrite
		// forcePadV1 even if it has been reset to -1.
		largeScreenChecked = true;
		return largeScreen;
	}
	
	public static boolean isTablet(){
		if (AppEngine.getInstance().getScreenHelper().getForcePadV1() ==-1){
			isLargeScreen();
		}
		// This returns true only when forcePadV1 is 0, which isLargeScreen writes for a smallest
		// side above 700 dp. A 600 to 700 dp screen or a small screen gives false.
		return AppEngine.getInstance().getScreenHelper().getForcePadV1() ==0;
	}

	public static int getDensityDpi(Context cx) {
		int dpi = DENSITY_MEDIUM;
        int qabdpi=AppEngine.getInstance().getScreenHelper().getQabScreenDpi();
		// A cached dpi of 0 means not computed; any nonzero value set earlier by this method or by
		// other ScreenHelper users is returned as is.
		if(qabdpi!=0){
			dpi=qabdpi;
			return dpi;
		}

		if (null == cx) {
			// With no context the 160 default is stored, so later calls also get 160, even ones
			// that pass a real context.
			AppEngine.getInstance().getScreenHelper().setQabScreenDpi(dpi);
			return dpi;
		}
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(metrics);
			// Only exact density factors are mapped: 1.0 gives 160, 0.75 or below gives 120, 1.5
			// gives 240 and 2.0 gives 320. Any other factor, such as 1.33 or 3.0, keeps the 160
			// default.
			if (metrics.density == 1.0f)
				dpi = DENSITY_MEDIUM;
			else if (metrics.density <= 0.75)
				dpi = DENSITY_LOW;
			else if (metrics.density == 1.5)
				dpi = DENSITY_HIGH;
			else if (metrics.density == 2.0)
				dpi = DENSITY_XHIGH;
		} catch (Throwable th) {
			th.printStackTrace();
		}
		AppEngine.getInstance().getScreenHelper().setQabScreenDpi(dpi);
		return dpi;
	}

	public static int getTotalRam() {
		int result = 0;
		totalRam=AppEngine.getInstance().getScreenHelper().getQabTotalRamMemory();		
		// Only a positive cached value is trusted, so a device where parsing yields 0 reads
		// /proc/meminfo on every call.
		if(totalRam>0){
			return totalRam;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new FileReader("/proc/meminfo"), 8192);
			String line = null;
			while ((line = reader.readLine()) != null) {
				int findIndex;
				if (-1 != (findIndex = line.indexOf("MemTotal:"))) {
					String totalStr = line.substring(findIndex
							+ "MemTotal:".length()).trim();
					if (!StringUtils.isEmpty(totalStr) && totalStr.contains("k")){
						// The number before the first "k" is taken. "MemTotal:        1917556 kB"
						// gives 1917556 kB, which divided by 1024 is 1872 MB.
						String kbMemAmount = totalStr.substring(0, totalStr
								.indexOf("k"));
						result = Integer.parseInt(kbMemAmount.trim()) / 1024; // MB
					}
					break;
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch(Throwable e){
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		totalRam = result;
		AppEngine.getInstance().getScreenHelper().setQabTotalRamMemory(result);	
		return result;
	}

	public static int getSdkVersion() {
		if (-1 == sSdkVersion) {
			// Build.VERSION.SDK is the string form of the API level, so it is parsed once and
			// kept.
			sSdkVersion = Integer.parseInt(Build.VERSION.SDK);
		}
		return sSdkVersion;
	}

	public static String getDeviceName() {
		// The character class removes spaces, '/', '_', '&' and '|'. "GT-I9300 Galaxy" becomes "
		// GT-I9300Galaxy ", and the padding spaces are part of the result.
		return " " + Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "") + " ";
	}

	private static String getPhoneTypeName(){
		String name=AppEngine.getInstance().getScreenHelper().getQabPhoneType();
		if(!name.equalsIgnoreCase("")){
			return name;
		}
		TelephonyManager tm = getTelephonyManager();
		// GSM is the default, so phone types other than CDMA, such as none or SIP, are also
		// reported as "GSM"; the result is cached in ScreenHelper.
		name = "GSM";
		if (null != tm) {
			int phoneType = tm.getPhoneType();
			if (phoneType == TelephonyManager.PHONE_TYPE_GSM) {
				name = "GSM";
			} else if (phoneType == PHONE_TYPE_CDMA) {
				name = "CDMA";
			}
		}
		AppEngine.getInstance().getScreenHelper().setQabPhoneType(name);
		return name;
	}

	public static String getNetworkTypeName() {
		// Types outside this chain, including unknown, keep the "GPRS" default, so callers cannot
		// tell GPRS apart from an unlisted type.
		String name = "GPRS";
		int type = getNetworkType();
		if (type == TelephonyManager.NETWORK_TYPE_GPRS)
			name = "GPRS";
		else if (type == TelephonyManager.NETWORK_TYPE_EDGE)
			name = "EDGE";
		else if (type == TelephonyManager.NETWORK_TYPE_UMTS)
			name = "UMTS";
		else if (type == NETWORK_TYPE_HSDPA)
			name = "HSDPA";
		else if (type == NETWORK_TYPE_HSUPA)
			name = "HSUPA";
		else if (type == NETWORK_TYPE_HSPA)
			name = "HSPA";
		else if (type == NETWORK_TYPE_CDMA)
			name = "CDMA";
		else if (type == NETWORK_TYPE_EVDO_0)
			name = "CDMAEVDO0";
		else if (type == NETWORK_TYPE_EVDO_A)
			name = "CDMAEVDOA";
		else if (type == NETWORK_TYPE_1xRTT)
			name = "CDMA1xRTT";

		return name;
	}

	public static int getNetworkType() {
		TelephonyManager telephonyManager = getTelephonyManager();
		// NETWORK_TYPE_UNKNOWN is returned when no TelephonyManager can be obtained because the
		// application context is missing.
		int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
		if (null != telephonyManager) {
			networkType = telephonyManager.getNetworkType();
		}
		return networkType;
	}

	public static int getNetworkClass() {

		int networkClass = NETWORK_NONE;
		NetworkInfo info = Apn.getActiveNetworkInfo();
		if (null != info && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				networkClass = NETWORK_WIFI_TYPE;
			} else {
				// A connected mobile link is classed by radio type. Unknown and iDEN count as
				// NETWORK_NONE even though connected, EDGE, GPRS and CDMA count as 2G, and every
				// other type, newer ones included, counts as NETWORK_3G.
				switch (getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					networkClass = NETWORK_NONE;
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case NETWORK_TYPE_CDMA:
					networkClass = NETWORK_2G;
					break;

				default:
					networkClass = NETWORK_3G;
				}
			}
		}

		return networkClass;
	}


	private static boolean hasGps() {
		boolean hasGps = false;
		int flag = AppEngine.getInstance().getScreenHelper().getQabHasGpsDevice();
		if(flag>=0){
			hasGps=flag==1;
			return hasGps;
		}
		LocationManager mg = (LocationManager) AppEngine.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		if (mg != null) {
			List<String> lp = mg.getAllProviders();
			if (lp != null) {
				// The flag is cached as 1 or 0 only when the provider list was obtained; otherwise
				// the next call asks LocationManager again.
				hasGps = lp.contains(LocationManager.GPS_PROVIDER);
				AppEngine.getInstance().getScreenHelper().setQabHasGpsDevice(hasGps?1:0);
			}
		}
		return hasGps;
	}

	/**
	 * 判断设备是否有NetworkProvider（ 有网络provider不代表肯定有基站定位功能）
	 * 
	 * @return true if has networkProductor
	 */
	private static boolean hasNetworkProvider() {
		boolean hasProvider = false;
		// The result is stored in ScreenHelper's "wifi device" slot, so anything else reading
		// getQabHasWifiDevice sees whether a network location provider exists.
		int flag = AppEngine.getInstance().getScreenHelper().getQabHasWifiDevice();		
		if(flag>=0){
			hasProvider=flag==1;
			return hasProvider;
		}
		LocationManager mg = (LocationManager) AppEngine.getInstance().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		if (mg != null) {
			List<String> lp = mg.getAllProviders();
			if (lp != null){
				hasProvider = lp.contains(LocationManager.NETWORK_PROVIDER);
				AppEngine.getInstance().getScreenHelper().setQabHasWifiDevice(hasProvider?1:0);
			}
		}
		return hasProvider;
	}

	public static boolean isRootByFile() {
		LogUtils.d(TAG, "getIsRootByFile");
		
		boolean isRoot = false;
		// The search stops at the first directory holding an "su" file, and that directory is
		// logged.
		String[] rootFilePaths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
		try {
			for (int i = 0; i < rootFilePaths.length; i++) {
				File root = new File(rootFilePaths[i] + "su");
				if (null != root && root.exists()) {
					isRoot = true;
					LogUtils.d(TAG, rootFilePaths[i]);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isRoot;
	}
	
	public static boolean isRootByPackage(Context context) {
		if(null == context)
			return false;
		
		boolean ret = true;
		
		File file = new File("/data/data/root");
		try {
			// This returns true when creating /data/data/root completes without an IOException,
			// and false when createNewFile throws.
			file.createNewFile();
			if (file.exists())
				file.delete();
		} catch (IOException e) {		

			String rootPkg[] = { "com.zhiqupk.root", "com.mgyun.shua.su", "com.kingroot.RushRoot",
					"hh.root", "com.lbe.security", "com.nb.roottool",
					"eu.chainfire.supersu" , "eu.chainfire.supersu.pro",
					"com.noshufou.android.su", "com.noshufou.android.su.elite",
					"com.noshufou.android.su.fixer", "com.baidu.easyroot",
					"com.root.superr.administrater", "com.qihoo.permroot",
					"com.mgyun.rootmaster",  "com.koushikdutta.superuser",
					"com.bestqiang.su", "com.ifreesoft.ifreesu",
					"com.miui.uac", "com.lbe.security.miui", "com.kingroot.kinguser",
					"com.lbe.security.su"
			};
			for (String pkg : rootPkg){
			}

			ret = false;
		}
		
		return ret;
	}

	public static boolean isRoot(Context context) {
		boolean isRoot = false;
		
		if (rootCache != -1) {
			isRoot = rootCache == 1;
		} else {
			// Both probes must agree for the device to count as rooted. The && skips isRootByFile
			// when the package probe already failed, and either outcome is cached in rootCache.
			isRoot = isRootByPackage(context) && isRootByFile();
			if (isRoot) {
				rootCache = 1;
			} else {
				rootCache = 0;
			}
		}
		
		return isRoot;
	}

	public static String getManufacturer() {
		String name=AppEngine.getInstance().getScreenHelper().getQabManu();
		if(!name.equalsIgnoreCase("")){
			return name;
		}
		try {
			// Build.MANUFACTURER is read through reflection. On any exception "" is returned
			// without caching, so the next call tries again.
			Class<?> clz = Class.forName("android.os.Build");
			Object obj = clz.newInstance();
			String manu = clz.getField("MANUFACTURER").get(obj).toString();
			AppEngine.getInstance().getScreenHelper().setQabManu(manu);
			return manu;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
	
	public static int getRamSize(){
		return getTotalRam();
	}
	
	
	public static float getSdcardTotalSize() {
		float sdcardSize=AppEngine.getInstance().getScreenHelper().getQabSdMemory();
		if(sdcardSize>=0)
			return sdcardSize;
		
		// A missing SD card stores 0, which passes the >= 0 test, so its absence is cached; only a
		// negative cached value triggers measuring.
		sdcardSize=0;
		if(FileUtils.hasSDcard()){
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();

			// The cast makes the product a float before division. For example, 1,000,000 blocks of
			// 4096 bytes give 3906.25 MB.
			sdcardSize=(float) totalBlocks * blockSize / 1024 / 1024;  // MB as unit
		}
		
		AppEngine.getInstance().getScreenHelper().setQabSdMemory(sdcardSize);
		
		return sdcardSize;
	}


	public static float getRomTotalSize() {
	    File path = Environment.getDataDirectory();
	    StatFs stat = new StatFs(path.getPath());
	    long blockSize = stat.getBlockSize();
	    long availableBlocks = stat.getAvailableBlocks();
	    long totalBlocks = stat.getBlockCount();
	    // Long arithmetic runs before the float conversion, so each result is whole MB: 3,000,000
	    // blocks of 4096 bytes give 11718, not 11718.75. Nothing here is cached, so StatFs is
	    // queried on every call.
	    float av= availableBlocks * blockSize/1024/1024;
	    float total = totalBlocks * blockSize/1024/1024;
	    Log.v("pobyRom", "av: "+av +", total: "+total);
	    return total;
	}
	
	/**
	 *
	 * @return the Core Count of the device.
	 */
	private static int getCpuCoreCount() {
		int qabCoreCount=AppEngine.getInstance().getScreenHelper().getQabHasNumCores();
		// A negative cached count means unknown. Both a null directory listing and an exception
		// store 1, so the fallback is also cached.
		if(qabCoreCount<0){
			try {
				FileFilter fileFilter = new CpuDirFilter();
				File dir = new File("/sys/devices/system/cpu/");
				File[] cpuFiles = dir.listFiles(fileFilter);
				if (cpuFiles == null) {
					AppEngine.getInstance().getScreenHelper().setQabHasNumCores(1);
					return 1;
				}
				AppEngine.getInstance().getScreenHelper().setQabHasNumCores(cpuFiles.length);
				return cpuFiles.length;
			} catch (Exception e) {
				// Default to return 1 core
				LogUtils.d(TAG, "CPU Count: Failed.");
				e.printStackTrace();
				AppEngine.getInstance().getScreenHelper().setQabHasNumCores(1);
				return 1;
			}
		}else{
			return qabCoreCount;
		}
			
	}

	/**
	 * requestWindowFeature only takes effect before the activity's content view is set, so this
	 * must be called early in onCreate.
	 */
	public static void requestNoTitle(Activity act) {
		requestNoTitleBar(act);
		applyNoTitle(act);
	}

	public static boolean requestNoTitleBar(Activity act) {
		// The method returns false when it requested FEATURE_NO_TITLE, which happens when
		// noTitleBar is false, and true when it left the window alone.
		boolean ret = true;
		try {
			if (!DeviceUtils.noTitleBar) {
				act.requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去title
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private static void applyNoTitle(Activity act) {
		if (DeviceUtils.noTitleBar) {
			// fullScreen is never reset once set to true. On API 14 and above this branch skips
			// the title request and leaves isFullScreen() true for the rest of the process.
			if (DeviceUtils.getSdkVersion() >= 14) {
				fullScreen = true;
			}
			if (!fullScreen) {
				try {
					act.requestWindowFeature(Window.FEATURE_NO_TITLE);// 除去title icon
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断设备是否是全屏
	 */
	public static boolean isFullScreen() {
		return fullScreen;
	}

	public static boolean hasTitleBar() {
		// This is true only when noTitleBar is set and applyNoTitle did not switch to full screen,
		// that is, below API 14.
		if (DeviceUtils.noTitleBar) {
			return !isFullScreen();
		} else {
			return false;
		}
	}

	@Deprecated
	public static int getScreenWidth(){
		// A value of 0 or less triggers loadScreenSize, which fills both width and height. The
		// size is read once and not refreshed, so it keeps the orientation current at first use.
		if (screenWidth <= 0)
			loadScreenSize();
		return screenWidth;
	}
	
	@Deprecated
	public static int getScreenHeight(){
		if (screenHeight <= 0)
			loadScreenSize();
		return screenHeight;
	}
	
	@Deprecated
	private static void loadScreenSize(){
		Context appCtx = AppEngine.getInstance().getApplicationContext();
		WindowManager w=(WindowManager)appCtx.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = w.getDefaultDisplay().getWidth();
		screenHeight = w.getDefaultDisplay().getHeight();
	}
	
	/**
		屏幕为 240x320 或 320x240 时返回 true
	 */
	public static boolean isPhoneResolution(){
		// This accepts the 240x320 resolution in either orientation, using the cached size
		// described above.
		return (DeviceUtils.getScreenWidth() == 240 && DeviceUtils.getScreenHeight() == 320) ||
		(DeviceUtils.getScreenWidth() == 320 && DeviceUtils.getScreenHeight() == 240);
	}
	
	/**
	 * 将设备MAC地址用DES加密后，返回
	 */
	public static byte[] getEncryptedMac(){
		String mac = getWifiMac();	
		byte[] encryptedMac = null;
		// Without a MAC address the method returns null rather than an empty array. The string is
		// turned into bytes with the platform's default charset before DesUtils encrypts it with
		// DesUtils.MAC_KEY.
		if (!StringUtils.isEmpty(mac)){
			byte[] contents =  mac.getBytes();
			encryptedMac = DesUtils.DesEncrypt(DesUtils.MAC_KEY,
					contents, 1);
		}
		return encryptedMac;	
	}
	
	public static String getAndroidId(Context context) {
		if (context != null) {
			// The ID is kept in the static field after the first lookup. A null context returns ""
			// without touching the cache, and an empty or null lookup result leaves the cache open
			// for another try.
			if (TextUtils.isEmpty(androidId)) {
				androidId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}

			return androidId;
		} else {
			return "";
		}

	}
	
	/**
	 *	获取设备MAC地址，此为wifi下的MAC地址
	 */
	public static String getWifiMac(){
		WifiManager wifi = (WifiManager) AppEngine.getInstance()
				.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		WifiInfo info = null;
		try {
			info = (null != wifi) ? wifi.getConnectionInfo() : null;
		}catch(Exception e) {
			LogUtils.e(TAG, e);
		}
		// "" is returned when the wifi service is missing or getConnectionInfo threw; otherwise
		// whatever WifiInfo reports is passed through unchanged.
		String mac = (null != info) ? info.getMacAddress() : "";
		LogUtils.d(TAG, "========mac adress===========:" + mac);
		return mac;
	}

	public static TelephonyManager getTelephonyManager() {
		Context context = AppEngine.getInstance().getApplicationContext();
		return context != null ? (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE) : null;
	}

	public static void handleViberate(long[] pattern, boolean vibrte) {
		try {
			Context context = AppEngine.getInstance().getApplicationContext();
			AudioManager audioM = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			// Vibration needs three conditions: an AudioManager, a ringer vibrate setting that is
			// not off, and HAPTIC_FEEDBACK_ENABLED not set to 0. An unset haptic value counts as
			// enabled through the default of 1.
			if (audioM == null
					|| audioM.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER) == AudioManager.VIBRATE_SETTING_OFF)
				vibrte = false;
			if (vibrte) {
				Vibrator vibrator = (Vibrator) context
						.getSystemService(Context.VIBRATOR_SERVICE);
				boolean check = Settings.System.getInt(context.getContentResolver(),
								Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;

				if (check) {
					// A repeat index of -1 plays the pattern once without looping.
					vibrator.vibrate(pattern, -1);
				}
			}
		} catch (Exception e) {
			LogUtils.d("handleViberate", "handleViberate have an error");
			e.printStackTrace();
		}
	}


	private static boolean hasSmartBar() {
		boolean result = false;
		int flag = AppEngine.getInstance().getScreenHelper().getHasSmartBarForMx();		
		// The cached flag uses a negative value for unknown and a positive one for a smart bar.
		if(flag>=0){
			result=flag>0;
			return result;
		}
		
		try {
			// Invoke Build.hasSmartBar()
			Method method = Class.forName("android.os.Build")
					.getMethod("hasSmartBar");
			// Build.hasSmartBar is looked up at runtime and invoked as a static method. Where it
			// does not exist, the catch decides by device name: mx2 counts as true, while mx, m9
			// and every other device stay false.
			result = ((Boolean) method.invoke(null)).booleanValue();
		} catch (Exception e) {
			// Hack behavior, when find throws.
			if (Build.DEVICE.equalsIgnoreCase("mx2")) {
				result = true;
			} else if (Build.DEVICE.equalsIgnoreCase("mx")
					|| Build.DEVICE.equalsIgnoreCase("m9")) {
				result = false;
			}
		}
		AppEngine.getInstance().getScreenHelper().setHasSmartBarForMx(result?1:0);
		return result;
	}

	public static int getMemoryClass2(){
		if(memoryClass == -1){
			Context appCtx = AppEngine.getInstance().getApplicationContext();
			ActivityManager amm = (ActivityManager)appCtx.getApplicationContext()
				    .getSystemService(Context.ACTIVITY_SERVICE);
			// getMemoryClass gives the per-app heap limit in MB. It is read once per process.
			memoryClass = amm.getMemoryClass();
		}
		return memoryClass;
	}
	
	public static float getMemoryUsage(Context context){
		float usage = 0;
		long total = getTotalRam();	//MB
		long avail = getAvailableMemory(context);	//KB
		if(total != 0 && avail != 0){
			// total is in MB and avail in KB, so avail/1024 converts it by integer division. With
			// 2000 MB total and 512000 KB available, usage = (2000 - 500) / 2000 = 0.75. If either
			// value is 0, the result stays 0.
			usage = ((float)(total - avail / 1024)) / total;
		}
		return usage;
	}
	
	//获取当前可用的内存大小，返回KB
	public static long getAvailableMemory(Context context) {
		long ret = 0;
		ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		if(mActivityManager!= null){
			final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
			mActivityManager.getMemoryInfo(mi);
			// MemoryInfo.availMem is in bytes; dividing by 1024 gives the KB unit that
			// getMemoryUsage expects.
			ret = mi.availMem / 1024;
		}	
		return ret;
	}
	
	/**
	 * 判断是否支持焦点UI
	 */
	public static boolean isSupportFocusUI() {
		return UIDeviceUtils.isSupportFocusUI();
	}
	
	public static String getDeviceId() {
		String deviceId = "";
		try {
			TelephonyManager tel = getTelephonyManager();
			if(tel == null) {
				return "";
			}
			// getDeviceId needs the READ_PHONE_STATE permission. A SecurityException or any other
			// exception is swallowed, and the method then returns "".
			deviceId = tel.getDeviceId();
		} catch (Exception ex) {

		}
		return deviceId;
	}


}
