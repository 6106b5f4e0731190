package com.oblavio.convertr.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences. init() is called once by the Application; values written with putValue
 * are stored, and readable, once save() commits them.
 */
public class SharedPreferenceUtil {
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public static void putValue(String key, String value) {
		editor.putString(key, value);
	}

	public static void putValue(String key, int value) {
		editor.putInt(key, value);
	}

	public static void save() {
		editor.commit();
	}
}
