/*
 * Base for the SDK's dialogs: a subclass names its layout in getLayoutId and wires its views in
 * onView, which onCreate calls after inflating and setting the content. Each dialog sits in a
 * static list from onStart until onStop, so closeAllDialog can dismiss every open one. onStop also
 * cancels the resend count-down and hides the progress dialog. sendCode and countDown drive a
 * send-code button through a NewThread POST request and a CountDownTimer.
 */
package com.welvitor.sdk.dl;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AFResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MyBaseDialog extends Dialog {

    /**
     * Filled in onStart and emptied in onStop, so it holds the dialogs now started; it is a plain
     * ArrayList, so calls should stay on the UI thread.
     */
    private static List<MyBaseDialog> dialogs = new ArrayList<>();

    protected Activity act;
    /**
     * Subclasses show this during requests; back press cannot close it, and onStop dismisses it if
     * it is still up.
     */
    protected ProgressDialog prodialog;
    /** The running count-down, stopped when the dialog closes. */
    private CountDownTimer timer;

    public MyBaseDialog(Activity activity) {
        // The theme is looked up by name at runtime; if the style is not in the app package the id
        // is 0, and Dialog then uses its default dialog theme.
        super(activity, activity.getResources().getIdentifier("dialogNoBg", "style", activity.getPackageName()));
        act = activity;
        prodialog = new ProgressDialog(activity);
        prodialog.setMessage("请稍候...");
        prodialog.setCancelable(false);
        // With cancel off, neither back press nor an outside touch closes the dialog; only dismiss
        // does.
        setCancelable(false);
    }

    protected abstract int getLayoutId();

    protected abstract void onView(View view, Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root view's layout_ attributes are dropped; onView
        // runs after setContentView, so findView already works inside it.
        View view = LayoutInflater.from(act).inflate(getLayoutId(), null);
        setContentView(view);
        onView(view, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dialogs.add(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dialogs.remove(this);
        // Without this cancel, the ticks would keep setting text on the button after the dialog
        // has closed.
        if (timer != null) {
            timer.cancel();
        }
        if (prodialog.isShowing()) {
            prodialog.dismiss();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(String idName) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) findViewById(AFResourceUtil.getId(act, idName));
    }

    public int findXmlId(String layoutName) {
        return AFResourceUtil.getLayoutId(act, layoutName);
    }

    public void showToats(String msg) {
        Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public static void closeAllDialog() {
        // Walks a copy because dismiss can reach onStop, which removes the dialog from the list
        // being walked.
        for (MyBaseDialog dialog : new ArrayList<>(dialogs)) {
            dialog.dismiss();
        }
    }

    /** Asks the server at api to send a code; the button is off while it asks and counts down once it is sent. */
    protected void sendCode(String api, Map<String, String> params, final TextView button) {
        // NewThread calls these methods on the UI thread; if excute4Post rejects its arguments,
        // none of them run and the button is left as it was.
        new NewThread().excute4Post(act, DataInterface.getNewApi5(api), new ForResult() {
            @Override
            public void beginOnNetWork(String tag) {
                button.setClickable(false);
            }

            @Override
            public void onError(int code, String msg) {
                button.setClickable(true);
                showToats(msg);
            }

            @Override
            public void onSuccess(String msg, String data) {
                button.setClickable(true);
                // The timer's ticks turn the button off again and show the seconds left until
                // onFinish turns it back on.
                countDown(button);
                showToats(msg);
            }
        }, params);
    }

    /** The 60-second count-down of the button that sends a code again. */
    protected void countDown(final TextView button) {
        // Ticks every 1000 ms over 60000 ms; the seconds shown are truncated, e.g. 42,600 ms left
        // shows 42s.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                button.setText("获取验证码");
                button.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                button.setClickable(false);
                button.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            }
        }.start();
    }

    public String getTag() {
        return getClass().getSimpleName();
    }

    public void toUserCenter() {
        dismissDialog();
        new UserCenterDialog(act).show();
    }
}
