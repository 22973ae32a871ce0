/*
 * Stand-in for the Baidu map SDK's MKSearchListener (the SDK is not served): receives the
 * answers of MKSearch on the main thread; error 0 means success.
 */
package com.baidu.mapapi.search;

public interface MKSearchListener {
	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetSuggestionResult(MKSuggestionResult res, int error);

	void onGetPoiDetailSearchResult(int type, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetAddrResult(MKAddrInfo res, int error);
}
