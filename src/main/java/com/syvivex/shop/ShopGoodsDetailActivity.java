/*
 * Shows the detail screen for one goods item. It takes the goods id from a deep-link URI or a
 * serialized extra, fetches the full record, and then fills the slider, price, spec, pickup
 * toggle, HTML description and parameter text. From the same callback it starts the follow-up
 * requests: promotions, collection state, gifts, member-application state and a visit log.
 * goodsInfo is null until that fetch returns, so most methods must run after it. goods_type,
 * take_type and the chosen storage live in fields and go out with add-to-cart; a countdown thread
 * feeds a Handler until onDestroy stops both.
 */
package com.syvivex.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.DonationGoodsListAdapter;
import com.syvivex.shop.adapter.GoodsActivityProjectAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.adapter.layoutmanager.FullyGridLayoutManager;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.DonationGoods;
import com.syvivex.shop.bean.GoodsActivityProject;
import com.syvivex.shop.http.SimpleCallback;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.SingleClick;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.syvivex.shop.weiget.MyPopupWindow;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zcw.togglebutton.ToggleButton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 商品详情
 */
public class ShopGoodsDetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    @ViewInject(R.id.recyclerView)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.tab_layout)
    private TabLayout mTablayout;
    /**
     * Int tags set on the two tabs in initTab; onTabSelected unboxes the tag and compares it with
     * these values to decide which panel to show.
     */
    public static final int TAG_DESCRIPTION = 0;
    public static final int TAG_PARAMETER = 1;
    @ViewInject(R.id.webView)
    private WebView mWebView;
    @ViewInject(R.id.slider)
    private SliderLayout mSliderLayout;
    /**
     * Before the goods fetch returns this holds only the goods id and the seller cust id, taken
     * from the URI or the extra. requestBannerData then replaces it with the full fetched record,
     * the same object goodsInfo points to.
     */
    private GoodsInfo lastGoodsInfo;
    /**
     * Null until requestBannerData succeeds. The share button checks for that, but most other
     * methods dereference it directly, so they are only reached from that callback or from later
     * user actions.
     */
    private GoodsInfo goodsInfo;
    @ViewInject(R.id.txt_goods_name)
    private TextView txtGoodsName;
    @ViewInject(R.id.txt_goods_whole_price)
    private TextView txtGoodsWholePrice;
    @ViewInject(R.id.txt_goods_stock)
    private TextView txtGoodsStock;
    @ViewInject(R.id.text_cost_price)
    private TextView text_cost_price;
    @ViewInject(R.id.text_sales_volume)
    private TextView text_sales_volume;
    @ViewInject(R.id.iv_collection)
    private ImageView iv_collection;
    @ViewInject(R.id.ll_goods_activity)
    private LinearLayout ll_goods_activity;
    @ViewInject(R.id.ll_goods_params)
    private LinearLayout ll_goods_params;
    @ViewInject(R.id.ll_goods_introduction)
    private LinearLayout ll_goods_introduction;
    @ViewInject(R.id.ll_take_storage)
    private LinearLayout ll_take_storage;
    @ViewInject(R.id.ll_shop_info)
    private LinearLayout ll_shop_info;
    @ViewInject(R.id.btn_apply_clinet)
    private Button btn_apply_clinet;
    @ViewInject(R.id.btn_add_cart)
    private Button btnAddCart;
    @ViewInject(R.id.ll_cart)
    private LinearLayout llCard;
    @ViewInject(R.id.txt_goods_count)
    private TextView txtGoodsCount;
    @ViewInject(R.id.toggle_button)
    private ToggleButton toggleButton;
    @ViewInject(R.id.toggle_take_type)
    private ToggleButton toggle_take_type;
    @ViewInject(R.id.txt_goods_whole_unit)
    private TextView txtGoodsWholeUnit;
    @ViewInject(R.id.ll_activity_last_time)
    private LinearLayout ll_activity_last_time;
    @ViewInject(R.id.ll_link_cust)
    private LinearLayout ll_link_cust;
    @ViewInject(R.id.txt_donation_detail)
    private TextView txt_donation_detail;
    @ViewInject(R.id.txt_limit_detail)
    private TextView txt_limit_detail;
    @ViewInject(R.id.txt_apply_client_state)
    private TextView txt_apply_client_state;
    @ViewInject(R.id.tv_take_storage)
    private TextView tv_take_storage;
    private GoodsActivityProjectAdapter goodsActivityAdapter;
    /**
     * Index into the goods' pickup storage list. The selection dialog preselects this entry, and
     * the pickup toggle falls back to it when no storage has been chosen yet; it starts at the
     * first storage.
     */
    private int take_storage_index = 0;
    /**
     * Id of the user's collection record for this goods. An empty value means the goods is not
     * collected, and the collect click uses this to choose between adding and deleting.
     */
    private String collect_goods_id;
    /**
     * Seconds left in the promotion. requestServerTime sets it, the countdown thread decrements it
     * once a second, and the handler reads it to redraw the label.
     */
    private long lastCount = 0;
    private Thread lastTimeThread;
    public String currentTime = "";
    /**
     * "2" selects whole-package pricing and "1" single-unit pricing, as the note in showGoodsInfo
     * says. The fetched unit type and the toggle overwrite it, and it is sent as goods_type when
     * adding to the cart.
     */
    private String goods_type = "2";
    /**
     * "1" while the pickup toggle is on with a storage set, "0" when it is off; it is sent as
     * distribute_type with add-to-cart.
     */
    private String take_type = "0";
    /**
     * Id and name of the chosen pickup storage, sent with add-to-cart. They stay null if no
     * storage was ever set, and they keep their last value after pickup is switched off.
     */
    private String take_storage_id;
    private String take_storage_name;
    @ViewInject(R.id.tv_unit)
    private TextView tv_unit;
    @ViewInject(R.id.tv_whole_unit)
    private TextView tv_whole_unit;
    @ViewInject(R.id.txt_last_time)
    private TextView txt_last_time;
    @ViewInject(R.id.txt_price_activity_desc)
    private TextView txt_price_activity_desc;
    @ViewInject(R.id.txt_goods_params)
    private TextView txt_goods_params;
    @ViewInject(R.id.rl_look_donation_goods)
    private RelativeLayout rl_look_donation_goods;
    @ViewInject(R.id.rl_limit_goods)
    private RelativeLayout rl_limit_goods;
    private String scheme;
    @ViewInject(R.id.txt_goods_price_yj)
    private TextView txt_goods_price_yj;
    /**
     * Built only when the gift list comes back non-empty; the gift row click checks it for null
     * before showing it.
     */
    private MyPopupWindow popupMenu;
    private RecyclerView recycler_pop;
    @Override
    public int setLayout() {
        return R.layout.activity_shop_goods_detail;
    }

    /**
     * Also rerun from onActivityResult after a login under request code 0, which fetches
     * everything again. The cart badge is requested only when a user is loaded, because
     * requestCart reads the user's cust id.
     */
    @Override
    public void initData() {
        // The tab strip stays hidden; initTab still adds both tabs and its listener once the goods
        // load.
        mTablayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        scheme = intent.getScheme();
        Uri data = intent.getData();
        // A URI carries only the goods_info_id and cust_id query parameters, so a minimal
        // GoodsInfo is built from those two values. For example, a query of
        // goods_info_id=A&cust_id=B gives id A and seller B, with every other field left unset.
        if(data != null){
            String goods_info_id = data.getQueryParameter("goods_info_id");
            String cust_id = data.getQueryParameter("cust_id");
            lastGoodsInfo = new GoodsInfo();
            lastGoodsInfo.setGoods_info_id(goods_info_id);
            lastGoodsInfo.setCust_id(cust_id);
        } else {
            lastGoodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goods");
        }
        // The goods fetch must come first: every other section is filled from its callback.
        requestBannerData();
        if(user != null){
            requestCart();
        }
    }
    //记录浏览客户的次数

    private void visitClient() {
        // Runs only from the goods callback, and only with a logged-in user, because it reads both
        // goodsInfo and the user's cust id. It posts a visit of type "1" for the seller and
        // ignores the response.
        String latitude = sharePreferenceUtil.loadStringSharedPreference("location_gps_latitude", "");
        String longitude = sharePreferenceUtil.loadStringSharedPreference("location_gps_longitude", "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cust_id", goodsInfo.getCust_id());
        params.put("visit_type", "1");
        params.put("cust_member_id",user.getCust_id());
        // The stored coordinates default to empty strings, so with nothing saved the point is sent
        // as just ",". Otherwise it is "longitude,latitude", for example "123.4,41.8".
        params.put("sales_point",longitude +","+ latitude);
        httpHelper.post(Constant.APIURL.ADD_CLIENT_VISIT_LOG,params,new SpotsCallBack<String>(mContext){

            @Override
            public void onSuccess(Response response, String datas) {

            }
        });
    }

    private void startLastTime() {
        // The remaining time is drawn at once so the label is right before the first tick. A
        // previous countdown thread is interrupted so it returns at its sleep instead of
        // decrementing lastCount alongside the new one.
        txt_last_time.setText(DateUtil.getDateTimeBetweenBySecond(lastCount));
        if(lastTimeThread != null){
            lastTimeThread.interrupt();
        }
        // Each pass posts -9 so the handler redraws from lastCount on the main thread, sleeps one
        // second, then decrements. When the count reaches zero it posts -8. For example, lastCount
        // 3 posts -9 showing 3, 2 and 1, and then -8. An interrupt during the sleep returns
        // without posting -8.
        lastTimeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (lastCount > 0){
                    handler.sendEmptyMessage(-9);
                    if(lastCount <= 0){
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    lastCount--;
                }
                handler.sendEmptyMessage(-8);
            }
        });
        lastTimeThread.start();

    }
    private void requestGoodsCollectInfo() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Only a logged-in user has collection state. A null result means there is no record, so
        // the plain icon shows and the id is cleared. Otherwise the returned record id is kept so
        // that the next click removes it.
        if(user != null){
            hashMap.put("cust_id",user.getCust_id());
            hashMap.put("js_cust_id",goodsInfo.getCust_id());
            hashMap.put("goods_info_id",goodsInfo.getGoods_info_id());
            httpHelper.get(Constant.APIURL.QUERY_GET_GOODS_COLLECT_INFO,hashMap,new SimpleCallback<Map<String, Object>>(mContext){

                @Override
                public void onSuccess(Response response, Map<String, Object> datas) {
                    if(datas == null){
                        iv_collection.setImageResource(R.drawable.icon_collection);
                        collect_goods_id = "";
                    } else {
                        collect_goods_id = StringUtil.nvl(datas.get("collect_goods_id"));
                        iv_collection.setImageResource(R.drawable.icon_collection_yes);
                    }
                }
            });
        }

    }

    /**
     * 加载商品促销信息
     */
    private void requestGoodsActivity() {
        // Sets the layout manager, animator and divider for the promotion list each time it is
        // called. The request uses the ids in lastGoodsInfo, which by now is the fetched record,
        // and adds cust_id only when a user is logged in.
        mRecyclerView.setLayoutManager(new FullyLinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext,1,1));
        String url = Constant.APIURL.QUERY_GOODS_ACTIVITY_PROJECTS;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("goods_info_id",lastGoodsInfo.getGoods_info_id());
        hashMap.put("js_cust_id",lastGoodsInfo.getCust_id());
        if(user != null){
            hashMap.put("cust_id",user.getCust_id());
        }
        httpHelper.get(url,hashMap,new SpotsCallBack<List<GoodsActivityProject>>(this){

            @Override
            public void onSuccess(Response response, List<GoodsActivityProject> datas) {
                showGoodsActivityProject(datas);
            }
        });
    }

    private void showGoodsActivityProject(List<GoodsActivityProject> datas) {
        // A non-empty list shows the promotion section with a new adapter; a null or empty list
        // hides the whole section.
        if(datas != null && datas.size() > 0){
            ll_goods_activity.setVisibility(View.VISIBLE);
            goodsActivityAdapter = new GoodsActivityProjectAdapter(mContext,datas);
            mRecyclerView.setAdapter(goodsActivityAdapter);
        } else {
            ll_goods_activity.setVisibility(View.GONE);
        }

    }

    /**
     * Each tab carries an int tag, so onTabSelected tells them apart by tag rather than by
     * position.
     */
    private void initTab() {
        TabLayout.Tab description = mTablayout.newTab();
        description.setText("商品介绍");
        description.setTag(TAG_DESCRIPTION);
        mTablayout.addTab(description);

        TabLayout.Tab specification = mTablayout.newTab();
        specification.setText("商品参数");
        specification.setTag(TAG_PARAMETER);
        mTablayout.addTab(specification);

        mTablayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The unboxing expects every tab to carry an Integer tag; initTab sets one on both tabs.
        int tag = (int) tab.getTag();
        if(tag == TAG_DESCRIPTION){
            showDescription();
        } else if(tag == TAG_PARAMETER){
            showGoodsParams();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * The introduction and parameter panels are shown one at a time: making one visible sets the
     * other to gone.
     */
    private void showDescription() {
        ll_goods_introduction.setVisibility(View.VISIBLE);
        ll_goods_params.setVisibility(View.GONE);
    }

    private void showGoodsParams() {
        ll_goods_introduction.setVisibility(View.GONE);
        ll_goods_params.setVisibility(View.VISIBLE);
    }


    /**
     * 设置购物车角标
     */
    private void requestCart() {
        // Callers must check that user is non-null first. The server returns the cart's total
        // count as a string, which goes straight to the badge.
        String url = Constant.APIURL.QUERY_GET_CART_GOODS_TOTAL_COUNT;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cust_id",user.getCust_id());
        httpHelper.get(url,hashMap,new SpotsCallBack<String>(this){

            @Override
            public void onSuccess(Response response, String datas) {
                showGoodsCount(datas);
            }
        });
    }

    private void showGoodsCount(String datas) {
        // "0" hides the badge. Any other value makes it visible and shows it as text; for example,
        // "3" shows 3.
        if("0".equals(datas)){
            txtGoodsCount.setVisibility(View.GONE);
        } else {
            txtGoodsCount.setVisibility(View.VISIBLE);
            txtGoodsCount.setText(datas);
        }
    }

    @Override
    public void initToolBar() {
        // Back closes the screen. Share does nothing until the goods record has loaded, since
        // showShare reads goodsInfo.
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShopGoodsDetailActivity.this.finish();
            }
        });
        mToolbar.setRightImageIcon(R.drawable.nav_btn_share);
        mToolbar.setRightImageViewOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(goodsInfo != null)
                    showShare();
            }
        });
    }

    private void showShare() {
        // Builds the share payload from the loaded record. The link carries the goods id, the
        // seller cust id and the sharing member's id, which is empty when logged out. The title is
        // the shop name in brackets followed by the goods name, and the image is the first small
        // image under PICTURE_SERVER.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        String cust_name = goodsInfo.getGrade_name();
        try {
            cust_name = URLEncoder.encode(cust_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String cust_id="";
        if(user!=null){
            cust_id = StringUtil.nvl(user.getCust_id());
        }
        // The web page address gets three query parameters, so the person receiving the link lands
        // on this goods with the seller and the sharer identified.
        String temp_url = "http://m.mall-share.example/jscy_android/weixin/goods/getGoodsDetail.htm?goods_info_id="+goodsInfo.getGoods_info_id()+"&cust_id="+goodsInfo.getCust_id()+"&member_cust_id="+StringUtil.nvl(cust_id);
        // 分享标题
        oks.setTitle("【"+goodsInfo.getCust_name()+"】" + lastGoodsInfo.getGoods_name());
        oks.setTitleUrl(temp_url);
        // 分享文本
        String content = "我在金色商城发现一个不错的商品，赶紧快来看看吧。";
        // For goods in promotion this also makes the countdown row visible. It replaces the
        // default text with the promotion price followed by the detail text; for example, price
        // 12.5 with detail X gives the promotion-price label, then "12.5X". Without detail text
        // the default line stays.
        if("1".equals(goodsInfo.getIs_goods_promotion())){
            ll_activity_last_time.setVisibility(View.VISIBLE);
            //商品促销价格
            if(!TextUtils.isEmpty(goodsInfo.getGoods_activity_detail())){
                content = "促销价：" + goodsInfo.getPrice()+ goodsInfo.getGoods_activity_detail();
            }
        }
        oks.setText(content);
        String img_details_small1 = lastGoodsInfo.getImg_details_small1();
        img_details_small1 = Constant.PICTURE_SERVER + img_details_small1;
        oks.setImageUrl(img_details_small1);
        oks.setUrl(temp_url);
        // 启动分享GUI
        oks.show(ShopGoodsDetailActivity.this);
    }

    private void requestBannerData() {
        // Fetches the full goods record by id, with weiXin=1 and the user's cust id when one is
        // present. Every display method and follow-up request hangs off this callback.
        String url = Constant.APIURL.QUERY_GET_GOODS_BY_ID;
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("goods_info_id",lastGoodsInfo.getGoods_info_id());
        hashMap.put("weiXin","1");
        if(user != null && !TextUtils.isEmpty(user.getCust_id())){
            hashMap.put("cust_id",user.getCust_id());
        }
        httpHelper.get(url,hashMap,new SpotsCallBack<GoodsInfo>(this){
            @Override
            public void onSuccess(Response response, GoodsInfo datas) {
                // Both fields point to the fetched record from here on, so later code can read
                // either one.
                lastGoodsInfo = datas;
                goodsInfo = datas;
                // Must be set before showGoodsInfo, which sets the whole/retail toggle and the
                // price from goods_type.
                goods_type = datas.getGoods_unit_type();
                initTab();
                showSliderViews();
                showGoodsInfo();
                showWebView();
                initGoodsParams();
                requstCustClinet();
                requestGoodsActivity();
                requestGoodsCollectInfo();
                requestDonationGoods();
                if(user != null){
                    visitClient();
                }
                //请求当前服务器时间
                if("1".equals(datas.getIs_goods_promotion())){
                    // A promotion flag of "1" reveals the countdown row. The detail label appears
                    // only when the text is non-empty. The countdown itself starts only when
                    // requestServerTime returns, so it runs on the server's clock rather than the
                    // device's.
                    ll_activity_last_time.setVisibility(View.VISIBLE);
                    //商品促销价格
                    if(!TextUtils.isEmpty(datas.getGoods_activity_detail())){
                        txt_price_activity_desc.setVisibility(View.VISIBLE);
                        txt_price_activity_desc.setText(datas.getGoods_activity_detail());
                    }
                    requestServerTime();
                }
            }
        });
    }

    /**
     * 获取服务器当前时间，开始促销倒计时
     */
    private void requestServerTime() {
        // DateUtil turns the server time and the goods end time into a count of seconds, which
        // drives the countdown. For example, if it returns "3600", lastCount becomes 3600 and the
        // label counts one hour down. An empty server time or a missing end time leaves the
        // countdown unstarted.
        httpHelper.get(Constant.APIURL.QUERY_CURRENT_TIME,new SpotsCallBack<String>(mContext){
            @Override
            public void onSuccess(Response response, String datas) {
                if(!TextUtils.isEmpty(datas)){
                    currentTime = datas;
                    if(!TextUtils.isEmpty(goodsInfo.getGoods_end_time())){
                        lastCount = Long.parseLong(DateUtil.getDistanceTimeSecondByDateTime(currentTime,goodsInfo.getGoods_end_time()));
                        startLastTime();
                    }
                }
            }
        });
    }

    private void requestDonationGoods() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Fetches the gift rules for this goods by its id alone; no user is needed.
        hashMap.put("goods_info_id",goodsInfo.getGoods_info_id());
        httpHelper.get(Constant.APIURL.QUERY_GET_GOODS_DONATION_LIST,hashMap,new SpotsCallBack<List<DonationGoods>>(mContext){
            @Override
            public void onSuccess(Response response, List<DonationGoods> datas) {
                // Only the first rule's qualification goes into the row label; for example,
                // qualification 5 reads "reach 5 pieces, get gifts". The popup holding the full
                // list is built now and shown later from the row click.
                if(datas != null && datas.size() > 0){
                    rl_look_donation_goods.setVisibility(View.VISIBLE);
                    String step = "满" + datas.get(0).getQualification() + "件，享受赠品";
                    txt_donation_detail.setText(step);
                    initPopwindow(datas);
                }else {
                    rl_look_donation_goods.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Inflates a full-screen popup with a three-column grid of gifts. Both the top strip and the
     * close icon dismiss it, and each checks isShowing first.
     */
    private void initPopwindow(List<DonationGoods> datas) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.popwin_donation_goods_list, null);
        recycler_pop = (RecyclerView) popView.findViewById(R.id.recycler_pop);
        LinearLayout ll_pop_top = (LinearLayout) popView.findViewById(R.id.ll_pop_top);
        ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);
        recycler_pop.setLayoutManager(new FullyGridLayoutManager(this, 3));
        recycler_pop.setItemAnimator(new DefaultItemAnimator());
        popupMenu = new MyPopupWindow(popView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        popupMenu.setOutsideTouchable(true);
        // A non-null background is set together with outside touch, which PopupWindow on older
        // platforms needs before a touch outside can dismiss it.
        popupMenu.setBackgroundDrawable(new BitmapDrawable());
        popupMenu.setAnimationStyle(R.style.popwin_anim_style);
        popupMenu.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupMenu.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ll_pop_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupMenu.isShowing()) popupMenu.dismiss();
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupMenu.isShowing()) popupMenu.dismiss();
            }
        });
        DonationGoodsListAdapter popAdapter = new DonationGoodsListAdapter(mContext,datas);
        recycler_pop.setAdapter(popAdapter);
    }

    private void requstCustClinet() {
        // Looks up the user's member application with this seller. With no record, the button is
        // enabled and visible so the user can apply.
        if(user != null){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("js_cust_id",lastGoodsInfo.getCust_id());
            hashMap.put("cust_id",user.getCust_id());
            httpHelper.get(Constant.APIURL.QUERY_APPLY_CUST_CLIENT,hashMap,new SimpleCallback<CustClient>(mContext){
                @Override
                public void onSuccess(Response response, CustClient datas) {
                    if(datas == null){
                        btn_apply_clinet.setEnabled(true);
                        btn_apply_clinet.setVisibility(View.VISIBLE);
                    }else {
                        // For an existing record, status "0" (pending) shows a disabled button,
                        // "1" (approved) hides it, and "2" (rejected) enables it again for a new
                        // application. Any other status leaves the button disabled, with its text
                        // and visibility unchanged.
                        btn_apply_clinet.setEnabled(false);
                        String is_checked = datas.getis_checked();
                        if("0".equals(is_checked)){
                            btn_apply_clinet.setText("会员申请待审核");
                            btn_apply_clinet.setEnabled(false);
                            btn_apply_clinet.setVisibility(View.VISIBLE);
                        } else if("1".equals(is_checked)){
                            btn_apply_clinet.setText("会员申请审核通过");
                            btn_apply_clinet.setVisibility(View.GONE);
                        } else if("2".equals(is_checked)){
                            btn_apply_clinet.setText("审核失败，重新申请");
                            btn_apply_clinet.setEnabled(true);
                            btn_apply_clinet.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }

    }

    private void showGoodsInfo() {
        // The market price is drawn with a strike-through by setting the flag on the TextView's
        // paint.
        text_cost_price.setText("市场价￥"+goodsInfo.getCost_price());
        text_cost_price.getPaint().setStrikeThruText(true);
        tv_unit.setText(goodsInfo.getUnit());
        tv_whole_unit.setText(goodsInfo.getWhole_unit());
        txtGoodsName.setText(lastGoodsInfo.getGoods_name());
        showGoodsPrice();
        // For example, 12 per whole, unit "bottle" and whole unit "case" give the spec
        // "12bottle/case".
        txtGoodsWholeUnit.setText("规格：" + goodsInfo.getWhole_contains_one() + goodsInfo.getUnit() + "/" + goodsInfo.getWhole_unit());
        text_sales_volume.setText("月销量" + goodsInfo.getSales_volume() + "件");
        // Goods whose seller has this one cust id get an icon left of the name.
        // setCompoundDrawables needs explicit bounds, hence the 50x50 setBounds; the
        // WithIntrinsicBounds variant would not.
        if("766604178B264D18B34CC10919961405".equals(goodsInfo.getCust_id())){
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_zy);
            drawable.setBounds(0, 0, 50, 50);
            txtGoodsName.setCompoundDrawables(drawable, null, null, null);
            txtGoodsName.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 2));
        }
        //1,零售，2整件
        if("2".equals(goods_type)){
            // A unit type other than "1" or "2" leaves the toggle in its layout state.
            toggleButton.toggleOn();
        } else if("1".equals(goods_type)){
            toggleButton.toggleOff();
        }
        tv_take_storage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Pickup is preselected only when is_mention is "2", is_distribution is "1" and at least
        // one storage exists. In that case the first storage becomes the choice and take_type
        // becomes "1"; otherwise pickup starts off and its row is hidden.
        if("2".equals(StringUtil.nvl(goodsInfo.getIs_mention())) && "1".equals(StringUtil.nvl(goodsInfo.getIs_distribution())) && goodsInfo.getMention_storage_list() != null && goodsInfo.getMention_storage_list().size() > 0){
            toggle_take_type.toggleOn();
            ll_take_storage.setVisibility(View.VISIBLE);
            take_storage_id = goodsInfo.getMention_storage_list().get(0).getStorage_id();
            take_storage_name = goodsInfo.getMention_storage_list().get(0).getStorage_name();
            tv_take_storage.setText(take_storage_name);
            take_type = "1";
        } else {
            take_type = "0";
            toggle_take_type.toggleOff();
            ll_take_storage.setVisibility(View.GONE);
        }

        toggle_take_type.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean b) {
                // Switching on needs is_mention "2" and a non-empty storage list, but not
                // is_distribution. When no storage has been set yet, it takes the one at
                // take_storage_index. If pickup is not supported, a toast explains and the toggle
                // is flipped back off. Switching off hides the row and keeps the stored storage.
                if(b){
                    if("2".equals(StringUtil.nvl(goodsInfo.getIs_mention())) && goodsInfo.getMention_storage_list() != null && goodsInfo.getMention_storage_list().size() != 0){
                        if(take_storage_id == null){
                            take_storage_id = goodsInfo.getMention_storage_list().get(take_storage_index).getStorage_id();
                            take_storage_name = goodsInfo.getMention_storage_list().get(take_storage_index).getStorage_name();
                        }
                        take_type = "1";
                        ll_take_storage.setVisibility(View.VISIBLE);
                        tv_take_storage.setText(take_storage_name);
                    }else {
                        showToastMsg("该商品暂不支持自提");
                        toggle_take_type.toggleOff();
                    }
                } else {
                    take_type = "0";
                    ll_take_storage.setVisibility(View.GONE);
                }
            }
        });
        toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

            @Override
            public void onToggle(boolean b) {
                // On means whole packages ("2"), off means single units ("1"); the price is
                // redrawn for the new mode right away.
                if(b){
                    goods_type = "2";
                } else {
                    goods_type = "1";
                }
                showGoodsPrice();
            }
        });
    }

    private void showGoodsPrice() {
        // Whole mode shows the grade price per whole unit, and the purchase limit converted to
        // wholes by integer division; for example, a limit of 25 with 12 per whole shows 2. Retail
        // mode shows the unit price and the raw limit. A limit of "0" means no limit row is shown.
        if("2".equals(goods_type)){
            txtGoodsWholePrice.setText(goodsInfo.getGrade_name()+"价:￥" +goodsInfo.getWhole_price() +"/"+goodsInfo.getWhole_unit());
            // The struck-through original price is set only when it differs from the current price
            // for the same mode.
            if(!goodsInfo.getWhole_price_yj().equals(goodsInfo.getWhole_price())){
                txt_goods_price_yj.setText("￥"+goodsInfo.getWhole_price_yj());
                txt_goods_price_yj.getPaint().setStrikeThruText(true);
            }
            if(!"0".equals(goodsInfo.getLimit_buy_count())){
                rl_limit_goods.setVisibility(View.VISIBLE);
                int whole_count = Integer.parseInt(goodsInfo.getLimit_buy_count())/Integer.parseInt(goodsInfo.getWhole_contains_one());
                String limit_str = "特惠限购"+whole_count+goodsInfo.getWhole_unit();
                txt_limit_detail.setText(limit_str);
            }
        } else {
            txtGoodsWholePrice.setText(goodsInfo.getGrade_name()+"价:￥" +goodsInfo.getPrice() +"/"+goodsInfo.getUnit());
            if(!goodsInfo.getPrice_yj().equals(goodsInfo.getPrice())){
                txt_goods_price_yj.setText("￥"+goodsInfo.getPrice_yj());
                txt_goods_price_yj.getPaint().setStrikeThruText(true);
            }
            if(!"0".equals(goodsInfo.getLimit_buy_count())){
                rl_limit_goods.setVisibility(View.VISIBLE);
                String limit_str = "特惠限购"+goodsInfo.getLimit_buy_count()+goodsInfo.getUnit();
                txt_limit_detail.setText(limit_str);
            }

        }
    }
    @OnClick(R.id.btn_apply_clinet)
    public void btn_apply_clinetClick(View view){
        if(user == null){
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            // This login returns under request code 1, which reloads the user and refreshes the
            // apply state and the cart badge.
            startActivityForResult(intent,1);
        } else {
            // A logged-in user opens the application screen with the seller's cust id under
            // request code 7; a successful result marks the button as pending.
            Intent intent = new Intent(mContext, ShopApplyCustClient.class);
            intent.putExtra("js_cust_id",lastGoodsInfo.getCust_id());
            startActivityForResult(intent,7);
        }
    }

    private void shopDisCollect() {
        // Deletes the collection record by its id and does nothing when no id is held. On success
        // it clears the id and restores the plain icon, so the next click collects again.
        if(!TextUtils.isEmpty(collect_goods_id)){
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("collect_goods_id",collect_goods_id);
            httpHelper.post(Constant.APIURL.DELETE_GOODS_COLLECT,hashMap,new SpotsCallBack<String>(mContext){

                @Override
                public void onSuccess(Response response, String datas) {
                    collect_goods_id = "";
                    iv_collection.setImageResource(R.drawable.icon_collection);
                }
            });
        }

    }

    private void shopCollect() {
        // Reached only through the collect click, which has already checked that the user is
        // non-null. The returned record id is stored so the next click deletes the collection.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("cust_id",goodsInfo.getCust_id());
        hashMap.put("collect_goods_info_id",goodsInfo.getGoods_info_id());
        hashMap.put("collect_person_id",user.getCust_id());
        hashMap.put("collect_person_name",user.getCust_name());
        httpHelper.post(Constant.APIURL.ADD_GOODS_IFNO_COLLECT,hashMap,new SpotsCallBack<Map<String,Object>>(mContext){
            @Override
            public void onSuccess(Response response, Map<String, Object> datas) {
                collect_goods_id = StringUtil.nvl(datas.get("collect_goods_id"));
                iv_collection.setImageResource(R.drawable.icon_collection_yes);

            }
        });
    }

    private void initGoodsParams() {
        // Entries are separated by "!@#" and name from value by "#@!". For example,
        // "Weight#@!500g!@#Origin#@!X" becomes "Weight:500g", a blank line, then "Origin:X". Empty
        // or null text leaves the view untouched.
        String params = goodsInfo.getParam();
        if(!TextUtils.isEmpty(params)){
            params = params.replaceAll("!@#", "\n\n");
            params = params.replaceAll("#@!", ":");
            txt_goods_params.setText(params);
        }
    }

    private String getDetail(String content){
        // Rewrites image paths in editor HTML. First it strips the site host in both its absolute
        // and bare forms. If the content contains an 8-digit upload folder, that folder is
        // removed, the editor path is mapped onto the goods image folder under PICTURE_SERVER, and
        // any remaining upload segment is dropped. Otherwise only the editor img-src prefix is
        // replaced.
        boolean b = content.matches(".*ueditorUpload/\\d{8}/.*");
        content = content.replaceAll("http://www.mall-site.example", "");
        content = content.replaceAll("www.mall-site.example", "");
        if(b){
            content = content.replaceAll("ueditorUpload/\\d{8}/", "");
            content = content.replaceAll("/jscy_admin/ueditor/jsp/", Constant.PICTURE_SERVER + "jscy_admin/goods_info_img/");
            b = content.matches(".*" + Constant.PICTURE_SERVER + "jscy_admin/goods_info_img/ueditorUpload/.*");
            if(b){
                content = content.replaceAll(Constant.PICTURE_SERVER + "jscy_admin/goods_info_img/ueditorUpload/", Constant.PICTURE_SERVER + "jscy_admin/goods_info_img/");
            }
        } else {
            content = content.replaceAll("<img src=\"/jscy_admin/ueditor/jsp/ueditorUpload/", Constant.PICTURE_SERVER + "jscy_admin/goods_info_img/");
        }

        return content;
    }

    private void showWebView() {
        // A null description becomes empty. When the HTML does not already reference
        // PICTURE_SERVER, "/jscy_admin" paths are rewritten to the site's absolute address,
        // because the page is loaded below with a null base URL and relative paths would not
        // resolve.
        String detail = StringUtil.nvl(goodsInfo.getDetail());
        if(!detail.contains(Constant.PICTURE_SERVER)){
            detail = detail.replaceAll("/jscy_admin","http://www.mall-site.example/jscy_admin");
        }
        detail += "<br/><br/><br/><br/><br/><br/><br/>";
        // Wraps the fragment, including the seven line breaks appended after it, in a full
        // document. The UTF-8 meta tag sets the encoding, and the style makes every image the full
        // view width with its height scaled to match.
        detail = "<!DOCTYPE html><html><head>"+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>"
                + "<style>img{width:100%;height:auto}</style></head><body>"+detail+"</body></html>";
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);
        // Single-column layout, a wide viewport and overview mode together fit the page to the
        // screen width; JavaScript is on and text uses the largest preset.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        mWebView.loadDataWithBaseURL(null, detail, "text/html", "UTF-8", null);
    }

    private void showSliderViews() {
        String imgDetailsSmall1 = goodsInfo.getImg_details_small1();
        String imgDetailsSmall2 = goodsInfo.getImg_details_small2();
        String imgDetailsSmall3 = goodsInfo.getImg_details_small3();
        String imgDetailsSmall4 = goodsInfo.getImg_details_small4();
        // Clearing first keeps a reload from appending duplicate slides. Up to four slides are
        // added, one for each non-empty small image path, each prefixed with PICTURE_SERVER,
        // cropped to fill and captioned with the goods name.
        mSliderLayout.removeAllSliders();
        if(!TextUtils.isEmpty(imgDetailsSmall1)){
            TextSliderView textSliderView1 = new TextSliderView(this);
            textSliderView1.image(Constant.PICTURE_SERVER + imgDetailsSmall1);
            textSliderView1.description(lastGoodsInfo.getGoods_name());
            textSliderView1.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            mSliderLayout.addSlider(textSliderView1);
        }
        if(!TextUtils.isEmpty(imgDetailsSmall2)){
            TextSliderView textSliderView2 = new TextSliderView(this);
            textSliderView2 = new TextSliderView(this);
            textSliderView2.image(Constant.PICTURE_SERVER + imgDetailsSmall2);
            textSliderView2.description(lastGoodsInfo.getGoods_name());
            textSliderView2.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            mSliderLayout.addSlider(textSliderView2);
        }
        if(!TextUtils.isEmpty(imgDetailsSmall3)){
            TextSliderView textSliderView3 = new TextSliderView(this);
            textSliderView3 = new TextSliderView(this);
            textSliderView3.image(Constant.PICTURE_SERVER + imgDetailsSmall3);
            textSliderView3.description(lastGoodsInfo.getGoods_name());
            textSliderView3.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            mSliderLayout.addSlider(textSliderView3);
        }
        if(!TextUtils.isEmpty(imgDetailsSmall4)){
            TextSliderView textSliderView4 = new TextSliderView(this);
            textSliderView4 = new TextSliderView(this);
            textSliderView4.description(lastGoodsInfo.getGoods_name());
            textSliderView4.image(Constant.PICTURE_SERVER + imgDetailsSmall4);
            textSliderView4.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            mSliderLayout.addSlider(textSliderView4);
        }

        mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
        mSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        // Slides advance every 3000 ms, with the indicator at the bottom right.
        mSliderLayout.setDuration(3000);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is a login started from the cart, collect or add-cart action. It reloads
        // the stored user and reruns initData, which fetches everything again. Code 1 reloads the
        // user after a login and refreshes the cart badge. Code 7 means a member application was
        // sent.
        if(requestCode == 0 && resultCode == RESULT_OK){
            // Restores the user from the JSON saved under "users". An empty string keeps the
            // current user, which may still be null when initData runs.
            String usersStr = sharePreferenceUtil.loadStringSharedPreference("users", "");
            if (usersStr != null && !"".equals(usersStr)) {
                user = JSONUtil.fromJson(usersStr, Users.class);
            }
            initData();
        } else if(requestCode == 1){
            if(resultCode == RESULT_OK){
                initUser();
                requstCustClinet();
            }
            // Runs even when the result is not OK, as long as a user exists, so coming back from
            // the cart screen under code 1 still refreshes the badge.
            if(user != null){
                requestCart();
            }
        } else if(requestCode == 7 && resultCode == RESULT_OK){
            btn_apply_clinet.setText("会员申请待审核");
            btn_apply_clinet.setEnabled(false);
        }
    }

    @OnClick(R.id.ll_cart)
    public void ll_cartClick(View view){
        // Logged out opens login under code 0, so initData reruns afterwards. Logged in opens the
        // cart under code 1, so returning refreshes the badge.
        if(user == null){
            Intent intent = new Intent(this, ShopLoginActivity.class);
            startActivityForResult(intent,0);
        } else {
            Intent intent = new Intent(mContext, ShopCartActivity.class);
            startActivityForResult(intent,1);
        }
    }
    @OnClick(R.id.ll_shop_info)
    public void ll_shop_infoClick(View view){
        // Opens the seller's home page by its cust id, which needs goodsInfo to have loaded.
        Intent intent = new Intent(this, ShopStoreHomeActivity.class);
        intent.putExtra("js_cust_id",goodsInfo.getCust_id());
        startActivity(intent);
    }
    @OnClick(R.id.ll_shop_collect)
    public void ll_shop_collectClick(View view){
        // Logged out opens login under code 0 first. Otherwise the click collects or uncollects,
        // depending on whether a collection record id is held.
        if(user == null){
            Intent intent = new Intent(mContext, ShopLoginActivity.class);
            startActivityForResult(intent,0);
        } else if(TextUtils.isEmpty(collect_goods_id)) {
            shopCollect();
        }else {
            shopDisCollect();
        }
    }

    @OnClick(R.id.tv_take_storage)
    public void tv_take_storageClick(View view){
        showTakeStorageList();
    }

    private void showTakeStorageList() {
        // Lists the storage names in a single-choice dialog with take_storage_index preselected. A
        // pick updates the index, id, name and label, then closes the dialog. It reads the storage
        // list directly, so the list must be non-null.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择自提仓库");
        builder.setIcon(R.drawable.icon_jskx);
        final List<Storage> storageList = goodsInfo.getMention_storage_list();
        String[] single_account_list = new String[storageList.size()];
        for (int i = 0; i < storageList.size(); i++) {
            single_account_list[i] = storageList.get(i).getStorage_name();
        }
        builder.setSingleChoiceItems(single_account_list, this.take_storage_index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                take_storage_index = whichButton;
                tv_take_storage.setText(storageList.get(take_storage_index).getStorage_name());
                take_storage_id = storageList.get(take_storage_index).getStorage_id();
                take_storage_name = storageList.get(take_storage_index).getStorage_name();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    @OnClick(R.id.ll_link_cust)
    public void ll_link_custClick(View view){
        requestCustLinkman();
    }

    private void requestCustLinkman() {
        // Asks for the salesman tied to this seller, and to this user when logged in. ACTION_DIAL
        // only fills the number into the dialer, so no call permission is involved; an empty
        // number opens nothing.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("js_cust_id",lastGoodsInfo.getCust_id());
        if(user != null){
            hashMap.put("cust_id",user.getCust_id());
        }
        httpHelper.post(Constant.APIURL.QUERY_SALESMAN_TEL_BY_CLIENT,hashMap,new SpotsCallBack<Salesman>(mContext,"正在连接客服..."){
            @Override
            public void onSuccess(Response response, Salesman datas) {
                if(!TextUtils.isEmpty(datas.getSalesman_mobile_phone())){
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data2 = Uri.parse("tel:" + datas.getSalesman_mobile_phone());
                    intent.setData(data2);
                    startActivity(intent);
                }
            }
        });
    }

    @OnClick(R.id.rl_look_donation_goods)
    public void txt_look_donationClick(View view){
        // The popup exists only after a non-empty gift list has loaded; it is anchored at the top
        // left of the root layout.
        if(popupMenu != null){
            popupMenu.showAtLocation((View) findViewById(R.id.rl_main), Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    }
    @OnClick(R.id.btn_add_cart)
    public void btn_add_cartClick(View view){
        //防止连续点击
        if(SingleClick.isSingle()){
            // Needs a user with a cust id, or else login opens under code 0. Each add sends one
            // piece with the current pricing mode, delivery type and storage; the storage id and
            // name may be null when pickup was never set.
            if(user == null || TextUtils.isEmpty(user.getCust_id())){
                Intent intent = new Intent(this, ShopLoginActivity.class);
                startActivityForResult(intent, 0);
            } else {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("js_cust_id",goodsInfo.getCust_id());
                hashMap.put("js_cust_name",lastGoodsInfo.getCust_name());
                hashMap.put("cust_id",user.getCust_id());
                hashMap.put("goods_info_id", goodsInfo.getGoods_info_id());
                hashMap.put("goods_count","1");
                hashMap.put("goods_type",goods_type);
                hashMap.put("distribute_type",take_type);
                hashMap.put("self_take_storage_id",take_storage_id);
                hashMap.put("self_take_storage_name",take_storage_name);
                addCart(hashMap);
            }

        }
    }

    public void addCart(HashMap<String, String> hashMap){
        // The server answers with the new cart total, which updates the badge through the same
        // path as requestCart.
        String url = Constant.APIURL.ADD_GOODS_CART;
        httpHelper.post(url,hashMap,new SpotsCallBack<String>(mContext){

            @Override
            public void onSuccess(Response response, String datas) {
                showGoodsCount(datas);
            }
        });
    }
    public void getCartGoods(HashMap<String, String> hashMap){
        String url = Constant.APIURL.QUERY_GET_CART_GOODS;
        // Posts the given parameters to the cart goods query; the callback does not read the
        // response.
        httpHelper.get(url,hashMap,new SpotsCallBack<String>(mContext){

            @Override
            public void onSuccess(Response response, String datas) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the countdown thread return at its sleep, and clearing the handler
        // drops any queued -9 or -8 messages, so no view is touched after the screen is destroyed.
        if(lastTimeThread != null){
            lastTimeThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //处理倒计时线程
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The handler is built on the main thread with its looper, so these view updates run
            // there. -9 redraws the remaining time from lastCount; -8 shows the zero text of 0
            // days, 0 hours, 0 minutes and 0 seconds.
            if(msg.what == -9){
                txt_last_time.setText(DateUtil.getDateTimeBetweenBySecond(lastCount));
            } else if(msg.what  == -8){
                txt_last_time.setText("0天0小时0分0秒");
            }
        }
    };

}
