/*
 * Static app and input helpers: reading the app label, checking whether a package is installed,
 * matching a phone number or email, and installing or checking an APK file. No state is kept; the
 * two patterns are compiled once and reused.
 */
package com.welvitor.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

public class AppUtil {
    /**
     * Whole-string match: a 1, then a digit from 3 to 9, then nine more digits, so exactly 11
     * digits in all.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 是否安装了某个应用
     */
    public static boolean isInstall(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 大陆手机号(1[3-9]开头的11位)或邮箱
     */
    public static boolean checkPhoneNumberOrEmail(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return PHONE.matcher(str).matches() || EMAIL.matcher(str).matches();
    }

    /**
     * 安装apk，通过 FileProvider(包名.fileprovider) 授权读取
     */
    public static void installApk(Activity act, String path) {
        // The authority is the package name plus .fileprovider, so the manifest has to declare a
        // provider with it, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        act.startActivity(intent);
    }

    /**
     * 是否是可解析的apk文件
     */
    public static boolean isApkFile(Context context, String path) {
        // A missing or unreadable file makes the package manager return null, so false.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }
}
