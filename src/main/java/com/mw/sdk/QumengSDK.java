/*
 * Bridges MWSDK to the QmSDK library. initSDK reads APPID and APPKEY, then registers activity
 * lifecycle callbacks with MWSDK, so QmSDK is initialized only when the activity's onCreate
 * arrives and the storage and phone-state permissions have been checked. Login, pay, role data,
 * real-name info and exit each turn MWSDK values into QmSDK objects, and QmSDK callbacks back into
 * MWSDK.onResult codes. initSDK(SDKParams) must run before any other method, because mActivity,
 * appid and appkey are set there. isFromLogout carries state from logout to the next login.
 */
package com.mw.sdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.dl.LoginDialog;
import com.welvitor.sdk.entity.CPInfo;
import com.welvitor.sdk.entity.OrderInfo;
import com.welvitor.sdk.entity.RoleInfo;
import com.welvitor.sdk.inter.ExitCallback;
import com.welvitor.sdk.inter.LoginCallback;
import com.welvitor.sdk.inter.PayCallback;
import com.welvitor.sdk.inter.SDKInitCallback;

import org.json.JSONObject;

public class QumengSDK {
	/**
	 * Taken when the single instance is built; every QmSDK call in this class goes through this
	 * field.
	 */
	QmSDK sdk=QmSDK.getInstance();
	private static final String TAG = "QumengSDK";
	private static QumengSDK instance;
	private String appid;
	private String appkey;
	private Activity mActivity;
	/**
	 * Set only by logout and cleared by each login, so it affects just the first login after a
	 * logout.
	 */
	private boolean isFromLogout=false;
	private QumengSDK(){
		
	}

	/**
	 * Created on the first call and reused after, so the fields above keep their values across
	 * calls.
	 */
	public static QumengSDK getInstance(){
		if(instance==null){
			instance=new QumengSDK();
		}
		return instance;
	}
	
	/**
	 * appid and appkey feed the CPInfo built at init, so this must run before MWSDK delivers
	 * onCreate.
	 */
	private void parseSDKParams(SDKParams params){
		appkey=params.getString("APPKEY");
		appid=params.getString("APPID");
	}
	
	
	/**
	 * Only registers the callbacks; QmSDK itself is initialized later, when MWSDK delivers
	 * onCreate or a permission result.
	 */
	private void initSDK(Activity activity){	
		//设置Activity回调
		MWSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
			
			@SuppressLint("NewApi") @Override
			public void onCreate() {
				super.onCreate();
				try
				{
					// Permissions are requested only when all three are missing; if any one is
					// granted, control goes to the else branch and QmSDK is initialized at once.
					if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE)
							!= PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED
							&& ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED )
					{
						Log.e( "QumengSDK", " " + "权限未获取");
						// 请求权限
						ActivityCompat.requestPermissions(mActivity, new String[] {
								Manifest.permission.READ_PHONE_STATE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						}, 1);
					}else {
						
						Log.e( "QumengSDK", " " + "权限已获取");
						MWSDK.getInstance().onResult(1, "init success");

						// After construction from appid and appkey, the key is set to MWSDK's app
						// id, and channel and game id also come from MWSDK.
						CPInfo cpinfo = new CPInfo(appid, appkey);
						cpinfo.setKey(MWSDK.getInstance().getAppID());
						//渠道
						cpinfo.setChannel(MWSDK.getInstance().getCurrChannel());
						//游戏id
						cpinfo.setGameId(MWSDK.getInstance().getGameID());
						
						sdk.init(mActivity,cpinfo,new SDKInitCallback() {

							@Override
							public void onLogout() {
								MWSDK.getInstance().onLogout();	
							}

							@Override
							public void onRealName(String json) {
								// Real-name values are read from QmSDK's user info and stored
								// through setRealNameInfo, and the stored string is then forwarded
								// to MWSDK.onRealName.
								int age = QmSDK.getUserInfo().getAge();
								String  idcardNum = QmSDK.getUserInfo().getIdcardNum();
								String  birthday = QmSDK.getUserInfo().getBirthday();
								setRealNameInfo(age, idcardNum, birthday);
								MWSDK.getInstance().onRealName(MWSDK.getInstance().getRealNameInfo());
								Log.e( "QumengSDK", " " + "onRealName"+MWSDK.getInstance().getRealNameInfo());
							}							
						});
					}	
				}catch (Exception e)
				{
					// If a permission check throws, the permissions are requested instead, and
					// init then waits for onRequestPermissionResult.
					ActivityCompat.requestPermissions(mActivity, new String[] {
							Manifest.permission.READ_PHONE_STATE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.WRITE_EXTERNAL_STORAGE
					}, 1);
				} 
			}
			
			@Override
			public void onDestroy() {
				Log.d(TAG, " onDestroy" );
				super.onDestroy();
			}

			// Runs after the permission request and initializes QmSDK whether or not the
			// permissions were granted.
			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				super.onRequestPermissionResult(requestCode, permissions, grantResults);
				Log.d(TAG, " onRequestPermissionResult" );
				try {
					if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						Log.d(TAG, " onRequestPermissionResult grantResults[1] == " );
					}
				} catch (Exception e) {
				}


				// Repeats the init sequence of the granted branch in onCreate, so a change to one
				// should be made to both.
				MWSDK.getInstance().onResult(1, "init success");

				CPInfo cpinfo = new CPInfo(appid, appkey);
				cpinfo.setKey(MWSDK.getInstance().getAppID());
				//渠道
				cpinfo.setChannel(MWSDK.getInstance().getCurrChannel());
				//游戏id
				cpinfo.setGameId(MWSDK.getInstance().getGameID());

				sdk.init(mActivity,cpinfo,new SDKInitCallback() {

					@Override
					public void onLogout() {
						MWSDK.getInstance().onLogout();
					}

					@Override
					public void onRealName(String json) {
						int age = QmSDK.getUserInfo().getAge();
						String  idcardNum = QmSDK.getUserInfo().getIdcardNum();
						String  birthday = QmSDK.getUserInfo().getBirthday();
						setRealNameInfo(age, idcardNum, birthday);
						MWSDK.getInstance().onRealName(MWSDK.getInstance().getRealNameInfo());
						Log.e( "QumengSDK", " " + "onRealName"+MWSDK.getInstance().getRealNameInfo());
					}
				});
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);
				sdk.onNewIntent(mActivity, intent);
			}

			/**
			 * 处理好生命周期相关接口
			 */
			@Override
			public void onResume() {
				super.onResume();
				Log.d(TAG, " onResume" );
				sdk.onResume(mActivity);
			}
			
			@Override
			public void onPause(){
				super.onPause();
				Log.d(TAG, " onPause" );
				sdk.onPause(mActivity);
			}
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				sdk.setOnActivityResult(requestCode, resultCode, data);
			}

			
		});	
	}
	
	public void initSDK(SDKParams params){
		mActivity=MWSDK.getInstance().getContext();
		parseSDKParams(params);		
		initSDK(MWSDK.getInstance().getContext());
	}
	
	public void login(){
		LoginCallback callback = new LoginCallback() {
			
			@Override
			public void onLoginSuccess(String content) {
				// Success is reported with code 4 before the login content is passed on; real-name
				// info is then refreshed from QmSDK's user record.
				MWSDK.getInstance().onResult(4, "login success");
				MWSDK.getInstance().onLoginResult(content);
				int age = QmSDK.getUserInfo().getAge();
				String  idcardNum = QmSDK.getUserInfo().getIdcardNum();
				String  birthday = QmSDK.getUserInfo().getBirthday();
				setRealNameInfo(age, idcardNum, birthday);
			}
			
			@Override
			public void onLoginFailure() {
				// Failure and cancel both report code 5 and differ only in the message text.
				MWSDK.getInstance().onResult(5, " sdk login failed.");
			}
			
			@Override
			public void onLoginCancel() {
				MWSDK.getInstance().onResult(5, " login canceled.");
			}
		};
		// After the game's own logout the announcement has been seen: the login dialog opens at
		// once, so that the exit dialog the game asks for next lies over it.
		if(isFromLogout) {
			sdk.setLoginCallback(callback);
			new LoginDialog(mActivity).show();
		} else {
			sdk.doLogin(mActivity, callback);
		}
		// This runs as soon as the login starts, not when the login result arrives.
		isFromLogout=false;
	}

	public void logout(){
		Log.d(TAG, "logout" );
		// Makes the next login open the login dialog directly instead of going through doLogin.
		isFromLogout = true;
		MWSDK.getInstance().onLogout();
		sdk.removeFloatball(mActivity);
	}
		
	
	/**
	 * The order type is always "ali", and the price is sent in its string form. The given activity
	 * hosts the payment, not mActivity. Results map to code 10 on success, 11 on failure and 33 on
	 * cancel.
	 */
	public void pay(PayParams payParams,Activity activity){
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setType("ali");
		orderInfo.setRolename(payParams.getRoleName());
		orderInfo.setRoleid(payParams.getRoleId());
		orderInfo.setPayAmount(payParams.getPrice()+"");
		orderInfo.setOrderid(payParams.getOrderID());
		orderInfo.setExt(payParams.getExtension());
		sdk.doPay(activity,orderInfo,new PayCallback() {
			@Override
			public void onPayCancel() {
				MWSDK.getInstance().onResult(33, " sdkpaycanceled.");
			}

			@Override
			public void onPayFailure(String orderid) {
				MWSDK.getInstance().onResult(11, " sdkpayfailed.");
			}

			@Override
			public void onPaySuccess(String ext) {
				MWSDK.getInstance().onResult(10, " sdkpaysuccess.");
			}
		});
	}
	
	/**
	 * A positive age marks the user as verified and stores the real values. For example, age 20
	 * gives verifyStatus "1", age 20, the id number and the birthday. An age of 0 or less gives
	 * verifyStatus "0", with age, id and birthday all set to the string "0". A JSON error is
	 * printed, and then nothing is passed to MWSDK.
	 */
	public void setRealNameInfo(int age,String idcardnumb,String verifyTime){

		try {
			JSONObject obj = new JSONObject();
			if(age>0)
			{
				obj.put("verifyStatus", "1");
				obj.put("age", age);
				obj.put("id", idcardnumb);
				obj.put("birthday", verifyTime);
			}

			else
			{
				obj.put("verifyStatus", "0");
				obj.put("age", "0");
				obj.put("id","0");
				obj.put("birthday", "0");
			}
			MWSDK.getInstance().setRealNameInfo(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	public void submitGameData(UserExtraData extraData){
		// Only data types 2, 3 and 4 reach QmSDK; any other type is dropped. The zone name reuses
		// the server name, the zone id comes from the line id, and source is always "1".
		if(extraData.getDataType()==3||extraData.getDataType()==2||extraData.getDataType()==4){
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRoleId(extraData.getRoleID());
			roleInfo.setRoleName(extraData.getRoleName());
			roleInfo.setServerId(extraData.getServerID()+"");
			roleInfo.setServerName(extraData.getServerName());
			roleInfo.setZoneId(extraData.getLineID());
			roleInfo.setZoneName(extraData.getServerName());
			roleInfo.setReincarnation(extraData.getReincarnation());
			roleInfo.setRoleCreatedTime(extraData.getRoleCreateTime()+"");
			roleInfo.setCoin(extraData.getMoneyNum()+"");
			roleInfo.setSource("1");
			roleInfo.setRoleLevel(extraData.getRoleLevel());
			sdk.setRoleData(mActivity, roleInfo);
		}
	}
	
	
	
		
	
	public void realNameRegister(){
		sdk.showIDcardBindView(mActivity);
	}

	/**
	 * Does not query QmSDK; it re-sends MWSDK's current real-name info to MWSDK.onRealName.
	 */
	public void queryAntiAddiction(){
		MWSDK.getInstance().onRealName(MWSDK.getInstance().getRealNameInfo());
	}
	
	public void showUserCenter(){
		sdk.showServerView(mActivity);
	}
	
	/**
	 * When QmSDK reports onExitOk, the MWSDK activity is finished and the process ends with
	 * System.exit(0).
	 */
	public void exit(){
		sdk.exitGame(mActivity, new ExitCallback() {
			
			@Override
			public void onExitOk() {
				MWSDK.getInstance().getContext().finish();
				System.exit(0);
			}
		});
	}
	
	/**
	 * Only notifies MWSDK of a logout and leaves isFromLogout as it is.
	 */
	public void switchLogin(){
		MWSDK.getInstance().onLogout();
	}
}
