package com.welvitor.sdk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welvitor.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class MyPayActivity extends MyBaseActivity {
	WebView webView;
	ImageView iv_back;
	ProgressBar pg1;
	private String url_wx;
	/**
	 * Set once a link has been handed to an external app; onResume then closes this activity when
	 * the user returns.
	 */
	private boolean isNeedBack = false;
	private String realm = "http://www.api.order.example/";
	/**
	 * Ensures the Referer reload happens only once; without it, the reload's own onPageStarted
	 * would trigger it again endlessly.
	 */
	private boolean isLoadUrl = false;
	String type = "";

	@Override
	protected int getLayoutId() {
		return findXmlId("mw_mypay");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d("MyPayActivity", "onResume==" + isNeedBack);
		if (isNeedBack) {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onView() {
		url_wx = getIntent().getStringExtra("url");
		type = getIntent().getStringExtra("type");
		LogUtil.d("MyPayActivity", "type==" + type);
		LogUtil.d("MyPayActivity", "url==" + url_wx);
		webView = findView("webview");
		iv_back = findView("iv_back");
		pg1 = findView("progressBar1");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden; any lower value shows it at that percentage.
				if (newProgress == 100) {
					pg1.setVisibility(View.GONE);
				} else {
					pg1.setVisibility(View.VISIBLE);
					pg1.setProgress(newProgress);
				}
			}
		});
		WebViewClient webViewClient = new WebViewClient() {

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.i("MyPayActivity", "onPageStarted url=>"+url+", referer=>"+realm);
				/* 处理携带referer请求时，页面未携带referer问题 */
				if (type.equals("wechat_h5") && !isLoadUrl) {
					isLoadUrl = true;
					realm = getIntent().getStringExtra("reference");
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", realm);
					view.loadUrl(url, extraHeaders);
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.i("MyPayActivity", "shouldOverrideUrlLoading url=>"+url);
				// The WebView cannot load these schemes, so an ACTION_VIEW intent opens them. If
				// no app handles the link, startActivity throws and a toast asks the user to check
				// the install. isNeedBack is set in both cases.
				if (url.startsWith("weixin://wap/pay?")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						showToats("请检查是否已安装微信客户端");
					}
					isNeedBack = true;
				} else if (url.startsWith("alipays://")) {
					try {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MyPayActivity.this, "请检查是否已安装支付宝客户端",
								Toast.LENGTH_SHORT).show();
					}
					isNeedBack = true;
				} else {
					// Every other address loads in this same WebView. Because every branch returns
					// true, the WebView never navigates on its own.
					view.loadUrl(url);
				}

				return true;
			}

		};
		webView.setWebViewClient(webViewClient);
		// For "ali_h5" the extra holds page markup, so it goes to loadData as text/html.
		if (type.equals("ali_h5")) {
			webView.loadData(url_wx, "text/html", "UTF-8");
		} else {
			webView.loadUrl(url_wx);
		}
		iv_back.setOnClickListener(myClickListener);
	}

	/**
	 * The back icon only finishes this activity; isNeedBack plays no part here.
	 */
	private View.OnClickListener myClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == iv_back) {
				finish();
			}

		}
	};

}
