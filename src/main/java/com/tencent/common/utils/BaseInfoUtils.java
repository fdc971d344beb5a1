/*
 * Collects device and app identity data: a 16-byte GUID read from encoded files, and an
 * identification string made of '&'-separated fields (screen size, model, channel, LC id, Android
 * release). getGuid runs a fallback chain and stops at the first source that succeeds: .idx files
 * in the files dir and then the SD-card dir, legacy .id files in the same two places, and finally
 * user.inf. Each result goes into shared static fields. The identification string, channel id, LC
 * id and tablet check are each computed once and held in static caches.
 */
package com.tencent.common.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * 提供一些基本信息的接口\常量
 */
public class BaseInfoUtils {
	/**
	 * Raw 16-byte GUID from the last successful load; guid below is its hex form and
	 * guidValidation holds the trailing validation bytes from an .idx file.
	 */
	private static byte[] guidBytes = null;
	private static String guid = null;
	private static byte[] guidValidation = null;
	/**
	 * Caches only a true result, because isGuidValidate writes to it only while it is false; a
	 * failed check is repeated on each call.
	 */
	static boolean guidValidated = false;
	/**
	 * Set by getGuid before loading, because getGuidDir and getUserInfoFile need it to find the
	 * app's files and data directories.
	 */
	static Context appContext;

	// 3DES key used to check the GUID validation block
	private static final byte[] validationKey = new byte[] { 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0 };

	// /////////////////////////////////////////////////////////////////
	// 以下代码是处理GUID信息的
	public static final String APP_DEFAULT_FOLDER_NAME = ".Application";

	/**
	 * Location selectors for getGuidDir: DEFAUT prefers the SD card and falls back to the files
	 * dir, while the other two use only one location.
	 */
	public static final int TYPE_DEFAUT = 0;
	public static final int TYPE_SDCARD = 1;
	public static final int TYPE_DATA = 2;

	/**
	 * When validation fails, this reloads from disk and returns whatever the chain leaves in guid,
	 * which may be null or an unvalidated value.
	 */
	public static String getGuid(Context context) {
		if (isGuidValidate()) {
			return guid;
		} else {
			appContext = context;
			loadGuid();
			return guid;
		}
	}

	public static boolean isGuidValidate() {
		if (!guidValidated) {
			guidValidated = validateGuid(guidBytes, guidValidation, 1);
		}
		return guidValidated;
	}

	private static void loadGuid() {
		LogUtils.d("BaseInfoUtils", "loadGuid");

		// The && short-circuits, so the SD-card .idx is read only if the local one fails, and
		// legacy sources are read only if both fail.
		if (!loadGuidFromLocalIdx() && !loadGuidFromSdCardIdx()) {
			loadLegacyGuid();
		}
	}

	private static boolean loadGuidFromLocalIdx() {
		LogUtils.d("BaseInfoUtils", "loadGuidFromLocal");
		return loadGuidFile(TYPE_DATA, ".idx");
	}

	private static boolean loadGuidFromSdCardIdx() {
		LogUtils.d("BaseInfoUtils", "loadGuidFromSdCard");
		return loadGuidFile(TYPE_SDCARD, ".idx");
	}

	private static boolean loadGuidFile(int type, String suffix) {
		File tempFile = getGuidDir(
				BaseInfoUtils.APP_DEFAULT_FOLDER_NAME, type);
		if (tempFile == null) {
			return false;
		}

		// For example, suffix ".idx" gives the file named after the app package plus ".idx" inside
		// the .Application folder.
		tempFile = new File(tempFile, "com.tencent.mtt" + suffix);
		byte[] data = FileUtils.read(tempFile);

		return parseGuidBytes(data, suffix);
	}

	private static boolean parseGuidBytes(byte[] encryptData, String suffix) {
		byte[] data = null;
		if (encryptData != null && encryptData.length > 0) {
			// Null or empty input skips DesEncrypt and leaves data null, so both branches below
			// reject it.
			data = DesUtils.DesEncrypt(DesUtils.MTT_KEY, encryptData, 0);
		}

		// A legacy .id file needs only a non-zero decoded payload; its first 16 bytes are accepted
		// without the validation check, and guidValidation is left as it was.
		if (suffix.equals(".id") && !isAllZero(data)) {
			guidBytes = copyBytesRange(data, 0, 16);
			guid = StringUtils.byteToHexString(guidBytes);
			return true;
		} else if (data != null) {
			// An .idx payload is split into the GUID (bytes 0-15) and a validation block (bytes 16
			// to the end). For example, 24 decoded bytes give an 8-byte block. The static fields
			// change only if the pair validates.
			byte[] guid = copyBytesRange(data, 0, 16);
			byte[] validation = copyBytesRange(data, 16, -1);
			LogUtils.d("BaseInfoUtils", StringUtils.byteToHexString(guid));
			LogUtils.d("BaseInfoUtils", StringUtils.byteToHexString(validation));
			if (validateGuid(guid, validation, 1)) {
				guidBytes = guid;
				guidValidation = validation;
				BaseInfoUtils.guid = StringUtils.byteToHexString(guidBytes);
				return true;
			}
		} else {
			LogUtils.d("BaseInfoUtils",
					"readGuid decypt guid or validation is not validate");
		}
		return false;
	}

	private static void loadLegacyGuid() {
		if (loadLegacyGuidFromLocal()) {
			LogUtils.d("BaseInfoUtils", "load guid from old guid succ");
		} else if (loadLegacyGuidFromSdCard()) {
			LogUtils.d("BaseInfoUtils", "load guid from old guid sdcard");
		} else {
			loadGuidFromUserInfo();
		}
	}

	private static boolean loadLegacyGuidFromLocal() {
		LogUtils.d("BaseInfoUtils", "loadGuidFromLocal");
		return loadGuidFile(TYPE_DATA, ".id");
	}

	private static boolean loadLegacyGuidFromSdCard() {
		LogUtils.d("BaseInfoUtils", "loadGuidFromSdCard");
		return loadGuidFile(TYPE_SDCARD, ".id");
	}

	private static void loadGuidFromUserInfo() {
		LogUtils.d("BaseInfoUtils", "get from User info For 3.7 and other like 3.7");
		// user.inf is the last fallback; its first 16 bytes are taken as the GUID with no
		// validation.
		File userInfoFile = getUserInfoFile(appContext);
		if (userInfoFile != null && userInfoFile.exists()) {
			DataInputStream inputFileStream = null;
			try {
				inputFileStream = new DataInputStream(
						FileUtils.openInputStream(userInfoFile));
				guidBytes = FileUtils.read(inputFileStream, 16);
				if (guidBytes == null) {
					// A failed read stores 16 zero bytes but leaves guid unchanged, so
					// isGuidValidate rejects these bytes as all zero.
					guidBytes = new byte[16];
				} else {
					guid = StringUtils.byteToHexString(guidBytes);
				}

				LogUtils.d("BaseInfoUtils",
						"User info get guid: " + StringUtils.byteToHexString(guidBytes));

			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (inputFileStream != null) {
					try {
						inputFileStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private static boolean validateGuid(byte[] guid, byte[] validation,
			int type) {
		// isAllZero also returns true for null or empty arrays, so this one check also rejects
		// missing data.
		if (isAllZero(guid) || isAllZero(validation) || guid.length != 16) {
			LogUtils.d("BaseInfoUtils", "guid or validation is not validate");
			return false;
		}

		byte[] tempValidation = null;
		try {
			// The validation block is run through Des3Encrypt with validationKey in mode 2; its
			// first 16 output bytes must match the GUID byte for byte.
			tempValidation = DesUtils.Des3Encrypt(validationKey, validation, 2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (tempValidation == null || tempValidation.length < 16) {
			return false;
		}
		for (int i = 0; i < 16; i++) {
			if (guid[i] != tempValidation[i]) {
				LogUtils.d("BaseInfoUtils",
						"guid  validation is not ok. guid[i]=" + guid[i]
								+ " validation[i]=" + tempValidation[i]);
				return false;
			}
		}
		return true;
	}

	/**
	 * Null and zero-length arrays count as all zero.
	 */
	private static boolean isAllZero(byte[] a) {
		if (a != null && a.length > 0) {
			for (byte b : a) {
				if (b != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * A negative count means "to the end": for (origin length 24, start 16, count -1) the bounds
	 * check sees 15 <= 24, count becomes 8, and bytes 16-23 are copied. A range past the end
	 * returns null, for example count 16 on a 10-byte array.
	 */
	private static byte[] copyBytesRange(byte[] origin, int start, int count) {
		int length = origin.length;
		byte[] dstBytes = null;
		if (start >= 0 && start + count <= length) {
			if (count < 0) {
				count = origin.length - start;
			}
			dstBytes = new byte[count];
			for (int i = 0; i < count; i++) {
				dstBytes[i] = origin[i + start];
			}
		}
		return dstBytes;
	}

	private static File getGuidDir(String subDir, int defaultType) {
		File tempfile = null;
		String appPath = null;
		// Returns null when the chosen location is unavailable or the type is unknown, and
		// loadGuidFile treats that as "not found".
		switch (defaultType) {
		case TYPE_SDCARD:
			if (FileUtils.hasSDcard()) {
				appPath = FileUtils.getQQBrowserDir().getAbsolutePath();
			} else {
				return tempfile;
			}
			break;
		case TYPE_DATA:
			File dataAppFilePath = FileUtils.getFilesDir(appContext);
			if (dataAppFilePath == null) {
				return tempfile;
			}
			appPath = dataAppFilePath.getAbsolutePath();
			break;
		case TYPE_DEFAUT:
			if (FileUtils.hasSDcard()) {
				appPath = FileUtils.getQQBrowserDir().getAbsolutePath();
			} else {
				File dataAppFilePath2 = FileUtils.getFilesDir(appContext);
				if (dataAppFilePath2 == null) {
					return tempfile;
				}
				appPath = dataAppFilePath2.getAbsolutePath();
			}
			break;

		}

		if (appPath != null) {
			if (subDir == null) {
				tempfile = new File(appPath);
			} else {
				// A "/" separator is inserted unless subDir already starts with one, so
				// ".Application" and "/.Application" give the same path.
				if (subDir.startsWith("/")) {
					tempfile = new File(appPath + subDir);
				} else {
					tempfile = new File(appPath + "/" + subDir);
				}
			}
		}

		// Creates the directory if it is missing, so reading a GUID can create an empty folder;
		// the result of mkdirs is not checked.
		if (tempfile != null && !tempfile.exists()) {
			tempfile.mkdirs();
		}
		return tempfile;
	}

	public static final String KEY_CHANNEL = "CHANNEL";
	public static final String FILE_CHANNEL = "channel.ini";

	

	public static final String KEY_LC = "LC";
	public static final String KEY_LCID = "LCID";
	public static final String LC_CONFIG_FILE = "lc.conf";

	/**
	 * Maps the string form of (isNightMode, insModel, channelId) to a built string, for example
	 * "falsenullnull" for the short getQUA overload. isAdr and prodInfo are not in the key; both
	 * public overloads pass true and "025600".
	 */
	private static HashMap<String, String> quaCache = new HashMap<String, String>();

	private static File getUserInfoFile(Context ctx) {
		return new File(FileUtils.getDataDir(ctx), "user.inf");
	}

	public static String getQUA(Context context) {
		return getQuaCached(context, true, "025600", false, null, null);
	}

	public static String getQUA(Context context, boolean isNightMode,
			String insModel, String channelId) {
		return getQuaCached(context, true, "025600", isNightMode, insModel,
				channelId);
	}

	private static String getQuaCached(Context context, boolean isAdr,
			String prodInfo, boolean isNightMode, String insModel,
			String channelId) {
		String key = isNightMode + insModel + channelId;
		String qua = quaCache.get(key);
		// An empty cached value is treated as a miss and rebuilt.
		if (TextUtils.isEmpty(qua)) {
			qua = buildQua(context, isAdr, prodInfo, isNightMode, insModel,
					channelId);
			quaCache.put(key, qua);
		}
		return qua;
	}

	private static String buildQua(Context context, boolean isAdr,
			String prodInfo, boolean isNightMode, String insModel,
			String channelId) {
		// A tablet overrides both phone prefixes, and the platform field later in the string also
		// switches from ADR to AP.
		String prefix = isAdr ? "ADRQBX" : "ADRQB";
		if (isPad(context)) {
			prefix = "APQB";
		}

		StringBuilder builder = new StringBuilder(prefix);

		builder.append("56").append("_");

		builder.append("P");

		// The SDK, insModel and channelId segment is added only in night mode, so in day mode the
		// channelId argument does not affect the output.
		if (isNightMode) {
			builder.append("_SDK").append("_").append(insModel).append("_").append(channelId);
		}

		builder.append("/");

		builder.append("56").append("1275").append("&");
		builder.append("X5MTT_3").append("/");
		builder.append(prodInfo).append("&");
		if (isPad(context)) {
			builder.append("AP").append("&");
		} else {
			builder.append("ADR").append("&");
		}

        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        Paint p = new Paint();
        int fontHeight = 14;
        
        p.setTextSize(fontHeight);
        p.setTypeface(Typeface.create("", Typeface.NORMAL));
        
        // Width and height are in units of 16 px, rounded, and joined with the font size without
        // separators; a 1080x1920 screen gives 68, 120 and 14, so "6812014&".
        builder.append(Math.round(width / 16.0)).append(Math.round(height / 16.0)).append(fontHeight).append("&");

        String deviceName = BaseInfoUtils.getDeviceName();
        try{
        	// Re-decodes the UTF-8 bytes as ISO8859-1 so each byte becomes one char in the 0-255
        	// range; a non-ASCII character such as é becomes two chars.
        	deviceName = new String(deviceName.getBytes("UTF-8"),"ISO8859-1");
        }  catch(Exception e){
        }


        builder.append(deviceName).append("&");

		String PC = BaseInfoUtils.getCurrentChannelID(context);

		if (TextUtils.isEmpty(PC)) {
			PC = "0";
		}

		builder.append(PC).append("&");

        String LC = BaseInfoUtils.getLcId(context);

        String relaseVersion = android.os.Build.VERSION.RELEASE;        
        try{
        	relaseVersion = new String(relaseVersion.getBytes("UTF-8"),"ISO8859-1");
        }  catch(Exception e){
        }

        builder.append(LC).append("&Android" + relaseVersion + " ");
        
        builder.append("&V3");
        String mQua = builder.toString();

        LogUtils.d("BaseInfoUtils", "QUA = " + mQua);
        
        return mQua;
	}
	
	/**
	 * 机型ID
	 */
	public static String getDeviceName() {
		// Strips spaces and the characters | / _ & so the model cannot break the field layout,
		// then pads with one space each side; "Pixel 7_Pro" becomes " Pixel7Pro ".
		return " " + Build.MODEL.replaceAll("[ |\\/|\\_|\\&|\\|]", "") + " ";
	}

	private static String lcValue = "";
	private static String lcId = "";

	private static String getLcId(Context context) {
		// loadConfig always leaves lcId non-empty, so the asset is read at most once per process.
		if (TextUtils.isEmpty(lcId))
			loadConfig(context);
		return lcId;
	}

	public static void loadConfig(Context context) {
		Properties p = loadPropertiesFromAsset(context, LC_CONFIG_FILE);
		if (p != null) {
			lcValue = p.getProperty(KEY_LC);
			lcId = p.getProperty(KEY_LCID);
		}

		// Missing keys or a missing lc.conf fall back to fixed built-in values.
		if (lcValue == null || lcValue.length() == 0) {
			lcValue = "7E5FF00E257D4CC";
		}

		if (lcId == null || lcId.length() == 0) {
			lcId = "4602";
		}
	}

	/**
	 * Returns null on IOException, for example when the asset is absent; other exceptions
	 * propagate to the caller.
	 */
	public static Properties loadPropertiesFromAsset(Context context, String assetsName) {
		InputStream inputStream = null;
		try {
			inputStream = openAssetsInput(context, assetsName);			
			Properties properties = new Properties();
			properties.load(inputStream);
			return properties;
		} catch (IOException e) {
			LogUtils.e("BaseInfoUtils", e);
		} finally {
			if (inputStream != null) {
				 FileUtils.closeQuietly(inputStream);
			}
		}
		return null;
	}
	
	public static InputStream openAssetsInput(Context context, String assetsName) throws IOException
	{
		LogUtils.d("BaseInfoUtils", "assetsName:" + assetsName );
	    return context.getAssets().open(assetsName);
	}
	
	
    private static String channelId = "";


	public static String getCurrentChannelID(Context context) {
		// A non-empty value is cached, and the method always stores a non-empty value, so later
		// calls skip all I/O.
		if (!TextUtils.isEmpty(channelId)) {
			return channelId;
		}
		
		LogUtils.d("BaseInfoUtils", "getCurrentChannelID");
		
		String sChannel = "";
		InputStream inputStream = null;
		
		try {
			// read from assets
			inputStream = getLocalAssetsInput(context, "channel.ini");
			// When neither asset exists, the method reads a fixed .so file path as a properties
			// file instead.
			if (inputStream == null) {
				File file = new File("/data/data/com.tencent.mtt/lib/libqbchannel.so");
				if (file != null && file.exists() && file.canRead()) {
					inputStream = FileUtils.openInputStream(file);
				}				
			}
			if (inputStream != null) {
				Properties p = new Properties();
				p.load(inputStream);
				sChannel = p.getProperty(KEY_CHANNEL);
				LogUtils.d("BaseInfoUtils", "channelFile exist sChannel:" + sChannel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// An absent file, absent CHANNEL key or read error all result in "0".
		if (TextUtils.isEmpty(sChannel)) {
			sChannel = "0";
		}
		
		
		LogUtils.d("BaseInfoUtils", "channelFile exist mCurrentChannel:" + sChannel);
		
		channelId = sChannel;
		
		return channelId;
	}
	
	
    public static InputStream getLocalAssetsInput(Context context, String fileName) {
        InputStream localInput = null;
        if (context != null) {
            try {
                // The "zh/" copy takes priority; the plain name is tried only if opening it
                // throws. The method returns null if both fail or context is null.
                localInput = context.getAssets().open("zh/" + fileName);
            } catch (Exception fileNotFoundException) {
                try {
                    localInput = context.getAssets().open(fileName);
                } catch (Exception safe) {

                }
            }
        }
        return localInput;
    }
    
    private static boolean padChecked = false;
    private static boolean padResult = false;
    
    public static boolean isPad(Context context) {
        if (padChecked) {
            return padResult;
        }
        
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        
        // Tablet when the shorter screen side is at least 600 dp: 1200 px at 320 dpi gives
        // 1200*160/320 = 600, a tablet, while 720 px at 320 dpi gives 360, not a tablet.
        if (Math.min(width, height) * 160 / dm.densityDpi >= 600) {
            padResult = true;
        } else {
            padResult = false;
        }
        
        // The result is fixed after the first call, so later changes to the display are not seen.
        padChecked = true;
        
        return padResult;
    }
}
