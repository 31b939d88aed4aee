package com.mw.sdk;

/**
 * The channel's user plugin, named by MW_USER_PLUGIN and created with the game Activity.
 */
public interface IUser {
	boolean isSupportMethod(String methodName);

	void login();

	void switchLogin();

	void loginCustom(String customParams);

	boolean showAccountCenter();

	void logout();

	void realNameRegister();

	void queryAntiAddiction();

	void submitExtraData(UserExtraData extraData);

	void exit();

	void postGiftCode(String giftCode);
}
