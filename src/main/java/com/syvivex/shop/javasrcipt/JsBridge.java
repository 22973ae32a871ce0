/*
 * Callbacks the JavaScript card object forwards to, letting the hosting screen return two strings,
 * open screens, change the WebView address or show a picker.
 */
package com.syvivex.shop.javasrcipt;

/**
 * JsBridge
 */
public interface JsBridge {
    String getLocalPCA();
    String getLocalCustId();
    void openLoginActivity();
    void openPayActivity(String data);
    void setWebviewUrl(String url);
    public void setNeedCliearHistory();
    void setWebviewUrl(String url,String isNeedClearHistory);
    void openNewActivity(String url);

    public void showSelectSingeWindow(String title, String values);
}
