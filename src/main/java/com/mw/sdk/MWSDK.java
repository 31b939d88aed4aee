package com.mw.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.mw.sdk.log.SdkLog;
import com.mw.sdk.platform.MWInitListener;
import com.mw.sdk.verify.UToken;
import com.mw.sdk.verify.VerifyClient;

import java.util.Map;

/**
 * Framework core: holds the game Activity, the developer config, the channel's user and pay
 * plugins and the registered activity callback, and turns the channel's results into calls on the
 * game's MWInitListener. Every listener call but a logout on the main thread is posted to the main
 * thread, so a result reported in the middle of a channel's init reaches the game only after that
 * init has run to its end.
 */
public class MWSDK {
	private static final String TAG = "MWSDK";
	private static final String CONFIG_FILE = "mw_developer_config.properties";
	private static MWSDK instance;

	private Activity context;
	private SDKParams sdkParams;
	private MWInitListener listener;
	private ActivityCallbackAdapter activityCallback;
	private IUser userPlugin;
	private IPay payPlugin;
	private UToken tokenData;
	private String realNameInfo = "";
	private String channel;
	private Handler mainHandler = new Handler(Looper.getMainLooper());

	private MWSDK() {
	}

	public static MWSDK getInstance() {
		if (instance == null) {
			instance = new MWSDK();
		}
		return instance;
	}

	/**
	 * Reads the developer config, creates the plugins it names (their constructors register the
	 * channel's activity callback) and then runs that callback's onCreate, which starts the
	 * channel's own init. A missing config or plugin is reported as init failure (2).
	 */
	public void init(Activity activity, MWInitListener listener) {
		this.context = activity;
		this.listener = listener;
		Map<String, String> configs = AssetUtils.loadAssetProperties(activity, CONFIG_FILE);
		if (configs == null) {
			onResult(2, "load " + CONFIG_FILE + " failed");
			return;
		}
		sdkParams = new SDKParams(configs);
		try {
			userPlugin = (IUser) newPlugin(sdkParams.getString("MW_USER_PLUGIN"));
			payPlugin = (IPay) newPlugin(sdkParams.getString("MW_PAY_PLUGIN"));
		} catch (Exception e) {
			SdkLog.debug(TAG, "create plugin failed.", e);
			onResult(2, "create plugin failed");
			return;
		}
		if (activityCallback != null) {
			activityCallback.onCreate();
		}
	}

	private Object newPlugin(String className) throws Exception {
		return Class.forName(className).getConstructor(Activity.class).newInstance(context);
	}

	public void runOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public IUser getUserPlugin() {
		return userPlugin;
	}

	public IPay getPayPlugin() {
		return payPlugin;
	}

	public Activity getContext() {
		return context;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public String getAppID() {
		return sdkParams.getString("MW_APPID");
	}

	public String getAppKey() {
		return sdkParams.getString("MW_APPKEY");
	}

	public String getGameID() {
		return sdkParams.getString("MW_GAMEID");
	}

	/**
	 * The first line of the APK's META-INF/mwchannel entry, else MW_CHANNEL of the config.
	 */
	public String getCurrChannel() {
		if (channel == null) {
			String line = AssetUtils.readMetaInfoLine(context, "mwchannel");
			channel = AssetUtils.isBlank(line) ? sdkParams.getString("MW_CHANNEL") : line.trim();
		}
		return channel;
	}

	public String getAuthURL() {
		return sdkParams.getString("MW_SERVER_URL") + "/api/auth";
	}

	public String getOrderURL() {
		return sdkParams.getString("MW_SERVER_URL") + "/api/order";
	}

	/**
	 * The token of the last successful login check; null before one and after a logout.
	 */
	public UToken getUToken() {
		return tokenData;
	}

	public String getRealNameInfo() {
		return realNameInfo;
	}

	public void setRealNameInfo(String realNameInfo) {
		this.realNameInfo = realNameInfo;
	}

	/**
	 * 1/2 init, 5 login failed or cancelled, 10/11/33/34 pay. 4 only says the channel login is
	 * done: the game hears of the login from onLoginResult once the check has answered.
	 */
	public void onResult(final int code, final String msg) {
		SdkLog.debug(TAG, "onResult code:" + code + ";msg:" + msg);
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				switch (code) {
					case 1:
					case 2:
						listener.onInitResult(code, msg);
						break;
					case 5:
						listener.onLoginResult(5, new UToken());
						break;
					case 10:
					case 11:
					case 33:
					case 34:
						listener.onPayResult(code, msg);
						break;
					default:
				}
			}
		});
	}

	/**
	 * Checks the channel login with the framework server off the main thread, then tells the game
	 * 4 (token checked) or 5 on the main thread.
	 */
	public void onLoginResult(final String channelLoginJson) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final UToken token = VerifyClient.authenticate(channelLoginJson);
				tokenData = token.isSuc() ? token : null;
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onLoginResult(token.isSuc() ? 4 : 5, token);
					}
				});
			}
		}).start();
	}

	/**
	 * On the main thread the game hears of it at once: a logout before the channel's exit then
	 * opens its login dialog under the exit dialog, not over it.
	 */
	public void onLogout() {
		tokenData = null;
		if (Looper.myLooper() == Looper.getMainLooper()) {
			listener.onLogout();
			return;
		}
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onLogout();
			}
		});
	}

	public void onRealName(final String json) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				listener.onRealNameResult(json);
			}
		});
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onAppCreate(Application application) {
		SdkLog.debug(TAG, "onAppCreate");
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		SdkLog.debug(TAG, "onAppAttachBaseContext");
	}

	public void onTerminate() {
		SdkLog.debug(TAG, "onTerminate");
	}

	public void onStart() {
		if (activityCallback != null) activityCallback.onStart();
	}

	public void onRestart() {
		if (activityCallback != null) activityCallback.onRestart();
	}

	public void onResume() {
		if (activityCallback != null) activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null) activityCallback.onPause();
	}

	public void onStop() {
		if (activityCallback != null) activityCallback.onStop();
	}

	public void onDestroy() {
		if (activityCallback != null) activityCallback.onDestroy();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) activityCallback.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) activityCallback.onNewIntent(intent);
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		if (activityCallback != null) activityCallback.onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (activityCallback != null) activityCallback.onConfigurationChanged(newConfig);
	}
}
