/*
 * Reads and writes string name/value settings through a ContentProvider and layers typed accessors
 * on top. Every value is stored as a string. The int, long and boolean getters parse it and fall
 * back to a default, and the put methods format the value before calling putString. The push
 * helpers store a data version as a hex string and the sync app ids as an integer list string,
 * updating the list by reading, changing and writing it back.
 */
package com.ixrera.bbplayer.app.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.ixrera.bbplayer.app.AppEngine;
import com.tencent.common.utils.ByteUtils;
import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Settings stored as name/value pairs through a ContentProvider.
 */
public class SafeSettings {
	private static final String TAG = "ProcessSafeSettings";
	public static final String AUTHORITY = "";

	/**
	 * Each setting is read from CONTENT_URI with its name appended as a path segment. Writes go to
	 * CONTENT_URI itself, with the name carried in the values.
	 */
	public static final String PUB_PATH = "pub";
	public static final Uri CONTENT_URI = Uri.parse("content:///" + PUB_PATH);
	private static final String[] PROJECTION = { "value" };

	public static final String KEY_GLOBAL = "push_global";
	public static final String KEY_DATA_VERSION = "push_dataVer";
	public static final String KEY_SYNC_APPS = "push_syncApps";
	public static final String KEY_NEED_SYNC = "push_needSync";
	public static final String KEY_LIGHT_APP_BTN = "push_lightAppBtn";
	public static final String KEY_WEB_APP_BTN = "push_webAppBtn";

	public static int getInt(String name) {
		return getInt(name, 0);
	}

	/**
	 * An absent or unparseable value, such as "12a", returns defaultValue.
	 */
	public static int getInt(String name, int defaultValue) {
		String value = getString(name);
		if (value != null) {
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	public static boolean putInt(String name, int value) {
		return putString(name, Integer.toString(value));
	}

	public static boolean getBoolean(String name) {
		return getBoolean(name, false);
	}

	/**
	 * Boolean.parseBoolean does not throw: any stored value other than "true" (ignoring case)
	 * yields false, so defaultValue applies only when nothing is stored.
	 */
	public static boolean getBoolean(String name, boolean defaultValue) {
		String value = getString(name);
		if (value != null) {
			try {
				return Boolean.parseBoolean(value);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	public static boolean putBoolean(String name, boolean value) {
		return putString(name, Boolean.toString(value));
	}

	public static long getLong(String name) {
		return getLong(name, 0);
	}

	public static long getLong(String name, long defaultValue) {
		String value = getString(name);
		if (value != null) {
			try {
				return Long.parseLong(value);
			} catch (NumberFormatException e) {
			}
		}
		return defaultValue;
	}

	public static boolean putLong(String name, long value) {
		return putString(name, Long.toString(value));
	}

	public static String getString(String name) {
		return getString(name, null);
	}

	/**
	 * Returns column 0 of the first row. No row, a null cursor or any exception leaves
	 * defaultValue. SQLExceptions are dropped without logging, other Throwables are logged, and a
	 * non-null cursor is closed in finally.
	 */
	public static String getString(String name, String defaultValue) {
		String value = defaultValue;
		Context context = AppEngine.getInstance().getApplicationContext();
		ContentResolver resolver = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(CONTENT_URI, name);

		Cursor cursor = null;
		try {
			cursor = resolver.query(uri, PROJECTION, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} catch (SQLException e) {
		}catch (Throwable e) {
			LogUtils.e(TAG,e);
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
	}

	/**
	 * Returns true once insert returns without throwing; the Uri that insert returns is not
	 * checked.
	 */
	public static boolean putString(String name, String value) {
		Context context = AppEngine.getInstance().getApplicationContext();
		ContentResolver resolver = context.getContentResolver();

		try {
			ContentValues values = new ContentValues();
			values.put("name", name);
			values.put("value", value);
			resolver.insert(CONTENT_URI, values);
			return true;
		} catch (SQLException e) {
			LogUtils.d(TAG, "Failed to put:" + e);
		}catch (Throwable e) {
			LogUtils.e(TAG,e);
		}
		return false;
	}

	/**
	 * Push counts as enabled when no value is stored.
	 */
	public static boolean isGlobalPushEnabled() {
		return getBoolean(KEY_GLOBAL, true);
	}

	public static void setGlobalPushEnabled(boolean enabled) {
	}

	/**
	 * Null when no version is stored; otherwise the stored hex string is decoded back to bytes.
	 */
	public static byte[] getDataVersion() {
		String dataVersionStr = getString(KEY_DATA_VERSION);
		if (dataVersionStr == null) {
			return null;
		}
		return ByteUtils.hexStringToByte(dataVersionStr);
	}

	public static void setDataVersion(byte[] data) {
		String dataVersionStr = ByteUtils.byteToHexString(data);
		putString(KEY_DATA_VERSION, dataVersionStr);
	}

	public static ArrayList<Integer> getSyncApps() {
		String syncAppsStr = getString(KEY_SYNC_APPS);
		return StringUtils.parseInts(syncAppsStr);
	}

	/**
	 * Reads the full list, adds the id only if it is missing, and writes the list back, so this
	 * method never stores a duplicate.
	 */
	public static void addSyncApp(Integer appId) {
		ArrayList<Integer> apps = getSyncApps();
		if (!apps.contains(appId)) {
			apps.add(appId);
			String syncAppsStr = StringUtils.intsToString(apps);
			putString(KEY_SYNC_APPS, syncAppsStr);
		}
	}

	/**
	 * Writes back only when the id was present. remove(Object) is used because appId is an
	 * Integer, not an index.
	 */
	public static void removeSyncApp(Integer appId) {
		ArrayList<Integer> apps = getSyncApps();
		if (apps.remove(appId)) {
			String syncAppsStr = StringUtils.intsToString(apps);
			putString(KEY_SYNC_APPS, syncAppsStr);
		}
	}
}
