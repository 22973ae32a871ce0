/*
 * Holds one storage location record: code and names, a three-level type, an address split into
 * province, city, area and street, capacity and size measures, usage, state, contacts, a sales
 * assignment and six statistics values. All fields are Strings that start null, and the accessors
 * pass references in and out with no parsing or checks. No constructor is declared, so Java
 * supplies a public no-arg one that leaves every field null. The statistics fields at the end have
 * getters only. Being Serializable without a declared serialVersionUID, its serial id follows the
 * field layout.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

//仓库
public class Storage implements Serializable{
	/**
	 * id
	 */
	private String storage_id;
	/**
	 * 编号
	 */
	private String storage_code;
	/**
	 * 名称
	 */
	private String storage_name;
	/**
	 * These two fields have no description; staff_name is held apart from the salesman name fields
	 * further down, and nothing keeps them in step.
	 */
	private String cust_id;
	private String staff_name;
	/**
	 * 大类型
	 */
	private String storage_type_1;
	/**
	 * 中类型
	 */
	private String storage_type_2;
	/**
	 * 小类型
	 */
	private String storage_type_3;
	/**
	 * 省
	 */
	private String storage_province;
	/**
	 * 市
	 */
	private String storage_city;
	/**
	 * 区
	 */
	private String storage_area;
	/**
	 * 详细地址
	 */
	private String storage_address;
	/**
	 * 容量
	 */
	private String storage_size;
	/**
	 * 体积
	 */
	private String storage_volume;
	/**
	 * 长(cm)
	 */
	private String storage_length;
	/**
	 * 宽(cm)
	 */
	private String storage_width;
	/**
	 * 高(cm)
	 */
	private String storage_height;
	/**
	 * 已使用容量
	 */
	private String used_size;
	/**
	 * 已使用体积
	 */
	private String used_volume;
	/**
	 * 状态
	 */
	private String storage_state;
	/**
	 * 是否关联
	 */
	private String is_related;
	/**
	 * 简称
	 */
	private String simple_name;
	/**
	 * 拼音码
	 */
	private String pinyin_code;
	/**
	 * 联系人
	 */
	private String link_man;
	/**
	 * 联系电话
	 */
	private String link_phone;
	/**
	 * 备注
	 */
	private String remark;
	/**
	 * 销售员id
	 */
	private String market_salesmen_id;
	/**
	 * 销售员名称
	 */
	private String market_salesmen_name;
	/**
	 * 销售部门id
	 */
	private String market_dept_id;
	/**
	 * 销售部门名称
	 */
	private String market_dept_name;
	
	/**
	 * Because the creation time is a String, its format is whatever the writer supplies, and
	 * sorting or comparing it as text matches time order only when that format is fixed-width.
	 */
	private String create_time;
	public String getStorage_id() {
		return storage_id;
	}
	/**
	 * Setters store whatever is passed, null included, and overwrite any earlier value.
	 */
	public void setStorage_id(String storage_id) {
		this.storage_id = storage_id;
	}
	public String getStorage_code() {
		return storage_code;
	}
	public void setStorage_code(String storage_code) {
		this.storage_code = storage_code;
	}
	public String getStorage_name() {
		return storage_name;
	}
	public void setStorage_name(String storage_name) {
		this.storage_name = storage_name;
	}
	
	
	
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getStaff_name() {
		return staff_name;
	}
	public void setStaff_name(String staff_name) {
		this.staff_name = staff_name;
	}
	public String getStorage_type_1() {
		return storage_type_1;
	}
	/**
	 * The three type levels are independent fields; setting the top level neither clears nor
	 * checks the lower two, so a caller who changes one level must reset the others.
	 */
	public void setStorage_type_1(String storage_type_1) {
		this.storage_type_1 = storage_type_1;
	}
	public String getStorage_type_2() {
		return storage_type_2;
	}
	public void setStorage_type_2(String storage_type_2) {
		this.storage_type_2 = storage_type_2;
	}
	public String getStorage_type_3() {
		return storage_type_3;
	}
	public void setStorage_type_3(String storage_type_3) {
		this.storage_type_3 = storage_type_3;
	}
	/**
	 * Province, city and area are stored apart from the detailed address, and nothing combines
	 * them or checks them against each other.
	 */
	public String getStorage_province() {
		return storage_province;
	}
	public void setStorage_province(String storage_province) {
		this.storage_province = storage_province;
	}
	public String getStorage_city() {
		return storage_city;
	}
	public void setStorage_city(String storage_city) {
		this.storage_city = storage_city;
	}
	public String getStorage_area() {
		return storage_area;
	}
	public void setStorage_area(String storage_area) {
		this.storage_area = storage_area;
	}
	public String getStorage_address() {
		return storage_address;
	}
	public void setStorage_address(String storage_address) {
		this.storage_address = storage_address;
	}
	/**
	 * Capacity and volume are text, so any sum or comparison needs a parse first; a blank or
	 * non-numeric value is stored without complaint and fails only at that parse.
	 */
	public String getStorage_size() {
		return storage_size;
	}
	public void setStorage_size(String storage_size) {
		this.storage_size = storage_size;
	}
	public String getStorage_volume() {
		return storage_volume;
	}
	public void setStorage_volume(String storage_volume) {
		this.storage_volume = storage_volume;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getStorage_length() {
		return storage_length;
	}
	/**
	 * The length, width and height setters never recompute storage_volume, so if the two should
	 * agree, a caller who changes a dimension must also update the volume.
	 */
	public void setStorage_length(String storage_length) {
		this.storage_length = storage_length;
	}
	public String getStorage_width() {
		return storage_width;
	}
	public void setStorage_width(String storage_width) {
		this.storage_width = storage_width;
	}
	public String getStorage_height() {
		return storage_height;
	}
	public void setStorage_height(String storage_height) {
		this.storage_height = storage_height;
	}
	/**
	 * Used size and used volume are never compared with the totals here, so a used value larger
	 * than storage_size is accepted.
	 */
	public String getUsed_size() {
		return used_size;
	}
	public void setUsed_size(String used_size) {
		this.used_size = used_size;
	}
	public String getUsed_volume() {
		return used_volume;
	}
	public void setUsed_volume(String used_volume) {
		this.used_volume = used_volume;
	}
	public String getStorage_state() {
		return storage_state;
	}
	public void setStorage_state(String storage_state) {
		this.storage_state = storage_state;
	}
	/**
	 * The related marker is text; whoever reads it decides which values mean linked.
	 */
	public String getIs_related() {
		return is_related;
	}
	public void setIs_related(String is_related) {
		this.is_related = is_related;
	}
	public String getSimple_name() {
		return simple_name;
	}
	public void setSimple_name(String simple_name) {
		this.simple_name = simple_name;
	}
	public String getPinyin_code() {
		return pinyin_code;
	}
	public void setPinyin_code(String pinyin_code) {
		this.pinyin_code = pinyin_code;
	}
	public String getLink_man() {
		return link_man;
	}
	public void setLink_man(String link_man) {
		this.link_man = link_man;
	}
	public String getLink_phone() {
		return link_phone;
	}
	public void setLink_phone(String link_phone) {
		this.link_phone = link_phone;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getMarket_salesmen_id() {
		return market_salesmen_id;
	}
	/**
	 * The salesman and the department each have an id field and a name field that are set
	 * separately; changing an id leaves the old name in place until its own setter runs.
	 */
	public void setMarket_salesmen_id(String market_salesmen_id) {
		this.market_salesmen_id = market_salesmen_id;
	}
	public String getMarket_salesmen_name() {
		return market_salesmen_name;
	}
	public void setMarket_salesmen_name(String market_salesmen_name) {
		this.market_salesmen_name = market_salesmen_name;
	}
	public String getMarket_dept_id() {
		return market_dept_id;
	}
	public void setMarket_dept_id(String market_dept_id) {
		this.market_dept_id = market_dept_id;
	}
	public String getMarket_dept_name() {
		return market_dept_name;
	}
	public void setMarket_dept_name(String market_dept_name) {
		this.market_dept_name = market_dept_name;
	}
	

	/**
	 * These six statistics fields have getters but no setters, so through this class's methods
	 * they stay null and can only be filled by writing the fields directly.
	 */
	private String balance_statistics_money_volume;
	private String balance_statistics_volume;
	private String out_statistics_money_volume;
	private String out_statistics_volume;
	private String statistics_money_volume;
	private String statistics_volume;

	/**
	 * Like the other getters, these return null for a field that was never filled.
	 */
	public String getBalance_statistics_money_volume() {
		return balance_statistics_money_volume;
	}

	public String getBalance_statistics_volume() {
		return balance_statistics_volume;
	}

	public String getOut_statistics_money_volume() {
		return out_statistics_money_volume;
	}

	public String getOut_statistics_volume() {
		return out_statistics_volume;
	}

	public String getStatistics_money_volume() {
		return statistics_money_volume;
	}

	public String getStatistics_volume() {
		return statistics_volume;
	}
}
