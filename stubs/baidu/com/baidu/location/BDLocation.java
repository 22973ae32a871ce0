/*
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served): one location fix,
 * filled by LocationClient from the place setting (see PlaceSetting).
 */
package com.baidu.location;

public class BDLocation {
	/** Location type of a GPS fix. */
	public static final int TypeGpsLocation = 61;

	double latitude;
	double longitude;
	float radius;
	String coorType;
	int locType;
	String addrStr;
	String country;
	String province;
	String city;
	String district;
	String street;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getCoorType() {
		return coorType;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
