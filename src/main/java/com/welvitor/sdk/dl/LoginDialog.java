/*
 * Presents an account-and-password login dialog and a second sign-in path through an external app
 * that returns a token via an activity result with request code 10086. Both paths end in login(),
 * which posts to the "login" endpoint, stores the returned user in QmSDK and in the local UserDao,
 * then hands off to checkIDcard to either finish login or open identity binding. QmSDK.system is
 * set to "1" for the account, forgot-password and register paths and to "4" for the external app
 * path. QmSDK.beeIntent holds a pending result intent; it is consumed when the view is built and
 * cleared once the server accepts it.
 */
package com.welvitor.sdk.dl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.SDKConfig;
import com.welvitor.sdk.engine.UserDao;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.inter.DialogForResult;
import com.welvitor.sdk.net.ConstantApi;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.HttpUtil;
import com.welvitor.sdk.net.NetBase;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.net.NormalThread;
import com.welvitor.sdk.utils.AFResourceUtil;
import com.welvitor.sdk.utils.AppUtil;
import com.welvitor.sdk.utils.LogUtil;
import com.welvitor.sdk.utils.PhoneUtil;
import com.welvitor.sdk.view.AccountListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends MyBaseDialog {

    private String TAG = "LoginDialog";
    LinearLayout llt_autologin;
    TextView tv_bee;
    TextView tv_forget;
    LinearLayout llt_zhuce;
    EditText et_name;
    LinearLayout ll_login;
    EditText et_pwd;
    ImageView iv_select_user;
    ImageView iv_bee;
    RelativeLayout rlt_login;

    /**
     * Built lazily on the first dropdown tap and reused afterwards; mUsers is filled by initData
     * before any tap can reach it.
     */
    PopupWindow mPulldownPW;
    List<UserInfo> mUsers;

    public LoginDialog(@NonNull Activity activity) {
        super(activity);
    }

    private static LoginDialog instance;


    @Override
    protected int getLayoutId() {
        // The layout is resolved by resource name at runtime, so renaming the layout resource
        // breaks this lookup without a compile error.
        return AFResourceUtil.getLayoutId(act, "mw_loginbyname");
    }

    @Override
    protected void onView(View view, Bundle bundle) {
        // Views are also looked up by name strings; the fields must be assigned before initData,
        // which writes into et_name and et_pwd.
        llt_autologin = findView("llt_autologin");
        tv_forget = findView("tv_forget");
        tv_bee = findView("tv_bee");
        tv_forget.setOnClickListener(onClickListener);
        llt_zhuce = findView("llt_zhuce");
        llt_zhuce.setOnClickListener(onClickListener);
        et_name = findView("et_name");
        ll_login = findView("ll_login");
        et_pwd = findView("et_pwd");
        iv_select_user = findView("iv_select_user");
        iv_select_user.setOnClickListener(onClickListener);
        iv_bee = findView("iv_bee");
        iv_bee.setOnClickListener(onClickListener);
        rlt_login = findView("rlt_login");
        rlt_login.setOnClickListener(onClickListener);
        initData();

        // If the SDK already holds a result intent from the external app, login starts as soon as
        // the dialog is built, without any tap.
        if (QmSDK.getInstance().beeIntent != null) {
            autoLoginFromBee(QmSDK.getInstance().beeIntent);
        }

        // A support value of 1 selects the label that mentions a top-up discount; any other value
        // gets the plain label.
        if (QmSDK.getInstance().getSupport() == 1) {
            tv_bee.setText("使用Bee登录享充值折扣");
        } else {
            tv_bee.setText("使用Bee账号登录");
        }
        LogUtil.d("MWSDK", "gameName=" + AppUtil.getAppName(act));
    }


    /**
     * Prefills the fields only when the current user has both a uid and a password. Note that the
     * name field receives the uid, which the login button later submits as the account name.
     */
    private void initData() {
        mUsers = UserDao.getInstance(act).getAllUserInfo();
        UserInfo currentUser = UserDao.getInstance(act).getCurrentUser();


        if (currentUser != null) {
            if (!TextUtils.isEmpty(currentUser.uid)
                    && !TextUtils.isEmpty(currentUser.password)) {
                LogUtil.e(TAG, "找到在线用户");

                et_name.setText(currentUser.uid);
                et_pwd.setText(currentUser.password);
            }
        } else {

            LogUtil.e(TAG, "账号未登录");
        }

        // Registers the result callback on each dialog build, so a result arriving later is routed
        // to this instance.
        initResult();

    }

    /**
     * Wraps the SDK's result hook: only request code 10086 with non-null data triggers
     * autoLoginFromBee. This is the same code passed to startActivityForResult in the click
     * handler, so both numbers must change together.
     */
    private void initResult() {
        try {
            LogUtil.e(TAG, "QmSDK.getInstance().getDialogForResult()==in");


            QmSDK.getInstance().setDialogForResult(new DialogForResult() {
                @Override
                public void onDialogForResult(int requestCode, int resultCode,
                                              Intent data) {
                    if (requestCode == 10086) {
                        if (data != null) {
                            autoLoginFromBee(data);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /********************************* 方法区 *********************************************/


    private void ShowPopuWindow() {
        // The popup width is read from ll_login once, at first show, so a later change in layout
        // width does not resize the reused popup.
        if (mPulldownPW == null) {
            Log.e(TAG, "mPulldownPW:" + mPulldownPW);
            // The field's left compound padding is passed so list rows can line up with the typed
            // text.
            AccountListView accountListView = new AccountListView(act, et_name.getCompoundPaddingLeft());
            accountListView.setAccountData(mUsers);
            accountListView.setBackgroundResource(AFResourceUtil.getDrawableId(act, "mw_listview_bg"));
            accountListView.setOnItemClickListener(new AccountListView.OnItemClickListener() {

                @Override
                public void onItemClick(UserInfo user) {
                    //视图
                    et_name.setText(user.uid);
                    // Picking a row fills both fields from the stored record; the popup is
                    // dismissed but kept for reuse.
                    et_pwd.setText(user.password);

                    mPulldownPW.dismiss();
                }
            });
            mPulldownPW = new PopupWindow(accountListView, ll_login.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPulldownPW.setOutsideTouchable(true);
            // A background drawable is needed on older platform versions for outside touches to
            // dismiss the popup.
            mPulldownPW.setBackgroundDrawable(new BitmapDrawable());
        }
        // Anchored under the login row with a 5-pixel vertical gap.
        mPulldownPW.showAsDropDown(ll_login, 0, 5);

    }

    /********************************* 点击区 ***********************************************/
    View.OnClickListener onClickListener = new View.OnClickListener() {
        // Only one branch can match a given view, so the separate if statements act like an else
        // chain.
        @Override
        public void onClick(View view) {
            if (view == tv_forget) {
                QmSDK.system = "1";
                // Closes this dialog before the next one is shown, so only one SDK dialog is
                // visible.
                dismissDialog();
                new ForgetPWDDialog(act).show();
            } else if (view == llt_zhuce) {
                QmSDK.system = "1";
                dismissDialog();
                new RegisterDialog(act).show();

            }
            if (view == iv_select_user) {
                ShowPopuWindow();
            }

            if (view == rlt_login) {
                LogUtil.d(TAG, "rlt_login");
                QmSDK.system = "1";
                // Both fields are trimmed, so a password of "  abc12 " is validated and sent as
                // "abc12".
                String name = et_name.getText().toString().trim();
                String pwd = et_pwd.getText().toString().trim();
                if (isInputValid(name, pwd)) {

                    // The non-app path sends empty phone and token; login() ignores them when
                    // isBee is false.
                    login(false, name, pwd, "", "");
                }

            }
            if (view == iv_bee) {
                QmSDK.system = "4";
                // If the app is installed, a deep link carrying the game's app name, game id and a
                // fixed channel is opened for a result. Otherwise a toast is shown and a download
                // page opens in the browser.
                if (AppUtil.isInstall(act, "com.market.bee")) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("bee://market.bee:8080/auth?gameName=" + AppUtil.getAppName(act) + "&gamePid=" + QmSDK.getCPInfo().getGameId() + "&channel=99460"));
                        LogUtil.d("MWSDK", "bee://market.bee:8080/auth?gameName=" + AppUtil.getAppName(act) + "&gamePid=" + QmSDK.getCPInfo().getGameId() + "&channel=99460");
                        act.startActivityForResult(i, 10086);
                    } catch (Exception e) {

                    }
                } else {
                    showToats("请先下载Bee应用");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("http://uri6.com/tkio/uq2Yvea");
                    intent.setData(uri);
                    act.startActivity(intent);

                }
            }


        }
    };


    /**
     * The account is checked first, so at most one toast appears. Example: name "tom" with
     * password "abc12" has length 5, fails the minimum of 6, and returns false.
     */
    private boolean isInputValid(String name, String pwd) {
        if (TextUtils.isEmpty(name)) {
            showToats("请输入账号");
            return false;
        } else if (pwd.length() < 6) {
            showToats("密码不能少于6位");
            return false;
        }

        return true;
    }


    /**
     * Reads the username, game_token and phone extras and posts them with device identifiers to
     * user/beeAccount. On a return code of 1 it takes account, mobile and token from the data
     * object and calls login with isBee true.
     */
    public void autoLoginFromBee(Intent intent) {
        String username = intent.getStringExtra("username");
        String gameToken = intent.getStringExtra("game_token");
        String phone = intent.getStringExtra("phone");

        // the game token is a credential, so only whether it is present is logged
        LogUtil.d("qm", "phone==" + phone + "username==" + username + ":::game_token==" + (TextUtils.isEmpty(gameToken) ? "empty" : "present"));


        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("package_id", QmSDK.getCPInfo().getAppId());
        map.put("channel_id", HttpUtil.retailer);
        map.put("device_id", PhoneUtil.getIEMI(act));
        map.put("bee_token", gameToken);

        map.put("uuid", PhoneUtil.getIEMI(act));
        // A missing username is sent as an empty string rather than null.
        map.put("account", TextUtils.isEmpty(username) ? "" : username);

        map.put("device_model", PhoneUtil.getPhoneModel() + "");
        map.put("device_version", PhoneUtil.getOS() + "");

        // No username means the server is asked to create an account (is_create "1"); a present
        // username sends "0".
        if (TextUtils.isEmpty(username)) {
            map.put("is_create", "1");

        } else {
            map.put("is_create", "0");
        }

        // The progress dialog is dismissed in both the failure and success callbacks.
        prodialog.show();

        new NormalThread().excute4Post(act, DataInterface.getNewApi5("user/beeAccount"), new NetBase() {
            @Override
            public void beginOnNetWork(String tag) {

            }

            @Override
            public void failedOnError(String tag, int errCode,
                                      String errMsg) {
                prodialog.dismiss();
                LogUtil.i("qm", "failedOnError" + tag + errMsg);
                showToats(errMsg);


            }

            @Override
            public void succeedOnResult(String tag, String result) {
                prodialog.dismiss();
                // Clearing the pending intent stops a later rebuild of the dialog from replaying
                // the same token.
                QmSDK.getInstance().beeIntent = null;
                QmSDK.system = "4";
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing code, msg or data key throws JSONException and ends in the generic
                    // data-error toast.
                    int code = json.getInt(ConstantApi.RETURNCODE);
                    String msg = json.getString(ConstantApi.MSG);
                    String data = json.getString(ConstantApi.DATA);

                    if (code == 1) {
                        UserInfo user = new UserInfo();
                        JSONObject json1 = new JSONObject(data);


                        String uphone = json1.getString("mobile");
                        String uname = json1.getString("account");
                        String uuid = json1.getString("uuid");
                        String uid = json1.getString("uid");
                        String token = json1.getString("token");
                        user.setInsider(json1.getString("insider"));

                        user.setPhoneNum(uphone);
                        user.setUid(uid);
                        user.setUuid(uuid);

                        // The password is empty because the server-issued token authenticates this
                        // call.
                        login(true, uname, "", uphone, token);

                    } else {
                        showToats(msg);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    showToats("用户数据异常");
                }

            }
        }, map);
    }


    /**
     * A user with both an ID name and an ID number completes login at once. Otherwise, if
     * is_verified is "1", all dialogs close and the binding dialog opens without signalling login
     * success here. Any other value completes login without asking for identity.
     */
    public void checkIDcard(UserInfo user) {
        if (!TextUtils.isEmpty(user.getIdcardName()) && !TextUtils.isEmpty(user.getIdcardNum())) {

            //如果是实名制用户
            QmSDK.getInstance().onLoginSuccess(act);
            closeAllDialog();
        } else {
            //非实名用户
            if (SDKConfig.getIs_verified().equals("1")) {


                closeAllDialog();
                new BindIDcarDialog(act).show();

            } else {
                //非实名用户不需要弹出实名窗口，进入登录即可
                QmSDK.getInstance().onLoginSuccess(act);
                closeAllDialog();
            }
        }

    }


    /******************************** 登录 ***********************************************/
    @SuppressLint("WrongConstant")
    public void login(final boolean isBee, String username,
                      String password, String phone, String token) {

        // Chooses the request body: token and phone for the external app path, account and
        // password otherwise.
        Map<String, String> data = null;
        if (isBee) {
            data = DataInterface.getLoginBee(username, phone, token, act);
        } else {
            data = DataInterface.getLogin(username, password, act);
        }

        new NewThread().excute4Post(act, DataInterface.getNewApi5("login"), new ForResult() {

            @Override
            public void beginOnNetWork(String tag) {

            }

            @Override
            public void onError(int code, String msg) {
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                // A null parse result means the data could not be turned into a user, which is
                // reported with a toast.
                UserInfo usertmp = UserInfo.newUserInfoWithJson(data);
                if (usertmp != null) {
                    QmSDK.setUserInfo(usertmp);

                    // The local record is saved only when both uid and password came back. It is
                    // built from the account and the password, so token-only logins without a
                    // password are not stored.
                    if (!TextUtils.isEmpty(usertmp.getUid())
                            && !TextUtils.isEmpty(usertmp.getPassword())) {

                        UserDao.getInstance(act).insertUser(new UserInfo(usertmp.getAccount(),
                                usertmp.getPassword()));
                    }
                    // Runs after the user has been stored, so the follow-up dialogs can read it
                    // from QmSDK.
                    checkIDcard(usertmp);
                } else {
                    showToats("用户数据异常");
                }

            }
        }, data);

    }
}
