/*
 * Registers a new account from a dialog and then logs straight in with it. One click listener
 * routes every tap: the code button asks the server to text a registration code, and the submit
 * area validates four fields and posts them. The back and agreement views swap this dialog for
 * another one. A successful register response supplies the account name that login reuses with the
 * typed password. A successful login stores the user in QmSDK, saves the credentials locally when
 * both are present, and checkIdCard then picks between identity binding and finishing login.
 */
package com.welvitor.sdk.dl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.SDKConfig;
import com.welvitor.sdk.engine.UserDao;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.inter.LoginCallback;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AppUtil;
import com.welvitor.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDialog extends MyBaseDialog {
    private static RegisterDialog instance;
    CheckBox cb_xieyi;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Back replaces this dialog with the login dialog rather than only closing it.
            if (view == iv_back) {
                dismissDialog();
                new LoginDialog(act).show();
            }

            // The code is requested only after the number passes the same phone-or-email check
            // that isInputValid uses, so an invalid entry sends no request.
            if (view == tv_getcode) {
                String phone = et_phone.getText().toString();
                if (!AppUtil.checkPhoneNumberOrEmail(phone)) {
                    showToats("请输入正确的手机号");
                } else {
                    getRegistCode(phone);
                }
            }
            if (view == rlt_login) {
                // isAgreeXieyi follows the checkbox through the listener set in onView. It starts
                // true, so submission is allowed until the box is unchecked.
                if (!isAgreeXieyi) {
                    Toast.makeText(act, "请先勾选同意用户协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone field is read without trim, unlike the other three fields, so spaces
                // around it reach the phone check unchanged.
                String account = et_phone.getText().toString();
                String code = et_code.getText().toString().trim();
                String pwd = et_setpwd.getText().toString().trim();

                String username = et_username.getText().toString().trim();
                if (isInputValid(username, account, code, pwd)) {

                    register(username, account, code, pwd);
                }

            }

            if (view == tv_xieyi) {
                dismissDialog();
                new AgreementDialog(act).show();
            }
        }
    };
    EditText et_code;
    EditText et_phone;
    EditText et_setpwd;
    ImageView iv_back;
    RelativeLayout rlt_login;
    TextView tv_getcode;
    TextView tv_xieyi;
    EditText et_username;
    /**
     * Read once when the dialog is constructed, so a callback set on QmSDK afterwards is not seen
     * by this instance.
     */
    LoginCallback loginCallback = QmSDK.getInstance().getLoginCallback();
    private boolean isAgreeXieyi = true;

    public RegisterDialog(@NonNull Activity activity) {
        super(activity);
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported through a toast:
     * username shorter than 6, bad phone or email, empty code, then password shorter than 6. For
     * example, username "abc12" fails at the first check even if every other field is also empty.
     */
    private boolean isInputValid(String username, String account, String code, String pwd) {
        if (username.length() < 6) {
            showToats("账号不能少于6位");
            return false;
        } else if (!AppUtil.checkPhoneNumberOrEmail(account)) {
            showToats("请输入正确的账号");
            return false;
        } else if (code.equals("")) {
            showToats("请输入验证码");
            return false;
        } else if (pwd.length() < 6) {
            showToats("密码不能少于6位");
            return false;
        }
        return true;
    }


    private void getRegistCode(String phone) {
        sendCode("sms/sendRegisterAuthCode", DataInterface.getCode(phone), tv_getcode);
    }

    /**
     * Posts the registration. On success the response JSON must hold an "account" string, which is
     * logged in with the same password, so the user never retypes credentials. A missing key or
     * malformed data falls into the catch, which shows a toast and does not log in.
     */
    private void register(String username, String account, String code, String pwd) {
        ForResult forResult = new ForResult() {
            @Override
            public void onError(int code, String msg) {
                rlt_login.setClickable(true);
                showToats(msg);

            }

            @Override
            public void onSuccess(String msg, String data) {
                rlt_login.setClickable(true);
                try {
                    JSONObject object = new JSONObject(data);
                    String userName = object.getString("account");
                    login(userName, pwd, act);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToats("用户数据异常");
                }
            }

            @Override
            public void beginOnNetWork(String data) {
                // Disables the submit area while the request is in flight. Both result callbacks
                // set it clickable again, so a double tap cannot post twice.
                rlt_login.setClickable(false);
            }
        };
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_setpwd.getWindowToken(), 0); //强制隐藏键盘

        new NewThread().excute4Post(act, DataInterface.getNewApi5("user/register"), forResult, DataInterface.getRegister(username, account, code, pwd, act));
    }


    /**
     * Finishes login once user info is set. If the stored ID name or ID number is empty and
     * is_verified is "1", the ID binding dialog opens; in every other case login success is
     * reported. For example, a name that is set, an empty number and is_verified "0" report
     * success, and when both are set the config is not consulted.
     */
    public void checkIdCard() {
        if (TextUtils.isEmpty(QmSDK.getUserInfo().getIdcardName()) || TextUtils.isEmpty(QmSDK.getUserInfo().getIdcardNum())) {
            if (SDKConfig.getIs_verified().equals("1")) {
                closeAllDialog();
                new BindIDcarDialog(act).show();
            } else {

                QmSDK.getInstance().onLoginSuccess(act);

                closeAllDialog();
            }

        } else {
            QmSDK.getInstance().onLoginSuccess(act);

            closeAllDialog();

        }
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_dl_registerbyphone");
    }

    @SuppressLint("WrongConstant")
    public void login(String account, String password, final Context context) {
        ForResult forResult = new ForResult() {
            @Override
            public void beginOnNetWork(String data) {
                rlt_login.setClickable(false);
            }

            @Override
            public void onError(int code, String msg) {

                rlt_login.setClickable(true);
                showToats(msg);
                LogUtil.i(getTag(), "登录失败");
                if (loginCallback != null) {
                    loginCallback.onLoginFailure();
                }
            }

            @Override
            public void onSuccess(String message, String data) {
                rlt_login.setClickable(true);
                // A null parse result is treated as a failure: only the login callback hears of
                // it, and no toast is shown.
                UserInfo info = UserInfo.newUserInfoWithJson(data);
                if (info != null) {
                    QmSDK.setUserInfo(info);

                    // Credentials are saved locally only when both uid and password came back, and
                    // the saved record holds just the account and the password.
                    if (!TextUtils.isEmpty(info.getUid()) && !TextUtils.isEmpty(info.getPassword())) {
                        UserDao.getInstance(act).insertUser(new UserInfo(info.getAccount(), info.getPassword()));
                    }
                    checkIdCard();
                } else if (loginCallback != null) {
                    loginCallback.onLoginFailure();
                }

            }
        };

        new NewThread().excute4Post(act, DataInterface.getNewApi5("login"), forResult, DataInterface.getLogin(account, password, context));
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        tv_getcode = findView("tv_getcode");
        tv_getcode.setOnClickListener(onClickListener);
        et_phone = findView("et_phone");
        et_code = findView("et_code");
        et_setpwd = findView("et_setpwd");
        rlt_login = findView("rlt_login");
        rlt_login.setOnClickListener(onClickListener);
        tv_xieyi = findView("tv_xieyi");
        tv_xieyi.setOnClickListener(onClickListener);
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);
        cb_xieyi = findView("cb_xieyi");
        et_username = findView("et_username");
        cb_xieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgreeXieyi = isChecked;

            }
        });
    }

}
