/*
 * Serializable holder for one promotion activity's icon: name, icon image URL, start and end
 * times, order index, flag, type and id, all kept as strings with plain getters and setters.
 * Nothing is parsed or checked here, so times and the index keep whatever text they were given.
 */
package com.syvivex.shop.bean;

import java.io.Serializable;

public class ActivityIcon implements Serializable {

	/**
	 * Start and end times are plain strings; no date type or range check applies.
	 */
	private String activity_end_time;
	private String activity_flag;
	private String activity_icon_img_url;
	//活动的顺序
	private String activity_index;
	private String activity_name;
	private String activy_start_time;
	private String create_time;
	private String platform_promotion_activity_id;
	/**
	 * Defaults to "0", so getActivity_type returns "0" until set, while every other field starts
	 * as null.
	 */
	private String activity_type = "0";

	/**
	 * The order index is text, so sorting it as a String puts "10" before "9"; parse it to order
	 * numerically.
	 */
	public String getActivity_index() {
		return activity_index;
	}

	public void setActivity_index(String activity_index) {
		this.activity_index = activity_index;
	}

	public  String getActivity_type() {
		return activity_type;
	}

	public  void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}

	public String getActivity_end_time() {
		return activity_end_time;
	}

	public void setActivity_end_time(String activity_end_time) {
		this.activity_end_time = activity_end_time;
	}

	public String getActivity_flag() {
		return activity_flag;
	}

	public void setActivity_flag(String activity_flag) {
		this.activity_flag = activity_flag;
	}

	public String getActivity_icon_img_url() {
		return activity_icon_img_url;
	}

	public void setActivity_icon_img_url(String activity_icon_img_url) {
		this.activity_icon_img_url = activity_icon_img_url;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getActivy_start_time() {
		return activy_start_time;
	}

	public void setActivy_start_time(String activy_start_time) {
		this.activy_start_time = activy_start_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getPlatform_promotion_activity_id() {
		return platform_promotion_activity_id;
	}

	public void setPlatform_promotion_activity_id(
			String platform_promotion_activity_id) {
		this.platform_promotion_activity_id = platform_promotion_activity_id;
	}

}
