/*
 * Callback told when the exit has been confirmed.
 */
package com.welvitor.sdk.inter;

public interface ExitCallback {
	void onExitOk();
}
