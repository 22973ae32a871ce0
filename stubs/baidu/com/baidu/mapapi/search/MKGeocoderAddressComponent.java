/*
 * Stand-in for the Baidu map SDK's MKGeocoderAddressComponent (the SDK is not served): the
 * parts of an address found by MKSearch.
 */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
	public String province;
	public String city;
	public String district;
	public String street;
}
