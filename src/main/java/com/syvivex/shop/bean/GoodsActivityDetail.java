/*
 * Serializable link between one goods item and an activity project: detail id, goods id, account
 * id, goods name, creation time and project id, all strings with plain accessors.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * 参与活动的商品明细
 */
public class GoodsActivityDetail implements Serializable {
	
	private String goods_activity_detail_id ;
	//商品id
	private String goods_info_id ; 
	//总业务账号
	private String cust_id ; 
	private String goods_name ; 
	/**
	 * Creation time is text; no date format is checked.
	 */
	private String create_time ;
	/**
	 * The project id is the field shared with GoodsActivityGiveDetail and GiveGoodsCust, so
	 * records of the three types can be matched on it.
	 */
	private String goods_activity_project_id ;
	public String getGoods_activity_detail_id() {
		return goods_activity_detail_id;
	}
	public void setGoods_activity_detail_id(String goods_activity_detail_id) {
		this.goods_activity_detail_id = goods_activity_detail_id;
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
	
}
