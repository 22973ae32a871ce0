/*
 * Stand-in for the Baidu map SDK's MKDrivingRouteResult (the SDK is not served): a search result type of
 * MKSearchListener. The stand-in MKSearch runs no such search, so it holds nothing.
 */
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
