/*
 * Runs one POST request off the UI thread and hands the outcome to a ForResult. excute4Post stores
 * the context and callback on the instance, then starts an AsyncTask whose onPreExecute,
 * background request and onPostExecute run in that order. The task reads those fields when it
 * runs, so a second call on the same NewThread replaces the callback that the first task reports
 * to; each request should use its own instance.
 */
package com.welvitor.sdk.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.welvitor.sdk.utils.LogUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Like NormalThread, but reads the reply envelope {"code":..,"msg":..,"data":..}.
 * code 1 gives onSuccess(msg, data as text): object or array text, "null" for a JSON null,
 * "" when there is no data key. Any other code gives onError(code, msg); no reply or a reply
 * that is not an envelope gives onError(-1, NET_ERROR).
 */
public class NewThread {
	public static final String TAG = "NewThread";
	public static final String NET_ERROR = "网络连接失败，请检查网络";
	private Context context = null;
	private ForResult forResult = null;
	private AsyncTask<Void, Void, String> asyncTask;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void runTask(String srcUrl, Map<String, String> rawParams) {
		asyncTask = new NewAsyncTask(srcUrl, rawParams);
		// From API 11, execute() runs tasks one at a time, so the thread pool is named to let
		// requests run side by side; older devices already run execute() in parallel.
		if (BuildUtil.hasHoneycomb())
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncTask.execute();
	}

	public boolean excute4Post(Context context, String url,
			ForResult forResult, Map<String, String> rawParams) {
		// Returns false and starts nothing, with no callback, if url is empty or context or
		// callback is null; rawParams is passed on unchecked.
		if (TextUtils.isEmpty(url) || forResult == null || context == null)
			return false;
		this.context = context;
		this.forResult = forResult;
		runTask(url, rawParams);
		return true;
	}

	private class NewAsyncTask extends AsyncTask<Void, Void, String> {
		String srcUrl;
		Map<String, String> rawParams;

		public NewAsyncTask(String url, Map<String, String> rawParams) {
			srcUrl = url;
			this.rawParams = rawParams;
		}

		@Override
		protected String doInBackground(Void... params) {
			// With no connected network it returns null without posting, which onPostExecute
			// reports as NET_ERROR.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return null;
			}
			LogUtil.i(TAG, "请求地址：" + srcUrl);
			return HttpUtil.postRequest(srcUrl, rawParams);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				forResult.onError(-1, NET_ERROR);
				return;
			}
			int code;
			String msg;
			String data;
			try {
				JSONObject json = new JSONObject(result);
				// getInt throws when code is missing or not a number, which lands in the catch;
				// msg and data use optString, so a missing key becomes empty text.
				code = json.getInt(ConstantApi.RETURNCODE);
				msg = json.optString(ConstantApi.MSG);
				data = json.optString(ConstantApi.DATA);
			} catch (JSONException e) {
				LogUtil.i(TAG, "返回数据异常：" + srcUrl + "  " + e.getMessage());
				forResult.onError(-1, NET_ERROR);
				return;
			}
			// Only code 1 counts as success, e.g. {"code":0,"msg":"x"} gives onError(0, "x").
			if (code == 1) {
				forResult.onSuccess(msg, data);
			} else {
				forResult.onError(code, msg);
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the request starts, so the callback may change views
			// here.
			forResult.beginOnNetWork(srcUrl);
			super.onPreExecute();
		}
	}
}
