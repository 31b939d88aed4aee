/*
 * Runs one POST or GET off the main thread while a progress dialog is shown, and reports the reply
 * text to a ForResult callback. excute4Post stores the context and callback, then runTask builds a
 * NormalAsyncTask whose constructor creates the dialog from that context. doInBackground posts
 * through HttpUtil.postNoencodeRequest, or issues a GET when the parameter map is null.
 * onPreExecute shows the dialog and calls beginOnNetWork, and onPostExecute dismisses it and calls
 * onSuccess or onError.
 */
package com.welvitor.sdk.net;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvitor.sdk.utils.LogUtil;

import java.util.Map;

public class NoencodeThread {
	public static final String TAG = "NoencodeThread";
	private Context context = null;
	private ForResult netBase = null;
	private AsyncTask<Void, Void, Object> asyncTask;
	private ProgressDialog prodialog;

	/**
	 * Creates the dialog once per instance and reuses it for later requests; it needs context, so
	 * it has an effect only after excute4Post has stored one.
	 */
	private void createProdialog() {
		if (context != null && prodialog == null) {
			prodialog = new ProgressDialog(context);
			prodialog.setMessage("加载中,请稍后");
			prodialog.setCanceledOnTouchOutside(true);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void runTask(String srcUrl, Map<String, String> rawParams) {
		asyncTask = new NormalAsyncTask(srcUrl, rawParams);
		if (BuildUtil.hasHoneycomb())
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncTask.execute();
	}

	public boolean excute4Post(Context context, String url,
			ForResult netBase, Map<String, String> rawParams) {
		if (TextUtils.isEmpty(url) || netBase == null || context == null)
			return false;
		this.context = context;
		this.netBase = netBase;
		runTask(url, rawParams);
		return true;
	}

	private class NormalAsyncTask extends AsyncTask<Void, Void, Object> {
		String srcUrl;
		Map<String, String> rawParams;

		public NormalAsyncTask(String url, Map<String, String> rawParams) {
			srcUrl = url;
			this.rawParams = rawParams;
			createProdialog();
		}

		@Override
		protected Object doInBackground(Void... params) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return null;
			}
			String result = null;
			try {
				// A null map switches this request to a plain GET through the shared client.
				if (rawParams != null) {
					result = HttpUtil.postNoencodeRequest(srcUrl, rawParams,
							5000);
				} else {
					result = HttpUtil.getRequest(srcUrl);
				}
			} catch (Exception e) {
				LogUtil.i(TAG, "请求数据异常：请求地址：" + srcUrl + "  Exception "
						+ e.getMessage());
				e.printStackTrace();
				return null;
			}

			if (TextUtils.isEmpty(result)) {
				return null;
			}

			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (prodialog != null) {
				prodialog.dismiss();
			}
			if (result instanceof java.lang.String
					&& !TextUtils.isEmpty((String) result)) {
				netBase.onSuccess("请求成功",
						(String) result);

				return;
			}

			// doInBackground returns either a non-empty string or null, so every failure reaches
			// this branch. The toast appears only when the network is down, while onError fires in
			// all cases.
			if (result == null) {
				if (!NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				netBase.onError(0, "网络异常");
			}
		}

		@Override
		protected void onPreExecute() {
			if (prodialog != null) {
				prodialog.show();
			}
			netBase.beginOnNetWork(srcUrl);
			super.onPreExecute();
		}

	}
}
