/*
 * Callback for logout and for real-name results given as JSON text.
 */
package com.welvitor.sdk.inter;

public interface SDKInitCallback {
	void onLogout();

	void onRealName(String json);
}
