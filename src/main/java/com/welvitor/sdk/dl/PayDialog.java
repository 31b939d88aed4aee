/*
 * Shows a payment dialog for one order. It loads the order's coupons from the server, shows the
 * original and discounted amounts, and lets the user pay by WeChat or Alipay. A tap on a pay
 * option sets the order type and calls createOrder, which posts the order with the chosen
 * coupon_id. Depending on the server reply, it then opens a payment URL, the in-app MyPayActivity,
 * or the Alipay SDK on a worker thread. Alipay SDK results come back to MyHandler, and activities
 * started with request code 8001 come back through the DialogForResult registered in onView, which
 * runs orderCheck; both paths end in the PayCallback held by QmSDK.
 */
package com.welvitor.sdk.dl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.activity.MyPayActivity;
import com.welvitor.sdk.entity.CPInfo;
import com.welvitor.sdk.entity.Coupon;
import com.welvitor.sdk.entity.OrderInfo;
import com.welvitor.sdk.entity.PayResult;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.inter.DialogForResult;
import com.welvitor.sdk.inter.PayCallback;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AFResourceUtil;
import com.welvitor.sdk.utils.LogUtil;
import com.welvitor.sdk.view.CouponListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends MyBaseDialog {

    /**
     * The what value that tags the Alipay result message posted from the pay thread; MyHandler
     * ignores messages with any other what.
     */
    public static final int SDK_PAY_FLAG = 1;

    /**
     * The order must be non-null, because onView reads its pay amount straight away and most later
     * steps use it.
     */
    public PayDialog(@NonNull Activity act, OrderInfo orderInfo) {
        super(act);
        this.mOrderInfo = orderInfo;
    }

    TextView tv_order_money;

    ImageView iv_back;

    LinearLayout llt_pay1,llt_pay2;

    LinearLayout llt_wxpay, llt_alipay;

    TextView tv_coupon;

    RelativeLayout rlt_coupon;

    ImageView iv_open;

    LinearLayout llt_wxpay0, llt_alipay0;

    TextView tv_true_money;

    /**
     * Read once when the dialog is constructed; it is used only to make orderCheck return early
     * when no user was set.
     */
    UserInfo user = QmSDK.getUserInfo();

    private OrderInfo mOrderInfo = null;

    /**
     * A second snapshot of the same user, sent with the order query in orderCheck.
     */
    private UserInfo mUserInfo = QmSDK.getUserInfo();

    private CPInfo cpInfo = QmSDK.getCPInfo();

    /**
     * Taken at construction; if it is null, the success, failure and cancel callbacks below report
     * nothing.
     */
    PayCallback payCallback = QmSDK.getInstance().getPayCallback();

    /**
     * Amount after the coupon, as shown in tv_true_money. It starts as the raw order amount in
     * onView and is replaced by a formatted value once a coupon applies.
     */
    String payAmount = "0";

    /**
     * Stays "0" until a coupon is preselected or picked, and is sent with createOrder.
     */
    String coupon_id = "0";

    CouponListView couponListView;

    List<Coupon> couponList = new ArrayList<>();

    PopupWindow mPulldownPW;

    /**
     * Set from the coupon reply. A value of 1 makes a tap on tv_coupon claim a coupon, while 2 and
     * 3 only change its label. It is reset to 0 once a usable coupon is preselected, so later taps
     * open the list.
     */
    int show_type = 0;

    public Coupon coupon;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the dialog, so results
     * posted from the pay thread are handled back on that thread.
     */
    private MyHandler handler = new MyHandler();

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at run time rather than through a generated R
        // id.
        return findXmlId("mw_dl_pay");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        tv_order_money = findView("tv_order_money");
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);

        llt_pay1 = findView("llt_pay1");
        llt_pay2 = findView("llt_pay2");

        llt_wxpay = findView("llt_wxpay");
        llt_wxpay.setOnClickListener(onClickListener);
        llt_alipay = findView("llt_alipay");
        llt_alipay.setOnClickListener(onClickListener);

        tv_coupon = findView("tv_coupon");
        tv_coupon.setOnClickListener(onClickListener);
        rlt_coupon = findView("rlt_coupon");
        rlt_coupon.setOnClickListener(onClickListener);
        iv_open = findView("iv_open");
        iv_open.setOnClickListener(onClickListener);

        llt_wxpay0 = findView("llt_wxpay0");
        llt_wxpay0.setOnClickListener(onClickListener);
        llt_alipay0 = findView("llt_alipay0");
        llt_alipay0.setOnClickListener(onClickListener);

        tv_true_money = findView("tv_true_money");

        couponListView = new CouponListView(act);

        // Seeding with the undiscounted amount lets initUI show the full price until the coupon
        // reply arrives and getCoupons possibly lowers it.
        payAmount = mOrderInfo.getPayAmount();
        initUI();

        getCoupons();

        // Every startActivityForResult in createOrder uses request code 8001, so any return from
        // those payment screens triggers an order query; other request codes are ignored.
        QmSDK.getInstance().setDialogForResult(new DialogForResult() {
            @Override
            public void onDialogForResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 8001) {
                    LogUtil.d("qm", "进入订单查询orderCheck");
                    orderCheck();
                }
            }
        });

        // Only one of the two button rows is visible. Both rows lead to the same wechat and ali
        // actions in onClickListener.
        if(QmSDK.getInstance().getSupport()==1 && QmSDK.system.equals("4")){
            llt_pay1.setVisibility(View.VISIBLE);
            llt_pay2.setVisibility(View.GONE);
        }else{
            llt_pay1.setVisibility(View.GONE);
            llt_pay2.setVisibility(View.VISIBLE);
        }

    }

    //处理点击事件
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Each pay button sets the type that createOrder's reply handling later compares with
            // "wechat" or "ali".
            if (v == llt_wxpay) {
                mOrderInfo.setType("wechat");
                createOrder();
            }

            if (v == llt_alipay) {
                mOrderInfo.setType("ali");
                createOrder();
            }

            if (v == iv_back) {
                dismissDialog();
            }

            if (v == iv_open) {
                ShowPopuWindow();
            }

            // With show_type 1 this claims a coupon; otherwise it opens the list, which does
            // nothing while couponList is empty.
            if (v == tv_coupon) {
                if (show_type == 1) {
                    receiveCoupon();
                } else {
                    ShowPopuWindow();
                }
            }

            if (v == llt_wxpay0) {
                mOrderInfo.setType("wechat");
                createOrder();
            }

            if (v == llt_alipay0) {
                mOrderInfo.setType("ali");
                createOrder();
            }

        }
    };


    /**
     * Does nothing when there are no coupons. The popup is built once and reused, and the dismiss
     * listener restores the arrow, background and text colour that are changed here.
     */
    private void ShowPopuWindow() {
        if (couponList.size() > 0) {
            rlt_coupon.setBackgroundResource(AFResourceUtil.getDrawableId(act, "mw_coupon_up"));
            iv_open.setImageResource(AFResourceUtil.getDrawableId(act, "mw_close_pay"));
            tv_coupon.setTextColor(act.getResources().getColor(AFResourceUtil.getColorId(act, "mw_text_white")));
            if (mPulldownPW == null) {
                // Width is read from rlt_coupon only when the popup is first built. Passing true
                // makes the window focusable, so outside taps reach it.
                mPulldownPW = new PopupWindow(couponListView, rlt_coupon.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPulldownPW.setOutsideTouchable(true);
                // An empty drawable gives the window a background, which PopupWindow needs on
                // older Android releases for outside touches to dismiss it.
                mPulldownPW.setBackgroundDrawable(new BitmapDrawable());
            }
            mPulldownPW.showAsDropDown(rlt_coupon, 0, 0);
            mPulldownPW.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_open.setImageResource(AFResourceUtil.getDrawableId(act, "mw_open_pay"));
                    rlt_coupon.setBackgroundResource(AFResourceUtil.getDrawableId(act, "mw_coupon_bg"));
                    tv_coupon.setTextColor(act.getResources().getColor(AFResourceUtil.getColorId(act, "mw_text_normal")));
                }
            });
        }
    }

    private class MyHandler extends Handler {
        @SuppressLint("WrongConstant")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Alipay result string travels in the "data" extra put there by the pay thread in
            // createOrder.
            String response = msg.getData().getString("data");
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult(response);
                String resultInfo = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultInfo, "9000")) {
                    onPayOKCallback();
                } else {
                    // "8000"表示支付结果确认中
                    if (TextUtils.equals(resultInfo, "8000")) {
                        showToats("支付结果确认中");
                    } else {
                        // 其他值判断为支付失败
                        onPayFailureCallback(mOrderInfo.getOrderid());
                    }
                }
            }
        }
    }

    /**
     *  查询订单是否支付
     */
    private void orderCheck() {
        // Returns quietly if no user was known at construction or no order exists. Any successful
        // response counts as paid, and any error reports failure with the order id that
        // createOrder stored.
        if (user == null) return;
        if (mOrderInfo == null) return;
        new NewThread().excute4Post(act, DataInterface.getOrderApi("api/query"), new ForResult() {
            @Override
            public void beginOnNetWork(String url) {
            }

            @Override
            public void onSuccess(String method, String result) {
                try {
                    // The dialog closes before parsing, so if the reply is not valid JSON the
                    // dialog is gone but onPayOKCallback is never reached.
                    dismissDialog();
                    LogUtil.i(getTag(), "成功");
                    JSONObject object = new JSONObject(result);

                    onPayOKCallback();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int error, String message) {
                showToats(message);

                onPayFailureCallback(mOrderInfo.getOrderid());
            }
        }, DataInterface.queryOrder(mOrderInfo, mUserInfo));
    }

    /*
        创建订单
     */
    private void createOrder() {

        // Any successful reply first closes the dialog, then stores the server's order_id in
        // mOrderInfo, so later failure callbacks and orderCheck use the server's id.
        if (mOrderInfo == null) return;
        new NewThread().excute4Post(act, DataInterface.getOrderApi("api/order"), new ForResult() {
            @Override
            public void beginOnNetWork(String url) {
            }

            @Override
            public void onSuccess(String method, String result) {
                try {
                    dismissDialog();
                    //创建订单成功
                    LogUtil.i(getTag(), "创建订单成功");
                    JSONObject object = new JSONObject(result);
                    String type = object.optString("type");
                    String orderId = object.optString("order_id");
                    mOrderInfo.setOrderid(orderId);

                    // If mweb_url is present, the URL, reference and type go to MyPayActivity.
                    // Otherwise pay_url is opened externally only when it has the WeChat pay
                    // prefix, and any other pay_url is silently ignored.
                    if (mOrderInfo.getType().equals("wechat")) {
                        String url = object.optString("mweb_url");
                        if (TextUtils.isEmpty(url)) {
                            String pay_url = object.optString("pay_url");
                            //支付跳转第三方
                            if (pay_url.startsWith("weixin://wap/pay?")) {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(pay_url));
                                    // With no app to handle the scheme this throws
                                    // ActivityNotFoundException, which the catch turns into an
                                    // install prompt toast.
                                    act.startActivityForResult(intent, 8001);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showToats("请检查是否已安装微信客户端");
                                }
                            }

                        } else {
                            String reference = object.optString("reference");
                            Intent intent = new Intent(act, MyPayActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("reference", reference);
                            intent.putExtra("type", type);
                            act.startActivityForResult(intent, 8001);
                        }
                    }

                    // The "result" field means different things by type: for ali_h5 it is a page
                    // URL for MyPayActivity, and for ali_app it is the order string passed to
                    // PayTask. Other types do nothing.
                    if (mOrderInfo.getType().equals("ali")) {
                        final String res = object.optString("result");
                        //支付宝H5支付
                        if (type.equals("ali_h5")) {
                            if (TextUtils.isEmpty(res)) {
                                String pay_url = object.optString("pay_url");
                                //支付跳转第三方
                                if (pay_url.startsWith("alipays://")) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(pay_url));
                                        act.startActivityForResult(intent, 8001);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToats("请检查是否已安装支付宝客户端");
                                    }
                                }

                                // Ends onSuccess here, so MyPayActivity is not started with the
                                // empty result.
                                return;
                            }
                            Intent intent = new Intent(act, MyPayActivity.class);
                            intent.putExtra("url", res);
                            intent.putExtra("type", type);
                            act.startActivityForResult(intent, 8001);
                        }
                        if (type.equals("ali_app")) {
                            //支付宝原生支付
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        PayTask alipay = new PayTask(act);
                                        String result = alipay.pay(res, true);
                                        //将返回结果投递到Handler
                                        Message msg = handler.obtainMessage();
                                        msg.what = SDK_PAY_FLAG;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("data", result);
                                        msg.setData(bundle);
                                        handler.sendMessage(msg);
                                    } catch (Exception e) {
                                        // If pay throws, only the stack trace is printed; no
                                        // message is posted, so no callback fires for this
                                        // attempt.
                                        e.printStackTrace();
                                    }

                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int error, String message) {
                // Only a toast is shown; no failure callback fires, and the dialog stays open so
                // the user can pick a pay option again.
                showToats(message);
            }
        }, DataInterface.createOrder(act, mOrderInfo, coupon_id));
    }

    /**
     * 支付成功回调
     */
    private void onPayOKCallback() {
        // Success reports the order's ext value rather than its id, and it also closes the dialog.
        if (payCallback != null) {
            payCallback.onPaySuccess(mOrderInfo.getExt());
        }
        dismissDialog();
    }

    /**
     * 支付失败回调
     */
    private void onPayFailureCallback(String orderid) {
        // Receives the order id, which after createOrder is the one the server returned.
        if (payCallback != null) {
            payCallback.onPayFailure(orderid);
        }
    }

    /**
     * 取消支付
     */
    public void onPayCancelCallback() {
        // Public and not called anywhere in this class; unlike success, it leaves the dialog open.
        if (payCallback != null) {
            payCallback.onPayCancel();
        }
    }

    /**
     * Posts the original order amount, not the discounted one. On success the coupon list and
     * show_type are rebuilt; on error the label and amounts are left as they are.
     */
    private void getCoupons() {
        new NewThread().excute4Post(act, DataInterface.getOrderApi("api/getCoupons"), new ForResult() {
            @Override
            public void beginOnNetWork(String url) {

            }

            @Override
            public void onSuccess(String method, String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    show_type = object.optInt("show_type");
                    JSONArray coupons = object.optJSONArray("list");
                    // Clearing first means a reload after receiveCoupon replaces the list instead
                    // of appending duplicates.
                    couponList.clear();
                    for (int i = 0; i < coupons.length(); i++) {
                        JSONObject obj = coupons.optJSONObject(i);

                        Coupon coupon = new Coupon();

                        coupon.setCoupon_temp_id(obj.optString("coupon_temp_id"));
                        coupon.setCoupon_id(obj.optString("coupon_id"));
                        coupon.setUser_id(obj.optString("user_id"));
                        coupon.setPrice(obj.optString("price"));
                        coupon.setFull_price(obj.optString("full_price"));
                        coupon.setIs_use(obj.optString("is_use"));
                        couponList.add(coupon);
                    }
                    initCouponList();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String message) {
            }
        }, DataInterface.getCoupons(mOrderInfo.getPayAmount()));
    }

    /**
     * Sets the label from show_type first, so a preselected coupon's label below overrides it. Any
     * exception, such as a non-numeric amount, is swallowed and can leave the view partly updated.
     */
    public void initCouponList() {
        try {
            if (show_type == 1) {
                tv_coupon.setText("暂无可用，点击领取");
            }
            if (show_type == 2) {
                tv_coupon.setText("暂无可用，点击查看");
            }
            if (show_type == 3) {
                tv_coupon.setText("暂无可用");
            }
            if (couponList.size() > 0) {
                couponListView.setCouponData(couponList);
                couponListView.setPayAmount(payAmount);
                // Only the first coupon with is_use "1" is preselected; if none is marked, coupon
                // and coupon_id keep any earlier choice.
                for (int i = 0; i < couponList.size(); i++) {
                    if (couponList.get(i).getIs_use().equals("1")) {
                        couponListView.setCheckitem(i);
                        coupon = couponList.get(i);
                        coupon_id = coupon.getCoupon_id();
                        tv_coupon.setText(coupon.getPrice() + "元(满" + coupon.getFull_price() + "可用)");
                        show_type = 0;
                        break;
                    }

                }
                couponListView.notifyData();

                // For an order of 30 with a coupon price of 5, payPrice is 25 and payAmount
                // becomes "25.00". A coupon price of 50 gives -20, which clamps to "0.00".
                double payPrice = Double.parseDouble(mOrderInfo.getPayAmount()) - (coupon == null ? 0 : Double.parseDouble(coupon.getPrice()));
                if (payPrice <= 0) {
                    payAmount = "0.00";
                } else {
                    payAmount = formatNumber(payPrice);
                }
                initUI();
                // The discount is recomputed from the original order amount, not from the current
                // payAmount, so switching coupons never stacks. For an order of 30, picking 5
                // gives "25.00", and then picking 10 gives "20.00".
                couponListView.setOnItemClickListener(new CouponListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(Coupon selected) {
                        coupon = selected;
                        coupon_id = coupon.getCoupon_id();
                        tv_coupon.setText(coupon.getPrice() + "元(满" + coupon.getFull_price() + "可用)");
                        couponListView.notifyData();

                        double payPrice = Double.parseDouble(mOrderInfo.getPayAmount()) - Double.parseDouble(coupon.getPrice());
                        if (payPrice <= 0) {
                            payAmount = "0.00";
                        } else {
                            payAmount = formatNumber(payPrice);
                        }
                        initUI();
                        // The click comes from the list inside the popup, so ShowPopuWindow has
                        // already created mPulldownPW by this point.
                        mPulldownPW.dismiss();
                    }
                });

            }
        } catch (Exception e) {

        }
    }

    /**
     * tv_order_money always shows the original amount formatted to two places. tv_true_money shows
     * payAmount exactly as stored, which is unformatted until a coupon applies. A parse failure
     * leaves both views unchanged.
     */
    private void initUI() {
        try {
            tv_order_money.setText(formatNumber(Double.parseDouble(mOrderInfo.getPayAmount())));
            tv_true_money.setText(payAmount);
        } catch (Exception e) {

        }
    }

    //领取优惠券
    public void receiveCoupon() {
        // Sends the same parameters as getCoupons to the claim endpoint. On success it reloads the
        // list so the new coupon can appear and be preselected; on error it shows the server
        // message.
        new NewThread().excute4Post(act, DataInterface.getOrderApi("api/receiveCoupon"), new ForResult() {
            @Override
            public void beginOnNetWork(String url) {

            }

            @Override
            public void onSuccess(String method, String result) {
                try {
                    getCoupons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int error, String message) {
                showToats(message);
            }
        }, DataInterface.getCoupons(mOrderInfo.getPayAmount()));
    }

    /**
     * The "#0.00" pattern keeps at least one integer digit, exactly two decimals and no grouping.
     * For example, 25 becomes "25.00", 0.5 becomes "0.50" and 1234.5 becomes "1234.50".
     */
    private String formatNumber(double number) {
        String num = new DecimalFormat("#0.00").format(number);
        LogUtil.d("MWSDK", "num==" + num);
        return num;
    }
}
