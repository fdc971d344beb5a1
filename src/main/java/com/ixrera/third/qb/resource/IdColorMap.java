/*
 * Uses reflection to build a static table from the value of each public field of the generated
 * R.color class to that field's name, so a color resource id can be turned back into its name.
 * init fills colorNames; getColorName reads it, so init must run first.
 */
package com.ixrera.third.qb.resource;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.ixrera.bbplayer.R;

import java.lang.reflect.Field;

public class IdColorMap {
	public static SparseArray<String> colorNames;
	public static void init() {
		colorNames = new SparseArray<String>();
		Field[] fields = R.color.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String name = field.getName();
			int id = -1;
			try {
				// A field that is not an int makes this call throw IllegalArgumentException, which
				// leaves id at -1 so the check below skips the field.
				id = field.getInt(R.color.class);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			if (id != -1 && !TextUtils.isEmpty(name)) {
				colorNames.put(id, name);
			}
		}
		Log.d("performance test", "IdColorMap init, end");
	}
	/**
	 * Returns null for an id that init did not record.
	 */
	public static String getColorName(int id) {
		return colorNames.get(id);
	}
}
