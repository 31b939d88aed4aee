/*
 * Shows an update dialog for an APK whose download URL, title, text and force flag come from the
 * launching Intent. The OK button starts a download through HttpUtil. Its callbacks swap the
 * buttons for a progress bar, show the percentage in the content text, and pass the finished file
 * to AppUtil.installApk. When force_update is 1, the cancel button stays hidden and the back key
 * skips the exit notice. onView, run from the base onCreate, must bind every view before initData,
 * because initData hides the cancel button and fills the texts.
 */
package com.welvitor.sdk.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.sdk.NoticeMgr;
import com.welvitor.sdk.inter.ExitCallback;
import com.welvitor.sdk.net.HttpUtil;
import com.welvitor.sdk.utils.AppUtil;
import com.welvitor.sdk.utils.LogUtil;

import java.io.File;

public class CheckUpdateActivity extends MyBaseActivity {

	RelativeLayout bt_ok, bt_cancel;
	ProgressBar pr;
	 TextView tv_title, tv_content;
	private String down, title, content;
	/**
	 * A value of 1 marks a forced update: cancel is hidden in every state and back is not routed
	 * to the exit notice. Any other value allows cancelling, including the default 0 when the
	 * extra is absent.
	 */
	int force_update;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == bt_ok) {
				HttpUtil.downloadApk(CheckUpdateActivity.this,
						down,
						new HttpUtil.DownloadCallback() {
							@Override
							public void onDownloadStart() {
								LogUtil.i("qm", "下载开始");
								// Both buttons are hidden while the download runs, so OK cannot
								// start a second download and the dialog cannot be dismissed with
								// cancel mid-download.
								pr.setVisibility(View.VISIBLE);
								bt_ok.setVisibility(View.GONE);
								bt_cancel.setVisibility(View.GONE);
							}

							@Override
							public void onDownloading(final int progress) {
								pr.setProgress(progress);
								tv_content.setText("更新中,请稍后 。\n当前下载进度: "
										+ progress + "%");
							}

							@Override
							public void onDownloadSuccess(final File file) {
								tv_content.setText("下载完成");
								// Restoring OK lets the user download and install again if they
								// back out of the installer. Under a forced update only OK comes
								// back.
								bt_ok.setVisibility(View.VISIBLE);
								bt_cancel.setVisibility(View.VISIBLE);
								if(force_update==1){
									bt_cancel.setVisibility(View.GONE);
								}
								AppUtil.installApk(
										CheckUpdateActivity.this,
										file.getAbsolutePath());
							}

							@Override
							public void onDownloadFail() {
								Toast.makeText(
										CheckUpdateActivity.this,
										"下载失败",
										Toast.LENGTH_SHORT).show();
								// On failure the buttons return so OK can retry the same URL.
								// Cancel is again withheld when the update is forced.
								bt_ok.setVisibility(View.VISIBLE);
								bt_cancel.setVisibility(View.VISIBLE);
								if(force_update==1){
									bt_cancel.setVisibility(View.GONE);
								}
							}
						});
			}
			if (v == bt_cancel) {
				finish();
			}
		}
	};

	private void initData() {
		Intent i = getIntent();
		down = i.getStringExtra("down");
		title = i.getStringExtra("title");
		content = i.getStringExtra("content");
		force_update = i.getIntExtra("force_update", 0);
		// The force flag is applied before the URL check, so it already holds even if the dialog
		// closes immediately below.
		if(force_update==1){
			bt_cancel.setVisibility(View.GONE);
		}
		// With no download URL there is nothing to fetch, so a toast is shown and the dialog
		// closes without filling in the texts.
		if(TextUtils.isEmpty(down)){
			showToats("更新异常");
			finish();
			return;
		}
		try {
			tv_title.setText(title);
			tv_content.setText(content);
			LogUtil.i("qm", "dowm=="+down);
			LogUtil.i("qm", "force_update=="+force_update);
		} catch (Exception e) {
		}

	}

	@Override
	protected int getLayoutId() {
		return findXmlId("mw_dialog_update");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Under a forced update this returns false without delegating to super, so the back
			// key is neither consumed here nor passed to the base handling.
			if(force_update==1){
				return false;
			}
			// Otherwise the key is consumed, and finishing waits until NoticeMgr reports onExitOk.
			NoticeMgr.getInstance().requestNotice(this, new ExitCallback() {
				@Override
				public void onExitOk() {
					finish();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onView() {
		// Views are looked up by resource name, and all of them must be assigned before initData
		// runs.
		bt_ok = findView("positive");
		bt_ok.setOnClickListener(onClickListener);
		bt_cancel = findView("negtive");
		bt_cancel.setOnClickListener(onClickListener);
		tv_title = findView("tv_title");
		tv_content = findView("tv_content");
		pr = findView("pr");
		initData();
	}

}
