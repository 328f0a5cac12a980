/*
 * Static read and write helpers over one SharedPreferences file, named by the public fileName
 * field and opened in private mode. The first call caches the preferences object in a static field
 * from the Context it gets, so later calls ignore their Context. Changing fileName after that
 * first call has no effect. Writes use commit, which saves synchronously and blocks the caller
 * until the write is done.
 */
package com.jalrelia.xaccount.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认的SharedPreferences文件名在"config"内
 * 
 */
public class SharedPrefs {

	private static SharedPreferences prefs;
	public static String fileName = "config";

	public static void putInt(Context context, String key, int value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		prefs.edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String key, String value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		prefs.edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		return prefs.getInt(key, defValue);
	}

	public static String getString(Context context, String key, String defaultValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		return prefs.getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		if (prefs == null) {
			prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}
		return prefs.getBoolean(key, defValue);
	}

}
