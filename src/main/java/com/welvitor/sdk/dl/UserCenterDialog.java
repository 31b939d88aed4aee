/*
 * Presents the logged-in user's account center and sends each row tap to another dialog or action.
 * onView binds the rows, reads the current user from QmSDK, fills in the account name, and hides
 * the service row when no contact is configured. Logout reports through the init callback, removes
 * the floating ball and closes every dialog. Each other row dismisses this dialog before opening
 * its target.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvitor.sdk.FloatBallMgr;
import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.SDKConfig;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.utils.LogUtil;

public class UserCenterDialog extends MyBaseDialog {
    LinearLayout llt_bind;
    LinearLayout llt_name;
    LinearLayout llt_out;
    LinearLayout llt_qm_sevice;
    TextView tv_name;

    private UserInfo user;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == llt_out) {
                QmSDK.getInstance().getSdkInitCallback().onLogout();
                FloatBallMgr.getInstance().removeFloatball(act);

                closeAllDialog();
            }
            if (view == llt_name) {
                // An empty ID number opens ID binding, and any other value shows the existing auth
                // info. user is the value read in onView, so it has to be non-null by the time
                // this row is tapped.
                if (TextUtils.isEmpty(user.getIdcardNum())) {
                    dismissDialog();
                    new BindIDFromCenterDialog(act).show();
                } else {
                    dismissDialog();
                    new AuthInfoDialog(act).show();
                }

            }

            if (view == llt_qm_sevice) {
                dismissDialog();
                // This row is reachable only when a contact is configured, because onView hides it
                // otherwise.
                QmSDK.getInstance().showServerView(act);
            }

            if (view == llt_bind) {
                dismissDialog();
                new CheckOldPhoneDialog(act).show();
            }
            if (view == llt_pwd) {
                dismissDialog();
                new ChangePwdDialog(act).show();
            }
        }
    };
    LinearLayout llt_pwd;

    public UserCenterDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_user_center");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        user = QmSDK.getUserInfo();
        tv_name = findView("tv_name");
        llt_bind = findView("llt_bind");
        llt_bind.setOnClickListener(clickListener);
        llt_qm_sevice = findView("llt_qm_sevice");
        llt_qm_sevice.setOnClickListener(clickListener);
        llt_name = findView("llt_name");
        llt_name.setOnClickListener(clickListener);
        llt_out = findView("llt_out");
        llt_out.setOnClickListener(clickListener);
        llt_pwd = findView("llt_pwd");
        llt_pwd.setOnClickListener(clickListener);
        setUiInfo();
        setCanceledOnTouchOutside(true);
        // With no contact, the row is hidden, so the server dialog cannot be opened from here with
        // nothing to show or copy.
        if (TextUtils.isEmpty(SDKConfig.getContact())) {
            llt_qm_sevice.setVisibility(View.GONE);
        } else {
            llt_qm_sevice.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        LogUtil.d(getTag(), "setCanceledOnTouchOutside==" + cancel);
    }

    /**
     * Rereads the current user from QmSDK and shows its account. On null it returns early and
     * leaves the previous label text in place.
     */
    public void setUiInfo() {
        user = QmSDK.getUserInfo();
        if (user == null) {
            return;
        }
        tv_name.setText(user.getAccount());
        if (TextUtils.isEmpty(user.getFmoney())) {

            return;
        }
    }
}
