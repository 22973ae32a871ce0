/*
 * Holds one signed-in user and the customer account it belongs to: login name and password,
 * department and salesman, customer profile and address, membership level, last login details, two
 * linked ERP slots, spending totals and several flags. Every field is a String that starts null,
 * and each accessor reads or replaces one field with no validation, so a partly filled object is
 * normal and readers must check for null. The three fields declared last have getters only. It is
 * Serializable without a declared serialVersionUID, so changing the field list changes the derived
 * serial id.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * None of the fields is transient, so Java serialization of an instance writes every one of them,
 * including both password fields.
 */
public class Users implements Serializable{
	//用户名
	private String user_name;
	//密码
	private String user_password;
	//客户id
	private String cust_id;
	
	//销售部门id
	private String dept_id;
	//销售部门名称
	private String dept_name;
	//销售人员id
	private String salesman_id;
	
	//客户所属服务商
	private String js_cust_name;
	/**
	 * These three fields have no description; js_cust_id sits beside js_cust_name, but the two are
	 * set separately and nothing keeps them matched.
	 */
	private String is_fixed;
	private String head_img_url;
	private String js_cust_id;
	
	//客户名称
	private String cust_name;
	//客户创建日期
	private String cust_create_date;
	//客户联系电话
	private String cust_telephone;
	//客户手机号码
	private String cust_phone;
	//客户邮箱
	private String cust_email;
	//客户描述
	private String cust_des;
	//客户申请日期
	private String cust_apply_date;
	//客户申请人姓名
	private String apply_user_name;
	//客户申请人电话号码
	private String cust_number;
	//客户申请人描述
	private String apply_des;
	//客户审核状态
	private String cust_create_state;
	//客户人数
	private String user_count;
	//客户所属区域
	private String cust_area;
	//客户所属省
	private String cust_province;
	//客户所属市
	private String cust_city;
	//客户简称
	private String simple_name;
	//客户类型
	private String member_type;
	//登陆类型
	private String login_type;
	//会员等级id
	private String member_level_id;
	//客户等级id
	private String grade_id;
	//客户地址
	private String address;
	//客户头像
	private String photo;
	//客户资质证photo
	private String cust_ip_url;
	//个人会员有效结期
	private String persion_member_yxjh;
	//个人会员 企业标志photo_url
	private String persion_member_qybz;
	//页面跳转类型 1-提供我的重写设置，修改密码，等界面和将后续跳转需要的参数存入users 2-不需要处理 直接放行
	private String page_type;
	//会员等级名
	private String member_level;
	//最后登录时间
	private String last_login_time;
	//最后登录ip
	private String last_login_ip;
	//erp地址
	private String erp_url;
	// 1-进销存ERP  2-服装ERP
	private String relevance_erp;
	//服装erp地址
	private String erp_url_1;
	// 1-进销存ERP  2-服装ERP
	private String relevance_erp_1;
	//累计消费
	private String buy_totel_price;
	//最后消费金额
	private String last_money;
	//美恰短信是否启用只接受order order-启用
	private String is_checked;
	
	/**
	 * The flag is free text with a plain getter and setter; nothing in this class reads it.
	 */
	private String flag; 
	/**
	 * The no-arg constructor leaves every field null, so page_type, the ERP fields and the login
	 * details must all be set before any reader depends on them.
	 */
	public Users(){
		
	}

	/**
	 * The salesman id, dept_id and dept_name are independent; nothing here checks that the
	 * salesman belongs to the department.
	 */
	public String getSalesman_id() {
		return salesman_id;
	}

	public void setSalesman_id(String salesman_id) {
		this.salesman_id = salesman_id;
	}
	
	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	
	public String getJs_cust_name() {
		return js_cust_name;
	}

	public void setJs_cust_name(String js_cust_name) {
		this.js_cust_name = js_cust_name;
	}
	
	public String getIs_fixed() {
		return is_fixed;
	}

	public void setIs_fixed(String is_fixed) {
		this.is_fixed = is_fixed;
	}
	
	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}
	
	public String getJs_cust_id() {
		return js_cust_id;
	}

	public void setJs_cust_id(String js_cust_id) {
		this.js_cust_id = js_cust_id;
	}
	
	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	
	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_password() {
		return user_password;
	}

	/**
	 * The password text is stored exactly as given, with no hashing or trimming here, so the
	 * getter returns the same string that was set.
	 */
	public void setUser_password(String user_password) {
		this.user_password = user_password;
	}

	public String getCust_name() {
		return cust_name;
	}

	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}

	public String getCust_create_date() {
		return cust_create_date;
	}

	public void setCust_create_date(String cust_create_date) {
		this.cust_create_date = cust_create_date;
	}

	public String getCust_telephone() {
		return cust_telephone;
	}

	public void setCust_telephone(String cust_telephone) {
		this.cust_telephone = cust_telephone;
	}

	public String getCust_phone() {
		return cust_phone;
	}

	public void setCust_phone(String cust_phone) {
		this.cust_phone = cust_phone;
	}

	public String getCust_email() {
		return cust_email;
	}

	public void setCust_email(String cust_email) {
		this.cust_email = cust_email;
	}

	public String getCust_des() {
		return cust_des;
	}

	public void setCust_des(String cust_des) {
		this.cust_des = cust_des;
	}

	public String getCust_apply_date() {
		return cust_apply_date;
	}

	public void setCust_apply_date(String cust_apply_date) {
		this.cust_apply_date = cust_apply_date;
	}

	public String getApply_user_name() {
		return apply_user_name;
	}

	public void setApply_user_name(String apply_user_name) {
		this.apply_user_name = apply_user_name;
	}

	public String getCust_number() {
		return cust_number;
	}

	public void setCust_number(String cust_number) {
		this.cust_number = cust_number;
	}

	public String getApply_des() {
		return apply_des;
	}

	public void setApply_des(String apply_des) {
		this.apply_des = apply_des;
	}

	/**
	 * The review state is text, so the code that reads it decides which values count as approved.
	 */
	public String getCust_create_state() {
		return cust_create_state;
	}

	public void setCust_create_state(String cust_create_state) {
		this.cust_create_state = cust_create_state;
	}

	/**
	 * The user count is a String, not an int, so any counting must parse it and handle null or
	 * non-numeric text.
	 */
	public String getUser_count() {
		return user_count;
	}

	public void setUser_count(String user_count) {
		this.user_count = user_count;
	}

	public String getCust_area() {
		return cust_area;
	}

	public void setCust_area(String cust_area) {
		this.cust_area = cust_area;
	}

	public String getCust_province() {
		return cust_province;
	}

	public void setCust_province(String cust_province) {
		this.cust_province = cust_province;
	}

	public String getCust_city() {
		return cust_city;
	}

	public void setCust_city(String cust_city) {
		this.cust_city = cust_city;
	}

	public String getSimple_name() {
		return simple_name;
	}

	public void setSimple_name(String simple_name) {
		this.simple_name = simple_name;
	}

	public String getMember_type() {
		return member_type;
	}

	public void setMember_type(String member_type) {
		this.member_type = member_type;
	}

	public String getLogin_type() {
		return login_type;
	}

	public void setLogin_type(String login_type) {
		this.login_type = login_type;
	}

	public String getMember_level_id() {
		return member_level_id;
	}

	public void setMember_level_id(String member_level_id) {
		this.member_level_id = member_level_id;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getCust_ip_url() {
		return cust_ip_url;
	}

	public void setCust_ip_url(String cust_ip_url) {
		this.cust_ip_url = cust_ip_url;
	}

	/**
	 * The membership end date is a String, so an expiry check must parse it in an agreed format,
	 * and a null value leaves such a check nothing to compare.
	 */
	public String getPersion_member_yxjh() {
		return persion_member_yxjh;
	}

	public void setPersion_member_yxjh(String persion_member_yxjh) {
		this.persion_member_yxjh = persion_member_yxjh;
	}



	public String getPersion_member_qybz() {
		return persion_member_qybz;
	}

	public void setPersion_member_qybz(String persion_member_qybz) {
		this.persion_member_qybz = persion_member_qybz;
	}

	public String getPage_type() {
		return page_type;
	}

	/**
	 * page_type is stored as given; the values described above are a convention for its readers,
	 * and any other text, or null, is accepted as well.
	 */
	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}

	public String getMember_level() {
		return member_level;
	}

	public void setMember_level(String member_level) {
		this.member_level = member_level;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getLast_login_ip() {
		return last_login_ip;
	}

	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}

	/**
	 * Each ERP slot is a type field and an address field set separately: relevance_erp with
	 * erp_url, and relevance_erp_1 with erp_url_1. Updating one half leaves the other as it was.
	 */
	public String getRelevance_erp() {
		return relevance_erp;
	}

	public void setRelevance_erp(String relevance_erp) {
		this.relevance_erp = relevance_erp;
	}

	public String getErp_url() {
		return erp_url;
	}

	public void setErp_url(String erp_url) {
		this.erp_url = erp_url;
	}

	public String getRelevance_erp_1() {
		return relevance_erp_1;
	}

	public void setRelevance_erp_1(String relevance_erp_1) {
		this.relevance_erp_1 = relevance_erp_1;
	}

	public String getErp_url_1() {
		return erp_url_1;
	}

	public void setErp_url_1(String erp_url_1) {
		this.erp_url_1 = erp_url_1;
	}

	/**
	 * Spending totals are text, so recording a new purchase means parsing, adding and writing back
	 * outside this class, which does no arithmetic.
	 */
	public String getBuy_totel_price() {
		return buy_totel_price;
	}

	public void setBuy_totel_price(String buy_totel_price) {
		this.buy_totel_price = buy_totel_price;
	}

	public String getLast_money() {
		return last_money;
	}

	public void setLast_money(String last_money) {
		this.last_money = last_money;
	}

	public String getIs_checked() {
		return is_checked;
	}

	/**
	 * is_checked holds a text marker, not a boolean, so tests on it must be exact string matches
	 * that also handle null.
	 */
	public void setIs_checked(String is_checked) {
		this.is_checked = is_checked;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	/**
	 * These three fields have getters but no setters, so through this class's methods they stay
	 * null and can only be filled by writing the fields directly.
	 */
	private String salesman_real_name;
	private String user_out_money_password;
	private String validate_code;

	public String getSalesman_real_name() {
		return salesman_real_name;
	}

	public String getUser_out_money_password() {
		return user_out_money_password;
	}

	/**
	 * The code is returned as stored, and this class never clears it after it is read.
	 */
	public String getValidate_code() {
		return validate_code;
	}
}
