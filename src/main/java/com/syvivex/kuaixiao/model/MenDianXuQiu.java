package com.syvivex.kuaixiao.model;

/**
 * The remark a salesman recorded for a shop's shop demand task, with its creation time.
 */
public class MenDianXuQiu {

	private String remark;
	private String created_time;

	public String getRemark() {
		return remark;
	}

	public String getCreated_time() {
		return created_time;
	}
}
