/*
 * Serializable bean for one customer money-flow entry. It holds the direction of the entry, the
 * amounts added or carried forward, the account, the payment type and mode, the salesman, the
 * order link, the state and a remark. Every field is a private String behind a plain getter and
 * setter, with no defaults, checks or derived values, so unset fields read null. Any logic over
 * these records, such as totals or filtering by direction, has to parse the text values outside
 * this class.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 客户流水
 *
 */

public class ContactInMoney implements Serializable {
	private String contact_in_omney_id;
	private String cust_id;
	private String cust_member_name;
	private String cust_member_id;
	/**
	 * Held as text, so compare it with string values such as "0" or "1", not integers.
	 */
	private String get_type;  // 收款类型 （0收 1付）
	/**
	 * These amounts are Strings; summing or comparing them requires parsing, and a null must be
	 * handled first.
	 */
	private String add_money;
	private String front_add_money;
	private String total_add_money;
	/**
	 * This amount is kept apart from total_add_money. Its getter and setter sit at the end of the
	 * class.
	 */
	private String total_add_money_order;
	private String front_get_money_type;
	private String contact_account_id;
	private String contact_in_money_type;
	private String pay_type_id;
	/**
	 * The creation time is text, so sorting on it compares strings unless it is parsed.
	 */
	private String created_time; // 创建时间
	private String salesman_id;
	private String salesman_real_name;
	private String remark; //备注
	private String zhhm; //账户id

	/**
	 * These pay-type fields are separate from pay_type_id and mode_of_payment_id above and below.
	 * Each is set on its own, and nothing keeps them consistent.
	 */
	private String contact_get_pay_type_id;
	private String contact_get_pay_type_name;
	private String order_id;
	/**
	 * xian_kuan, yu_e and ali_get_money_amount are independent amount fields; this class keeps no
	 * total across them or against add_money.
	 */
	private String xian_kuan;  //现款
	private String yu_e;
	private String ali_get_money_amount;
	/**
	 * Stored as set, with no list of allowed values here.
	 */
	private String state;  //状态
	private String mode_of_payment_name;  //付款类型
	private String mode_of_payment_id;
	private String ckr;

	public String getContact_in_omney_id() {
		return contact_in_omney_id;
	}
	public void setContact_in_omney_id(String contact_in_omney_id) {
		this.contact_in_omney_id = contact_in_omney_id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getCust_member_id() {
		return cust_member_id;
	}
	public void setCust_member_id(String cust_member_id) {
		this.cust_member_id = cust_member_id;
	}
	public String getGet_type() {
		return get_type;
	}
	/**
	 * Like every setter in this class, it stores the value unchanged and accepts null.
	 */
	public void setGet_type(String get_type) {
		this.get_type = get_type;
	}

	public String getCust_member_name() {
		return cust_member_name;
	}

	public void setCust_member_name(String cust_member_name) {
		this.cust_member_name = cust_member_name;
	}

	public String getAdd_money() {
		return add_money;
	}
	public void setAdd_money(String add_money) {
		this.add_money = add_money;
	}
	public String getFront_add_money() {
		return front_add_money;
	}
	public void setFront_add_money(String front_add_money) {
		this.front_add_money = front_add_money;
	}
	public String getTotal_add_money() {
		return total_add_money;
	}
	public void setTotal_add_money(String total_add_money) {
		this.total_add_money = total_add_money;
	}
	public String getFront_get_money_type() {
		return front_get_money_type;
	}
	public void setFront_get_money_type(String front_get_money_type) {
		this.front_get_money_type = front_get_money_type;
	}
	public String getContact_account_id() {
		return contact_account_id;
	}
	public void setContact_account_id(String contact_account_id) {
		this.contact_account_id = contact_account_id;
	}
	public String getContact_in_money_type() {
		return contact_in_money_type;
	}
	public void setContact_in_money_type(String contact_in_money_type) {
		this.contact_in_money_type = contact_in_money_type;
	}
	public String getPay_type_id() {
		return pay_type_id;
	}
	public void setPay_type_id(String pay_type_id) {
		this.pay_type_id = pay_type_id;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	public String getSalesman_id() {
		return salesman_id;
	}
	public void setSalesman_id(String salesman_id) {
		this.salesman_id = salesman_id;
	}
	public String getSalesman_real_name() {
		return salesman_real_name;
	}
	public void setSalesman_real_name(String salesman_real_name) {
		this.salesman_real_name = salesman_real_name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContact_get_pay_type_id() {
		return contact_get_pay_type_id;
	}

	public void setContact_get_pay_type_id(String contact_get_pay_type_id) {
		this.contact_get_pay_type_id = contact_get_pay_type_id;
	}

	public String getContact_get_pay_type_name() {
		return contact_get_pay_type_name;
	}

	public void setContact_get_pay_type_name(String contact_get_pay_type_name) {
		this.contact_get_pay_type_name = contact_get_pay_type_name;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getXian_kuan() {
		return xian_kuan;
	}

	public void setXian_kuan(String xian_kuan) {
		this.xian_kuan = xian_kuan;
	}

	public String getYu_e() {
		return yu_e;
	}

	public void setYu_e(String yu_e) {
		this.yu_e = yu_e;
	}

	public String getAli_get_money_amount() {
		return ali_get_money_amount;
	}

	public void setAli_get_money_amount(String ali_get_money_amount) {
		this.ali_get_money_amount = ali_get_money_amount;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMode_of_payment_name() {
		return mode_of_payment_name;
	}

	public void setMode_of_payment_name(String mode_of_payment_name) {
		this.mode_of_payment_name = mode_of_payment_name;
	}

	public String getMode_of_payment_id() {
		return mode_of_payment_id;
	}

	public void setMode_of_payment_id(String mode_of_payment_id) {
		this.mode_of_payment_id = mode_of_payment_id;
	}

	public String getCkr() {
		return ckr;
	}

	public void setCkr(String ckr) {
		this.ckr = ckr;
	}

	/**
	 * The accessors for zhhm sit after those for ckr, away from the field declaration.
	 */
	public String getZhhm() {
		return zhhm;
	}

	public void setZhhm(String zhhm) {
		this.zhhm = zhhm;
	}

	public String getTotal_add_money_order() {
		return total_add_money_order;
	}

	public void setTotal_add_money_order(String total_add_money_order) {
		this.total_add_money_order = total_add_money_order;
	}
}
