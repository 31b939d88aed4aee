/*
 * Second step of rebinding a phone. It receives the old phone and the code already checked in
 * CheckOldPhoneDialog. It then asks for a code for a new number, typed here, and finally posts the
 * old phone, new phone, old code and new code in one switch request. On success only the in-memory
 * user's phone changes.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.net.Api;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AppUtil;

/**
 * 换绑手机第二步：新手机号和它的验证码
 */
public class CheckNewPhoneDialog extends MyBaseDialog {
    EditText et_bind_phone;
    EditText et_code;
    TextView tv_bind_getcode;
    RelativeLayout rlt_bind_ok;
    ImageView iv_back;
    /**
     * Both values are fixed at construction. They are reused for the new code request and the
     * final switch.
     */
    private String oldPhone;
    private String oldCode;

    public CheckNewPhoneDialog(Activity activity, String oldPhone, String oldCode) {
        super(activity);
        this.oldPhone = oldPhone;
        this.oldCode = oldCode;
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_checknewphone");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        et_bind_phone = findView("et_bind_phone");
        et_code = findView("et_code");
        tv_bind_getcode = findView("tv_bind_getcode");
        tv_bind_getcode.setOnClickListener(onClickListener);
        rlt_bind_ok = findView("rlt_bind_ok");
        rlt_bind_ok.setOnClickListener(onClickListener);
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back opens a fresh first step, so the old phone's code has to be checked again.
            if (view == iv_back) {
                dismissDialog();
                new CheckOldPhoneDialog(act).show();
            }
            // Read before the branches, so the code request and the confirm each use the phone as
            // typed at that click.
            String phone = et_bind_phone.getText().toString().trim();
            if (view == tv_bind_getcode) {
                if (!AppUtil.checkPhoneNumberOrEmail(phone)) {
                    showToats("请输入正确的手机号");
                    return;
                }
                getCode(phone);
            }
            if (view == rlt_bind_ok) {
                String code = et_code.getText().toString().trim();
                // The phone is checked again on confirm because it may have been edited after the
                // code was sent.
                if (!AppUtil.checkPhoneNumberOrEmail(phone)) {
                    showToats("请输入正确的手机号");
                } else if (TextUtils.isEmpty(code)) {
                    showToats("请输入验证码");
                } else {
                    switchBind(phone, code);
                }
            }
        }
    };

    private void getCode(String phone) {
        // Sends the new phone with the old one. CheckOldPhoneDialog calls the same endpoint with
        // an empty new phone.
        sendCode(Api.sendSwitchBindCode, DataInterface.getSendSwitchBindCode(phone, oldPhone), tv_bind_getcode);
    }

    private void switchBind(final String phone, String code) {
        new NewThread().excute4Post(act, DataInterface.getNewApi5(Api.switchBindMobile), new ForResult() {
            @Override
            public void beginOnNetWork(String tag) {
                // Blocks repeat submits until one of the callbacks re-enables the button.
                rlt_bind_ok.setClickable(false);
            }

            @Override
            public void onError(int errCode, String msg) {
                rlt_bind_ok.setClickable(true);
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                rlt_bind_ok.setClickable(true);
                // Only the shared UserInfo gets the new number; nothing is written through
                // UserDao.
                QmSDK.getUserInfo().setPhoneNum(phone);
                showToats(msg);
                // Closes without reopening the user center.
                dismissDialog();
            }
        }, DataInterface.getSwitchBindMobile(oldPhone, phone, oldCode, code));
    }
}
