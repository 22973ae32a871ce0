/*
 * Host callbacks that the location JavaScript object forwards its two calls to.
 */
package com.syvivex.shop.javasrcipt;

/**
 * JsLocationMapBridge
 */
public interface JsLocationMapBridge {
    String getCurrentLocationPoint();
    void showMapLocationPoint(String data);
}
