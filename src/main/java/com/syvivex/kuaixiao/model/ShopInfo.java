/*
 * Holds one shop record as plain text: identifiers, profile, commission and payment settings,
 * registration documents and contact numbers. Every field is a String that starts null and is read
 * or replaced only through its getter and setter. Nothing parses, validates or cross-checks
 * values, so callers own the format and meaning of each one. The class is Serializable but
 * declares no serialVersionUID, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field changes it. The three fields declared last have getters, and only
 * one of them has a setter.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

//店铺信息
public class ShopInfo implements Serializable{
	/*
	 * 店铺id
	 */
	private String shop_id;
	/*
	 * 客户id
	 */
	private String cust_id;
	/*
	 * 商户中心id
	 */
	private String shop_service_id;
	/*
	 * 店铺模板id
	 */
	private String temp_id;
	/*
	 * 店铺等级
	 */
	private String shop_level;
	/*
	 * 店铺描述
	 */
	private String shop_des;
	/*
	 * 店铺类型id
	 */
	private String shop_type_id;
	/*
	 * 店铺logo
	 */
	private String shop_logo;
	/*
	 * 开店日期
	 */
	private String shop_date;
	/*
	 * 店铺名称
	 */
	private String shop_name;
	/*
	 * 开店保证金
	 */
	private String shop_caution_money;
	/*
	 * 店铺是否开业
	 */
	private String shop_is_open;
	/*
	 * 申请途径
	 */
	private String is_apply;
	/*
	 * 店铺佣金类别id
	 */
	private String shop_commissions_type_id;
	/*
	 * 佣金类别值id
	 */
	private String commissions_type_value_id;
	/*
	 * 佣金类别值
	 */
	private String shop_commissions_type_value;
	/*
	 * 付费方式id
	 */
	private String pay_period_id;
	/*
	 * 店铺装修id
	 */
	private String shop_page_id;
	/*
	 * 工商注册号/统一信用代码
	 */
	private String busine_register_code;
	/*
	 * 营业执照图片
	 */
	private String busine_register_photos;
	/*
	 * 税务证图片
	 */
	private String tax_registtion_cert;
	/*
	 * 组织机构代码账号
	 */
	private String organization_code_cert;
	/*
	 * qq1
	 */
	private String shop_qq_1;
	/*
	 * qq2
	 */
	private String shop_qq_2;
	
	/**
	 * This public no-arg constructor sets nothing, so a new instance has every field null until
	 * setters run; bean tools that create an object first and fill it afterwards need such a
	 * constructor.
	 */
	public ShopInfo(){
		
	}

	/**
	 * Getters return the stored reference unchanged, so a field that was never set reads as null.
	 */
	public String getShop_id() {
		return shop_id;
	}

	/**
	 * Setters store the argument as given, including null or an empty string, and a later call
	 * simply replaces the earlier value.
	 */
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getCust_id() {
		return cust_id;
	}

	/**
	 * The customer id is free text; nothing here checks that it matches any stored customer.
	 */
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getShop_service_id() {
		return shop_service_id;
	}

	public void setShop_service_id(String shop_service_id) {
		this.shop_service_id = shop_service_id;
	}

	public String getTemp_id() {
		return temp_id;
	}

	public void setTemp_id(String temp_id) {
		this.temp_id = temp_id;
	}

	public String getShop_level() {
		return shop_level;
	}

	public void setShop_level(String shop_level) {
		this.shop_level = shop_level;
	}

	public String getShop_des() {
		return shop_des;
	}

	public void setShop_des(String shop_des) {
		this.shop_des = shop_des;
	}

	public String getShop_type_id() {
		return shop_type_id;
	}

	public void setShop_type_id(String shop_type_id) {
		this.shop_type_id = shop_type_id;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getShop_date() {
		return shop_date;
	}

	public void setShop_date(String shop_date) {
		this.shop_date = shop_date;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * The deposit is held as text, not a number, so any arithmetic needs a parse by the caller,
	 * and a non-numeric value still stores without error.
	 */
	public String getShop_caution_money() {
		return shop_caution_money;
	}

	public void setShop_caution_money(String shop_caution_money) {
		this.shop_caution_money = shop_caution_money;
	}

	public String getShop_is_open() {
		return shop_is_open;
	}

	/**
	 * The open state is a String rather than a boolean, so any text is accepted and the reading
	 * code decides which values mean open.
	 */
	public void setShop_is_open(String shop_is_open) {
		this.shop_is_open = shop_is_open;
	}

	public String getIs_apply() {
		return is_apply;
	}

	public void setIs_apply(String is_apply) {
		this.is_apply = is_apply;
	}

	public String getShop_commissions_type_id() {
		return shop_commissions_type_id;
	}

	public void setShop_commissions_type_id(String shop_commissions_type_id) {
		this.shop_commissions_type_id = shop_commissions_type_id;
	}

	public String getCommissions_type_value_id() {
		return commissions_type_value_id;
	}

	/**
	 * The commission type id, the value id and the value itself are three separate fields; setting
	 * one never updates the others, so callers must keep them consistent.
	 */
	public void setCommissions_type_value_id(String commissions_type_value_id) {
		this.commissions_type_value_id = commissions_type_value_id;
	}

	public String getShop_commissions_type_value() {
		return shop_commissions_type_value;
	}

	public void setShop_commissions_type_value(String shop_commissions_type_value) {
		this.shop_commissions_type_value = shop_commissions_type_value;
	}

	public String getPay_period_id() {
		return pay_period_id;
	}

	public void setPay_period_id(String pay_period_id) {
		this.pay_period_id = pay_period_id;
	}

	public String getShop_page_id() {
		return shop_page_id;
	}

	public void setShop_page_id(String shop_page_id) {
		this.shop_page_id = shop_page_id;
	}

	public String getBusine_register_code() {
		return busine_register_code;
	}

	public void setBusine_register_code(String busine_register_code) {
		this.busine_register_code = busine_register_code;
	}

	public String getBusine_register_photos() {
		return busine_register_photos;
	}

	public void setBusine_register_photos(String busine_register_photos) {
		this.busine_register_photos = busine_register_photos;
	}

	public String getTax_registtion_cert() {
		return tax_registtion_cert;
	}

	public void setTax_registtion_cert(String tax_registtion_cert) {
		this.tax_registtion_cert = tax_registtion_cert;
	}

	public String getOrganization_code_cert() {
		return organization_code_cert;
	}

	public void setOrganization_code_cert(String organization_code_cert) {
		this.organization_code_cert = organization_code_cert;
	}

	/**
	 * The two QQ slots are independent, so shop_qq_2 can be set while shop_qq_1 stays null.
	 */
	public String getShop_qq_1() {
		return shop_qq_1;
	}

	public void setShop_qq_1(String shop_qq_1) {
		this.shop_qq_1 = shop_qq_1;
	}

	public String getShop_qq_2() {
		return shop_qq_2;
	}

	public void setShop_qq_2(String shop_qq_2) {
		this.shop_qq_2 = shop_qq_2;
	}
	
	

	/**
	 * These three fields have getters here, but introduction and shop_app_top_img have no setter,
	 * so they stay null unless something writes the fields directly.
	 */
	private String introduction;
	private String is_collect_shops;
	private String shop_app_top_img;

	public String getIntroduction() {
		return introduction;
	}

	/**
	 * This marker is text, so whatever fills it decides the yes and no values.
	 */
	public String getIs_collect_shops() {
		return is_collect_shops;
	}

	/**
	 * This is the only setter among the three late fields.
	 */
	public void setIs_collect_shops(String is_collect_shops) {
		this.is_collect_shops = is_collect_shops;
	}

	public String getShop_app_top_img() {
		return shop_app_top_img;
	}
}
