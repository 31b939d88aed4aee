/*
 * Shows, read-only, the real-name data stored on the current QmSDK user. The ID number is passed
 * through mask before display. Back goes to the user center.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.entity.UserInfo;

public class AuthInfoDialog extends MyBaseDialog {
    TextView tvName;
    TextView tvIdentify;
    ImageView iv_back;

    public AuthInfoDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_dl_auth_info");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        tvName = findView("tvName");
        tvIdentify = findView("tvIdentify");
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toUserCenter();
            }
        });
        // Needs a logged-in user: the name and number are read once, when the view is built.
        UserInfo user = QmSDK.getUserInfo();
        tvName.setText(user.getIdcardName());
        tvIdentify.setText(mask(user.getIdcardNum()));
    }

    //身份证号只显示前3位和后4位
    private String mask(String num) {
        // Numbers shorter than 8 characters are shown unmasked. A null number passes through as
        // null.
        if (num == null || num.length() < 8) {
            return num;
        }
        StringBuilder sb = new StringBuilder(num.substring(0, 3));
        // Puts a star at each position from index 3 up to length-4. Example: an 18-character
        // number keeps 3 characters, then 11 stars, then 4 characters.
        for (int i = 3; i < num.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(num.substring(num.length() - 4)).toString();
    }
}
