package com.mw.sdk;

/**
 * The channel's pay plugin, named by MW_PAY_PLUGIN and created with the game Activity. pay gets
 * the params with the framework's order id already set.
 */
public interface IPay {
	boolean isSupportMethod(String methodName);

	void pay(PayParams data);
}
