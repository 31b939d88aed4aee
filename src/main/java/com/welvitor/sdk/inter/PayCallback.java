/*
 * Payment outcomes: success with ext, failure with order id, or cancel.
 */
package com.welvitor.sdk.inter;

public interface PayCallback {
	void onPaySuccess(String ext);

	void onPayFailure(String orderid);

	void onPayCancel();
}
