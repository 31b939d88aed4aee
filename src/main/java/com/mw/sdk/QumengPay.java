/*
 * Pay plugin that keeps the game Activity it is created with and hands each pay request, along
 * with that Activity, to the QumengSDK singleton.
 */
package com.mw.sdk;

import android.app.Activity;

import com.mw.sdk.utils.Arrays;

public class QumengPay implements IPay {
	private Activity activity;
	private String[] supportedMethods = new String[] { "pay" };

	public QumengPay(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void pay(PayParams data) {
		QumengSDK.getInstance().pay(data, activity);
	}
}
