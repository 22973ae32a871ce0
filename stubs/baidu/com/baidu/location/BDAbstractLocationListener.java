/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (the SDK is not served): a
 * listener that only needs onReceiveLocation. The stand-in's fixes never fail, so it sends no
 * diagnostic messages.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {

	public abstract void onReceiveLocation(BDLocation location);

	public void onReceivePoi(BDLocation poiLocation) {
	}

	public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
	}
}
