/*
 * Shows the service agreement in a WebView. onView starts a background POST through NewThread. Its
 * ForResult callbacks either toast the error or take the HTML from the reply's "content" field and
 * load it into the page. The back icon closes this dialog and opens a new RegisterDialog.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welvitor.sdk.net.Api;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementDialog extends MyBaseDialog {
    ImageView iv_back;
    WebView webView;

    public AgreementDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return findXmlId("mw_xieyi");
    }

    @Override
    protected void onView(View view, Bundle savedInstanceState) {
        iv_back = findView("iv_back");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                new RegisterDialog(act).show();
            }
        });
        webView = findView("WV_Id");
        // Set before any content arrives, so the HTML that loads later is decoded as UTF-8.
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        getAgreement();
    }

    private void getAgreement() {
        // The URL comes from DataInterface.getNewApi5 for the agreement endpoint, and the body
        // comes from DataInterface.getAgreement().
        new NewThread().excute4Post(act, DataInterface.getNewApi5(Api.serviceAgreement), new ForResult() {
            @Override
            public void beginOnNetWork(String tag) {
            }

            @Override
            public void onError(int code, String msg) {
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                try {
                    // A reply without a "content" string throws JSONException. That exception is
                    // only printed, so the WebView stays empty and no toast appears.
                    String content = new JSONObject(data).getString("content");
                    // A null base URL means the HTML is loaded as inline data rather than from a
                    // page address.
                    webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, DataInterface.getAgreement());
    }
}
