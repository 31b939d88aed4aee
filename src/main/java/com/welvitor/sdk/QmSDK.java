/*
 * Acts as the game-facing entry point. One eagerly created instance holds the callbacks the game
 * registers, while static fields hold session data (app info, role, user, rnd) that other SDK
 * classes reach through the static accessors. init must run first with a non-null SDKInitCallback
 * and CPInfo; it stores the app id and channel on HttpUtil and starts the config fetch, the update
 * check and the coupon-support query. doLogin first shows any announcement and opens the login
 * dialog only when that step finishes. onLoginSuccess later passes the stored user to the game's
 * LoginCallback, and payment, role upload and identity screens depend on that stored user.
 */
package com.welvitor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welvitor.sdk.activity.MyBaseActivity;
import com.welvitor.sdk.dl.AuthInfoDialog;
import com.welvitor.sdk.dl.BindIDFromCenterDialog;
import com.welvitor.sdk.dl.LoginDialog;
import com.welvitor.sdk.dl.MyBaseDialog;
import com.welvitor.sdk.dl.PayBindIDCardDialog;
import com.welvitor.sdk.dl.PayDialog;
import com.welvitor.sdk.dl.ServerDialog;
import com.welvitor.sdk.entity.CPInfo;
import com.welvitor.sdk.entity.OrderInfo;
import com.welvitor.sdk.entity.RoleInfo;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.inter.DialogForResult;
import com.welvitor.sdk.inter.ExitCallback;
import com.welvitor.sdk.inter.LoginCallback;
import com.welvitor.sdk.inter.PayCallback;
import com.welvitor.sdk.inter.SDKInitCallback;
import com.welvitor.sdk.net.DataManage;
import com.welvitor.sdk.net.HttpUtil;
import com.welvitor.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QmSDK {
    private static final String TAG = "QmSDK";
    private static QmSDK sInstance = new QmSDK();
    /**
     * Set by doLogin and read by onLoginSuccess; it stays null until doLogin has been called.
     */
    private LoginCallback loginCallback;
    private PayCallback payCallback;

    public DialogForResult dialogForResult;

    public ExitCallback exitCallback;
    public SDKInitCallback sdkInitCallback;
    /**
     * Takes a launch or new intent only when that intent carries both a non-empty phone extra and
     * a non-empty game_token extra; otherwise it keeps its previous value.
     */
    public Intent beeIntent = null;


    private static CPInfo cpInfo;
    private static RoleInfo roleInfo;
    /**
     * Read by doPay, setRoleData and showIDcardBindView; the last two treat null as not logged in.
     */
    private static UserInfo userInfo;
    private static String rnd = "";

    public static String system = "1";

    public static List<HashMap<String, String>> list = new ArrayList<>();

    public static CPInfo getCPInfo() {
        return cpInfo;
    }

    public static QmSDK getInstance() {
        return sInstance;
    }

    public static String getRnd() {
        return rnd;
    }

    public static RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setCPInfo(CPInfo cpInfo) {
        QmSDK.cpInfo = cpInfo;
    }

    public static void setRnd(String rnd) {
        QmSDK.rnd = rnd;
    }

    public static void setRoleInfo(RoleInfo roleInfo) {
        QmSDK.roleInfo = roleInfo;
    }

    public static void setUserInfo(UserInfo userInfo) {
        QmSDK.userInfo = userInfo;
    }

    private QmSDK() {
        LogUtil.i(TAG, "init sdk");
    }

    public void addFloatBall(Activity activity) {
        FloatBallMgr.getInstance().initFloatBall(activity);

    }

    public void checkGameUpdate(Activity activity) {
        DataManage.getInstance().checkUpdata(activity);
    }

    public void doLogin(final Activity act, final LoginCallback callback) {
        setLoginCallback(callback);
        // The login dialog opens from the notice callback. That callback fires after the
        // announcement is closed, or immediately when there is no announcement or the request
        // fails.
        NoticeMgr.getInstance().requestNotice(act, new ExitCallback() {
            @Override
            public void onExitOk() {
                new LoginDialog(act).show();
            }
        });
    }

    public void doPay(Activity activity, OrderInfo orderInfo, PayCallback callback) {
        setPayCallback(callback);

        // The flag comes from SDKConfig.readConfig, which init starts asynchronously. Before its
        // reply arrives the value is still "0", so the plain PayDialog is shown. With "1", a user
        // whose ID card number is empty gets the ID-binding pay dialog instead.
        if (SDKConfig.getIs_realname_and_phone().equals("1")) {
            if (TextUtils.isEmpty(userInfo.getIdcardNum())){
                // 必须实名
                new PayBindIDCardDialog(activity, orderInfo).show();
            }else {
                new PayDialog(activity, orderInfo).show();
            }

        }else {
            new PayDialog(activity, orderInfo).show();
        }
    }

    public void exitGame(Activity act, ExitCallback exitCallback) {
        setExitCallback(exitCallback);
        // The same callback is stored here and passed to the dialog, which calls it only when the
        // player confirms.
        NoticeMgr.getInstance().showExitDialog(act, exitCallback);
    }

    public DialogForResult getDialogForResult() {
        return this.dialogForResult;
    }

    public ExitCallback getExitCallback() {
        return this.exitCallback;
    }

    public LoginCallback getLoginCallback() {
        return this.loginCallback;
    }

    public PayCallback getPayCallback() {
        return this.payCallback;
    }

    public SDKInitCallback getSdkInitCallback() {
        return this.sdkInitCallback;
    }

    public int support = 0;

    public int getSupport() {
        return this.support;
    }

    @SuppressLint({"WrongConstant"})
    public void init(Activity activity, CPInfo cpinfo, SDKInitCallback sdkInitCallback) {
        try {
            // Without a callback init stops after the toast, so nothing else is set up, including
            // the launch-intent check below.
            if (sdkInitCallback == null) {
                Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
                return;
            } else {
                setSdkInitCallback(sdkInitCallback);
                Log.d( "init", "initMysdk");
                if (cpinfo != null) {
                    setCPInfo(cpinfo);
                    HttpUtil.procuctid = cpinfo.getAppId();
                    HttpUtil.retailer = cpinfo.getChannel();
                    SDKConfig.readConfig(activity);
                    checkGameUpdate(activity);
                    DataManage.getInstance().isSupportCoupon(activity);
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during setup ends init here and also skips the launch-intent check.
            return;
        }
        
        try {
            // Checks the intent that started the activity. Both extras must be non-empty: for
            // example, a phone value with an empty game_token leaves beeIntent unchanged.
            if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("phone"))) {
                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("game_token"))) {
                    beeIntent = activity.getIntent();
                }
            }

        } catch (Exception e) {
        }

    }

    public void onLoginSuccess(Activity activity) { // 直接请求登录回调
        UserInfo useinfo = QmSDK.getUserInfo();
        // Uses the static user stored during login and the callback registered by doLogin; the
        // game receives toData() before the float ball is added.
        loginCallback.onLoginSuccess(useinfo.toData());
        if (activity != null) {
            try {
                // A failure while adding the float ball is swallowed, so it cannot affect the
                // login result already delivered.
                addFloatBall(activity);
            }catch (Exception e){}
        }

    }

    public void onNewIntent(Activity activity, Intent intent) {
        try {
            // An intent with both extras starts a fresh session: the float ball, all SDK
            // activities and all dialogs are closed, and the game is told to log out.
            if (!TextUtils.isEmpty(intent.getStringExtra("phone"))) {
                if (!TextUtils.isEmpty(intent.getStringExtra("game_token"))) {
                    beeIntent = intent;
                    FloatBallMgr.getInstance().removeFloatball(activity);
                    MyBaseActivity.closeActivityAll();
                    MyBaseDialog.closeAllDialog();
                    if (sdkInitCallback != null) {
                        sdkInitCallback.onLogout();
                    }
                }
            }

        } catch (Exception e) {
        }
    }

    public void onPause(Activity activity) {
        LogUtil.d("onPause", "onPause");
    }

    public void onResume(Activity activity) {
        LogUtil.d("onResume", "doonResume");

    }


    /**
     * 移除悬浮球
     *
     * @param activity
     */
    public void removeFloatball(Activity activity) {
        FloatBallMgr.getInstance().removeFloatball(activity);
    }

    /**
     * 注册activity回调
     *
     * @param dialogForResult
     */
    public void setDialogForResult(DialogForResult dialogForResult) {
        this.dialogForResult = dialogForResult;
    }

    public void setExitCallback(ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Any exception is ignored, including the NullPointerException thrown when no handler
            // has been registered.
            dialogForResult.onDialogForResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }

    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void setRoleData(Activity activity, RoleInfo roleInfo) {
        // Role data is uploaded only after a user is stored. The roleInfo argument goes to the
        // upload and is not saved in the static roleInfo field.
        if (userInfo == null){
            Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
        }else {
            DataManage.getInstance().uplaodRoleData(activity, roleInfo);
        }

    }

    public void setSdkInitCallback(SDKInitCallback sdkInitCallback) {
        this.sdkInitCallback = sdkInitCallback;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    /**
     * 展示身份证认证页面
     */
    public void showIDcardBindView(Activity activity) {
        if (userInfo == null){
            return;
        }
        // An empty ID card number opens the binding dialog; otherwise the existing authentication
        // details are shown.
        if (TextUtils.isEmpty(userInfo.getIdcardNum())) { // 未实名
            new BindIDFromCenterDialog(activity).show();
        } else {
            new AuthInfoDialog(activity).show();
        }
    }

    /**
     * 展示客服页面
     */
    public void showServerView(Activity activity) {
        ServerDialog.getInstance(activity).show();

    }
}
