/*
 * Stand-in for the Baidu map SDK's MKSearch (the SDK is not served; its search service is not
 * rebuilt). Only reverse geocoding is offered: there is no map of addresses, so every point is
 * answered with the address of the place setting (see com.baidu.location.PlaceSetting), posted
 * to the listener on the main thread.
 */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PlaceSetting;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** Returns 0 when the answer is on its way, -1 before init. */
	public int reverseGeocode(GeoPoint point) {
		if (listener == null) {
			return -1;
		}
		final MKSearchListener target = listener;
		final MKAddrInfo info = new MKAddrInfo();
		info.type = MKAddrInfo.MK_REVERSEGEOCODE;
		info.geoPt = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		info.strAddr = PlaceSetting.address();
		info.addressComponents = new MKGeocoderAddressComponent();
		info.addressComponents.province = PlaceSetting.province();
		info.addressComponents.city = PlaceSetting.city();
		info.addressComponents.district = PlaceSetting.district();
		info.addressComponents.street = PlaceSetting.street();
		handler.post(new Runnable() {
			@Override
			public void run() {
				target.onGetAddrResult(info, 0);
			}
		});
		return 0;
	}
}
