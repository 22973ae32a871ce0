package com.syvivex.kuaixiao.model;

import java.io.Serializable;

/**
 * A team that a salesman can apply to join. It goes to the detail screen as an intent extra.
 */
public class Team implements Serializable {

	private String team_id;
	private String team_name;
	private String remark;

	public String getTeam_id() {
		return team_id;
	}

	public String getTeam_name() {
		return team_name;
	}

	public String getRemark() {
		return remark;
	}
}
