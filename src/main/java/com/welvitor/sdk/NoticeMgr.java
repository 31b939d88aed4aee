/*
 * Fetches an announcement from the server and shows it in a popup, and also shows the
 * exit-confirmation popup; both layouts are looked up by name at runtime. requestNotice posts the
 * request on a NewThread and, on success, builds a Notice for showNoticeDialog. When there is no
 * usable announcement or the request fails, it calls the ExitCallback at once. Callers continue
 * their own flow from that callback, so the OK button, the close icon and cancelling the notice
 * popup all end in onExitOk.
 */
package com.welvitor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.sdk.activity.MyBaseActivity;
import com.welvitor.sdk.entity.Notice;
import com.welvitor.sdk.inter.ExitCallback;
import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;
import com.welvitor.sdk.utils.AFResourceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeMgr {
	protected static final String TAG = "NoticeMgr";
	private ArrayList<Notice> notices;
	public static NoticeMgr getInstance() {
		return instance;
	}

	private NoticeMgr() {
	}

	public static NoticeMgr instance = new NoticeMgr();

	public void requestNotice(final Activity act, final ExitCallback exitCallback) {
		// 请求公告
		new NewThread().excute4Post(act, DataInterface.getNewApi5("announcement"), new ForResult() {
			public void onSuccess(String url, String result) {
				try {
					// Replies of five characters or fewer are treated as having no announcement,
					// so the caller continues at once; a reply such as {} (two characters) takes
					// this branch.
					if(result.length() > 5) {
						JSONObject jsonObject = new JSONObject(result);
						// getString throws JSONException when content is missing, which the catch
						// below turns into an immediate onExitOk.
						String notice = jsonObject.getString("content");
						Notice content = new Notice();
						// Only announcement is filled in; closeApp keeps whatever value Notice
						// gives it by default.
						content.announcement = notice;
						showNoticeDialog(content, act, exitCallback);
					} else {
						exitCallback.onExitOk();
					}

				} catch (JSONException e) {
					e.printStackTrace();
					exitCallback.onExitOk();

				}
			}

			public void beginOnNetWork(String url) {

			}

			@Override
			public void onError(int statusCode, String result) {
				exitCallback.onExitOk();
			}
		},DataInterface.getAnnouncement());

	}

	/**
	 * 退出游戏弹框
	 *
	 * @param act
	 * @param exitCallback
	 */
	public void showExitDialog(Activity act, final ExitCallback exitCallback) {
		// Returns without a dialog or any callback, so nothing happens for a null or finishing
		// activity.
		if (act == null || act.isFinishing()) {
			return;
		}
		LayoutInflater inflaterDl = act.getLayoutInflater();
		// 获得dialog的view:
		View layout = inflaterDl.inflate(
				AFResourceUtil.getLayoutId(act, "mw_dialog_exit"), null);

		// 获得自定义布局中的控件
		RelativeLayout btnPositive = layout
				.findViewById(AFResourceUtil.getId(act, "positive"));
		RelativeLayout btnNegtive = layout
				.findViewById(AFResourceUtil.getId(act, "negtive"));
		final AlertDialog dlg = new AlertDialog.Builder(act).create();
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dlg.setCanceledOnTouchOutside(false); // 外部点击不消失
		// The custom layout is set on the window after show(), because the AlertDialog fills its
		// window with its own content when first shown and would replace a layout set earlier.
		dlg.show();
		dlg.getWindow().setContentView(layout);
		btnPositive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The game's onExitOk runs before every SDK activity is closed.
				dlg.cancel();

				exitCallback.onExitOk();
				MyBaseActivity.closeActivityAll();
			}
		});
		btnNegtive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Declining only closes the dialog; the ExitCallback is not called.
				dlg.cancel();
			}
		});

	}

	/**
	 * 公告弹框
	 *
	 * @param n
	 * @param act
	 * @param exitCallback
	 */
	public void showNoticeDialog(final Notice n, Activity act, final ExitCallback exitCallback) {
		// The ExitCallback is not called here either, so a caller waiting on it, such as the login
		// flow, does not proceed.
		if (act == null || act.isFinishing()) {
			return;
		}
		LayoutInflater inflaterDl = act.getLayoutInflater();
		// 获得dialog的view:
		View layout = inflaterDl.inflate(
				AFResourceUtil.getLayoutId(act, "mw_notice"), null);

		// 获得自定义布局中的控件
		TextView title = layout.findViewById(AFResourceUtil.getId(act, "tv_title"));
		RelativeLayout btnOk = layout
				.findViewById(AFResourceUtil.getId(act, "btn_ok"));
		ImageView close = layout.findViewById(AFResourceUtil.getId(act, "iv_close"));
		WebView webView = layout.findViewById(AFResourceUtil.getId(act, "tv_wvcontent"));
        // Android 默认情况下不会执⾏ JavaScript 脚本
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        /*设置编码*/
		webView.getSettings().setDefaultTextEncodingName("UTF-8");

        /*设置可以支持缩放*/
		webView.getSettings().setSupportZoom(true);
        /*设置出现缩放工具*/
		webView.getSettings().setBuiltInZoomControls(true);
        /*设置隐藏缩放工具*/
		webView.getSettings().setDisplayZoomControls(false);
		webView.loadData(n.announcement, "text/html; charset=UTF-8", null);
		final AlertDialog dlg = new AlertDialog.Builder(act).create();
		dlg.setCanceledOnTouchOutside(false); // 外部点击不消失
		// With closeApp equal to 1 the back key cannot cancel the dialog, so only the OK and close
		// buttons end it. Each of those calls the callback first and then kills the process.
		if (1 == n.closeApp) {
			dlg.setCancelable(false);
		}
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss() does not fire the cancel listener below, so onExitOk runs once.
				dlg.dismiss();
				exitCallback.onExitOk();
				if (1 == n.closeApp) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				exitCallback.onExitOk();
				if (1 == n.closeApp) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
		// Fires when the dialog is cancelled by the back key while it is cancelable; it repeats
		// the button logic so that this path also reaches onExitOk.
		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				exitCallback.onExitOk();
				if (1 == n.closeApp) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
		dlg.show();
		dlg.getWindow().setContentView(layout);

	}

}
