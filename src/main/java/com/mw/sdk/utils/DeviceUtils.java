/*
 * Collects device facts for requests: a per-install identifier plus the OS release and model read
 * from Build.
 */
package com.mw.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
	/**
	 * ANDROID_ID; where there is none, a random UUID made once and kept in the app's preferences.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("mw_sdk_device", Context.MODE_PRIVATE);
		id = prefs.getString("device_id", null);
		// A UUID is made only when neither ANDROID_ID nor a saved one exists. apply() saves it in
		// the background, so later calls return the same id until the app's data is cleared.
		if (TextUtils.isEmpty(id)) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("device_id", id).apply();
		}
		return id;
	}

	/**
	 * Returns the same value as getDeviceId.
	 */
	public static String getDeviceNo(Context context) {
		return getDeviceId(context);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
