package com.syvivex.kuaixiao.model;

/**
 * A department of the company that a recruited member can be put in.
 */
public class CustDept {

	private String dept_id;
	private String dept_name;

	public String getDept_id() {
		return dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}
}
