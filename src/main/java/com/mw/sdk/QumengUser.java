/*
 * Adapts the IUser interface to QumengSDK by forwarding each call to the QumengSDK singleton. The
 * first getInstance call builds this object, and its constructor starts QumengSDK init with
 * MWSDK's params.
 */
package com.mw.sdk;

import android.app.Activity;

import com.mw.sdk.utils.Arrays;

public class QumengUser implements IUser {
	public static QumengUser instance;
	/**
	 * isSupportMethod answers from this list alone, so a name missing here reports as unsupported
	 * even when a method exists for it.
	 */
	private String[] supportedMethods = new String[] { "login" ,"switchLogin","submitExtraData","showAccountCenter","logout","realNameRegister","queryAntiAddiction","exit"};

	@Override
	public boolean showAccountCenter() {
		QumengSDK.getInstance().showUserCenter();
		// Opens the user center view, yet always returns false.
		return false;
	}

	public QumengUser(Activity activity){
		QumengSDK.getInstance().initSDK(MWSDK.getInstance().getSDKParams());
	}

	/**
	 * The instance is kept after creation, so the QumengSDK init in the constructor runs only on
	 * the first call.
	 */
	public static QumengUser getInstance(Activity activity)
	{if (instance == null) {
		instance = new QumengUser(activity);
	}
	return instance;
	}
	
	@Override
	public void exit() {
		QumengSDK.getInstance().exit();
	}
	
	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	
	@Override
	public void login() {
		QumengSDK.getInstance().login();
	}
	
	
	@Override
	public void logout() {
		QumengSDK.getInstance().logout();
	}
	
	@Override
	public void realNameRegister() {
		QumengSDK.getInstance().realNameRegister();
	}
	
	@Override
	public void submitExtraData(UserExtraData extraData) {
		QumengSDK.getInstance().submitGameData(extraData);
	}
	
	@Override
	public void switchLogin() {
		QumengSDK.getInstance().switchLogin();
	}
	
	@Override
	public void queryAntiAddiction() {
		QumengSDK.getInstance().queryAntiAddiction();
	}

	@Override
	public void postGiftCode(String giftcode) {

	}

	@Override
	public void loginCustom(String customParams) {

	}

}
