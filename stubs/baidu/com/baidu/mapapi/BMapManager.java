/*
 * Stand-in for the Baidu map SDK's BMapManager (the SDK is not served): the map engine and its
 * key check are not rebuilt. init reports success and never calls the listener, as there is no
 * network or key service behind it.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void destroy() {
	}
}
