/*
 * Shows the configured customer contact and copies it to the clipboard on tap; back returns to the
 * user center. getInstance keeps one cached dialog and rebuilds it only when a different activity
 * asks for it.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.sdk.SDKConfig;

public class ServerDialog extends MyBaseDialog {
    private static ServerDialog instance;
    private TextView tvQQ;
    private ImageView ivBack;
    private ClipboardManager cm;
    private ClipData mClipData;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == ivBack) {
                toUserCenter();//返回用户中心
            }
            if (view == tvQQ) {
                // The contact is read again from SDKConfig at tap time, so the copied text matches
                // the current config even if it changed after onView set the label.
                cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData = ClipData.newPlainText("Label", SDKConfig.getContact());
                cm.setPrimaryClip(mClipData);
                showToats("QQ号复制成功");
            }
        }
    };

    public ServerDialog(Activity activity) {
        super(activity);
    }

    public static ServerDialog getInstance(Activity activity) {
        // A cached dialog is reused only for the same activity instance; any other activity gets a
        // fresh dialog, which replaces the cache.
        if (instance == null || instance.act != activity) {
            instance = new ServerDialog(activity);
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_dl_server");
    }

    @Override
    public void onView(View view, Bundle savedInstanceState) {
        tvQQ = findView("tvQQ");
        tvQQ.setOnClickListener(onClickListener);
        ivBack = findView("ivBack");
        ivBack.setOnClickListener(onClickListener);
        tvQQ.setText(SDKConfig.getContact());
    }
}
