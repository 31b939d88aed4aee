/*
 * Hosts a web game in a WebView and links it to the MWPlatform/MWSDK SDK for login, payment and
 * role reporting. onCreate starts SDK init, and a successful init opens the SDK login. The login
 * token is posted by checkLogin to a game server, and only a server code of "1" makes loadGame
 * open the game page with the open id, a six-digit random value and the version code. The page
 * then calls the jsbridge methods: role events fill the event_ fields and reach submitExtraData,
 * while purchase requests fill the pay_ fields and reach pay(). Activity lifecycle, result, intent
 * and permission callbacks are forwarded to MWSDK.
 */
package com.zenvono.pay.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.demo.utils.HttpUtil;
import com.zenvono.pay.demo.utils.PackageUtils;
import com.mw.sdk.MWSDK;
import com.mw.sdk.PayParams;
import com.mw.sdk.UserExtraData;
import com.mw.sdk.platform.MWExitListener;
import com.mw.sdk.platform.MWInitListener;
import com.mw.sdk.platform.MWPlatform;
import com.mw.sdk.verify.UToken;
import com.rxwz.az.tyy.R;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends Activity {

    /**
     * Set right after initSDK so that this Activity instance runs the SDK init and registers its
     * listener only once.
     */
    private boolean isInit = false;
    public String TAG = "GameActivity";
    /**
     * Open id from the last successful SDK login; loadGame sends it as the uid query parameter.
     */
    private String openid;

    //随机数
    private String mRandom;
    /**
     * Working buffer for getRandoms; mRandom holds the finished six-digit value that loadGame
     * sends.
     */
    private String randoms;

    //版本号
    private String localVersionCode;

    //付费点的信息
    private int pay_payid;
    /**
     * The pay_ fields are overwritten together by getRechargeEventInfo on each payPurch call and
     * then read by pay(); a parse failure can leave them partly updated, but pay() is then not
     * called.
     */
    private int pay_amount;
    private String pay_subject;
    private String pay_desc;
    private int pay_isjijin;
    private int pay_limitRwdId;
    private int pay_productId;
    private String pay_uid;
    private int pay_userRoleId;
    private String pay_userRoleName;
    private int pay_serverId;
    private String pay_userServer;
    private String pay_id;
    private int pay_zslv;
    private int pay_userLevel;
    private String pay_cpOrderNo;
    private int pay_count;
    private String pay_callbackUrl;
    private String pay_extrasParams;
    private String pay_quantifier;
    private String pay_goodsId;
    private String pay_guildName;
    private int pay_guildLv;
    private int pay_guildId;
    private String pay_viplevel;
    private int pay_roleCreateTime;
    private int pay_currTime;
    private String pay_moneytype;
    private int pay_rate;
    private String pay_fightvalue;
    private String pay_notifyUrl;

    //事件上报信息
    private int event_vipLv;
    private String event_guildName;
    private int event_viplevel;
    private int event_roleCreateTime;
    private int event_currTime;
    private int event_zslv;
    private int event_actorid;
    private String event_actorname;
    private String event_uid;
    private int event_userlevel;
    private int event_serverid;
    private String event_userServer;
    private String event_fightvalue;
    private String event_moneynum;

    Button button_swich, btn_login;
    TextView textView_account;

    /**
     * Made visible by onPageFinished and hidden again by onLogout before the SDK login is shown.
     */
    private WebView mWebview;
    private LinearLayout mFlMain;

    private static GameActivity instance;

    /*单例*/
    public static GameActivity getInstance() {
        if (instance == null) {
            instance = new GameActivity();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        if (!isInit) {
            initSDK();
            isInit = true;
        }
        //获取随机数
        getRandoms();

        //获取版本号
        getVersionCode();

        initWebView();

    }

    /**
     * 获取版本号
     */
    private void getVersionCode() {
        // Kept as a string because it is only ever appended to the game URL.
        int version = PackageUtils.getVersionCode(this);
        localVersionCode = String.valueOf(version);
    }

    /**
     * 生成6位随机数，加载游戏页面时传入
     */
    private void getRandoms() {
        // Builds six digits of 0–9 by string concatenation, so leading zeros survive; for example,
        // digits 0,4,7,1,9,3 give "047193" rather than the number 47193.
        Random random = new Random();
        randoms = "";
        for (int i = 0; i < 6; i++) {
            int result = random.nextInt(10);
            randoms += result;
        }
        mRandom = randoms;
    }

    /**
     * SDK初始化
     */
    private void initSDK() {
        // The listener receives every later SDK event for this Activity: init, login, logout,
        // account switch, payment and real-name results.
        MWPlatform.getInstance().init(this, new MWInitListener() {
            @Override
            public void onInitResult(int code, String message) {
                Log.d(TAG, "init result.code:" + code + ";msg:" + message);
                // Only code 1 continues to the SDK login, and code 2 shows a failure toast; any
                // other code is only logged.
                switch (code) {
                    case 2:
                        Log.e(TAG, "用户初始化失败");
                        Toast.makeText(GameActivity.this, "初始化失败", Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        Log.e(TAG, "用户初始化成功");
                        MWPlatform.getInstance().login(GameActivity.this);
                        break;
                }
            }

            @Override
            public void onSwitchAccount(UToken token) {
                // Only logged: openid is not updated and the page is not reloaded on an account
                // switch.
                Log.e(TAG, "CP切换账号:" + token.getOpen_id());
            }

            @Override
            public void onLogout() {     //注销账号
                Log.e(TAG, "CP用户登出回调");
                // The game view is hidden before the login UI opens again; a later successful
                // login and server check reload the page through loadGame.
                mWebview.setVisibility(View.INVISIBLE);
                MWPlatform.getInstance().login(GameActivity.this);
            }

            @Override
            public void onLoginResult(int code, UToken token) {
                // Code 4 starts the server-side token check and code 5 only shows a toast; any
                // other code is ignored.
                switch (code) {
                    case 4:   // 登录成功，返回Token
                        Log.e(TAG, "用户登陆成功");
                        Log.e(TAG, "用户登陆成功:" + token.getOpen_id());
                        // The open id is kept for loadGame's uid parameter, while the token and
                        // its timestamp are only forwarded to checkLogin.
                        openid = token.getOpen_id();
                        String token1 = token.getToken();
                        String etime = token.getTimestamp();
                        Toast.makeText(GameActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                        //CP请求服务器检验Token的合法性。
                        checkLogin(openid, token1, etime);
                        break;
                    case 5:       //登陆失败
                        Log.e(TAG, "用户登陆失败");
                        Toast.makeText(GameActivity.this, "登录失败", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.e(TAG, "pay result. code:" + code + ";msg:" + msg);
                // Payment results only produce a toast; nothing in the Activity or the page is
                // updated, and codes other than 10, 11, 33 and 34 are only logged.
                switch (code) {
                    case 10:
                        Toast.makeText(GameActivity.this, "支付成功", Toast.LENGTH_LONG).show();
                        break;
                    case 11:
                        Toast.makeText(GameActivity.this, "支付失败", Toast.LENGTH_LONG).show();
                        break;
                    case 33:
                        Toast.makeText(GameActivity.this, "支付取消", Toast.LENGTH_LONG).show();
                        break;
                    case 34:
                        Toast.makeText(GameActivity.this, "未知错误", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onRealNameResult(String result) {
                // The real-name result string is shown to the user as received, without parsing.
                Log.e(TAG, "返回实名信息：" + result);
                Toast.makeText(GameActivity.this, "返回实名信息：" + result, Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        // Configures the view once, with JavaScript and DOM storage enabled and pinch zoom without
        // on-screen buttons, then registers this Activity under the name jsbridge. The page can
        // therefore call its @JavascriptInterface methods as window.jsbridge.*, which the WebView
        // invokes on its own background thread rather than the UI thread.
        mWebview = findViewById(R.id.WV_Id);
        mFlMain = findViewById(R.id.fl_main);

        //添加背景
        Drawable bg = getResources().getDrawable(R.drawable.game_bg);
        mFlMain.setBackground(bg);
        //启用js控件
        mWebview.getSettings().setJavaScriptEnabled(true);
        // 禁止缓存密码
        mWebview.getSettings().setSavePassword(false);
        // 禁止缓存表单
        mWebview.getSettings().setSaveFormData(false);
        // 支持缩放
        mWebview.getSettings().setSupportZoom(true);
        //开启 DOM storage API 功能
        mWebview.getSettings().setDomStorageEnabled(true);
        //显示放大缩小 controler
        mWebview.getSettings().setBuiltInZoomControls(true);
        //不显示webview缩放按钮
        mWebview.getSettings().setDisplayZoomControls(false);
        //设置可以被显示的屏幕控制
        mWebview.getSettings().setLoadWithOverviewMode(true);
        //设置默认加载图片
        mWebview.getSettings().setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        //添加js交互接口类，并起别名 jsbridge
        mWebview.addJavascriptInterface(this, "jsbridge");
        //允许js代码
        mWebview.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Runs on the UI thread after a passed login check. The URL carries uid=openid, random=mRandom
     * and versioncode=localVersionCode, so all three must already be set by onCreate and
     * onLoginResult.
     */
    private void loadGame() {
        //加载游戏页面地址
        String url = "https://web.game.example/game/index_android.html?uid=" + openid + "&random=" + mRandom + "&versioncode=" + localVersionCode;
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new MyWebViewClient());
        mWebview.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * Keeps navigation on the game host inside this view and makes the view visible once a page
     * has finished loading.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // For API 21 and above, a link whose host equals the game host loads in this WebView,
            // while any other host is handed to an external ACTION_VIEW activity, so pages from
            // other hosts never get the jsbridge object.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.toString());
            } else if ("web.game.example".equals(request.getUrl().getHost())) {
                view.loadUrl(request.getUrl().toString());
            } else {
                //其他站点的链接交给浏览器打开，不在带jsbridge的WebView中加载
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
            }
            // Returning true tells the WebView that each case above has already handled the
            // navigation itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //执行特效动画
            super.onPageFinished(view, url);
            // Applies the fade transition and shows the WebView for every finished page load,
            // including in-game navigations.
            GameActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            mWebview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both overrides only call super, so page progress and titles have no effect here.
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * 请求服务器校验登录
     *
     * @param openid
     * @param token
     * @param expired_time
     */
    private void checkLogin(String openid, String token, String expired_time) {
        // The open id, token and expiry are posted as form fields. The request runs asynchronously
        // through HttpUtil, and its callback arrives on an OkHttp worker thread, not the UI
        // thread.
        String gamenameUrl = "https://api.game.example/WebServer/maowan_sdk/checkToken.php";
        FormBody body = new FormBody.Builder()
                .add("open_id", openid)
                .add("token", token)
                .add("expired_time", expired_time)
                .build();
        // Success is decided only by the JSON code field; any other outcome ends in
        // loginCheckFailed and the game page is not loaded.
        HttpUtil.sendRequestWithOkhttp(gamenameUrl, body, new okhttp3.Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                //解析json数据
                String data = response.body().string();
                Log.e("onResponse", "checkTmcqLogin:" + data);
                try {
                    // A non-JSON body or a missing "code" key throws JSONException and is handled
                    // like a rejected token.
                    final JSONObject jsonObject = new JSONObject(data);
                    // getString coerces, so both a numeric 1 and the string "1" pass; any other
                    // value, such as 0 or "01", counts as a failed check.
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        Log.e(TAG, "登录校验成功");
                        // WebView calls must happen on the UI thread, so loadGame is posted there
                        // from the network callback.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadGame();
                            }
                        });
                    } else {
                        Log.e(TAG, "登录校验失败");
                        loginCheckFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginCheckFailed();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors give the same toast as a rejected token; there is no retry, so
                // the user stays on the empty screen.
                loginCheckFailed();
            }
        });
    }

    /**
     * Posts the toast to the UI thread because both callers run on the OkHttp callback thread.
     */
    private void loginCheckFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameActivity.this, "登录校验失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交数据
     *
     * @param roleType 类型
     */
    private void submitExtraData(int roleType) {
        // Reports the latest event_ values to the SDK. Callers pass data type 1 for role creation
        // and server selection, 3 for entering the game, 4 for a level-up and 5 on the back key.
        UserExtraData extraData = new UserExtraData();
        extraData.setDataType(roleType);
        extraData.setRoleID(String.valueOf(event_actorid));
        // The line id is always sent as "1", whatever the page reports.
        extraData.setLineID("1");
        extraData.setRoleName(event_actorname);
        extraData.setRoleLevel(String.valueOf(event_userlevel));
        extraData.setServerID(String.valueOf(event_serverid));
        extraData.setServerName(event_userServer);
        extraData.setRoleCreateTime(event_roleCreateTime);
        // The level-up time is the current time in whole seconds, not a value from the page: for
        // example, 1234567 ms becomes 1234.
        extraData.setRoleLevelUpTime((System.currentTimeMillis()) / 1000L);
        // moneynum must be a plain decimal integer string; for example, "250" gives 250, but "" or
        // "2.5" makes parseInt throw a NumberFormatException, which nothing here catches.
        extraData.setMoneyNum(Integer.parseInt(event_moneynum));
        extraData.setVip(String.valueOf(event_vipLv));
        extraData.setReincarnation(String.valueOf(event_zslv));
        MWPlatform.getInstance().submitExtraData(extraData);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle callback forwards to MWSDK before calling super, except
        // onConfigurationChanged, which calls super first.
        MWSDK.getInstance().onRestart();
        super.onRestart();
        Log.d(TAG, "GameActivity:onRestart");
    }

    @Override
    protected void onStart() {
        MWSDK.getInstance().onStart();
        super.onStart();
        Log.d(TAG, "GameActivity:onStart");
    }

    @Override
    protected void onResume() {
        MWSDK.getInstance().onResume();
        super.onResume();
        Log.d(TAG, "GameActivity:onResume");
    }

    @Override
    protected void onPause() {
        MWSDK.getInstance().onPause();
        super.onPause();
        Log.d(TAG, "GameActivity:onPause");
    }

    @Override
    protected void onStop() {
        MWSDK.getInstance().onStop();
        super.onStop();
        Log.d(TAG, "GameActivity:onStop");
    }

    @Override
    protected void onDestroy() {
        MWSDK.getInstance().onDestroy();
        super.onDestroy();
        Log.d(TAG, "GameActivity:onDestroy");
    }

    /**
     * Configuration changes are forwarded so the SDK can react to them as well.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MWSDK.getInstance().onConfigurationChanged(newConfig);
        Log.d(TAG, "GameActivity:onConfigurationChanged");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MWSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "GameActivity:onActivityResult");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MWSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
        Log.d(TAG, "GameActivity:onNewIntent");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(TAG, "OnKeyDown:" + keyCode);

        // The back key logs out of the SDK, reports a type-5 event when a role name is known, and
        // starts the SDK exit flow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MWPlatform.getInstance().logout();
            if (event_actorname != null && event_actorname.length() != 0) {
                submitExtraData(5);
            }
            exit();
        }
        // True is returned for every key, so the default handling never runs; back therefore does
        // not finish the Activity by itself, and closing is left to the SDK exit flow.
        return true;
    }

    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only MWSDK receives permission results; super is not called.
        MWSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public int getId(String sID) {
        // Looks up a view id by resource name at runtime; getIdentifier returns 0 when no id with
        // that name exists in this package.
        return this.getResources().getIdentifier(sID, "id", this.getPackageName());
    }

    /**
     * Sdk退出
     */
    public void exit() {
        // The exit callback is empty, so the Activity does nothing further after the SDK reports
        // that the game is exiting.
        MWPlatform.getInstance().exitSDK(new MWExitListener() {
            @Override
            public void onGameExit() {
            }
        });
    }

    /*----------事件上报中的角色创建回调---------*/
    @JavascriptInterface
    public void createRole(String objects) {
        // Called by the page through jsbridge. A payload that fails to parse clears
        // event_actorname, so no report is sent.
        getOtherEventInfo(objects);
        if (event_actorname != null && event_actorname.length() != 0) {
            //提交角色信息
            submitExtraData(1);
        }

    }

    /*-----------事件上报中的选择服务器回调--------*/
    @JavascriptInterface
    public void onSelectServer(String objects) {
        // Sent with the same data type 1 as createRole, so the SDK receives role creation and
        // server selection as the same kind of event.
        getOtherEventInfo(objects);
        if (event_actorname != null && event_actorname.length() != 0) {
            //提交角色信息
            submitExtraData(1);
        }
    }

    /*----------事件上报中的进入游戏回调----------*/
    @JavascriptInterface
    public void enterGame(String objects) {
        // Logs the raw payload before parsing it, then reports data type 3 when a role name was
        // parsed.
        Log.e("wj____", "事件埋点进入游戏Objects：" + objects);
        getOtherEventInfo(objects);
        if (event_actorname != null && event_actorname.length() != 0) {
            //提交角色信息
            submitExtraData(3);
        }
    }

    /*--------角色升级回调-----------*/
    @JavascriptInterface
    public void roleUp(String objects) {
        // Reports data type 4 with the freshly parsed level; submitExtraData stamps the current
        // time as the level-up time.
        Log.e("wj____", "事件埋点游戏升级Objects：" + objects);
        getOtherEventInfo(objects);
        if (event_actorname != null && event_actorname.length() != 0) {
            //提交角色信息
            submitExtraData(4);
        }
    }

    /*--------------付费点----------*/
    @JavascriptInterface
    public void payPurch(String data) {
        // Starts the SDK payment only when every expected key parsed; otherwise the request is
        // dropped with only a stack trace.
        Log.e("code",""+data);
        if (getRechargeEventInfo(data)) {
            pay();
        }
    }

    /**
     * 支付
     */
    private void pay() {
        //SDK支付接口
        Log.e(TAG, "CP点击支付");
        // Builds the SDK order from the pay_ fields that getRechargeEventInfo just filled; the SDK
        // reports the outcome later through onPayResult.
        PayParams params = new PayParams();
        params.setBuyNum(pay_count);
        params.setCoinNum(pay_rate);//游戏币兑换比例。
        params.setExtension(pay_extrasParams);

        params.setPrice(pay_amount);
        params.setProductId(String.valueOf(pay_productId));//计费点
        // The ratio is always 100, whatever the page sends, while the coin count comes from the
        // page's rate value.
        params.setRatio(100);
        params.setProductName(pay_subject);
        params.setProductDesc(pay_desc);
        params.setRoleId(String.valueOf(pay_userRoleId));
        params.setRoleLevel(String.valueOf(pay_userLevel));
        params.setRoleName(pay_userRoleName);
        params.setServerId(String.valueOf(pay_serverId));
        params.setServerName(pay_userServer);
        params.setVip(pay_viplevel);
        params.setCpOrderID(pay_cpOrderNo);//CP订单号
        MWPlatform.getInstance().pay(this, params);
    }

    /********处理付费点的信息**********/
    private boolean getRechargeEventInfo(String data) {
        // Every key is required: getInt and getString throw JSONException when a key is missing or
        // cannot be coerced, which ends the parse and returns false.
        try {
            JSONObject jsonObject = new JSONObject(data);
            pay_payid = jsonObject.getInt("payid");
            pay_amount = jsonObject.getInt("amount");
            pay_subject = jsonObject.getString("subject");
            pay_desc = jsonObject.getString("desc");
            pay_isjijin = jsonObject.getInt("isjijin");
            pay_limitRwdId = jsonObject.getInt("limitRwdId");
            pay_productId = jsonObject.getInt("productId");
            pay_uid = jsonObject.getString("uid");
            pay_userRoleId = jsonObject.getInt("userRoleId");
            pay_userRoleName = jsonObject.getString("userRoleName");
            pay_serverId = jsonObject.getInt("serverId");
            pay_userServer = jsonObject.getString("userServer");
            pay_id = jsonObject.getString("ID");
            pay_zslv = jsonObject.getInt("zslv");
            pay_userLevel = jsonObject.getInt("userLevel");
            pay_cpOrderNo = jsonObject.getString("cpOrderNo");
            pay_count = jsonObject.getInt("count");
            pay_callbackUrl = jsonObject.getString("callbackUrl");
            pay_extrasParams = jsonObject.getString("extrasParams");
            pay_quantifier = jsonObject.getString("quantifier");
            pay_goodsId = jsonObject.getString("goodsId");
            pay_guildName = jsonObject.getString("guildName");
            pay_guildLv = jsonObject.getInt("guildLv");
            pay_guildId = jsonObject.getInt("guildId");
            pay_viplevel = jsonObject.getString("viplevel");
            pay_roleCreateTime = jsonObject.getInt("roleCreateTime");
            pay_currTime = jsonObject.getInt("currTime");
            pay_moneytype = jsonObject.getString("moneytype");
            pay_rate = jsonObject.getInt("rate");
            pay_fightvalue = jsonObject.getString("fightvalue");
            pay_notifyUrl = jsonObject.getString("notifyUrl");
            // Reached only after all keys have parsed, which is what allows payPurch to call
            // pay().
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 处理事件上报信息
     */
    private void getOtherEventInfo(String objects){
        // Fills the event_ fields in order from the bridge payload; every key is required, and
        // getInt also accepts numeric strings such as "12".
        try {
            JSONObject jsonObject = new JSONObject(objects);
            event_vipLv=jsonObject.getInt("vipLv");
            event_guildName=jsonObject.getString("guildName");
            event_viplevel=jsonObject.getInt("viplevel");
            event_roleCreateTime=jsonObject.getInt("roleCreateTime");
            event_currTime=jsonObject.getInt("currTime");
            event_zslv=jsonObject.getInt("zslv");
            event_actorid=jsonObject.getInt("actorid");
            event_actorname=jsonObject.getString("actorname");
            event_uid=jsonObject.getString("uid");
            event_userlevel=jsonObject.getInt("userlevel");
            event_serverid=jsonObject.getInt("serverid");
            event_userServer=jsonObject.getString("userServer");
            event_fightvalue=jsonObject.getString("fightvalue");
            event_moneynum=jsonObject.getString("moneynum");
        } catch (JSONException e) {
            // Fields assigned before the failing key keep their new values, but clearing
            // event_actorname stops all four bridge callers from submitting this partial data.
            e.printStackTrace();
            //数据不完整时不上报角色信息
            event_actorname=null;
        }

    }
}
