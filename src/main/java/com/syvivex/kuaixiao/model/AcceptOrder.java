/*
 * Collects who accepted a market order, for which customer, order, staff and storage, plus a
 * remark. The class declares setters only, so a caller fills in each field it needs before the
 * object is sent.
 */
package com.syvivex.kuaixiao.model;

/**
 * Acceptance header of a market order, sent to the server as JSON. All fields are Strings that
 * stay null until set.
 */
public class AcceptOrder {

	private String accept_id;
	private String accept_name;
	private String js_cust_id;
	private String market_order_id;
	private String remark;
	private String staff_id;
	private String staff_name;
	private String storage_id;
	private String storage_name;

	/**
	 * Each setter stores its argument as given, without trimming or checks, so null or empty
	 * values pass through unchanged.
	 */
	public void setAccept_id(String accept_id) {
		this.accept_id = accept_id;
	}

	public void setAccept_name(String accept_name) {
		this.accept_name = accept_name;
	}

	public void setJs_cust_id(String js_cust_id) {
		this.js_cust_id = js_cust_id;
	}

	public void setMarket_order_id(String market_order_id) {
		this.market_order_id = market_order_id;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}

	public void setStorage_id(String storage_id) {
		this.storage_id = storage_id;
	}

	public void setStorage_name(String storage_name) {
		this.storage_name = storage_name;
	}
}
