/*
 * Uses reflection to build a static table from the value of each public field of the generated
 * R.drawable class to that field's name, so a drawable id can be turned back into its name. init
 * fills drawableNames, and getDrawableName only reads it, so init must be called before any
 * lookup.
 */
package com.ixrera.third.qb.resource;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixrera.bbplayer.R;

import java.lang.reflect.Field;

public class IdDrawableMap {

	private static final String TAG = "IdDrawableMap";
	public static SparseArray<String> drawableNames;
	public static void init() {
		drawableNames = new SparseArray<String>();
		Field[] fields = R.drawable.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			int id = -1;
			try {
				id = field.getInt(R.drawable.class);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// -1 marks a field whose int value could not be read; such fields, and nameless ones,
			// are left out.
			if (id != -1 && !TextUtils.isEmpty(name)) {
				drawableNames.put(id, name);
			}
		}
		Log.d("performance test", "IdDrawableMap init, end");
	}
	
	/**
	 * Returns null when init recorded no drawable with this id.
	 */
	public static String getDrawableName(int id) {
		return drawableNames.get(id);
	}
}
