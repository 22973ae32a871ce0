/*
 * Stand-in for the Baidu map SDK's MKGeneralListener (the SDK is not served): the network and
 * key-permission reports of BMapManager.init. The stand-in manager has no network or key
 * service, so it never calls them.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
