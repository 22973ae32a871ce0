/*
 * Keeps one Baidu LocationClient in a static field shared by every instance. The first constructor
 * call builds it under objLock, with the application context and this class's default options, and
 * later instances reuse it. Listeners, start, stop and option changes all act on that one client,
 * so a constructor call must come before the other methods that read it.
 */
package com.syvivex.shop.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

/**
 * 定位服务：包装百度定位客户端，客户端只创建一次，由各界面共用
 */
public class LocationService {

	private static LocationClient client = null;
	private static final Object objLock = new Object();
	private LocationClientOption mOption;

	public LocationService(Context context) {
		synchronized (objLock) {
			if (client == null) {
				client = new LocationClient(context.getApplicationContext());
				client.setLocOption(getJSCYLocationClientOption());
			}
		}
	}

	public boolean registerListener(BDLocationListener listener) {
		if (listener == null) {
			return false;
		}
		client.registerLocationListener(listener);
		return true;
	}

	public void unregisterListener(BDLocationListener listener) {
		if (listener != null) {
			client.unRegisterLocationListener(listener);
		}
	}

	/**
	 * 设置定位参数，正在定位时先停止
	 */
	public static boolean setLocationOption(LocationClientOption option) {
		if (option == null) {
			return false;
		}
		// A running client is stopped before the options change and is not restarted here, so
		// callers must call start again.
		if (client.isStarted()) {
			client.stop();
		}
		client.setLocOption(option);
		return true;
	}

	/**
	 * 默认定位参数：高精度，百度经纬度坐标，带地址信息
	 */
	public LocationClientOption getJSCYLocationClientOption() {
		if (mOption == null) {
			mOption = new LocationClientOption();
			mOption.setLocationMode(LocationMode.Hight_Accuracy);
			mOption.setCoorType(CoordType.BD09LL.name().toLowerCase());
			mOption.setScanSpan(3000);
			mOption.setIsNeedAddress(true);
			mOption.setOpenGps(true);
		}
		return mOption;
	}

	public void start() {
		synchronized (objLock) {
			if (!client.isStarted()) {
				client.start();
			}
		}
	}

	public void stop() {
		synchronized (objLock) {
			if (client.isStarted()) {
				client.stop();
			}
		}
	}

	public boolean isStart() {
		return client.isStarted();
	}

	public boolean requestLocation() {
		// True only when the client answers 0 to the request.
		return client.requestLocation() == 0;
	}
}
