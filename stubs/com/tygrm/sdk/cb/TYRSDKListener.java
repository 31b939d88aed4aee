// Stand-in for the Tianyuyou channel SDK: the listener of its init, login, pay and logout results.
package com.tygrm.sdk.cb;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;

public interface TYRSDKListener {

	void onSwitchAccount(TYRLoginBean tyrLoginBean);

	void onInitChange(int code, String msg);

	void onLoginChange(int code, TYRLoginBean tyrLoginBean);

	void onPayResult(int code, TYRPayBean tyrPayBean);

	void onLogout();
}
