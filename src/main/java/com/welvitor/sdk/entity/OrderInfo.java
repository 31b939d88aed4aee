/*
 * Holds one purchase request's fields as strings and carries them across Android component
 * boundaries as a Parcel. The Parcel constructor reads the six strings in the same order that
 * writeToParcel writes them, so adding or reordering a field means changing both together. Fields
 * start with defaults (amount "0", type "1", the others empty), so a freshly built order never
 * hands null to the request maps built from it.
 */
package com.welvitor.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单信息
 * 
 */
public class OrderInfo implements Parcelable {
	/**
	 * Kept as a string; DataInterface copies it unchanged into the "amount" request parameter.
	 */
	String payAmount = "0";	//充值量
	String roleid = "";	//角色id
	String rolename = "";//角色名称
	String type = "1";	//订单类型
	String ext = "";	//自定义扩展信息，回调时回传
	String orderid = "";
	
	
	public OrderInfo() {
		super();
	}

	/**
	 * Must read in exactly the sequence writeToParcel writes; one mismatch shifts every later
	 * value into the wrong field.
	 */
	protected OrderInfo(Parcel in) {
		payAmount = in.readString();
		roleid = in.readString();
		rolename = in.readString();
		type = in.readString();
		ext = in.readString();
		orderid = in.readString();
	}

	/**
	 * Android looks up this static field by its name to rebuild OrderInfo objects and arrays when
	 * unparceling.
	 */
	public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
		@Override
		public OrderInfo createFromParcel(Parcel in) {
			return new OrderInfo(in);
		}

		@Override
		public OrderInfo[] newArray(int size) {
			return new OrderInfo[size];
		}
	};

	public String getExt() {
		return ext;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getRoleid() {
		return roleid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getType() {
		return type;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setRolename(String rolename) {
		this.rolename = rolename;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(payAmount);
		dest.writeString(roleid);
		dest.writeString(rolename);
		dest.writeString(type);
		dest.writeString(ext);
		dest.writeString(orderid);
	}

}
