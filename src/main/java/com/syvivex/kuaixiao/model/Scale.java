/*
 * Holds one scale record with two names, a description, a sort value, a parent id, an owning
 * cust_id and a creation time, all as Strings behind direct accessors.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class Scale implements Serializable {
	public String getScale_id() {
		return scale_id;
	}
	public void setScale_id(String scale_id) {
		this.scale_id = scale_id;
	}
	public String getScale_name1() {
		return scale_name1;
	}
	public void setScale_name1(String scale_name1) {
		this.scale_name1 = scale_name1;
	}
	public String getScale_name2() {
		return scale_name2;
	}
	public void setScale_name2(String scale_name2) {
		this.scale_name2 = scale_name2;
	}
	public String getScale_des() {
		return scale_des;
	}
	public void setScale_des(String scale_des) {
		this.scale_des = scale_des;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	/**
	 * scale_sort is a String, so sorting by it as text puts "10" before "2"; numeric order needs
	 * parsing first.
	 */
	public String getScale_sort() {
		return scale_sort;
	}
	public void setScale_sort(String scale_sort) {
		this.scale_sort = scale_sort;
	}
	/**
	 * scales_parent_id is stored as set; nothing here checks that it names an existing scale_id.
	 */
	public String getScales_parent_id() {
		return scales_parent_id;
	}
	public void setScales_parent_id(String scales_parent_id) {
		this.scales_parent_id = scales_parent_id;
	}
	public String getCreated_time() {
		return created_time;
	}
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	private String scale_id;
	private String scale_name1;
	private String scale_name2;
	private String scale_des;
	private String cust_id;
	private String scale_sort;
	private String scales_parent_id;
	private String created_time;	

}
