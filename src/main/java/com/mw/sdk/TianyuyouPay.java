package com.mw.sdk;

import android.app.Activity;

import com.mw.sdk.utils.Arrays;

/**
 * Forwards pay to the TianyuyouSDK singleton. The context argument is not read.
 */
public class TianyuyouPay implements IPay {
	private String[] supportedMethods = { "pay" };

	public TianyuyouPay(Activity context) {
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void pay(PayParams data) {
		TianyuyouSDK.getInstance().pay(data);
	}
}
