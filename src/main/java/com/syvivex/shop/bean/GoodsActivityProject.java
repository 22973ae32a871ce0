package com.syvivex.shop.bean;

import java.io.Serializable;

/**
 * A full-cut (activity_type "1") or full-give activity of a shop. Amounts and times are Strings.
 * It goes to the detail screen as an intent extra and is part of Cart.
 */
public class GoodsActivityProject implements Serializable {

	private String goods_activity_project_id;
	private String cust_id;
	private String activity_name;
	private String activity_type;
	private String activity_description;
	private String start_time;
	private String end_time;
	private String full_cut_need_money;
	private String full_cut_money;
	private String full_give_need_moeny;

	public String getGoods_activity_project_id() {
		return goods_activity_project_id;
	}

	public String getCust_id() {
		return cust_id;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public String getActivity_type() {
		return activity_type;
	}

	public String getActivity_description() {
		return activity_description;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getFull_cut_need_money() {
		return full_cut_need_money;
	}

	public String getFull_cut_money() {
		return full_cut_money;
	}

	public String getFull_give_need_moeny() {
		return full_give_need_moeny;
	}
}
