package com.syvivex.shop.bean;

/**
 * A time slot of the platform promotion. start_time and end_time are hours of the day. isSelect and
 * isStart are set by the app and start as "0" (not selected, not started).
 */
public class PromotionTime {

	private String platform_promotion_time_id;
	private String start_time;
	private String end_time;
	private String isSelect = "0";
	private String isStart = "0";

	public String getPlatform_promotion_time_id() {
		return platform_promotion_time_id;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	public String getIsStart() {
		return isStart;
	}

	public void setIsStart(String isStart) {
		this.isStart = isStart;
	}
}
