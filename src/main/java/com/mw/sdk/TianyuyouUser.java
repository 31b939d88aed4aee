/*
 * Adapts the SDK's IUser interface to the TianyuyouSDK singleton: construction initializes it with
 * MWSDK's parameters, and each supported call forwards directly to it.
 */
package com.mw.sdk;

import android.app.Activity;

import com.mw.sdk.utils.Arrays;

public class TianyuyouUser  implements IUser{

    /**
     * Names that isSupportMethod accepts; loginCustom and postGiftCode are absent, and their
     * bodies are empty.
     */
    private String[] supportedMethods = {
            "login", "switchLogin", "submitExtraData", "showAccountCenter",
            "logout","realNameRegister","queryAntiAddiction","exit"
    };

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
    /**
     * The singleton is initialized here, before any forwarding method can run on this instance.
     */
    public TianyuyouUser(Activity context) {
        TianyuyouSDK.getInstance().initSDK(MWSDK.getInstance().getSDKParams());
    }
    @Override
    public void login() {
        TianyuyouSDK.getInstance().login();
    }

    @Override
    public void switchLogin() {
        TianyuyouSDK.getInstance().switchLogin();
    }

    @Override
    public void loginCustom(String s) {

    }

    @Override
    public boolean showAccountCenter() {
        TianyuyouSDK.getInstance().showUserCenter();
        // Returns false even after the user center is shown.
        return false;
    }

    @Override
    public void logout() {
        TianyuyouSDK.getInstance().logout();
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void submitExtraData(UserExtraData userExtraData) {
        TianyuyouSDK.getInstance().submitGameData(userExtraData);
    }
    @Override
    public void exit() {
        TianyuyouSDK.getInstance().exit();
    }
    @Override
    public void postGiftCode(String s) {

    }

}
