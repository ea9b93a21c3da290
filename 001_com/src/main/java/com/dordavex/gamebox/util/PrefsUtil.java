/*
 * Reads and writes the app's "settings" preferences, choosing boolean or long storage from the
 * value's type.
 */
package com.dordavex.gamebox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordavex.gamebox.MyApplication;

/**
 * 应用设置（SharedPreferences "settings"），按默认值的类型存取
 */
public class PrefsUtil {
	private static final String FILE_NAME = "settings";

	private static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static Object get(String key, Object defaultValue) {
		SharedPreferences sp = prefs();
		// Only Boolean and Long are handled; any other default, even an Integer, fails the Long
		// cast below.
		if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getLong(key, (Long) defaultValue);
	}

	public static void put(String key, Object value) {
		SharedPreferences.Editor editor = prefs().edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			// Any non-Boolean value must be a Long, for the same reason as in get.
			editor.putLong(key, (Long) value);
		}
		// apply updates the in-memory values at once and writes to disk in the background.
		editor.apply();
	}
}
