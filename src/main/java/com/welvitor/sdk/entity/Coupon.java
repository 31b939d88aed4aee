/*
 * Plain holder for one coupon, shown by CouponListView. Every field is text, amounts included:
 * price and full_price are shown as given, and full_price is parsed as a double when deciding
 * whether the coupon can be used, so it has to hold a number.
 */
package com.welvitor.sdk.entity;

/**
 * 优惠券
 *
 */
public class Coupon {
	String coupon_temp_id;
	String coupon_id;
	String user_id;
	String price;	//优惠金额
	String full_price;	//满多少可用
	String is_use;	//1：默认选中

	public String getCoupon_temp_id() {
		return coupon_temp_id;
	}

	public void setCoupon_temp_id(String coupon_temp_id) {
		this.coupon_temp_id = coupon_temp_id;
	}

	public String getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(String coupon_id) {
		this.coupon_id = coupon_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFull_price() {
		return full_price;
	}

	public void setFull_price(String full_price) {
		this.full_price = full_price;
	}

	public String getIs_use() {
		return is_use;
	}

	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}
}
