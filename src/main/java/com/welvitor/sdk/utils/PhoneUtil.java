/*
 * Reads device facts: the model and Android release from Build, and a device id that falls back
 * through three sources. The random id is kept in a private preferences file, so later calls
 * return it again until the app's data is cleared.
 */
package com.welvitor.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class PhoneUtil {
    private static final String PREFS = "qm_device";
    private static final String KEY_UUID = "uuid";

    /**
     * 设备号：IMEI，取不到(无权限或系统不再提供)时用 ANDROID_ID，再取不到用保存的随机UUID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIEMI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception here, such as a missing phone-state permission, is logged and counted
            // as no id, so the next source is tried.
            id = tm.getDeviceId();
        } catch (Exception e) {
            LogUtil.i("PhoneUtil", "getDeviceId: " + e.getMessage());
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = sp.getString(KEY_UUID, null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                // apply writes to disk in the background, but the value is already in memory, so a
                // call right after reads the same id.
                sp.edit().putString(KEY_UUID, id).apply();
            }
        }
        return id;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getOS() {
        return Build.VERSION.RELEASE;
    }
}
