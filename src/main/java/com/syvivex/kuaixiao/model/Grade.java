/*
 * Holds one grade record as String fields, each stored and returned unchanged through a getter and
 * setter with no checks. The class is Serializable without a declared serialVersionUID, so
 * changing its fields alters the computed id and breaks reading older serialized copies.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

public class Grade implements Serializable{
	private String grade_id;
	private String cust_id;
	private String grade_uploads;
	/**
	 * Seven fields share one declaration, and money, level, is_default and count_freight are all
	 * text. Callers parse numbers and flags themselves, and the bean accepts null or any string.
	 */
	private String grade_des,photo,level,money,cust_number,is_default,count_freight;
	private String grade_name;
	public String getGrade_id() {
		return grade_id;
	}
	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getGrade_uploads() {
		return grade_uploads;
	}
	public void setGrade_uploads(String grade_uploads) {
		this.grade_uploads = grade_uploads;
	}
	public String getGrade_des() {
		return grade_des;
	}
	public void setGrade_des(String grade_des) {
		this.grade_des = grade_des;
	}
	public String getGrade_name() {
		return grade_name;
	}
	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getCust_number() {
		return cust_number;
	}
	public void setCust_number(String cust_number) {
		this.cust_number = cust_number;
	}
	public String getIs_default() {
		return is_default;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public String getCount_freight() {
		return count_freight;
	}
	public void setCount_freight(String count_freight) {
		this.count_freight = count_freight;
	}
	

}
