/*
 * Holds one pay request as plain fields. Each setter stores its value as given, with no checks or
 * conversions, and each getter returns that value unchanged.
 */
package com.mw.sdk;

/**
 * What the game pays for. orderID is the framework's own order id, set by MWPlatform.pay from the
 * server's order before the channel pays.
 */
public class PayParams {
	/**
	 * The int fields stay 0 until their setters run; the same goes for price, which stays 0.0.
	 */
	private int buyNum;
	private int coinNum;
	private int ratio;
	private double price;
	/**
	 * Each String field stays null until it is set, and every setter also accepts null.
	 */
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private String serverName;
	private String vip;
	private String extension;
	/**
	 * cpOrderID is held apart from orderID, so setting one leaves the other as it was.
	 */
	private String cpOrderID;
	private String orderID;

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public double getPrice() {
		return price;
	}

	/**
	 * A double is kept as passed, so an amount such as 6.0 reaches the channel without rounding.
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getCpOrderID() {
		return cpOrderID;
	}

	public void setCpOrderID(String cpOrderID) {
		this.cpOrderID = cpOrderID;
	}

	public String getOrderID() {
		return orderID;
	}

	/**
	 * Overwrites any earlier order id, since nothing here prevents a second call.
	 */
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
