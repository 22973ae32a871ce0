/*
 * Stand-in for the Baidu map SDK's MKAddrInfo (the SDK is not served): the answer of a
 * geocode (type 0) or reverse geocode (type 1) search.
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public static final int MK_REVERSEGEOCODE = 1;

	public int type;
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents;
}
