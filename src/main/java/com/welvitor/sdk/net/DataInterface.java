/*
 * Builds the parameter maps for the channel and order servers and the full URLs to send them to.
 * Each static method returns a new HashMap of string keys to string values. Most of them read the
 * current user from QmSDK.getUserInfo() and the app id from QmSDK.getCPInfo(), so the values sent
 * are whatever QmSDK holds at call time. Callers pair a map with a URL from getOrderApi or
 * getNewApi5 plus an Api path and post it, as DataManage does. Key names differ between endpoints
 * (uid versus user_id, package_id versus pid), so each builder must match its own endpoint.
 */
package com.welvitor.sdk.net;

import android.content.Context;

import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.entity.OrderInfo;
import com.welvitor.sdk.entity.UserInfo;
import com.welvitor.sdk.utils.LogUtil;
import com.welvitor.sdk.utils.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道
 * 
 * 
 */
public class DataInterface {
	/** 支付平台URL */
	public static final String order = "https://api.order.sdk.example/";
	
	/**
	 * Base URL for the channel server; it ends in "/" so that getNewApi5 can append a bare Api
	 * path.
	 */
	public static final String newApi5 = "https://api.channel.sdk.example/game/";
	/** order 完整接口 */
	public static String getOrderApi(String url) {
		// Plain string joining: a path that starts with "/" would give a double slash after the
		// base.
		return order + url;
	}
	
	public static String getNewApi5(String url) {
		return newApi5 + url;
	}

	/**
	 * The user is identified by the stored session's uid, account and uuid; the new and old
	 * passwords are sent exactly as given.
	 */
	public static Map<String, String> getChangePwd(String newPwd,String oldPwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", QmSDK.getUserInfo().getUid());
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("account",QmSDK.getUserInfo().getAccount());
		map.put("uuid",QmSDK.getUserInfo().getUuid() );
		map.put("newpwd", newPwd);
		map.put("oldpwd", oldPwd);
		return map;
	}
	
	/**
	 * The new number comes before the old one, both in the arguments and in the map.
	 */
	public static Map<String, String> getSendSwitchBindCode(String newMobile,String oldMobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("newMobile", newMobile);
		map.put("oldMobile", oldMobile);
		map.put("uid", QmSDK.getUserInfo().getUid());
		map.put("uuid", QmSDK.getUserInfo().getUuid());
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	
	/**
	 * The old number and its code come first, then the new ones: the reverse of
	 * getSendSwitchBindCode.
	 */
	public static Map<String, String> getSwitchBindMobile(String oldMobile,String newMobile,String oldCode,String newCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("oldMobile", oldMobile);
		map.put("newMobile", newMobile);
		map.put("oldCode", oldCode);
		map.put("newCode", newCode);
		map.put("uid", QmSDK.getUserInfo().getUid());
		map.put("uuid", QmSDK.getUserInfo().getUuid());
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	
	//密码重置
	public static Map<String, String> getResetPwd(String mobile,String name,String code, String pwd) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("account", name);
		map.put("code", code);
		map.put("password", pwd);
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	
	/**
	 * uuid is the device identifier from PhoneUtil, not the stored user's uuid. Appending "" turns
	 * a null model or OS value into the string "null" instead of a null map value.
	 */
	public static Map<String, String> getLogin(String name, String pwd,Context context) { // 登录
		Map<String, String> map = new HashMap<String, String>();
		map.put("account", name);
		map.put("password", pwd);
		map.put("uuid", PhoneUtil.getIEMI(context));
		map.put("channel_id", HttpUtil.retailer
				);
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("source", "1"); // 客户端
		map.put("device_model", PhoneUtil.getPhoneModel() + "");
		map.put("device_version", PhoneUtil.getOS() + "");
		return map;
	}
	
	/**
	 * Token-based login with no password; source "4" sets it apart from the password login's "1".
	 */
	public static Map<String, String> getLoginBee(String account,String mobile,String token,Context context) { // 登录
		Map<String, String> map = new HashMap<String, String>();	
		map.put("mobile", mobile);
		map.put("account", account);
		map.put("token", token);
		map.put("uuid", PhoneUtil.getIEMI(context));
		map.put("channel_id", HttpUtil.retailer
				);
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("source", "4");
		map.put("device_model", PhoneUtil.getPhoneModel() + "");
		map.put("device_version", PhoneUtil.getOS() + "");
		return map;
	}

	/**
	 * Sends only mobile and code, without the package_id that the other SMS builders add.
	 */
	public static Map<String, String> validateSmsCode(String mobile, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("code", code);
		return map;
	}
	/**
	 * The same device identifier from PhoneUtil is sent twice, under device_id and under uuid.
	 */
	public static Map<String, String> getRegister(String account,String mobile, String code,
			String pwd,Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile",mobile);
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("code",code);
		map.put("password",pwd);
		map.put("channel_id", HttpUtil.retailer
				);
		map.put("device_id", PhoneUtil.getIEMI(context));
		map.put("account", account);
		map.put("uuid", PhoneUtil.getIEMI(context));
		map.put("source", "1");
		return map;
	}
	
	

	public static Map<String, String> getCode(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("mobile", mobile);
		return map;
	}
	

	/**
	 * The mobile number comes from the stored user rather than from an argument, so binding checks
	 * the code against the phone number already on the account.
	 */
	public static Map<String, String> getBindID(String name,
			String num, String code) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", QmSDK.getUserInfo().getUid());
		map.put("uuid", QmSDK.getUserInfo().getUuid());
		map.put("name", name);
		map.put("num", num);
		map.put("mobile", QmSDK.getUserInfo().getPhoneNum());
		map.put("code", code);
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	public static Map<String, String> getConfig() { // 配置表
		Map<String, String> map = new HashMap<String, String>();
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	/**
	 * Same keys as createOrder plus pay_channel. type, amount, role and ext are copied as strings
	 * from OrderInfo, so an untouched OrderInfo sends type "1" and amount "0". couponId or
	 * payChannel may be null, because HashMap accepts null values. The whole map is written to the
	 * debug log.
	 */
	public static Map<String, String> createNowPayOrder(Context context,
			OrderInfo info, String couponId, String payChannel) {
		// user_id 用户ID
		// device_no 设备号
		// type 1.游戏币 2.货币充值
		// role_id type为1时,可传入用户角色,游戏系统的角色id
		// role_name type为1时,可传入用户角色,游戏系统的角色名称
		// os 系统 1.Android 2.IOS3.其他
		// ext 自定义字段
		// amount 充值金额单位:分
		HashMap<String ,String> map = new HashMap<String ,String>();
		map.put("user_id", QmSDK.getUserInfo().getUid());
		map.put("device_no", PhoneUtil.getIEMI(context));
		map.put("type", info.getType());
		map.put("role_id", info.getRoleid());
		map.put("role_name", info.getRolename());
		map.put("os", "1");
		map.put("ext", info.getExt());
		map.put("amount", info.getPayAmount());
		map.put("coupon_id", couponId);
		map.put("pay_channel", payChannel);
		LogUtil.d("orderinfo==", map.toString());
		return map;
	}

	/**
	 * Order parameters without a pay channel; the user id comes from the stored session and the
	 * device number from PhoneUtil.
	 */
	public static Map<String, String> createOrder(Context context, OrderInfo info,
			String couponId) {
		// user_id 用户ID
		// device_no 设备号
		// type 1.游戏币 2.货币充值
		// role_id type为1时,可传入用户角色,游戏系统的角色id
		// role_name type为1时,可传入用户角色,游戏系统的角色名称
		// os 系统 1.Android 2.IOS3.其他
		// ext 自定义字段
		// amount 充值金额单位:分
		HashMap<String ,String> map = new HashMap<String ,String>();
		map.put("user_id", QmSDK.getUserInfo().getUid());
		map.put("device_no", PhoneUtil.getIEMI(context));
		map.put("type", info.getType());
		map.put("role_id", info.getRoleid());
		map.put("role_name", info.getRolename());
		map.put("os", "1");
		map.put("ext", info.getExt());
		map.put("amount", info.getPayAmount());
		map.put("coupon_id", couponId);
		LogUtil.d("orderinfo==", map.toString());
		return map;
	}

	/**
	 * Leaves out role, ext and coupon; only the user, device, type, os and amount are sent.
	 */
	public static Map<String, String> createOrderFmoney(Context context,
			OrderInfo info) {
		// user_id 用户ID
		// device_no 设备号
		// type 1.游戏币 2.货币充值
		// os 系统 1.Android 2.IOS3.其他
		// amount 充值金额单位:分
		HashMap<String ,String> map = new HashMap<String ,String>();
		map.put("user_id", QmSDK.getUserInfo().getUid());
		map.put("device_no", PhoneUtil.getIEMI(context));
		map.put("type", info.getType());
		map.put("os", "1");
		map.put("amount", info.getPayAmount());
		return map;
	}

	/**
	 * The amount is sent as given, so coupons can be looked up for one order total.
	 */
	public static Map<String, String> getCoupons(String amount) {
		HashMap<String ,String> map = new HashMap<String ,String>();
		map.put("user_id", QmSDK.getUserInfo().getUid());
		map.put("amount", amount);
		map.put("os", "1");
		return map;

	}
	
	/**
	 * Same shape as getCoupons, plus the coupon_temp_id to claim.
	 */
	public static Map<String, String> receiveCouponId(String coupon_temp_id,String amount) {
		HashMap<String ,String> map = new HashMap<String ,String>();
		map.put("user_id", QmSDK.getUserInfo().getUid());
		map.put("coupon_temp_id", coupon_temp_id);
		map.put("amount", amount);
		map.put("os", "1");
		return map;
	}
	/**
	 * Uses the UserInfo passed in rather than the stored one. trade_no is the OrderInfo's orderid,
	 * which stays "" until setOrderid is called.
	 */
	public static Map<String, String> queryOrder(OrderInfo info,
			UserInfo user_info) {
		HashMap<String ,String> map = new HashMap<String ,String>();
		map.put("user_id", user_info.getUid());
		map.put("trade_no", info.getOrderid());
		map.put("type", "order");
		return map;
	}
	
	/**
	 * Returns the same single-key map as getAgreement and getConfig.
	 */
	public static Map<String, String> getAnnouncement() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	
	public static Map<String, String> getAgreement() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		return map;
	}
	
	public static Map<String, String> getMyBalance() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("uid", QmSDK.getUserInfo().getUid());
		return map;
	}
	
	/**
	 * Built only from its arguments and reads nothing from QmSDK.
	 */
	public static Map<String, String> getUserInfo(String name, String ucid,
			String uuid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		map.put("ucid", ucid);
		map.put("uuid", uuid);
		return map;
	}

	public static Map<String, String> getAuthCode(String mobile) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", mobile);
		map.put("package_id", QmSDK.getCPInfo().getAppId());
		map.put("uid", QmSDK.getUserInfo().getUid());
		return map;
	}
	
	/**
	 * The account goes under "ucid" and the app id under "pid", not "package_id" as in the other
	 * builders.
	 */
	public static Map<String, String> getCodeForBound(Context context,
			String phoneNumber,  UserInfo user_info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", user_info.getUid());
		map.put("ucid", user_info.getAccount());
		map.put("uuid", PhoneUtil.getIEMI(context));
		map.put("phoneNumber", phoneNumber);
		map.put("pid", QmSDK.getCPInfo().getAppId());
		return map;
	}
	
	/**
	 * Sends the same keys as getCodeForBound plus authCode.
	 */
	public static Map<String, String> getBoundEmail(Context context,
			String phoneNumber, String authCode, UserInfo user_info) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", user_info.getUid());
		map.put("ucid", user_info.getAccount());
		map.put("uuid", PhoneUtil.getIEMI(context));
		map.put("phoneNumber", phoneNumber);
		map.put("authCode", authCode);
		map.put("pid", QmSDK.getCPInfo().getAppId());
		return map;
	}
}
