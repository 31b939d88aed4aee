/*
 * Reuses the parent's fields, checks and bind request with its own layout. Only the two exits
 * change: back to the user center, and closing on success.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;

/**
 * 用户中心的实名认证：认证结果经 BindIDcarDialog 告诉 SDKInitCallback.onRealName
 */
public class BindIDFromCenterDialog extends BindIDcarDialog {

    public BindIDFromCenterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_bindidcenter");
    }

    @Override
    protected void onBack() {
        toUserCenter();
    }

    @Override
    protected void onBound() {
        dismissDialog();
    }
}
