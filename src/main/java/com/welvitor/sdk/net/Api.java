/*
 * Relative endpoint paths for account, SMS, coupon, announcement, role-upload, update-check and
 * coupon-support requests. Callers join a path to a base URL, for example
 * DataInterface.getNewApi5(Api.checkGameUpdate) in DataManage. The paths have no leading slash
 * because the base URLs already end in "/".
 */
package com.welvitor.sdk.net;

/**
 * 渠道对接网络接口
 * 
 * 
 */
public class Api {
	// 渠道接口
	public static final String LOGIN = "login"; // 登录
	/**
	 * Despite its lowercase name, this is the path of the balance endpoint, not an amount.
	 */
	public static final String fmoney = "user/getMyBalance"; // 获取余额
	public static final String sendResetPwdCode = "sms/sendResetPwdCode";
	public static final String resetPwd = "user/resetPwd";
	public static final String changePwd = "user/changePwd";
	public static final String sendSwitchBindCode = "sms/sendSwitchBindCode"; // 获取换绑手机验证码
	public static final String switchBindMobile = "user/switchBindMobile"; // 换绑手机
	public static final String RegisterGetCode = "sms/sendRegisterAuthCode"; // 注册获取验证码
	public static final String Register = "user/register"; // 注册
	public static final String BindPhone = "uc/phone/bind"; // 绑定手机
	public static final String BindPhoneCode = "uc/authCode"; // 绑定手机获取验证码
	public static final String sendCertAuthCode = "sms/sendCertAuthCode";//获取实名认证的验证码
	public static final String authCertAuth = "cert/authCertAuth";//实名认证
	public static final String validateSmsCode = "sms/validateSmsCode";// 校验短信验证码

	// 优惠券
	public static final String getCoupons = "api/getCoupons";// 获取用户优惠券
	public static final String receiveCoupon = "api/receiveCoupon";// 用户领取优惠券
	public static final String receiveCouponId = "api/receiveCouponId";// 用户领取优惠券

	// 公告
	public static final String announcement = "announcement"; 
	/**
	 * This path, like announcement, checkGameUpdate and isSupportCoupon, has no directory prefix,
	 * unlike the user, sms, cert, api and role paths.
	 */
	public static final String serviceAgreement = "serviceAgreement";
	
	//角色上报
	public static final String uploadRole="role/uploadRole";
	
	//检测更新
	public static final String checkGameUpdate="checkGameUpdate";
	
	//是否支持优惠券
	public static final String isSupportCoupon="isSupportCoupon";
	
}
