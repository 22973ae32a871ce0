/*
 * Exposes a fixed set of methods to JavaScript running in a WebView: each method marked
 * @JavascriptInterface passes its arguments unchanged to the JsBridge given to the constructor and
 * returns that bridge's result as is. No state is kept beyond the bridge reference, so argument
 * parsing and behaviour belong to the JsBridge implementation. Android calls these methods on a
 * WebView background thread, so the bridge must move UI work to the main thread.
 */
package com.syvivex.shop.javasrcipt;

import android.webkit.JavascriptInterface;

/**
 * JsCardInterface
 */
public class JsCardInterface {
    public static String CARDNAMESTRING = "card";

    private JsBridge jsBridge;

    public JsCardInterface(JsBridge jsBridge)
    {
        this.jsBridge = jsBridge;
    }


    @JavascriptInterface
    public String getLocalPCA()
    {
        return jsBridge.getLocalPCA();
    }

    @JavascriptInterface
    public String getLocalCustId()
    {
        return jsBridge.getLocalCustId();
    }

    @JavascriptInterface
    public void openLoginActivity()
    {
        jsBridge.openLoginActivity();
    }

    @JavascriptInterface
    public void openPayActivity(String card_order_ids)
    {
        jsBridge.openPayActivity(card_order_ids);
    }

    @JavascriptInterface
    public void setWebviewUrl(String url)
    {
        jsBridge.setWebviewUrl(url);
    }

    @JavascriptInterface
    public void setNeedCliearHistory()
    {
        jsBridge.setNeedCliearHistory();
    }

    /**
     * JavaScript picks between the two setWebviewUrl overloads by argument count, and the
     * clear-history flag arrives as a string.
     */
    @JavascriptInterface
    public void setWebviewUrl(String url,String isNeedClearHistory)
    {
        jsBridge.setWebviewUrl(url,isNeedClearHistory);
    }

    @JavascriptInterface
    public void openNewActivity(String url) {
        jsBridge.openNewActivity(url);
    }

    @JavascriptInterface
    public void showSelectSingeWindow(String title, String data) {
        jsBridge.showSelectSingeWindow(title,data);
    }

}
