// Stand-in for the Tianyuyou channel SDK: its sign-in and billing entry point (device-made login, unpaid pay).
package com.tygrm.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * One instance, made on first getInstance, that reaches no channel service. Callbacks come on the
 * main looper, and login does nothing before TYRInit. login reuses a random sid kept in the
 * tyr_sdk preferences and issues a new token on each call. pay never charges and always answers
 * code 4 unpaid. onKeyDown always takes the game's exit. Reports, pays and logouts are only
 * recorded in static fields.
 */
public class TYRSDK {

	private static final String TAG = "TYRSDK";
	private static TYRSDK instance;
	/** Every role report received, in order. */
	private static final List<TYRUploadInfo> reported = new ArrayList<TYRUploadInfo>();
	/** Every pay request received, in order. */
	private static final List<TYRPayGameParams> pays = new ArrayList<TYRPayGameParams>();
	/** How often the game told the SDK it logged out. */
	private static int logoutCount;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Activity activity;
	private TYRSDKListener listener;

	public static TYRSDK getInstance() {
		if (instance == null) {
			instance = new TYRSDK();
		}
		return instance;
	}

	public List<TYRUploadInfo> getReported() {
		return reported;
	}

	public List<TYRPayGameParams> getPays() {
		return pays;
	}

	public int getLogoutCount() {
		return logoutCount;
	}

	public void onCreate(Activity act) {
		activity = act;
		Log.d(TAG, "onCreate " + act);
	}

	public void TYRInit(Activity act, TYRSDKListener l) {
		activity = act;
		listener = l;
		Log.d(TAG, "TYRInit");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitChange(1, "init success");
			}
		});
	}

	public void login() {
		if (activity == null || listener == null) {
			Log.w(TAG, "login before TYRInit");
			return;
		}
		SharedPreferences sp = activity.getSharedPreferences("tyr_sdk", Activity.MODE_PRIVATE);
		String sid = sp.getString("sid", null);
		if (sid == null) {
			sid = "ty" + (10000000 + new Random().nextInt(90000000));
			sp.edit().putString("sid", sid).apply();
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		final TYRLoginBean bean = new TYRLoginBean(sid, token, "{\"sid\":\"" + sid + "\",\"token\":\"" + token + "\"}");
		Log.d(TAG, "login " + bean);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onLoginChange(2, bean);
			}
		});
	}

	public void pay(TYRPayGameParams params) {
		Log.d(TAG, "pay " + params);
		pays.add(params);
		final TYRPayBean bean = new TYRPayBean("未支付", params.getCporder_sn(), String.valueOf(params.getAmount()));
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(4, bean);
			}
		});
	}

	public void reportedRoleInfo(TYRUploadInfo info) {
		reported.add(info);
		Log.d(TAG, "reportedRoleInfo " + info);
	}

	public void setGameLogOut(Activity act) {
		logoutCount++;
		Log.d(TAG, "setGameLogOut " + logoutCount);
	}

	public void onKeyDown(Activity act, ITYRBackCallBack callBack) {
		Log.d(TAG, "onKeyDown");
		callBack.onGameExcit();
	}

	public void onResume(Activity act) { Log.d(TAG, "onResume"); }
	public void onStop(Activity act) { Log.d(TAG, "onStop"); }
	public void onPause(Activity act) { Log.d(TAG, "onPause"); }
	public void onStart(Activity act) { Log.d(TAG, "onStart"); }
	public void onRestart(Activity act) { Log.d(TAG, "onRestart"); }
	public void onDestroy(Activity act) { Log.d(TAG, "onDestroy"); }

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity act) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent, Activity act) {
		Log.d(TAG, "onNewIntent " + intent);
	}

	public void onConfigurationChanged(Configuration newConfig, Activity act) {
		Log.d(TAG, "onConfigurationChanged");
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity act) {
		Log.d(TAG, "onRequestPermissionsResult " + requestCode);
	}
}
