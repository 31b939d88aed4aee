/*
 * Callback trio for a request: start, failure with its code and message, and success with the raw
 * reply.
 */
package com.welvitor.sdk.net;

/**
 * NormalThread 的回调，succeedOnResult 拿到的是服务器返回的原文
 */
public interface NetBase {
	void beginOnNetWork(String tag);

	void failedOnError(String tag, int code, String msg);

	void succeedOnResult(String tag, String result);
}
