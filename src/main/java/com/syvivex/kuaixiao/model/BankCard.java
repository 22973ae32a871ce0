package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * A bank card (or Alipay account) of a customer. It goes to other screens as an intent extra.
 */
public class BankCard implements Serializable {

	private String crm_bank_card_id;
	private String cust_id;
	private String cust_name;
	private String card_number;
	private String bank_name;

	public String getCrm_bank_card_id() {
		return crm_bank_card_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCard_number() {
		return card_number;
	}

	public void setCard_number(String card_number) {
		this.card_number = card_number;
	}

	public String getBank_name() {
		return bank_name;
	}
}
