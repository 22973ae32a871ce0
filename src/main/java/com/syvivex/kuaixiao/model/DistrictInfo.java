package com.syvivex.kuaixiao.model;

/**
 * A province, city, area or street, as the district list returns it.
 */
public class DistrictInfo {

	private String district_id;
	private String district_name;

	public String getDistrict_id() {
		return district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}
}
