/*
 * Hands a dialog the request code, result code and intent of an activity result.
 */
package com.welvitor.sdk.inter;

import android.content.Intent;

/**
 * 弹框内发起的 startActivityForResult 的结果回调
 */
public interface DialogForResult {
	void onDialogForResult(int requestCode, int resultCode, Intent data);
}
