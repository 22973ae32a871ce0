/*
 * Shows a web page whose address comes from the "url" intent extra, and serves as the JsBridge
 * that page reaches through the injected "card" object. initData sets up the WebView, its alert
 * and page listeners, and loads the page. Calls from the page then drive navigation, history
 * clearing, login and pay screens, and a single-choice dialog whose pick is sent back into the
 * page as a javascript: call. needClearHistory links setNeedCliearHistory and setWebviewUrl to
 * doUpdateVisitedHistory, and currentUrl, set when a page finishes, is the link used by the share
 * sheet.
 */
package com.syvivex.shop;

import com.syvivex.kuaixiao.app.Constant;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.javasrcipt.JsBridge;
import com.syvivex.shop.javasrcipt.JsCardInterface;
import com.syvivex.shop.utils.ToastUtils;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONObject;

/**
 * 通过传递url来指定需要加载的地址
 *
 */
public class LotteryCustActivity extends BaseActivity implements JsBridge{
    /**
     * Its title follows the loaded page's title, and its right icon is the share button.
     */
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.webView)
    private WebView mWebView;
    protected static final  String TAG = "LotteryCustActivity";
    /**
     * Starting address, kept so it can be reloaded after a successful pay result.
     */
    private String url;
    /**
     * Created with the activity, so work posted to it runs on the thread that built the activity
     * rather than the caller's thread.
     */
    private Handler mHandler = new Handler();
    /**
     * One-shot flag, consumed and reset by the next doUpdateVisitedHistory callback.
     */
    private boolean needClearHistory = false;
    /**
     * Updated in onPageFinished and used as the share link, so sharing before any page finishes
     * sends an empty link.
     */
    private String  currentUrl = "";//当前正在加载的页面地址
    @Override
    public int setLayout() {
        return R.layout.activity_pingan_pay_introduction;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initData() {
        // Read once; the same value is reloaded after a successful pay result.
        url = getIntent().getStringExtra("url");
        // Remote debugging of page content is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Lets page script open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // With the app cache off and LOAD_NO_CACHE set, every load is fetched again from the
        // network.
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);//支持网络图片
        webSettings.setDatabaseEnabled(true);
        // getDir returns, and creates when absent, a private "database" directory, which serves as
        // the geolocation database path.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        //开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);  //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDisplayZoomControls(false);  //隐藏原声缩放控件
        mWebView.setHorizontalScrollBarEnabled(false);//水平滚动条
        mWebView.setVerticalScrollBarEnabled(false); //垂直滚动条
        
        // SINGLE_COLUMN reflows the page into one column.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        
        // Only onJsAlert changes behaviour; the other overrides pass straight through to the
        // default implementation.
        mWebView.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
            @Override
            public boolean onJsAlert(WebView view, String url, final String message,final JsResult result) {
                Log.i(TAG, "onJsAlert..."+message);
                //这里是android中的对话框,设置一些简单的参数就可以了
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示消息：");
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();//注意这里一定要调用回调不然js的alert方法会卡住
                    }
                });
                // With cancel disabled, the OK button is the only way out, so result.confirm()
                // always runs.
                builder.setCancelable(false);
                builder.create().show();
                return true;
            };
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Exposes a JsCardInterface built on this activity to page script under the name "card".
        mWebView.addJavascriptInterface(new JsCardInterface(this),"card");//向WebView内部注入对象
        // No URL override is set, so links open inside this WebView and add to its history.
        mWebView.setWebViewClient(new WebViewClient(){
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String title = view.getTitle();
                currentUrl = url;
                // An empty title leaves both the toolbar title and the share icon's visibility as
                // they were on the previous page.
                if (!TextUtils.isEmpty(title)) {
                    mToolbar.setTitle(title);
                    // The share icon shows only on the page whose title is exactly "我的海报详情", and
                    // is hidden on any other titled page.
                    if("我的海报详情".equals(title)){
                        mToolbar.getRightImageView().setVisibility(View.VISIBLE);
                    }else{
                        mToolbar.getRightImageView().setVisibility(View.GONE);
                    }
                }
             }
            // Clearing here, after the new page's entry is recorded, leaves that page as the only
            // history entry.
            public void doUpdateVisitedHistory(WebView webView, String url,boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
                if(needClearHistory){
                    webView.clearHistory();
                    needClearHistory = false;
                }
            };
        });
        mWebView.loadUrl(url);
    }
    @Override
    public void setNeedCliearHistory() {
        // Takes effect at the next history update, which is normally the next navigation.
        needClearHistory = true;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history first; only when there is none does the default handling
        // close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void initToolBar() {
        // Same rule as the back key: go back in the page if possible, otherwise finish.
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });
        mToolbar.setRightImageIcon(R.drawable.nav_btn_share);
        // Hidden at start; onPageFinished shows it only on the matching page.
        mToolbar.getRightImageView().setVisibility(View.GONE);
        mToolbar.setRightImageViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePoster();
                
            }
        });
    }
    /**
     * Builds the share sheet from the current user's cust_name and currentUrl, so user is expected
     * to be set first.
     */
    private void showSharePoster(){
        OnekeyShare oks = new OnekeyShare();
//      关闭sso授权
        oks.disableSSOWhenAuthorize(); 
//      title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
        oks.setTitle("【"+user.getCust_name()+"】海报分享");
//      titleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(currentUrl); 
//      text是分享文本，所有平台都需要这个字段
        String detailText = "我在金色商城发现一个不错的商品，赶紧快来看看吧。";
        oks.setText(detailText);
        // Built before the check, but attached only when the head image path is not empty.
        String imageUrl = Constant.PICTURE_SERVER+user.getHead_img_url();
        if(!TextUtils.isEmpty(user.getHead_img_url())){
            oks.setImageUrl(imageUrl);
        }
//      url title标题的网络链接
        oks.setUrl(currentUrl); 
     // 启动分享
        oks.show(LotteryCustActivity.this);
    }
    @Override
    public String getLocalPCA() {
        String city_name = sharePreferenceUtil.loadStringSharedPreference("location_city", "");
        String province_name = sharePreferenceUtil.loadStringSharedPreference("location_province", "");
        String district_name = sharePreferenceUtil.loadStringSharedPreference("location_area","");
        return new StringBuilder(String.valueOf(province_name)).append(",").append(city_name).append(",")
                .append(district_name).toString();
    }
    @Override
    public String getLocalCustId() {
        String userJson = sharePreferenceUtil.loadStringSharedPreference("users", "");
        String cust_id = "";
        if(userJson != null && !"".equals(userJson)){
            user = JSONUtil.fromJson(userJson, Users.class);
            cust_id = user.getCust_id();
        }
        return cust_id;
    }
    @Override
    public void openLoginActivity() {
        Intent intent = new Intent(mContext,ShopLoginActivity.class);
        // Request code 1 gets no special handling in onActivityResult.
        startActivityForResult(intent,1);
    }
    @Override
    public void openPayActivity(String card_order_ids) {
        Intent intent = new Intent(mContext,CreateOrderActivity.class);
        intent.putExtra("card_order_ids", card_order_ids);
        intent.putExtra("order_type", "1");
        // Request code 6 is the one onActivityResult checks, to reload the page after payment.
        startActivityForResult(intent, 6);
    }
  
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful payment drops all web history and reloads the starting address.
        if(requestCode == 6 && resultCode == RESULT_OK){
            mWebView.clearHistory();
            mWebView.loadUrl(url);
        }
    };
    @Override
    public void setWebviewUrl(final String url,final String isNeedClearHistory) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only "1" sets the flag; any other value, including null, clears it.
                needClearHistory = "1".equals(isNeedClearHistory)?true:false;
                // clearHistory keeps the current page, so the old page would stay one step back.
                // With the flag set, doUpdateVisitedHistory then clears again once the new page is
                // recorded, leaving only the new page.
                mWebView.clearHistory();
                mWebView.loadUrl(url);
            }
        });
    }
    @Override
    public void setWebviewUrl(final String url) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(url);
            }
        });
    }
    @Override
    public void openNewActivity(String urlNew) {
        // Opens a new instance of this screen for urlNew, stacked on top of this one.
        Intent intent = new Intent(mContext,LotteryCustActivity.class);
        intent.putExtra("url", urlNew);
        startActivity(intent);
    }
    @Override
    public void showSelectSingeWindow(String title,final String datas) {
        if(!TextUtils.isEmpty(datas)){
             AlertDialog.Builder builder = new AlertDialog.Builder(mContext);      
             builder.setTitle(title);      
             String[] array  = datas.split(",");
             final String[] ids = new String[array.length];
             final String[] names = new String[array.length];
             for(int i =0 ;i<array.length;i++){
                 // Each item needs a ':'; without one, temp[1] throws
                 // ArrayIndexOutOfBoundsException. Extra colons are ignored, so "7:a:b" gives name
                 // "a".
                 String[] temp = array[i].split(":");
                 ids[i] = temp[0];
                 names[i] = temp[1];
             }
             // Tapping any item, even the already checked first one, sends that pair to the page
             // and closes the dialog.
             builder.setSingleChoiceItems(names, 0, new DialogInterface.OnClickListener() {         
                 public void onClick(DialogInterface dialog, int which) {  
                     updateWebViewUi(ids[which],names[which]);
                     dialog.dismiss();          
                 }      
                 });      
             builder.create().show(); 
        }else{
            // Null or empty data shows a toast instead of a dialog.
            ToastUtils.show(mContext, "数据不能为空");
        }
    }
    /**
     * JSONObject.quote turns each value into a quoted literal. For example, id 3 and name A
     * produce getPosterModelByMobile("3","A").
     */
    private void updateWebViewUi(final String id,final String name){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 参数按JS字符串字面量转义后再拼接
                mWebView.loadUrl("javascript:getPosterModelByMobile("+JSONObject.quote(id)+","+JSONObject.quote(name)+")");
            }
        });
    }
}
