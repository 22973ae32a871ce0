/*
 * Part of the stand-in for the Baidu location and map SDKs (not served; no such class in the
 * SDK): the device's place, read from system properties instead of a GPS receiver.
 * "baidu.location" is "latitude,longitude" in degrees; "baidu.location.country", ".province",
 * ".city", ".district", ".street" and ".address" give the address parts. The defaults are a
 * place in Nanjing.
 */
package com.baidu.location;

public class PlaceSetting {

	private PlaceSetting() {
	}

	/** Returns {latitude, longitude} in degrees. */
	public static double[] latLng() {
		String[] parts = System.getProperty("baidu.location", "32.048465,118.881712").split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	public static String country() {
		return System.getProperty("baidu.location.country", "中国");
	}

	public static String province() {
		return System.getProperty("baidu.location.province", "江苏省");
	}

	public static String city() {
		return System.getProperty("baidu.location.city", "南京市");
	}

	public static String district() {
		return System.getProperty("baidu.location.district", "玄武区");
	}

	public static String street() {
		return System.getProperty("baidu.location.street", "中山门大街");
	}

	/** The full address; by default the parts from province to street joined. */
	public static String address() {
		return System.getProperty("baidu.location.address", province() + city() + district() + street());
	}
}
