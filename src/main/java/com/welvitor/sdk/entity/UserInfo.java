/*
 * Holds the logged-in account's profile. newUserInfoWithJson builds it from a server JSON reply,
 * and toData turns it back into a JSON string. Several JSON keys differ from the field names
 * (mobile for phoneNum, balance for Fmoney, name and num for the ID-card fields), so both methods
 * must change together when a field is renamed. toData writes nine keys and leaves out uuid,
 * Fmoney, password and status. The fields are public and can also be read and set through getters
 * and setters.
 */
package com.welvitor.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 * 
 * 
 */
public class UserInfo implements Parcelable {

	public String uid = "";
	public int status;
	public String uuid = "";
	public String account = "";
	public String phoneNum = "";
	public String Fmoney = ""; // 剩余钱
	public String password = ""; // 密码
	public String idcardNum = "";// 身份证号
	public String idcardName = "";//姓名
	public int age = 0;
	public String birthday = "";
	public String insider = "";
	public String token = "";

	public UserInfo() {
		super();
	}

	/**
	 * Sets only uid and password; every other field keeps its empty or zero default.
	 */
	public UserInfo(String uid, String password) {
		super();
		this.uid = uid;
		this.password = password;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {

		@Override
		public UserInfo createFromParcel(Parcel source) {
			return null;
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	public String getAccount() {
		return account;
	}

	public int getAge() {
		return age;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getFmoney() {
		return Fmoney;
	}

	public String getIdcardName() {
		return idcardName;
	}

	public String getIdcardNum() {
		return idcardNum;
	}

	public String getInsider() {
		return insider;
	}

	public String getPassword() {
		return password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setFmoney(String fmoney) {
		Fmoney = fmoney;
	}

	public void setIdcardName(String idcardName) {
		this.idcardName = idcardName;
	}

	public void setIdcardNum(String idcardNum) {
		this.idcardNum = idcardNum;
	}

	public void setInsider(String insider) {
		this.insider = insider;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	/**
	 * Builds a JSON string from selected fields, using the server's key names. On a JSONException
	 * the stack trace is printed and the keys added so far are still returned, so the result is
	 * never null.
	 */
	public String toData() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("account", account);
			jo.put("uid", uid);
			jo.put("mobile", phoneNum);
			jo.put("token", token);
			jo.put("insider", insider);
			jo.put("name", idcardName);
			jo.put("num", idcardNum);
			jo.put("age", age);
			jo.put("birthday", birthday);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	
	/**
	 * Parses a server reply into a new UserInfo. optString returns an empty string for a missing
	 * key, so absent fields become "" rather than null. If the text is not valid JSON, the
	 * exception is printed and null is returned, so callers must check for null.
	 */
	public static UserInfo newUserInfoWithJson(String json) {
		UserInfo user = new UserInfo();
		try {
			JSONObject objp = new JSONObject(json);
			String uuid = objp.optString("uuid");
			String uid = objp.optString("uid");
			String account = objp.optString("account");
			String mobile = objp.optString("mobile");
			// The server's "balance" key fills Fmoney.
			String fmoney = objp.optString("balance");
			String password = objp.optString("password");
			// insider defaults to "0" and age to 0. For example, a reply without "insider" gives
			// insider "0", and toData later writes "insider":"0".
			String insider = objp.optString("insider", "0");
			String name = objp.optString("name");
			String num = objp.optString("num");
			int age = objp.optInt("age", 0);
			String birthday = objp.optString("birthday");
			String token = objp.optString("token");
			user.setAge(age);
			user.setBirthday(birthday);
			user.setUuid(uuid);
			user.setUid(uid);
			user.setAccount(account);
			user.setPassword(password);
			user.setPhoneNum(mobile);
			user.setFmoney(fmoney);
			user.setInsider(insider);
			user.setIdcardName(name);
			user.setIdcardNum(num);
			user.setToken(token);
			return user;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
