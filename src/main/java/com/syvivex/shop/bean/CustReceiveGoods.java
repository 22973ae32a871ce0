/*
 * A customer's address for returned goods, held as province, city, area and street text plus a
 * contact name and telephone. All six fields are read-only Strings with no setters.
 */
package com.syvivex.shop.bean;

/**
 * The address where a customer receives returned goods, with its contact.
 */
public class CustReceiveGoods {

	private String province;
	private String city;
	private String area;
	private String address;
	private String linkman_name;
	private String telephone;

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddress() {
		return address;
	}

	public String getLinkman_name() {
		return linkman_name;
	}

	public String getTelephone() {
		return telephone;
	}
}
