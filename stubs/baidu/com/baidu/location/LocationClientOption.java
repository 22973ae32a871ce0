/*
 * Stand-in for the Baidu location SDK's LocationClientOption (the SDK is not served): the
 * options of a LocationClient. The stand-in reads the coordinate type and whether an address
 * is wanted (address type "all", or setIsNeedAddress(true)); GPS, cache, interval and POI
 * options are kept only, as the place comes from a setting.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy, Battery_Saving, Device_Sensors
	}

	String coorType = "gcj02";
	String addrType = "";
	boolean needAddress;
	boolean openGps;
	boolean disableCache;
	int scanSpan;
	int poiNumber;
	float poiDistance;
	LocationMode locationMode = LocationMode.Hight_Accuracy;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void disableCache(boolean disableCache) {
		this.disableCache = disableCache;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiDistance(float poiDistance) {
		this.poiDistance = poiDistance;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	boolean wantsAddress() {
		return needAddress || "all".equals(addrType);
	}
}
