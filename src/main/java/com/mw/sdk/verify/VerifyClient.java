/*
 * Talks to the SDK backend for login verification and order creation. Both calls build a string
 * parameter map from MWSDK settings and the caller's data, sign that map with the app key, POST
 * it, and parse a JSON reply whose "code" must be 1. authenticate never returns null: every
 * failure yields a default UToken whose isSuc() is false. createOrder depends on a prior
 * successful login, because it reads open_id from the UToken held by MWSDK, and returns null on
 * any failure.
 */
package com.mw.sdk.verify;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.mw.sdk.MWSDK;
import com.mw.sdk.PayParams;
import com.mw.sdk.log.SdkLog;
import com.mw.sdk.utils.DeviceUtils;
import com.mw.sdk.utils.EncryptUtils;
import com.mw.sdk.utils.MWHttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyClient {
		
	// 验证登录
    @SuppressLint("DefaultLocale")
	public static UToken authenticate(String jsonObj) {
    	// Every path below assigns this, so the caller always gets a non-null token.
    	UToken utoken;
    	try {
            Map<String, String> params = new HashMap<String, String>();
        	// The "" + prefix turns numeric or null settings into strings, because the map and the
        	// signing step take only strings.
        	params.put("game_id", "" + MWSDK.getInstance().getGameID());
        	params.put("channel_id", "" + MWSDK.getInstance().getCurrChannel());
        	params.put("app_id", "" + MWSDK.getInstance().getAppID());
			params.put("os", "1");
        	params.put("token", jsonObj);
        	params.put("device_no", DeviceUtils.getDeviceNo(MWSDK.getInstance().getContext()));
			// Parsing jsonObj here means a login payload that is not valid JSON throws and ends in
			// the catch below. When the payload has no channel_user_id key, "0" is sent instead.
			params.put("channel_user_id", new JSONObject(jsonObj).optString("channel_user_id", "0"));
        	// The sign covers every parameter added so far. It is computed before "sign" itself
        	// goes into the map, so the signature never includes its own value.
        	String sign = EncryptUtils.generateSign(params,
					MWSDK.getInstance().getAppKey());
        	params.put("sign", sign);
            String authResult = MWHttpUtils.httpPost(MWSDK.getInstance().getAuthURL(), params);

            SdkLog.debug("MWSDK", "The sb.toString() is " + params);
            SdkLog.debug("MWSDK", "The sign is " + sign + " The auth result is " + authResult);

            utoken =  parseAuthResult(authResult);
        } catch (Exception e) {
        	SdkLog.debug("MWSDK", "server auth exception.", e);
            e.printStackTrace();
            // Any failure in building the request, the HTTP call or parsing ends here with an
            // unsuccessful empty token.
            utoken = new UToken();
        }
    	return utoken;
    }
    
    // 创建订单
    public static OrderInfo2 createOrder(PayParams data) {
    	try {
    		// createOrder needs the open_id from a completed login; with no token the request is
    		// not sent and null is returned.
    		UToken tokenInfo = MWSDK.getInstance().getUToken();
    		if(tokenInfo == null) {
    			SdkLog.error("MWSDK", "用户未登录成功，请先登录");
    			return null;
    		}
    		Map<String, String> params = new HashMap<String, String>();
        	params.put("app_id", "" + MWSDK.getInstance().getAppID());
        	params.put("role_id", "" + data.getRoleId());
        	params.put("role_name", data.getRoleName());
        	params.put("game_id", "" + MWSDK.getInstance().getGameID());
        	params.put("open_id", tokenInfo.getOpen_id());
        	params.put("server_id", "" + data.getServerId());
        	params.put("device_no", "" + DeviceUtils.getDeviceNo(MWSDK.getInstance().getContext()));
        	params.put("os", "1");
        	params.put("amount", "" + data.getPrice());
        	// An empty or null extension is sent as "0" so the signed map always has a value for
        	// ext.
        	params.put("ext", !TextUtils.isEmpty(data.getExtension())?data.getExtension():"0");
        	// Falls back to the price as text: for example, price 6 with no product id sends
        	// product_id "6".
        	params.put("product_id", !TextUtils.isEmpty(data.getProductId())?data.getProductId(): "" + data.getPrice());
        	params.put("product_name", !TextUtils.isEmpty(data.getProductName())?data.getProductName():"0");
        	params.put("cp_order_id", data.getCpOrderID());
        	
        	// As in authenticate, the signature is computed over the map before the sign entry is
        	// added.
        	String sign = EncryptUtils.generateSign(params,
					MWSDK.getInstance().getAppKey());
        	params.put("sign", sign);
        	SdkLog.debug("MWSDK", "The sb.toString() is " + params);

            String orderResult = MWHttpUtils.httpPost(MWSDK.getInstance().getOrderURL(), params);

            SdkLog.debug("MWSDK", "The order result is " + orderResult);
            // Null here means the server rejected the order or its reply could not be parsed.
            OrderInfo2 order = parseOrderResult(orderResult);
    		return order;
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    	// Reached only after an exception, which is printed and otherwise swallowed.
    	return null;
    }
    
	/**
	 * Turns the auth reply into a UToken; only code 1 with a data object produces a successful
	 * token.
	 */
	private static UToken parseAuthResult(String result) {
		UToken utoken;
		// A null or empty reply cannot be parsed, so it goes straight to a failed token.
		if (result != null && !TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				// getInt throws when "code" is missing or not numeric, which lands in the
				// JSONException branch and gives a failed token.
				int state = jsonObj.getInt("code");
				if (state != 1) { // 只有 code = 1 是登录成功
					SdkLog.debug("MWSDK", "auth failed. the state is " + state);
					utoken = new UToken();
				} else {
					 // With code 1, a missing "data" object also throws and gives a failed token
					 // instead of a partial one.
					 JSONObject jsonData = jsonObj.getJSONObject("data");
					 utoken = new UToken();
					 utoken.setOpen_id(jsonData.optString("open_id"));
					 utoken.setToken(jsonData.optString("token"));
					 utoken.setChannel_user_id(jsonData.optString("channel_user_id"));
					 utoken.setChannel_user_name(jsonData.optString("channel_user_name"));
					 // The timestamp field is filled from the server's expired_time value.
					 utoken.setTimestamp(jsonData.optString("expired_time"));
					 // Real-name info comes from MWSDK, not from the auth reply.
					 utoken.setReal_name_info(MWSDK.getInstance().getRealNameInfo());  // 实名认证信息
					 utoken.setSign(jsonData.optString("sign"));
					 utoken.setSuc(true);  // 登录成功
				}
			} catch (JSONException e) {
				e.printStackTrace();
				utoken = new UToken();
			}
		  } else {
			  utoken = new UToken();
		  }
		return utoken;
	}
	
	/**
	 * Returns null unless the reply has code 1, a data object and an order_id string.
	 */
	private static OrderInfo2 parseOrderResult(String orderResult) {
		OrderInfo2 order = null;
        try {
			// Any exception here, including a null or malformed reply, is printed and leaves order
			// as null.
			JSONObject jsonObj = new JSONObject(orderResult);
			int state = jsonObj.getInt("code");
			if (state != 1) { 
				SdkLog.debug("MWSDK", "get order failed. the state is " + state);
			} else {
				JSONObject jsonData = jsonObj.getJSONObject("data");
				// The full data object is kept as text in ext, so callers can read extra fields
				// the server returns alongside order_id.
				order = new OrderInfo2(jsonData.getString("order_id"), jsonData.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return order;
	}
}
