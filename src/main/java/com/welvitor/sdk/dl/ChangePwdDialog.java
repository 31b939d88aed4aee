/*
 * Changes the logged-in user's password. The click handler validates the three fields in a fixed
 * order and calls changePwd. On success, changePwd writes the new password both to the in-memory
 * QmSDK user and to the locally stored account through UserDao, then closes. Back returns to the
 * user center.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.engine.UserDao;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.net.Api;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;

public class ChangePwdDialog extends MyBaseDialog {
    EditText et_oldpwd;
    EditText et_new1;
    EditText et_new2;
    RelativeLayout rlt_ok;
    ImageView iv_back;

    public ChangePwdDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_changepwd");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        et_oldpwd = findView("et_oldpwd");
        et_new1 = findView("et_new1");
        et_new2 = findView("et_new2");
        rlt_ok = findView("rlt_ok");
        rlt_ok.setOnClickListener(onClickListener);
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == iv_back) {
                toUserCenter();
            }
            if (view == rlt_ok) {
                String oldPwd = et_oldpwd.getText().toString().trim();
                String new1 = et_new1.getText().toString().trim();
                String new2 = et_new2.getText().toString().trim();
                // The order decides which single toast appears: old password empty, then new one
                // under 6 characters after trimming, then mismatch. Example: old "abc" with new
                // "12345" twice shows only the length message.
                if (TextUtils.isEmpty(oldPwd)) {
                    showToats("请输入旧密码");
                } else if (new1.length() < 6) {
                    showToats("密码不能少于6位");
                } else if (!new1.equals(new2)) {
                    showToats("两次输入的密码不一致");
                } else {
                    // The arguments are the new password, then the old one, matching changePwd's
                    // parameters.
                    changePwd(new1, oldPwd);
                }
            }
        }
    };

    private void changePwd(final String newPwd, String oldPwd) {
        new NewThread().excute4Post(act, DataInterface.getNewApi5(Api.changePwd), new ForResult() {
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
                UserInfo user = QmSDK.getUserInfo();
                // The in-memory user is updated as well as the saved record, so both hold the same
                // password for the rest of the session.
                user.setPassword(newPwd);
                // Saves a new record carrying only the account name and the new password.
                UserDao.getInstance(act).insertUser(new UserInfo(user.getAccount(), newPwd));
                dismissDialog();
            }
        }, DataInterface.getChangePwd(newPwd, oldPwd));
    }
}
