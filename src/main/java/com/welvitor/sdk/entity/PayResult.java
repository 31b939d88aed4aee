/*
 * Pulls only the resultStatus value out of a raw payment result; an empty input or a malformed
 * item leaves it null.
 */
package com.welvitor.sdk.entity;

import android.text.TextUtils;

/**
 * 支付宝支付结果，格式 resultStatus={9000};memo={...};result={...}
 *
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult))
			return;
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		// e.g. resultStatus={9000}: the prefix is 14 characters, the last } is at 18, so the value
		// is 9000.
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length())
			return null;
		return content.substring(prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
