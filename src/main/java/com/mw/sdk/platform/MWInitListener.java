package com.mw.sdk.platform;

import com.mw.sdk.verify.UToken;

/**
 * The game's listener; MWSDK calls it on the main thread. Codes: init 1 success / 2 failure;
 * login 4 checked token / 5 failed; pay 10 paid / 11 failed / 33 cancelled / 34 unknown.
 */
public interface MWInitListener {
	void onInitResult(int code, String msg);

	void onSwitchAccount(UToken token);

	void onLogout();

	void onLoginResult(int code, UToken token);

	void onPayResult(int code, String msg);

	void onRealNameResult(String result);
}
