/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK is not served; a location
 * device is not rebuilt): start() and requestLocation() deliver a GPS fix (locType 61) of the
 * place setting (see PlaceSetting) to the registered listeners, posted to the main thread.
 * The place never changes, so the scan interval brings no further fixes; stop() drops any fix
 * not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	/** Returns 0 when a fix is on its way, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(deliver);
		return 0;
	}

	private BDLocation locate() {
		double[] latLng = PlaceSetting.latLng();
		BDLocation location = new BDLocation();
		location.latitude = latLng[0];
		location.longitude = latLng[1];
		location.coorType = option.coorType;
		location.locType = BDLocation.TypeGpsLocation;
		if (option.wantsAddress()) {
			location.addrStr = PlaceSetting.address();
			location.country = PlaceSetting.country();
			location.province = PlaceSetting.province();
			location.city = PlaceSetting.city();
			location.district = PlaceSetting.district();
			location.street = PlaceSetting.street();
		}
		return location;
	}
}
