// Stand-in for the Tianyuyou channel SDK: a pay result.
package com.tygrm.sdk.bean;

public class TYRPayBean {

	private String msg;
	private String payID;
	private String money;

	public TYRPayBean(String msg, String payID, String money) {
		this.msg = msg;
		this.payID = payID;
		this.money = money;
	}

	public String getMsg() {
		return msg;
	}

	public String getPayID() {
		return payID;
	}

	public String getMoney() {
		return money;
	}
}
