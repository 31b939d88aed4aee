/*
 * Extends TYRApplication and forwards each application lifecycle event to MWSDK, always after the
 * superclass has handled it.
 */
package com.mw.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.tygrm.sdk.TYRApplication;

public class TYYProxyApplication extends TYRApplication
{
	private static String TAG = "MWSDK";
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		Log.d(TAG, "application oncreate1111111111");
		// Android calls attachBaseContext before onCreate, so MWSDK receives
		// onAppAttachBaseContext first.
		MWSDK.getInstance().onAppCreate(this);
	}
	
	@Override
	public void attachBaseContext(Context base)  
	{
		super.attachBaseContext(base);
		Log.d(TAG, "application attachBaseContext");
		MWSDK.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)  
	{
		super.onConfigurationChanged(newConfig);
		Log.d(TAG, "application onConfigurationChanged");
		 MWSDK.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onTerminate() 
	{
		super.onTerminate();
		Log.d(TAG, "application onTerminate");
		MWSDK.getInstance().onTerminate();
	}
}
