/*
 * Keeps two counters and two last-entered lengths in the app's default SharedPreferences, behind
 * static getters and setters that are each bound to a fixed key. Writes go through putIntPref or
 * putStringPref, which commit and may log the value. Reads return 0 for an unset int key and an
 * empty string for an unset text key.
 */
package ua.com.belvalor.woodcalculator.Objects;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class PreferenceStore {
	public static int getProAdvertShown(Context context) {
		return getIntPref(context,"PRO_ADVERT_SHOWN");
	}

	public static void setProAdvertShown(Context context, int value) {
		putIntPref(context, "PRO_ADVERT_SHOWN", value);
	}

	public static void setLastLengthTimber(Context context, String value) {
		putStringPref(context, "LAST_LENGTH_TIMBER", value);
	}

	/**
	 * commit() writes to storage before it returns, so the value is persisted when the setter
	 * finishes.
	 */
	private static void putIntPref(Context context, String name, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(name, value).commit();
		// The written value is logged only when AdHelper.isDebugMode() is true.
		if (AdHelper.isDebugMode()) {
			Log.d("DEBUG:Counters", name + " = " + value);
		}
	}

	private static void putStringPref(Context context, String name, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(name, value).commit();
		if (AdHelper.isDebugMode()) {
			Log.d("DEBUG:Counters", name + " = " + value);
		}
	}

	public static int getProAdvertRecords(Context context) {
		return getIntPref(context,"PRO_ADVERT_RECORDS");
	}

	public static void setProAdvertRecords(Context context, int value) {
		putIntPref(context, "PRO_ADVERT_RECORDS", value);
	}

	public static void setLastLengthLumber(Context context, String value) {
		putStringPref(context, "LAST_LENGTH_LUMBER", value);
	}

	/**
	 * Shared by both counter getters. A key that was never written reads as 0, so each counter
	 * starts at zero until it is first set.
	 */
	private static int getIntPref(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, 0);
	}

	public static String getLastLengthTimber(Context context) {
		return getStringPref(context, "LAST_LENGTH_TIMBER");
	}

	public static String getLastLengthLumber(Context context) {
		return getStringPref(context, "LAST_LENGTH_LUMBER");
	}

	private static String getStringPref(Context context, String name) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(name, "");
	}
}
