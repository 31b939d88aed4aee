// Stand-in for the Tianyuyou channel SDK: a login result.
package com.tygrm.sdk.bean;

public class TYRLoginBean {

	private String sID;
	private String token;
	private String rawJson;

	public TYRLoginBean(String sID, String token, String rawJson) {
		this.sID = sID;
		this.token = token;
		this.rawJson = rawJson;
	}

	public String getsID() {
		return sID;
	}

	public String getToken() {
		return token;
	}

	public String getRawJson() {
		return rawJson;
	}

	@Override
	public String toString() {
		return "TYRLoginBean{sID=" + sID + ", token=" + token + ", rawJson=" + rawJson + "}";
	}
}
