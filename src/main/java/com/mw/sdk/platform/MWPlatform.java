package com.mw.sdk.platform;

import android.app.Activity;

import com.mw.sdk.IPay;
import com.mw.sdk.IUser;
import com.mw.sdk.MWSDK;
import com.mw.sdk.PayParams;
import com.mw.sdk.UserExtraData;
import com.mw.sdk.role.RoleReporter;
import com.mw.sdk.verify.OrderInfo2;
import com.mw.sdk.verify.VerifyClient;

/**
 * What the game calls. Work on the framework server runs on a new thread; the channel is called
 * on the main thread. A plugin that is missing (init failed) supports nothing.
 */
public class MWPlatform {
	private static MWPlatform instance;

	private MWPlatform() {
	}

	public static MWPlatform getInstance() {
		if (instance == null) {
			instance = new MWPlatform();
		}
		return instance;
	}

	public void init(Activity activity, MWInitListener listener) {
		MWSDK.getInstance().init(activity, listener);
	}

	public void login(Activity activity) {
		IUser user = MWSDK.getInstance().getUserPlugin();
		if (user != null) {
			user.login();
		}
	}

	public void logout() {
		IUser user = MWSDK.getInstance().getUserPlugin();
		if (user != null && user.isSupportMethod("logout")) {
			user.logout();
		}
	}

	/**
	 * Creates the framework order first (it needs a checked login); without one the game gets
	 * pay failure 11. With one, the order id and the order data (as extension) go to the channel.
	 */
	public void pay(Activity activity, final PayParams params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final OrderInfo2 order = VerifyClient.createOrder(params);
				final IPay pay = MWSDK.getInstance().getPayPlugin();
				if (order == null || pay == null) {
					MWSDK.getInstance().onResult(11, "create order failed");
					return;
				}
				params.setOrderID(order.getOrderId());
				params.setExtension(order.getExt());
				MWSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						pay.pay(params);
					}
				});
			}
		}).start();
	}

	/**
	 * To the channel, and for enter game (3) and level up (4) also to the framework server.
	 */
	public void submitExtraData(final UserExtraData extraData) {
		IUser user = MWSDK.getInstance().getUserPlugin();
		if (user != null && user.isSupportMethod("submitExtraData")) {
			user.submitExtraData(extraData);
		}
		final int type = extraData.getDataType();
		if (type != 3 && type != 4 || MWSDK.getInstance().getSDKParams() == null) {
			return;
		}
		final Activity context = MWSDK.getInstance().getContext();
		final String url = MWSDK.getInstance().getSDKParams().getString("MW_SERVER_URL");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (type == 3) {
					RoleReporter.getInstance().submitRoleInfo(context, url, extraData);
				} else {
					RoleReporter.getInstance().submitRoleGrade(context, url, extraData);
				}
			}
		}).start();
	}

	public void exitSDK(MWExitListener listener) {
		IUser user = MWSDK.getInstance().getUserPlugin();
		if (user != null && user.isSupportMethod("exit")) {
			user.exit();
		} else {
			listener.onGameExit();
		}
	}
}
