/*
 * Shows one customer shop on a Baidu map and offers a grid of task shortcuts for that shop.
 * onCreate reads the CustClient extra and turns its latitude and longitude strings into a
 * GeoPoint. It centres the map and, when that point exists, adds a name-and-address bubble, two
 * overlay buttons and a red pin. While the activity is resumed, a LocationClient reports the
 * device position to MyBDLocationListener, which moves the "my location" overlay and shows the
 * distance to the shop. Editing the client through ClientInfoActivity comes back through
 * onActivityResult, which can create the bubble and pin once coordinates appear.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ShopTaskAdpter;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.BaiDuMapUtil;
import com.syvivex.kuaixiao.util.DensityUtil;

/*
 *业务流程开始
 */
public class TaskActivity extends EBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Shop being worked on. It is set from the launching intent and replaced by the edited copy in
     * onActivityResult, and is passed on to every screen this one opens.
     */
    private CustClient client;
    private GridView gv_task;
    private ShopTaskAdpter adpter;
    private TextView tv_task_warning;
    private LocationClient locationClient;
    private BDLocationListener listener;
    private BMapManager manager;
    private MapView mapView;
    private MapController controller;
    /**
     * Shop position in microdegrees. It stays null when the client has no latitude, and every
     * bubble, pin and distance step checks it first.
     */
    private GeoPoint clientPoint;
    /**
     * Device position in microdegrees. It starts at (0,0) and is then updated in place by the
     * location listener, so onClick always reads the latest fix without reassigning the field.
     */
    private GeoPoint selfPoint = new GeoPoint(0, 0);
    private View popView;
    //添加气泡  
    private TextView tv_task_shop_name, tv_task_shop_address, tv_task_distance;
    private ImageView iv_map_me, iv_map_trggole;
    /**
     * Ids set on the two ImageViews made in initPop, so onClick can tell them apart from the top
     * bar buttons.
     */
    private final int IV_MAP_ME_ID = 0x0001, IV_MAP_TROGGLE_ID = 0x0002;
    /**
     * True while the map fills the whole screen. mapToggle flips it and uses it to pick the icon
     * and layout.
     */
    private boolean map_troggle_big = false;
    private boolean is_location = false;
    /**
     * Set only when onCreate found shop coordinates. onActivityResult rebuilds the bubble and pin
     * only while it is false.
     */
    private boolean is_clientPoint = false;
    /**
     * Created on the first location fix and then reused, so only one location overlay is ever
     * added to the map.
     */
    private MyLocationOverlay myLoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // May be absent. Then the title is left unset and the map falls back to the default
        // centre.
        client = (CustClient) getIntent().getSerializableExtra("client");
        if (client != null) {
            mTopBar.setTitelText(client.getcrm_cust_client_name());
            if (!TextUtils.isEmpty(client.getlat())) {
                // Degrees are scaled to the integer microdegrees GeoPoint expects and truncated,
                // e.g. "31.5" becomes 31500000. Only the latitude is checked for emptiness, so a
                // present latitude with an empty longitude would make Double.valueOf throw.
                int lat = (int) (Double.valueOf(client.getlat()) * 1E6);
                int lng = (int) (Double.valueOf(client.getlon()) * 1E6);
                clientPoint = new GeoPoint(lat, lng);
                is_clientPoint = true;
            }
        }
        // Must run before initPop and draw, because both use mapView, and initMap also reads
        // clientPoint to pick the centre.
        initMap();
        if (clientPoint != null) {
            initPop();
            draw();
        }

        adpter = new ShopTaskAdpter(this);
        gv_task.setAdapter(adpter);
        gv_task.setOnItemClickListener(this);
    }

    private void initView() {
        gv_task = findGridViewById(R.id.gv_task);
        tv_task_warning = findTextViewById(R.id.tv_task_warning);
    }

    /**
     * Gets the map controller, zooms to level 19 and centres on the shop, or on a fixed fallback
     * point when the shop has no coordinates.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.ii_mapview);
        controller = mapView.getController();
        controller.setZoom(19);
        if (clientPoint != null) {
            controller.setCenter(clientPoint);
        } else {
            GeoPoint point = new GeoPoint(32048465, 118881712);
            controller.setCenter(point);
        }
    }

    /**
     * Builds the map's child views: the bubble, anchored to clientPoint and filled with the shop
     * name and address, and the two image buttons. Their positions are applied through
     * updateViewLayout after each addView. It needs clientPoint to be non-null, because the bubble
     * is placed at that point.
     */
    private void initPop() {
        this.popView = View.inflate(this, R.layout.map_pop, null);
        popView.setVisibility(View.VISIBLE);
        tv_task_shop_name = (TextView) popView.findViewById(R.id.tv_task_shop_name);
        tv_task_shop_address = (TextView) popView.findViewById(R.id.tv_task_shop_address);
        tv_task_distance = (TextView) popView.findViewById(R.id.tv_task_distance);
        if (client != null) {
            tv_task_shop_address.setText(client.getclient_address());
            tv_task_shop_name.setText(client.getcrm_cust_client_name());
        }
        mapView.addView(popView);
        // A negative y offset of 30dp, converted to pixels for this screen, lifts the bubble above
        // the anchor point so it does not cover the pin.
        int y_offset = -DensityUtil.dip2px(getApplicationContext(), 30);
        MapView.LayoutParams layoutParam = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, clientPoint, 0, y_offset, 81);
        mapView.updateViewLayout(popView, layoutParam);

        iv_map_me = new ImageView(this);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iv_map_me.setLayoutParams(params1);
        iv_map_me.setOnClickListener(this);
        iv_map_me.setImageResource(R.drawable.mapmarker);
        iv_map_me.setId(IV_MAP_ME_ID);
        iv_map_me.setOnClickListener(this);

        iv_map_trggole = new ImageView(this);
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iv_map_trggole.setLayoutParams(params2);
        iv_map_trggole.setOnClickListener(this);
        iv_map_trggole.setImageResource(R.drawable.js_selector_task_map_troggle_max);
        iv_map_trggole.setId(IV_MAP_TROGGLE_ID);
        iv_map_trggole.setOnClickListener(this);

        mapView.addView(iv_map_me);
        mapView.addView(iv_map_trggole);

        // Both buttons sit at x 0. The second one's y adds the first button's height between two
        // 40dp gaps, so it is stacked below the first.
        MapView.LayoutParams mapParams1 = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, DensityUtil.dip2px(getApplicationContext(), 40), 3);
        MapView.LayoutParams mapParams2 = new MapView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, DensityUtil.dip2px(getApplicationContext(), 40 + iv_map_me.getHeight() + 40), 3);
        mapView.updateViewLayout(iv_map_me, mapParams1);
        mapView.updateViewLayout(iv_map_trggole, mapParams2);
    }

    /**
     * Wraps clientPoint in a one-item overlay drawn with the red pin drawable, adds it to the map
     * and refreshes so the pin shows at once.
     */
    private void draw() {
        Drawable draw = getResources().getDrawable(R.drawable.map_pin_red);
        ItemizedOverlay<OverlayItem> itemOverlay = new ItemizedOverlay<OverlayItem>(draw, mapView) {
        };
        setData(itemOverlay);
        mapView.getOverlays().add(itemOverlay);
        mapView.refresh();
    }

    private void setData(ItemizedOverlay<OverlayItem> itemOverlay) {
        // Title and snippet are empty, so the item is only a marker with no text of its own.
        OverlayItem item = new OverlayItem(clientPoint, "", "");
        itemOverlay.addItem(item);
    }

    @Override
    protected void onResume() {
        // A new LocationClient and listener are built on every resume and then started. onPause
        // stops the current client, so position updates arrive only while the screen is visible.
        location();
        locationClient.start();
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the periodic location requests and pauses the map, to match what onResume started.
        locationClient.stop();
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view's resources before the activity goes away.
        mapView.destroy();
        super.onDestroy();
    }

    @Override
    public int setLayout() {
        // Reuses the application's BMapManager, creating it through checkKey when the application
        // has none yet. It then returns the layout id for the base activity to inflate.
        EApplication app = (EApplication) this.getApplication();
        manager = app.manager;
        if (manager == null) {
            manager = app.checkKey(this);
        }
        return R.layout.activity_task;
    }

    @Override
    public void initTopBar() {
        // Left button closes the screen. The right button, showing a settings icon, opens the
        // client editor. Both clicks reach onClick.
        mTopBar = (TopBar) findViewById(R.id.topbar_task);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.setRightButtonBackground(R.drawable.gnome_preferences_system);
        mTopBar.setRightButtonOnClickListener(this);
        mTopBar.setLeftButtonOnClickListener(this);
    }

    public void onClick(View v) {
        // Routes clicks from the two map buttons, by the ids set in initPop, and from the two top
        // bar buttons.
        int vId = v.getId();
        switch (vId) {
            case IV_MAP_ME_ID:
                // Until the first location fix, selfPoint is still (0,0), so the map pans to that
                // point.
                controller.animateTo(selfPoint);
                break;
            case IV_MAP_TROGGLE_ID:
                mapToggle();
                break;
            case R.id.btn_topbar_let:
                finish();
                break;
            case R.id.btn_topbar_right:
                updateClinet();
                break;
            default:
                break;
        }
    }

    private void updateClinet() {
        // Sends the current client to ClientInfoActivity with request code 0. The edited client
        // and RESULT_OK come back through onActivityResult.
        Intent intent = new Intent(this, ClientInfoActivity.class);
        intent.putExtra("client", client);
        startActivityForResult(intent, 0);
    }

    /**
     * 地图展开和缩放
     */
    private void mapToggle() {
        // Shrinking uses height 0 with weight 1, so the map shares the LinearLayout with its
        // siblings. Growing uses MATCH_PARENT in both directions so it fills the parent. Both
        // branches use LinearLayout parameters, which fit a LinearLayout parent.
        if (map_troggle_big) {
            iv_map_trggole.setImageResource(R.drawable.js_selector_task_map_troggle_max);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
            params.weight = 1;
            mapView.setLayoutParams(params);
            map_troggle_big = false;
        } else {
            iv_map_trggole.setImageResource(R.drawable.js_selector_task_map_troggle_small);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mapView.setLayoutParams(params);
            map_troggle_big = true;
        }
        mapView.refresh();
    }

    private class MyBDLocationListener implements BDLocationListener {

        /**
         * On each fix it moves the location overlay, writes the new microdegree values into
         * selfPoint and updates the distance text in the bubble and in the warning line. A null
         * location is ignored.
         */
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                if (myLoc == null) {
                    myLoc = new MyLocationOverlay(mapView);
                    mapView.getOverlays().add(myLoc);
                }
                LocationData localData = new LocationData();
                localData.latitude = location.getLatitude();
                localData.longitude = location.getLongitude();
                myLoc.setData(localData);
                int lat = (int) (location.getLatitude() * 1E6);
                int lng = (int) (location.getLongitude() * 1E6);
                // selfPoint is changed in place, not replaced, so onClick always sees the newest
                // fix through the same object.
                selfPoint.setLatitudeE6(lat);
                selfPoint.setLongitudeE6(lng);
                if (clientPoint != null) {
                    // Distance text comes from BaiDuMapUtil and is shown twice: in the bubble and
                    // in the warning that asks the user to move closer.
                    String distance = BaiDuMapUtil.GetShortDistance(selfPoint, clientPoint);
                    tv_task_distance.setText(distance);
                    tv_task_warning.setText("大约还有" + distance + ",请再近一些");
                } else {
                    // No shop coordinates means no bubble exists, so only the warning line is
                    // updated and tv_task_distance is not touched.
                    tv_task_warning.setText("门店坐标不存在,请先修改");
                }
                mapView.refresh();
                is_location = true;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    private void location() {
        // Builds a fresh client with GPS on, address data, bd09ll coordinates, a 10s interval,
        // cache disabled and POI limits, and registers the listener. Starting the client is left
        // to onResume.
        locationClient = new LocationClient(this);
        listener = new MyBDLocationListener();
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(10 * 1000); // 设置发起定位请求的间隔时间为10s
        option.disableCache(true);// 禁止启用缓存定位
        option.setPoiNumber(5); // 最多返回POI个数
        option.setPoiDistance(1000); // poi查询距离
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(listener);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignores cancelled results. On RESULT_OK the returned client replaces the current one and
        // the title is updated.
        if (resultCode == RESULT_OK) {
            this.client = (CustClient) data.getSerializableExtra("client");
            mTopBar.setTitelText(client.getcrm_cust_client_name());
            // Only when onCreate found no coordinates is an attempt made to build clientPoint from
            // the edited client. If it succeeds, the map's child views are cleared and the bubble,
            // buttons and pin are added again.
            if (!is_clientPoint) {
                if (!TextUtils.isEmpty(client.getlat())) {
                    int lat = (int) (Double.valueOf(client.getlat()) * 1E6);
                    int lng = (int) (Double.valueOf(client.getlon()) * 1E6);
                    clientPoint = new GeoPoint(lat, lng);
                }
                if (clientPoint != null) {
                    // Removes the views that initPop added, so calling it again does not stack a
                    // second set of buttons or bubbles.
                    mapView.removeAllViews();
                    initPop();
                    draw();
                }
            }
            // 没有门店坐标时气泡未创建
            if (tv_task_shop_address != null) {
                tv_task_shop_address.setText(client.getclient_address());
                tv_task_shop_name.setText(client.getcrm_cust_client_name());
            }
            mapView.refresh();
            // Passes RESULT_OK on to whichever screen opened this one, so it can tell that the
            // client changed.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions 0, 1 and 2 open the order, archive and forecast screens, each given the
        // current client. Any other position does nothing.
        if (position == 0) {
            // 跳转到实时进销存(订单处理)
            Intent intent = new Intent(this, MarketOrderGoodsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("client", client);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
        }
        if (position == 1) {
            // 跳转到档案处理
            Intent intent = new Intent(this, ShopTaskInfoActivity.class);
            intent.putExtra("client", client);
            startActivity(intent);
            return;
        }
        if (position == 2) {
            // 预测销量电站输入预测
            Intent intent = new Intent(this, ForecastMarketOrderActivity.class);
            intent.putExtra("client", client);
            startActivity(intent);
            return;
        }
    }
}
