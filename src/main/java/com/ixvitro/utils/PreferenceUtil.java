/*
 * Reads and writes long and int settings in the default shared preferences of the given context.
 * Each setter commits synchronously, so a get right after a set returns the new value.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Settings kept in the app's default shared preferences.
 */
public class PreferenceUtil {

	public static long getSettingLong(Context context, String key, long defValue) {
		// A key stored with another type makes getLong throw ClassCastException instead of
		// returning defValue.
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
	}

	public static int getSettingInt(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static void setSettingLong(Context context, String key, long value) {
		// commit() writes to storage before returning, so it blocks the calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).commit();
	}

	public static void setSettingInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}
}
