package com.syvivex.kuaixiao.model;

/**
 * A salesman's application to join a company (service provider), as the server returns it. state
 * is the application state code.
 */
public class ApplyCompany {

	private String app_apply_id;
	private String state;
	private String js_cust_id;
	private String js_cust_name;
	private String dept_id;
	private String dept_name;
	private String salesman_id;

	public String getApp_apply_id() {
		return app_apply_id;
	}

	public String getState() {
		return state;
	}

	public String getJs_cust_id() {
		return js_cust_id;
	}

	public String getJs_cust_name() {
		return js_cust_name;
	}

	public String getDept_id() {
		return dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getSalesman_id() {
		return salesman_id;
	}
}
