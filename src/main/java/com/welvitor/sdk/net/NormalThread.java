/*
 * Runs a GET or an encrypted POST on an AsyncTask and reports the reply text to a NetBase
 * callback, keyed by the request URL. excute4Get and excute4Post check their arguments, store the
 * context and callback in fields that the running task reads, and start a NormalAsyncTask. POSTs
 * go through HttpUtil.postRequest and GETs through HttpUtil.getRequest. When a HandleJson is
 * present, a reply counts as success only if it converts to a non-null entity, though the raw
 * string is what is passed on.
 */
package com.welvitor.sdk.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvitor.sdk.utils.LogUtil;

import java.util.Map;

public class NormalThread {
	public static final String TAG = "NormalThread";
	private Context context = null;
	private NetBase netBase = null;
	private AsyncTask<Void, Void, Object> asyncTask;
	/**
	 * Set only by excute4Get. excute4Post leaves whatever an earlier GET stored, and the task
	 * checks this field for POSTs as well.
	 */
	private HandleJson handleJson;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void runTask(String srcUrl) {
		asyncTask = new NormalAsyncTask(srcUrl);
		// When BuildUtil.hasHoneycomb() is true, the task goes to THREAD_POOL_EXECUTOR so it can
		// run alongside other AsyncTasks instead of queuing on the default serial executor.
		if (BuildUtil.hasHoneycomb())
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncTask.execute();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void runTask(String srcUrl, Map<String, String> rawParams) {
		asyncTask = new NormalAsyncTask(srcUrl, rawParams);
		if (BuildUtil.hasHoneycomb())
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncTask.execute();
	}

	public boolean excute4Get(Context context, String url, NetBase netBase,
			HandleJson handleJson) {
		if (TextUtils.isEmpty(url) || netBase == null || context == null)
			return false;
		this.context = context;
		this.netBase = netBase;
		this.handleJson = handleJson;
		runTask(url);
		return true;
	}

	public boolean excute4Post(Context context, String url, NetBase netBase,
			Map<String, String> rawParams) {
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

		public NormalAsyncTask(String url) {
			srcUrl = url;
		}

		public NormalAsyncTask(String url, Map<String, String> rawParams) {
			srcUrl = url;
			this.rawParams = rawParams;
		}

		@Override
		protected Object doInBackground(Void... params) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return null;
			}
			LogUtil.i(TAG, "请求地址：" + srcUrl+"  normal begin");
			String result = null;
			try {
				if (rawParams != null) {
					result = HttpUtil.postRequest(srcUrl, rawParams);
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
			// The converted entity itself is discarded; a null entity or a conversion exception
			// turns the reply into a failure.
			if(handleJson!=null){
				try {
					Object entity = handleJson.HandlerJsonToEntity(result);
					if(entity==null)
						return null;
					else {
						LogUtil.i(TAG, "请求地址：" + srcUrl+"  handleJson OK");
						return result;
					}
				} catch (Exception e) {
					LogUtil.i(TAG, "转json异常：srcUrl" + srcUrl + "  Exception "
							+ e.getMessage());
					return null;
				}
			}
		else{
			return result;
		}
				
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (result instanceof java.lang.String
					&& !TextUtils.isEmpty((String) result)) {
				netBase.succeedOnResult(srcUrl, (String) result);

				return;
			}

			// Failures reach the listener with code 0 and an empty message; the toast appears only
			// when the network is unavailable.
			if (result == null) {
				if (!NetworkUtil.isNetworkAvailable(context)) {
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
				netBase.failedOnError(srcUrl, 0, "");
			}
		}

		@Override
		protected void onPreExecute() {
			netBase.beginOnNetWork(srcUrl);
			super.onPreExecute();
		}

	}
}
