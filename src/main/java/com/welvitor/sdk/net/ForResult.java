package com.welvitor.sdk.net;

/**
 * NewThread 的回调：onSuccess 的 data 是返回包中 data 的文本
 */
public interface ForResult {
	void beginOnNetWork(String url);

	void onSuccess(String msg, String data);

	void onError(int code, String msg);
}
