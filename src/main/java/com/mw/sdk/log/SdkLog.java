/*
 * Static pass-throughs to android.util.Log at debug and error level, each taking a caller-chosen
 * tag.
 */
package com.mw.sdk.log;

import android.util.Log;

public class SdkLog {
	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg, Throwable tr) {
		Log.d(tag, msg, tr);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
