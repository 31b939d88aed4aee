/*
 * Singleton that sends three background requests: an update check, a coupon-support query and a
 * role upload. Each method builds a parameter map, posts it to getNewApi5 plus an Api path through
 * NormalThread or NewThread, and handles the reply in an anonymous callback. The update check may
 * launch CheckUpdateActivity. The coupon reply is stored through QmSDK.getInstance().setSupport.
 * The role upload stores the RoleInfo in QmSDK and only logs the server's reply.
 */
package com.welvitor.sdk.net;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.activity.CheckUpdateActivity;
import com.welvitor.sdk.entity.RoleInfo;
import com.welvitor.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 渠道数据管理
 * 
 * 
 */
public class DataManage {
	private static final String TAG = "QmSDK";

	private static DataManage instance;

	/**
	 * Creates the instance on the first call and returns the same object after that.
	 */
	static public DataManage getInstance() {
		if (instance == null)
			instance = new DataManage();
		return instance;
	}

	private DataManage() {
	}

	/**
	 * The installed versionName is sent so the server can decide whether an update exists. If the
	 * package lookup throws NameNotFoundException, it is printed and no request is sent.
	 */
	public void checkUpdata(final Activity acty) {

		Map<String, String> map = new HashMap<String, String>();
		try {
			map.put("version",
					acty.getPackageManager().getPackageInfo(
							acty.getPackageName(), 0).versionName);
			map.put("system", "1");
			// The package and channel ids come from HttpUtil here, not from QmSDK.getCPInfo().
			map.put("package_id", HttpUtil.procuctid);
			map.put("channel_id", HttpUtil.retailer);
			new NormalThread().excute4Post(acty, DataInterface.getNewApi5(Api.checkGameUpdate), new NetBase() {
				@Override
				public void succeedOnResult(String tag, String result) {
					try {
						JSONObject obj = new JSONObject(result);
						int code = obj.getInt("code");
						// Only code 1 is treated as an answer; any other code is ignored.
						if (code==1) {
							String data = obj.getString("data");
							// A JSON null in "data" reads through getString as the string "null",
							// so that case skips the update prompt.
							if (!data.equals("null")&&data!=null) {
								JSONObject obj1 = new JSONObject(data);
								// 缺少 version 字段时抛出异常，不弹更新
								obj1.getString("version");	
								// getString and getInt throw if down, title, content or
								// force_update is missing; the catch below then ends handling
								// without starting the activity.
								String down = obj1.getString("down");	
								String title = obj1.getString("title");	
								String content = obj1.getString("content");	
								int force_update = obj1.getInt("force_update");	
								// An empty download link, for example "down":"", means no prompt
								// even when the other fields are present.
								if (!TextUtils.isEmpty(down)) {
									Intent it=new Intent(acty,CheckUpdateActivity.class);
									it.putExtra("force_update", force_update);
									it.putExtra("down", down);
									it.putExtra("title", title);
									it.putExtra("content", content);
									acty.startActivity(it);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// Network failures are ignored, so a failed check shows nothing to the user.
				@Override
				public void failedOnError(String tag, int code, String msg) {

				}

				@Override
				public void beginOnNetWork(String tag) {
				}
			}, map);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Asks the server whether coupons are supported. optInt turns a missing "support" key into 0.
	 */
	public void isSupportCoupon(Activity acty) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("source", "1");	
		try {
			new NewThread().excute4Post(acty, DataInterface.getNewApi5(Api.isSupportCoupon), new ForResult() {
				@Override
				public void beginOnNetWork(String url) {
					
				}

				@Override
				public void onSuccess(String url, String response) {
					try {
						JSONObject obj = new JSONObject(response);
						QmSDK.getInstance().setSupport(obj.optInt("support"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				@Override
				public void onError(int errorcode, String message) {
				}
			}, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fields that are null or empty are replaced by "0" before upload. roleName is the exception:
	 * appending "" turns a null into "null". The role is stored in QmSDK before the request is
	 * sent, so it is kept even if the upload fails. Exceptions while building or starting the
	 * request are printed and not thrown.
	 */
	public void uplaodRoleData(Activity acty,RoleInfo info){
		try {
			Map<String,String> map=new HashMap<String,String>();
			map.put("uid",  QmSDK.getUserInfo().getUid());
			map.put("package_id",  QmSDK.getCPInfo().getAppId());
			map.put("roleId", !TextUtils.isEmpty(info.getRoleId())?info.getRoleId():"0");
			map.put("roleName",info.getRoleName()+"");
			map.put("roleLevel", !TextUtils.isEmpty(info.getRoleLevel())?info.getRoleLevel():"0");
			map.put("serverId",!TextUtils.isEmpty(info.getServerId())?info.getServerId():"0");
			map.put("serverName",!TextUtils.isEmpty(info.getServerName())?info.getServerName():"0");
			map.put("zoneId", !TextUtils.isEmpty(info.getZoneId())?info.getZoneId():"0");
			map.put("zoneName", !TextUtils.isEmpty(info.getZoneName())?info.getZoneName():"0");
			map.put("reincarnation", !TextUtils.isEmpty(info.getReincarnation())?info.getReincarnation():"0");
			map.put("roleCreatedTime", !TextUtils.isEmpty(info.getRoleCreatedTime())?info.getRoleCreatedTime():"0");
			map.put("coin", !TextUtils.isEmpty(info.getCoin())?info.getCoin():"0");
			// The source value comes from QmSDK.system, unlike isSupportCoupon, which sends a
			// literal "1".
			map.put("source",QmSDK.system);
			if (info!=null) {
				QmSDK.setRoleInfo(info);
			}
			new NormalThread().excute4Post(acty, DataInterface.getNewApi5(Api.uploadRole), new NetBase() {

				@Override
				public void succeedOnResult(String tag, String result) {
					// Success and failure only log the reply; nothing is retried or stored.
					LogUtil.i(TAG, "s="+tag+":response="+result, true);
				}

				@Override
				public void failedOnError(String url, int code, String msg) {
					LogUtil.i(TAG, "s="+url+"："+msg, true);
				}

				@Override
				public void beginOnNetWork(String tag) {
				}
				
			}, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
