/*
 * Immutable holder pairing a server order id with the raw JSON text of the order response's data
 * object.
 */
package com.mw.sdk.verify;

public class OrderInfo2 {

	private String orderId;
	private String ext;
	
	public OrderInfo2(String order, String ext) {
		this.orderId = order;
		this.ext = ext;
	}
	
	public String getOrderId() {
		return orderId;
	}
	
	public String getExt() {
		return ext;
	}
	
}
