package com.syvivex.kuaixiao.model;

/**
 * A salesman's application to a team. state is the application state code.
 */
public class TeamPersonnel {

	private String team_personnel_id;
	private String state;

	public String getTeam_personnel_id() {
		return team_personnel_id;
	}

	public String getState() {
		return state;
	}
}
