/*
 * Collects a real name, an ID number and an SMS code before payment can continue. The form is
 * validated locally, then posted to cert/authCertAuth. On success the returned identity fields are
 * written into the SDK's current user, reported through the init callback's onRealName, and a
 * PayDialog opens for the same order. The back button returns to payment without binding and is
 * hidden when real-name registration is required.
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
import com.welvitor.sdk.SDKConfig;
import com.welvitor.sdk.entity.OrderInfo;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AppUtil;
import com.welvitor.sdk.utils.IDcardUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PayBindIDCardDialog extends MyBaseDialog {

    RelativeLayout rlt_idcard_ok;
    ImageView iv_back;
    EditText et_name;
    EditText et_idcard;

    EditText et_code;
    TextView tv_getcode;

    /**
     * Captured when the dialog is constructed; onSuccess mutates this same object, so other
     * readers of the SDK user see the new identity fields.
     */
    UserInfo user = QmSDK.getUserInfo();

    /**
     * Carried through so the order can be reopened in PayDialog on success or back.
     */
    OrderInfo mOrder = null;

    public PayBindIDCardDialog(Activity activity, OrderInfo order) {
        super(activity);
        mOrder = order;
    }

    /**
     * Delegates to the base dialog's sendCode, which is given tv_getcode as the view tied to the
     * request.
     */
    private void getBindIdCode(String phone) {
        sendCode("sms/sendCertAuthCode", DataInterface.getAuthCode(phone), tv_getcode);
    }

    public void bindIDcard() {

        new NewThread().excute4Post(act, DataInterface.getNewApi5("cert/authCertAuth"), new ForResult() {
            @Override
            public void beginOnNetWork(String tag) {
                // The confirm button is disabled from the start of the request until either
                // callback runs, which blocks double submission.
                rlt_idcard_ok.setClickable(false);
            }


            @Override
            public void onError(int code, String msg) {
                rlt_idcard_ok.setClickable(true);
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                rlt_idcard_ok.setClickable(true);
                try {
                    JSONObject json = new JSONObject(data);
                    // optString and optInt fill absent keys with defaults instead of throwing, so
                    // only an unparsable data string reaches the catch.
                    user.setIdcardNum(json.optString("num"));
                    user.setIdcardName(json.optString("name"));
                    user.setBirthday(json.optString("birthday"));
                    user.setAge(json.optInt("age"));
                    QmSDK.getInstance().getSdkInitCallback().onRealName(json.toString());

                    showToats(msg);

                    // The payment dialog opens before this one closes, so the same order resumes
                    // immediately.
                    new PayDialog(act, mOrder).show();
                    dismissDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, DataInterface.getBindID(et_name.getText().toString().trim(), et_idcard.getText().toString().trim(), et_code.getText().toString()));


    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_dl_bindid");
    }

    @Override
    protected void onView(View view, Bundle bundle) {
        rlt_idcard_ok = findView("rlt_idcard_ok");
        rlt_idcard_ok.setOnClickListener(onClickListener);
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(onClickListener);
        et_name = findView("et_idcard_name");
        et_idcard = findView("et_idcard_num");
        // When is_realname is "1" the back arrow is hidden, so the user cannot skip binding to
        // reach payment.
        if (SDKConfig.getIs_realname().equals("1")) {
            iv_back.setVisibility(View.INVISIBLE);
        } else {
            iv_back.setVisibility(View.VISIBLE);
        }

        et_code = findView("et_code");
        tv_getcode = findView("tv_getcode");
        tv_getcode.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == rlt_idcard_ok) {
                String name = et_name.getText().toString().trim();
                String idcard = et_idcard.getText().toString().trim();

                // Empty checks run before the format check, so blank input gets its own message.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
                    showToats("身份证或者姓名不能为空");
                    return;
                }

                if (!IDcardUtil.isValidatedAllIdcard(idcard)) {
                    showToats("身份证号码不合法，请重新输入");
                    return;
                }
                bindIDcard();

            }
            if (view == iv_back) {
                dismissDialog();
                new PayDialog(act, mOrder).show();

            }
            if (view == tv_getcode) {
                // The SMS code is sent to the phone number stored on the user, not to a typed one;
                // an invalid stored number stops the request.
                String mPhone = user.getPhoneNum();
                if (!AppUtil.checkPhoneNumberOrEmail(mPhone)) {

                    showToats("请输入正确的手机号");
                    return;
                }

                getBindIdCode(mPhone);

            }
        }
    };
}
