/*
 * First step of rebinding a phone. It takes the bound phone from the current user, shows it
 * masked, sends a code to it, and has the server validate that code. Only after the server accepts
 * the code does it open CheckNewPhoneDialog, passing the phone and the accepted code, which are
 * sent again in the final switch.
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
 * 换绑手机第一步：验证原手机，之后进入 CheckNewPhoneDialog
 */
public class CheckOldPhoneDialog extends MyBaseDialog {
    TextView tv_phone;
    EditText et_code;
    TextView tv_getcode;
    RelativeLayout rlt_ok;
    ImageView iv_back;
    private String oldPhone;

    public CheckOldPhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_checkoldphone");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        // Captured once when the view is built. The mask, the code request and the validation all
        // use this value.
        oldPhone = QmSDK.getUserInfo().getPhoneNum();
        tv_phone = findView("tv_phone");
        et_code = findView("et_code");
        tv_getcode = findView("tv_getcode");
        tv_getcode.setOnClickListener(onClickListener);
        rlt_ok = findView("rlt_ok");
        rlt_ok.setOnClickListener(onClickListener);
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);
        // Only an 11-character number is masked: the first 3 and the last 4 are kept. Example:
        // 12345678901 shows as 123****8901. Any other length is shown as is.
        if (oldPhone != null && oldPhone.length() == 11) {
            tv_phone.setText(oldPhone.substring(0, 3) + "****" + oldPhone.substring(7));
        } else {
            tv_phone.setText(oldPhone);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == iv_back) {
                toUserCenter();
            }
            if (view == tv_getcode) {
                // This checks the stored phone, which the user cannot edit here. An account
                // without a valid phone cannot get past this step.
                if (!AppUtil.checkPhoneNumberOrEmail(oldPhone)) {
                    showToats("请输入正确的手机号");
                    return;
                }
                getCode();
            }
            if (view == rlt_ok) {
                String code = et_code.getText().toString().trim();
                // The code is only checked for emptiness locally; the server decides whether it is
                // correct.
                if (TextUtils.isEmpty(code)) {
                    showToats("请输入验证码");
                    return;
                }
                checkCode(code);
            }
        }
    };

    //新手机号为空：验证码发到原手机
    private void getCode() {
        sendCode(Api.sendSwitchBindCode, DataInterface.getSendSwitchBindCode("", oldPhone), tv_getcode);
    }

    private void checkCode(final String code) {
        // Only validates the code; the binding does not change until the second step.
        new NewThread().excute4Post(act, DataInterface.getNewApi5(Api.validateSmsCode), new ForResult() {
            @Override
            public void beginOnNetWork(String tag) {
                rlt_ok.setClickable(false);
            }

            @Override
            public void onError(int errCode, String msg) {
                rlt_ok.setClickable(true);
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                rlt_ok.setClickable(true);
                dismissDialog();
                // The code accepted here goes along to the second step for the switch request.
                new CheckNewPhoneDialog(act, oldPhone, code).show();
            }
        }, DataInterface.validateSmsCode(oldPhone, code));
    }
}
