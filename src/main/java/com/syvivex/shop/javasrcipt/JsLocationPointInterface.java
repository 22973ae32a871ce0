/*
 * Gives JavaScript in a WebView two calls, one reading the current location point as a string and
 * one passing data for a map point to show. Both are forwarded unchanged to the
 * JsLocationMapBridge given at construction.
 */
package com.syvivex.shop.javasrcipt;

import android.webkit.JavascriptInterface;

/**
 * JsLocationPointInterface
 */
public class JsLocationPointInterface {
    public static String MAP_NAME_STRING = "positionMap";

    private JsLocationMapBridge jsBridge;

    public JsLocationPointInterface(JsLocationMapBridge jsBridge)
    {
        this.jsBridge = jsBridge;
    }


    @JavascriptInterface
    public String getCurrentLocationPoint()
    {
       return jsBridge.getCurrentLocationPoint();
    }

    @JavascriptInterface
    public void showMapLocationPoint(String data) {
        jsBridge.showMapLocationPoint(data);
    }
}
