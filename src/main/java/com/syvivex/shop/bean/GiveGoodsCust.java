/*
 * Serializable gift goods record with private string fields and plain getters and setters: ids for
 * the record, account, goods, activity project and member, plus name, image, count, creation time
 * and type. goods_activity_project_id carries the same field name as in GoodsActivityDetail and
 * GoodsActivityGiveDetail. Nothing is parsed or validated, and every field is null until set.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 赠品信息
 */
public class GiveGoodsCust implements Serializable {
	
	/**
	 * Record id, stored as text like every other field.
	 */
	private String give_goods_cust_id ;
	//总业务账号
	private String cust_id ;
	//赠品id
	private String goods_info_id ;
	//赠品名称
	private String goods_name ;
	//赠品大图
	private String img_details_small1;
	//赠品数量
	private String goods_count ;
	//赠品创建时间
	private String create_time;
	//赠品类型
	private String goods_type ;
	//赠品活动项目id
	private String goods_activity_project_id ;
	private String member_cust_id ;

	public String getImg_details_small1() {
		return img_details_small1;
	}

	public void setImg_details_small1(String img_details_small1) {
		this.img_details_small1 = img_details_small1;
	}

	public String getGive_goods_cust_id() {
		return give_goods_cust_id;
	}

	public void setGive_goods_cust_id(String give_goods_cust_id) {
		this.give_goods_cust_id = give_goods_cust_id;
	}

	public String getCust_id() {
		return cust_id;
	}

	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}

	public String getMember_cust_id() {
		return member_cust_id;
	}

	public void setMember_cust_id(String member_cust_id) {
		this.member_cust_id = member_cust_id;
	}

	public String getGoods_info_id() {
		return goods_info_id;
	}

	public void setGoods_info_id(String goods_info_id) {
		this.goods_info_id = goods_info_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	/**
	 * Creation time is a plain string; no date format is enforced.
	 */
	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getGoods_activity_project_id() {
		return goods_activity_project_id;
	}

	public void setGoods_activity_project_id(String goods_activity_project_id) {
		this.goods_activity_project_id = goods_activity_project_id;
	}

	/**
	 * Count is text, so "2" must be parsed before arithmetic.
	 */
	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
}
