/*
 * Resets a forgotten password without a login. It sends a reset code to a typed phone, then posts
 * the phone, account name, code and new password. On success it saves the account with the new
 * password locally through UserDao and returns to a new LoginDialog. Every value comes from the
 * form's fields, not from the current QmSDK user.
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

import com.welvitor.sdk.engine.UserDao;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.net.Api;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AppUtil;

public class ForgetPWDDialog extends MyBaseDialog {
    EditText et_find_phone;
    EditText et_username;
    EditText et_find_code;
    EditText et_find_setpwd;
    TextView tv_find_getcode;
    RelativeLayout rlt_ok;
    ImageView iv_back;

    public ForgetPWDDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_forgetpwd");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        et_find_phone = findView("et_find_phone");
        et_username = findView("et_username");
        et_find_code = findView("et_find_code");
        et_find_setpwd = findView("et_find_setpwd");
        tv_find_getcode = findView("tv_find_getcode");
        tv_find_getcode.setOnClickListener(onClickListener);
        rlt_ok = findView("rlt_ok");
        rlt_ok.setOnClickListener(onClickListener);
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == iv_back) {
                dismissDialog();
                new LoginDialog(act).show();
            }
            if (view == tv_find_getcode) {
                String phone = et_find_phone.getText().toString().trim();
                // On a bad phone no request is sent; only the toast appears.
                if (!AppUtil.checkPhoneNumberOrEmail(phone)) {
                    showToats("请输入正确的手机号");
                } else {
                    getResetCode(phone);
                }
            }
            if (view == rlt_ok) {
                // The phone is read again at submit, so it is the field's current value, which may
                // differ from the one the code went to.
                String phone = et_find_phone.getText().toString().trim();
                String name = et_username.getText().toString().trim();
                String code = et_find_code.getText().toString().trim();
                String pwd = et_find_setpwd.getText().toString().trim();
                // The checks run in order and stop at the first failure: phone, then account, then
                // code, then password length.
                if (!AppUtil.checkPhoneNumberOrEmail(phone)) {
                    showToats("请输入正确的手机号");
                } else if (TextUtils.isEmpty(name)) {
                    showToats("请输入账号");
                } else if (TextUtils.isEmpty(code)) {
                    showToats("请输入验证码");
                } else if (pwd.length() < 6) {
                    showToats("密码不能少于6位");
                } else {
                    resetPwd(phone, name, code, pwd);
                }
            }
        }
    };

    private void getResetCode(String phone) {
        sendCode(Api.sendResetPwdCode, DataInterface.getCode(phone), tv_find_getcode);
    }

    private void resetPwd(String phone, final String name, String code, final String pwd) {
        new NewThread().excute4Post(act, DataInterface.getNewApi5(Api.resetPwd), new ForResult() {
            @Override
            public void beginOnNetWork(String tag) {
                // Blocks repeat submits until one of the callbacks re-enables the button.
                rlt_ok.setClickable(false);
            }

            @Override
            public void onError(int code, String msg) {
                rlt_ok.setClickable(true);
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                rlt_ok.setClickable(true);
                showToats(msg);
                // Saves the typed account name with the new password, so the local record for that
                // name holds the reset password.
                UserDao.getInstance(act).insertUser(new UserInfo(name, pwd));
                dismissDialog();
                // Success ends the same way as back: this dialog closes and a fresh login dialog
                // opens.
                new LoginDialog(act).show();
            }
        }, DataInterface.getResetPwd(phone, name, code, pwd));
    }
}
