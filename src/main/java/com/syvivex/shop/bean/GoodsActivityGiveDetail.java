/*
 * Serializable record of a goods item given away under an activity project: detail id, goods id,
 * account id, name, creation time, project id and give count, all strings with plain accessors.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 赠送商品的明细
 */
public class GoodsActivityGiveDetail implements Serializable {
	
	private String goods_activity_give_detail_id ;
	//商品id
	private String goods_info_id ; 
	//总业务账号
	private String cust_id ; 
	private String goods_name ; 
	private String create_time ;
	/**
	 * Give count is text, so a value like "2" must be parsed before it is added or compared; it is
	 * null until set.
	 */
	private String give_count;
	/**
	 * Same project key as GoodsActivityDetail, whose fields this class repeats with give_count
	 * added.
	 */
	private String goods_activity_project_id ;
	public String getGoods_activity_give_detail_id() {
		return goods_activity_give_detail_id;
	}
	public void setGoods_activity_give_detail_id(String goods_activity_give_detail_id) {
		this.goods_activity_give_detail_id = goods_activity_give_detail_id;
	}
	public String getGoods_info_id() {
		return goods_info_id;
	}
	public void setGoods_info_id(String goods_info_id) {
		this.goods_info_id = goods_info_id;
	}
	public String getCust_id() {
		return cust_id;
	}
	public void setCust_id(String cust_id) {
		this.cust_id = cust_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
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
	 * Getter and setter pass the string through unchanged.
	 */
	public String getGive_count() {
		return give_count;
	}
	public void setGive_count(String give_count) {
		this.give_count = give_count;
	}
	
}
