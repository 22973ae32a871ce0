/*
 * Holds a salesman's account and profile as a serializable bean: login name and password,
 * department, customer keys, contact channels, personal and education details, and a default flag.
 * Each getter returns its private field and each setter overwrites it with no checks, trimming or
 * formatting. An unset value therefore reads as null, and any format, such as for dates, phone
 * numbers or the id number, is whatever the caller stored. All values are Strings, and related
 * pairs like dept_id and dept_name are set separately, so nothing here keeps them in step.
 */
package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class members, and any
 * change to them makes previously serialized Salesman objects unreadable.
 */
public class Salesman implements Serializable{

	/**
	 * salesman_id is text, so lookups and comparisons on it use equals rather than ==, and an id
	 * of "007" and one of "7" count as different.
	 */
	public String getSalesman_id() {
		return salesman_id;
	}

	public void setSalesman_id(String salesman_id) {
		this.salesman_id = salesman_id;
	}

	public String getSalesman_name() {
		return salesman_name;
	}

	public void setSalesman_name(String salesman_name) {
		this.salesman_name = salesman_name;
	}

	public String getSalesman_password() {
		return salesman_password;
	}

	public void setSalesman_password(String salesman_password) {
		this.salesman_password = salesman_password;
	}

	/**
	 * setDept_id does not touch dept_name; after moving a salesman to another department, both
	 * setters are needed, or the name stays the old one.
	 */
	public String getDept_id() {
		return dept_id;
	}

	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}

	public String getSalesman_des() {
		return salesman_des;
	}

	public void setSalesman_des(String salesman_des) {
		this.salesman_des = salesman_des;
	}

	/**
	 * cust_id and cust_info_id are two independent keys with separate accessors; setting one
	 * leaves the other unchanged.
	 */
	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	

	public String getCust_number() {
		return cust_number;
	}

	public void setCust_number(String cust_number) {
		this.cust_number = cust_number;
	}

	public String getSalesman_real_name() {
		return salesman_real_name;
	}

	public void setSalesman_real_name(String salesman_real_name) {
		this.salesman_real_name = salesman_real_name;
	}

	/**
	 * salesman_number and salesman_mobile_phone are separate fields, and neither setter copies
	 * into the other.
	 */
	public String getSalesman_number() {
		return salesman_number;
	}

	public void setSalesman_number(String salesman_number) {
		this.salesman_number = salesman_number;
	}

	public String getSalesman_mobile_phone() {
		return salesman_mobile_phone;
	}

	public void setSalesman_mobile_phone(String salesman_mobile_phone) {
		this.salesman_mobile_phone = salesman_mobile_phone;
	}

	/**
	 * The phone-type fields salesman_phone, home_phone, salesman_mobile_phone and salesman_number
	 * are each stored as given, with no shared normalization.
	 */
	public String getSalesman_phone() {
		return salesman_phone;
	}

	public void setSalesman_phone(String salesman_phone) {
		this.salesman_phone = salesman_phone;
	}

	public String getHome_phone() {
		return home_phone;
	}

	public void setHome_phone(String home_phone) {
		this.home_phone = home_phone;
	}

	public String getSalesman_qq() {
		return salesman_qq;
	}

	public void setSalesman_qq(String salesman_qq) {
		this.salesman_qq = salesman_qq;
	}

	/**
	 * privilege_limit is stored as an opaque String; the class gives its values no meaning and
	 * performs no permission check.
	 */
	public String getPrivilege_limit() {
		return privilege_limit;
	}

	public void setPrivilege_limit(String privilege_limit) {
		this.privilege_limit = privilege_limit;
	}

	/**
	 * spell_code is kept as set and is not computed from salesman_name or salesman_real_name, so
	 * changing a name leaves it as it was.
	 */
	public String getSpell_code() {
		return spell_code;
	}

	public void setSpell_code(String spell_code) {
		this.spell_code = spell_code;
	}

	public String getSalesman_zip_code() {
		return salesman_zip_code;
	}

	public void setSalesman_zip_code(String salesman_zip_code) {
		this.salesman_zip_code = salesman_zip_code;
	}

	public String getUrgency_inform() {
		return urgency_inform;
	}

	public void setUrgency_inform(String urgency_inform) {
		this.urgency_inform = urgency_inform;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMicroblog() {
		return microblog;
	}

	public void setMicroblog(String microblog) {
		this.microblog = microblog;
	}

	public String getBlogs() {
		return blogs;
	}

	public void setBlogs(String blogs) {
		this.blogs = blogs;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNation() {
		return nation;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	/**
	 * birthday and arrive_date are Strings with no parsing, so an impossible date is accepted, and
	 * ordering them as text only works if every value uses the same zero-padded pattern.
	 */
	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getArrive_date() {
		return arrive_date;
	}

	public void setArrive_date(String arrive_date) {
		this.arrive_date = arrive_date;
	}

	/**
	 * height and weight carry no unit field, so the stored text is the only record of which unit
	 * was used.
	 */
	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getBlood_type() {
		return blood_type;
	}

	public void setBlood_type(String blood_type) {
		this.blood_type = blood_type;
	}

	public String getHealth() {
		return health;
	}

	public void setHealth(String health) {
		this.health = health;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition_title() {
		return position_title;
	}

	public void setPosition_title(String position_title) {
		this.position_title = position_title;
	}

	public String getGraduate_institutions() {
		return graduate_institutions;
	}

	public void setGraduate_institutions(String graduate_institutions) {
		this.graduate_institutions = graduate_institutions;
	}

	public String getEducation_background() {
		return education_background;
	}

	public void setEducation_background(String education_background) {
		this.education_background = education_background;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getComputer_ability() {
		return computer_ability;
	}

	public void setComputer_ability(String computer_ability) {
		this.computer_ability = computer_ability;
	}

	public String getForeign_language() {
		return foreign_language;
	}

	public void setForeign_language(String foreign_language) {
		this.foreign_language = foreign_language;
	}

	public String getLanguage_level() {
		return language_level;
	}

	public void setLanguage_level(String language_level) {
		this.language_level = language_level;
	}

	public String getNative_place() {
		return native_place;
	}

	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}

	public String getPolitics_status() {
		return politics_status;
	}

	public void setPolitics_status(String politics_status) {
		this.politics_status = politics_status;
	}

	public String getMarital_status() {
		return marital_status;
	}

	public void setMarital_status(String marital_status) {
		this.marital_status = marital_status;
	}

	public String getFamily_status() {
		return family_status;
	}

	public void setFamily_status(String family_status) {
		this.family_status = family_status;
	}

	/**
	 * id_number stays a String, which keeps leading zeros and any letter check character that a
	 * numeric type would lose.
	 */
	public String getId_number() {
		return id_number;
	}

	public void setId_number(String id_number) {
		this.id_number = id_number;
	}

	public String getRegistered_address() {
		return registered_address;
	}

	public void setRegistered_address(String registered_address) {
		this.registered_address = registered_address;
	}

	/**
	 * getDept_name returns only what setDept_name stored; it is not looked up from dept_id.
	 */
	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	/**
	 * emailcode is a plain String with no format check, so any text is accepted.
	 */
	public String getEmailcode() {
		return emailcode;
	}

	public void setEmailcode(String emailcode) {
		this.emailcode = emailcode;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Because this getter returns String, JavaBeans keeps the "is" prefix in the property name,
	 * which is is_defult; a caller testing it compares the stored text with equals, since no
	 * boolean accessor exists.
	 */
	public String getIs_defult() {
		return is_defult;
	}

	public void setIs_defult(String is_defult) {
		this.is_defult = is_defult;
	}

	/**
	 * head_img_url is stored as set; the class neither resolves nor checks it.
	 */
	public String getHead_img_url() {
		return head_img_url;
	}

	public void setHead_img_url(String head_img_url) {
		this.head_img_url = head_img_url;
	}

	public String getCust_info_id() {
		return cust_info_id;
	}

	public void setCust_info_id(String cust_info_id) {
		this.cust_info_id = cust_info_id;
	}
	
	/**
	 * Fields follow the accessors and start as null; their order in the source affects no
	 * accessor.
	 */
	private String salesman_id;/**业务员id*/
	private String salesman_name;/**业务员生音名称*/
	private String salesman_password;/**业务员密码*/
	private String dept_id;/**关联部门id*/
	private String salesman_des;/**业务员描述*/
	private String cust_id;
	private String cust_number;/**业务员工号*/
	private String salesman_real_name;/**业务员真实姓名*/
	private String salesman_number;/**手机号码*/
	private String salesman_mobile_phone;/**手机*/
	private String salesman_phone;/**办公电话*/
	private String home_phone;/**家庭电话*/
	private String salesman_qq;/**QQ*/
	private String privilege_limit;/**业务员权限登陆*/
	private String spell_code;/**助攻码*/
	private String salesman_zip_code;/**邮编*/
	private String urgency_inform;/**紧急联系方式*/
	private String msn;/**msn*/
	private String address;/**地址*/
	private String microblog;/**微博*/
	private String blogs;/**博客*/
	private String sex;/**性别*/
	private String nation;/**民族*/
	private String birthday;/**出生年月*/
	private String arrive_date;/**入职时间*/
	private String height;/**身高*/
	private String weight;/**体重*/
	private String blood_type;/**血型*/
	private String health;/**健康状况*/
	private String position;/**职位*/
	private String position_title;/**职称*/
	private String graduate_institutions;/**毕业院校*/
	private String education_background;/**学历*/
	private String major;/**专业*/
	private String computer_ability;/**计算机水平*/
	private String foreign_language;/**外语种类*/
	private String  language_level;/**外语水平等级*/
	private String native_place;/**籍贯*/
	private String  politics_status;/**政治面貌*/
	private String marital_status;/**婚否*/
	private String family_status;/**家庭情况*/
	private String id_number;/**身份证号*/
	private String registered_address;/**户口所在地*/
	private String dept_name;//部门名称
	private String emailcode;//邮件地址
	private String create_time;//创建时间
	private String is_defult;/**是否是默认业务员*/
	private String head_img_url;/**头像url*/
	private String cust_info_id;

	private String salesman_area;
	private String salesman_city;
	private String salesman_province;

	public String getSalesman_area() {
		return salesman_area;
	}

	public String getSalesman_city() {
		return salesman_city;
	}

	public String getSalesman_province() {
		return salesman_province;
	}
}
