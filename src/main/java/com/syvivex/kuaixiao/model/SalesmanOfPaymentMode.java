/*
 * Links one salesman to one payment mode for a customer, carrying both ids, their display names, a
 * discount and a creation time, all as Strings read and written by plain accessors with no checks.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class SalesmanOfPaymentMode implements Serializable{
	/**
	 * discount is text and is not applied to anything in this class, so whatever scale the caller
	 * stored is what every reader gets back.
	 */
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getSalesman_of_payment_mode_id() {
		return salesman_of_payment_mode_id;
	}
	public void setSalesman_of_payment_mode_id(String salesman_of_payment_mode_id) {
		this.salesman_of_payment_mode_id = salesman_of_payment_mode_id;
	}
	public String getSalesman_id() {
		return salesman_id;
	}
	public void setSalesman_id(String salesman_id) {
		this.salesman_id = salesman_id;
	}
	/**
	 * salesman_name and mode_of_payment_name are copies held beside their ids; setting an id
	 * leaves its name unchanged.
	 */
	public String getSalesman_name() {
		return salesman_name;
	}
	public void setSalesman_name(String salesman_name) {
		this.salesman_name = salesman_name;
	}
	public String getMode_of_payment_id() {
		return mode_of_payment_id;
	}
	public void setMode_of_payment_id(String mode_of_payment_id) {
		this.mode_of_payment_id = mode_of_payment_id;
	}
	public String getMode_of_payment_name() {
		return mode_of_payment_name;
	}
	public void setMode_of_payment_name(String mode_of_payment_name) {
		this.mode_of_payment_name = mode_of_payment_name;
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
	private String salesman_of_payment_mode_id;
	private String salesman_id;
	private String salesman_name;
	private String mode_of_payment_id;
	private String mode_of_payment_name;
	private String cust_id;
	private String created_time;	
	private String discount;	

}
