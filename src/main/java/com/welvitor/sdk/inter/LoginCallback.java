/*
 * Login outcomes: success with its content text, failure, or cancel.
 */
package com.welvitor.sdk.inter;

public interface LoginCallback {
	void onLoginSuccess(String content);

	void onLoginFailure();

	void onLoginCancel();
}
