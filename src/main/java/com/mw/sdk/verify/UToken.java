/*
 * Holds the result of a login check: a success flag plus the string fields the auth server
 * returns. Every string field starts as an empty string rather than null. The success flag is only
 * ever set by an explicit setSuc call, so a freshly built instance means "not logged in". toJson
 * serialises the six token fields for callers, leaving out the success flag and real-name info;
 * toString includes every field.
 */
package com.mw.sdk.verify;

import org.json.JSONException;
import org.json.JSONObject;

public class UToken {
	
	/**
	 * False unless setSuc(true) is called, so both constructors produce a token that reads as
	 * failed.
	 */
	private boolean suc;
    /**
     * Defaulting to "" means toJson and toString print empty values instead of null for fields
     * that were never set.
     */
    private String token = "";
    private String timestamp = "";
    private String open_id = "";
    private String channel_user_id = "";
    private String channel_user_name = "";
    private String real_name_info = "";
    private String sign = "";
    
    public UToken() {
    	suc = false;
    }
    
    /**
     * Leaves suc at false and sign and real_name_info at "", so a token built here still reports
     * failure until setSuc(true) is called.
     */
    public UToken(String token, String timestamp, String open_id,
    		String channel_user_id, String channel_user_name) {
    	this.token = token;
    	this.timestamp = timestamp;
    	this.open_id = open_id;
    	this.channel_user_id = channel_user_id;
    	this.channel_user_name = channel_user_name;
    }
    
	/**
	 * Produces a JSON object with token, timestamp, open_id, channel_user_id, channel_user_name
	 * and sign; suc and real_name_info are not included.
	 */
	public String toJson() {
		JSONObject jo = new JSONObject();
		// If a put throws, the exception is only printed and the fields added before it are still
		// returned.
		try {
			jo.put("token", this.token);
			jo.put("timestamp", this.timestamp);
			jo.put("open_id", this.open_id);
			jo.put("channel_user_id", channel_user_id);
			jo.put("channel_user_name", channel_user_name);
			jo.put("sign", sign);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
     
	@Override
	public String toString() {
		return "UToken{" +
		"suc=" + suc +
		", token='" + token + '\'' +
		", timestamp='" + timestamp + '\'' +
		", open_id='" + open_id + '\'' +
		", channel_user_id='" + channel_user_id + '\'' +
		", channel_user_name='" + channel_user_name + '\'' +
		", real_name_info='" + real_name_info + '\'' +
		", sign='" + sign + '\'' +
		'}';
	}

	public String getReal_name_info() {
		return real_name_info;
	}

	public void setReal_name_info(String real_name_info) {
		this.real_name_info = real_name_info;
	}

	public boolean isSuc() {
		return suc;
	}

	public void setSuc(boolean suc) {
		this.suc = suc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getOpen_id() {
		return open_id;
	}
	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}
	public String getChannel_user_id() {
		return channel_user_id;
	}
	public void setChannel_user_id(String channel_user_id) {
		this.channel_user_id = channel_user_id;
	}
	public String getChannel_user_name() {
		return channel_user_name;
	}
	public void setChannel_user_name(String channel_user_name) {
		this.channel_user_name = channel_user_name;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
