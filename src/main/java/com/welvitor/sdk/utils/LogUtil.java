/*
 * Thin static wrappers over android.util.Log; the three-argument i logs only when show is true,
 * and the Throwable form logs the message, or "null" if there is none, with the stack trace.
 */
package com.welvitor.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    /**
     * 只在 show 为 true 时输出
     */
    public static void i(String tag, String msg, boolean show) {
        if (show) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
