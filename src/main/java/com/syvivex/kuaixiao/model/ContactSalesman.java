/*
 * Serializable bean linking a salesman to a contact account and a pay type for one customer, with
 * names and a creation time. Every field is a private String reached through a plain getter and
 * setter. There are no defaults or checks, so any field left unset reads null.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * 业务员账户
 *
 */

public class ContactSalesman implements Serializable {
	private String contact_salesman_id;
	private String salesman_id;
	private String salesman_name;
	/**
	 * The account and pay-type ids are plain text; resolving them to their records is up to the
	 * code that uses this object.
	 */
	private String contact_account_id;
	private String pay_type_id;
	private String pay_type_name;
	private String account_name;
	private String cust_id;
	/**
	 * The creation time is text, so ordering by it needs parsing first.
	 */
	private String created_time;

	public String getContact_salesman_id() {
		return contact_salesman_id;
	}
	/**
	 * Setters here store the value unchanged and accept null.
	 */
	public void setContact_salesman_id(String contact_salesman_id) {
		this.contact_salesman_id = contact_salesman_id;
	}
	public String getContact_account_id() {
		return contact_account_id;
	}
	public void setContact_account_id(String contact_account_id) {
		this.contact_account_id = contact_account_id;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getPay_type_id() {
		return pay_type_id;
	}
	public void setPay_type_id(String pay_type_id) {
		this.pay_type_id = pay_type_id;
	}
	public String getPay_type_name() {
		return pay_type_name;
	}
	public void setPay_type_name(String pay_type_name) {
		this.pay_type_name = pay_type_name;
	}
	public String getSalesman_id() {
		return salesman_id;
	}
	public void setSalesman_id(String salesman_id) {
		this.salesman_id = salesman_id;
	}
	public String getSalesman_name() {
		return salesman_name;
	}
	public void setSalesman_name(String salesman_name) {
		this.salesman_name = salesman_name;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
}
