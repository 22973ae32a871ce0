package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * A member's application waiting for recruitment. It goes to the check screen as an intent extra.
 */
public class CustApplyInfo implements Serializable {

	private String app_apply_id;
	private String cust_name;
	private String cust_telephone;
	private String created_time;

	public String getApp_apply_id() {
		return app_apply_id;
	}

	public String getCust_name() {
		return cust_name;
	}

	public String getCust_telephone() {
		return cust_telephone;
	}

	public String getCreated_time() {
		return created_time;
	}
}
