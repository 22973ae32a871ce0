package com.syvivex.kuaixiao.util;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Distances between map points.
 */
public class BaiDuMapUtil {

	/**
	 * Mean earth radius in meters.
	 */
	private static final double EARTH_RADIUS = 6371000;

	/**
	 * @return the great-circle distance between the two points, "n米" below a kilometer and
	 *         "n.nn公里" from there on
	 */
	public static String GetShortDistance(GeoPoint start, GeoPoint end) {
		double lat1 = Math.toRadians(start.getLatitudeE6() / 1E6);
		double lat2 = Math.toRadians(end.getLatitudeE6() / 1E6);
		double dLat = lat2 - lat1;
		double dLng = Math.toRadians((end.getLongitudeE6() - start.getLongitudeE6()) / 1E6);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double meters = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
		if (meters < 1000) {
			return Math.round(meters) + "米";
		}
		return NumberUtil.RoundNum(String.valueOf(meters / 1000), 2) + "公里";
	}
}
