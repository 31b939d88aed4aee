/*
 * Bridges MWSDK to TYRSDK. initSDK registers activity lifecycle callbacks with MWSDK, and the
 * first onCreate initializes TYRSDK with a listener that turns its init, login, switch-account and
 * logout events into MWSDK calls. The other lifecycle events pass straight on to TYRSDK. Login,
 * logout, exit, role reporting and pay each turn MWSDK requests into TYRSDK calls, and
 * isFromLogout is not needed here because isInit gates login until onCreate has run.
 * initSDK(SDKParams) sets mActivity, and it must be set before any callback fires.
 */
package com.mw.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.util.Log;

import com.tygrm.sdk.TYRT;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayGameParams;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.ITYRBackCallBack;
import com.tygrm.sdk.cb.TYRSDKListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class TianyuyouSDK
{
	private static TianyuyouSDK instance;
	private Activity mActivity;
	private static String TAG = "MWSDK";
	/**
	 * Set by the first onCreate and never cleared, so TYRSDK setup runs once per process and later
	 * onCreate calls skip it.
	 */
	private boolean isInit = false;
	private TianyuyouSDK()
	{
		
	}
	
	public static TianyuyouSDK getInstance()
	{
		if (instance == null) {
			instance = new TianyuyouSDK();
		}
		return instance;
	}
	
	private void parseSDKParams(SDKParams params) {}
	
	public void initSDK(SDKParams params)
	{
		mActivity = MWSDK.getInstance().getContext();
		parseSDKParams(params);
		initSDK();
	}
	
	private void initSDK()
	{
		MWSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter()
        {

			@Override
			public void onCreate() 
			{
				super.onCreate();
				// Reported on every onCreate and before TYRSDK is set up, so MWSDK receives "init
				// success" even on repeat calls that skip the setup below.
				MWSDK.getInstance().onResult(1, "init success");
				Log.d(TAG, "init111111111111111111");
				if(!isInit)
				{
					isInit = true;
					// TYRSDK gets onCreate before TYRInit registers the listener.
					TYRSDK.getInstance().onCreate(mActivity);
					   // TYRSDK login and logout results reach MWSDK through the callbacks of this
					   // listener.
					   TYRSDK.getInstance().TYRInit(mActivity, new TYRSDKListener() {
					        // A switch of account is reported to MWSDK as a plain logout; the new
					        // login bean is only logged.
					        @Override
					        public void onSwitchAccount(TYRLoginBean tyrLoginBean) 
					        {
					        	  Log.d(TAG, "tyrLoginBean : " + tyrLoginBean);
					              MWSDK.getInstance().onLogout();
					        }
		
					        @Override
					        public void onInitChange(int code, String msg) 
					        {
					            Log.d("TYYSDK12222211111111", "code1111== : "+code+"            msg : "+msg);
					            // Code 1 calls TYRSDK login at once, without waiting for the game
					            // to call login; other codes are only logged.
					            switch (code)
					            {
					                case 1:
					                    TYRSDK.getInstance().login();
					                    break;
					                default:
					            }
					        }
		
					        @Override
					        public void onLoginChange(int code, TYRLoginBean tyrLoginBean) 
					        {
					        	switch(code)
					        	{
								case 2:
								    // Code 2 builds the login JSON: release_user_id and
								    // channel_user_name both take the sID, and release_token takes
								    // the token. For example, sID "u1" and token "t9" give
								    // release_user_id "u1", release_token "t9" and
								    // channel_user_name "u1". Code 4 with the token is reported
								    // before the JSON is passed to onLoginResult.
								    String token = tyrLoginBean.getToken();
				                    String sid = tyrLoginBean.getsID();
				                    Log.w(TAG, "token : " + token);
				                    Log.w(TAG, "sid : " + sid);
				                    Log.w(TAG, "rawJson1111 : " + tyrLoginBean.toString());
				                    try
				                    {
				                        JSONObject json = new JSONObject();
				                        json.put("release_user_id",tyrLoginBean.getsID());
				                        json.put("release_token", tyrLoginBean.getToken());
				                        json.put("channel_user_name", tyrLoginBean.getsID());
				                        Log.d(TAG, "登录成功"+tyrLoginBean.getsID()+"          "+tyrLoginBean.getToken());
				                        MWSDK.getInstance().onResult(4, "token=" + token.toString());
				                        MWSDK.getInstance().onLoginResult(json.toString());
				                        
				                    }
				                    catch (JSONException e1)
				                    {
				                        e1.printStackTrace();
				                    }
				                    break;
								// Code 3 is login failure. Other codes are ignored.
								case 3:
									TYRT.show(mActivity, "登录失败");
									MWSDK.getInstance().onResult(5, "login failed");
									break;
								default:
					        	}
					        }
		
					        // Pay results are only logged here, and no result code is sent to
					        // MWSDK. A null bean leaves the ID and amount as empty strings.
					        @Override
					        public void onPayResult(int code, TYRPayBean tyrPayBean) 
					        {
					            Log.w("TYYSDK", "TYRCode : "+code+"     tyrPayBean :   "+(tyrPayBean!=null?tyrPayBean.getMsg():null));
					            String payID="";
					            String cents="";
					            if(tyrPayBean!=null)
					            {
					            	payID = tyrPayBean.getPayID();
					            	cents = tyrPayBean.getMoney();
					            	payID = payID+"          "+cents;
					            }
					          
					            switch (code)
					            {
					                case 5:
					                    if(tyrPayBean!=null)tyrPayBean.getMsg();
					                    break;
					                default:
					            }
					        }
		
					        // A TYRSDK logout reaches MWSDK the same way as a switch of account.
					        @Override
					        public void onLogout()
					        {
					        	 MWSDK.getInstance().onLogout();
					        }
					    });
				}					
			}
        	@Override
			public void onResume() {
        		super.onResume();
        		TYRSDK.getInstance().onResume(mActivity);//游戏onResume调用sdk的onResume
			}

			// Stop, pause, start, restart, destroy, new-intent, configuration and permission
			// events call TYRSDK before super; resume and activity results call super first.
			@Override
			public void onStop() {
				TYRSDK.getInstance().onStop(mActivity);
				super.onStop();
			}

			@Override
			public void onPause() {
				TYRSDK.getInstance().onPause(mActivity);
				super.onPause();
			}

			@Override
			public void onStart() {
				TYRSDK.getInstance().onStart(mActivity);
				super.onStart();
			}

			@Override
			public void onRestart() {
				TYRSDK.getInstance().onRestart(mActivity);
				super.onRestart();
			}

			@Override
			public void onDestroy() {
				TYRSDK.getInstance().onDestroy(mActivity);
				super.onDestroy();
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				TYRSDK.getInstance().onActivityResult(requestCode, resultCode, data,mActivity);
			}

			@Override
			public void onNewIntent(Intent newIntent) {
				TYRSDK.getInstance(). onNewIntent(newIntent,mActivity);
				super.onNewIntent(newIntent);
			}

			@Override
			public void onConfigurationChanged(Configuration newConfig) {
				TYRSDK.getInstance(). onConfigurationChanged(newConfig,mActivity);
				super.onConfigurationChanged(newConfig);
			}

			@Override
			public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
				TYRSDK.getInstance(). onRequestPermissionsResult(requestCode, permissions, grantResults,mActivity);
				super.onRequestPermissionResult(requestCode, permissions, grantResults);
			}
        	
		});
	}
	
	public void login()
	{
		// Before the first onCreate, isInit is false and the call is dropped; after it, init code
		// 1 also starts a login by itself.
		if(isInit)TYRSDK.getInstance().login();
	}
	
	/**
	 * Only tells MWSDK of a logout; TYRSDK is not called.
	 */
	public void switchLogin() {
		Log.d(TAG, "logout 1" );
		MWSDK.getInstance().onLogout();
	}
	public void logout() {

		Log.d(TAG, "logout" );
		// Passes null as the argument. MWSDK is not notified here; it hears of the logout only if
		// TYRSDK calls the listener's onLogout.
		TYRSDK.getInstance().setGameLogOut(null);
	}
	
	public void showUserCenter()
	{
		
	}
	
	public void exit()
	{
		// Hands the exit to TYRSDK, which answers through the callback below.
		TYRSDK.getInstance().onKeyDown(mActivity, new ITYRBackCallBack()
        {
            @Override
            public void onGameExcit()
            {
            	// The game-side exit asks for confirmation: confirming finishes the activity and
            	// kills the process, while cancel only closes the dialog.
            	AlertDialog.Builder ad = new AlertDialog.Builder(mActivity);  
            	ad.setTitle( "确定要退出吗" );    
            	ad.setPositiveButton( "确定" ,  new DialogInterface.OnClickListener() {  
            	    public void onClick(DialogInterface dialog, int i) {  
            	          dialog.dismiss();  
            		  mActivity.finish();
                      Process.killProcess(Process.myPid());    //获取PID 
            	    }  
            	}).setNegativeButton( "取消" ,  new DialogInterface.OnClickListener() {  
            	     public void onClick(DialogInterface dialog, int i) {  
            	           dialog.dismiss();  
            	     }  
            	}).show();
            }
            @Override
            public void onChannelExcit()
            {
            	// The channel-side exit finishes the activity and kills the process at once, with
            	// no confirmation.
            	mActivity.finish();
                Process.killProcess(Process.myPid());    //获取PID 
            }
        });
	}
	
	public void submitGameData(UserExtraData extraData)
	{
		try
		{
		      // Fields are filled for every data type, but only types 2, 3, 4 and 5 are reported.
		      // For example, type 4 is sent as UPGRADE and type 1 sends nothing. The party name
		      // and attach text are fixed strings. Any exception is swallowed, so a failed report
		      // gives the caller no sign.
		      TYRUploadInfo tyrUploadInfo = new TYRUploadInfo();
		      tyrUploadInfo.setRoleid(extraData.getRoleID());
		      tyrUploadInfo.setRolename(extraData.getRoleName());
		      tyrUploadInfo.setRolelevel(extraData.getRoleLevel());
		      tyrUploadInfo.setZoneid(extraData.getServerID()+"");
		      tyrUploadInfo.setZonename(extraData.getServerName());
		      tyrUploadInfo.setBalance( extraData.getMoneyNum()+"");
		      tyrUploadInfo.setVip(extraData.getVip()); 
		      tyrUploadInfo.setPartyname("无帮派");
		      tyrUploadInfo.setAttach("原始数据");
		       switch (extraData.getDataType())
		       {
		           case 3:
		              tyrUploadInfo.setType( UserUploadType.JOIN_SERVER);
		              TYRSDK.getInstance().reportedRoleInfo(tyrUploadInfo);
		              break;
		          case 4:
		              tyrUploadInfo.setType( UserUploadType.UPGRADE);
		              TYRSDK.getInstance().reportedRoleInfo(tyrUploadInfo);
		           break;
		         case 5:
		        	 tyrUploadInfo.setType( UserUploadType.EXIT);
		             TYRSDK.getInstance().reportedRoleInfo(tyrUploadInfo);
		          break;
		         case 2:
		        	 tyrUploadInfo.setType( UserUploadType.CREATE_ROLE);
		             TYRSDK.getInstance().reportedRoleInfo(tyrUploadInfo);
		              break;
		        default:
		     }
		}
		catch (Exception e){}

	}
	
	public void pay(PayParams payParams)
	{
		TYRPayGameParams tyrPayGameParams = new TYRPayGameParams();

		tyrPayGameParams.setRoleid(payParams.getRoleId());//游戏角色ID
		tyrPayGameParams.setCporder_sn(payParams.getOrderID());//游戏的订单号
		// The (int) cast keeps only the whole part of a fractional price; for example, 6.9 is sent
		// as 6.
		tyrPayGameParams.setAmount((int) payParams.getPrice());//金额
		tyrPayGameParams.setProduct_name(payParams.getProductName()); //产品名称
		// Quantity, coin count and VIP level are fixed values, not taken from payParams.
		tyrPayGameParams.setBuyNum(1);//购买商品数量
		tyrPayGameParams.setCoinNum("100");//游戏对应的角色币数量
		tyrPayGameParams.setProduct_id(payParams.getProductId());//游戏产品id
		tyrPayGameParams.setProduct_des(payParams.getProductDesc());//商品描述
		tyrPayGameParams.setRoleLevel(payParams.getRoleLevel());//角色等级
		tyrPayGameParams.setRolename(payParams.getRoleName());//角色名称
		tyrPayGameParams.setServerId(payParams.getServerId());//服务器ID
		tyrPayGameParams.setServerName(payParams.getServerName());//服务器名称
		tyrPayGameParams.setVip("0");//VIP等级

		// The outcome comes back through the listener's onPayResult, which was set up at init.
		TYRSDK.getInstance().pay(tyrPayGameParams);
	}

	
}
