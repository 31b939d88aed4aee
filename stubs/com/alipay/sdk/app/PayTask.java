// Stand-in for the Alipay app-pay SDK: no payment app here, so every pay answers unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

	/** The resultStatus every pay answers: 6001 = cancelled by the user (unpaid); 9000 = paid. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		Log.d("PayTask", "pay " + orderInfo);
		String memo = "9000".equals(resultStatus) ? "支付成功" : "用户中途取消";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
	}
}
