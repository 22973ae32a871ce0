/*
 * Lets the user place a customer's location on a map and edit its address text, then returns the
 * updated CustClient to the caller. The client arrives in the "client" extra, and its stored
 * lat/lon, if present, centres the map. Location fixes drive the flow: the first fix draws a
 * centre pin and popup and starts one reverse geocode. After that, each finger lift on the map
 * takes the map centre as the new client point and geocodes it again. The MKSearch callback writes
 * province, city, district and address into the client and puts the street in the edit field,
 * which the confirm button saves as the address.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.StringUtil;

public class AddClientAddressActivity extends EBaseActivity implements
		View.OnClickListener {
	private LocationClient locationClient;
	private BDLocationListener listener;
	private GeoPoint selfPoint;
	/**
	 * Holds the point written into the client's lat/lon; it is set from the intent, from the map
	 * centre or from a device fix.
	 */
	private GeoPoint clientPoint;
	private MapController controller;
	private MapView mapView;
	private EditText et_client_address_update;
	private CustClient client;
	private BMapManager manager;
	/**
	 * Stays false until the first non-null fix has been handled, and gates the one-time overlay,
	 * pin and geocode setup.
	 */
	boolean is_location = false;

	private MKSearch mSearch = null;
	private View iv_map;
	private View popView;
	private TextView tv_client_address;
	private MyLocationOverlay myLocationOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		et_client_address_update = findEditTextById(R.id.et_client_address_update);
		client = (CustClient) getIntent().getSerializableExtra("client");
		if (client != null) {
			if (client.getlon() != null && !"".equals(client.getlon())) {
				// Coordinates are kept as decimal strings and converted to E6 integers by
				// truncation, so "39.915123" becomes 39915123.
				int lat = (int) (Double.valueOf(client.getlat()) * 1E6);
				int lng = (int) (Double.valueOf(client.getlon()) * 1E6);
				clientPoint = new GeoPoint(lat, lng);
			}
			et_client_address_update.setText(client.getclient_address());
		}
		initMap();
		initSearch();
		mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP is acted on, and returning false leaves the event to the MapView,
				// so dragging and zooming still work.
				int action = MotionEventCompat.getActionMasked(event);
				switch (action) {
				case MotionEvent.ACTION_UP:

					// The pin sits on the centre pixel (see draw), so when a drag ends, the geo
					// point under that pixel becomes the client's location; for a 720x1000 map
					// that is pixel (360, 500).
					int w = mapView.getWidth() / 2;
					int h = mapView.getHeight() / 2;
					GeoPoint geoPoint = mapView.getProjection().fromPixels(w, h);
					int lng = geoPoint.getLongitudeE6();
					int lat = geoPoint.getLatitudeE6();
					clientPoint = new GeoPoint(lat, lng);
					// Dividing the E6 integers back gives degrees with six decimals, so 39915123
					// becomes 39.915123.
					client.setlat(StringUtil.nvl(lat / (1E6)));
					client.setlon(StringUtil.nvl(lng / (1E6)));
					SearchButtonProcess(clientPoint);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * Called from the first location fix, once the MapView has its size. It adds a pin image and
	 * an address popup as child views placed by pixel at the view centre.
	 */
	private void draw() {
		// 添加图标
		iv_map = new ImageView(this);
		iv_map.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		((ImageView) iv_map).setImageResource(R.drawable.map_pin_red);
		mapView.addView(iv_map);

		int w = mapView.getWidth() / 2;
		int h = mapView.getHeight() / 2;
		// This sets clientPoint to the centre point, but when a client is present, the same fix
		// overwrites it straight afterwards from client or device coordinates.
		clientPoint = mapView.getProjection().fromPixels(w, h);
		// Bottom-centre alignment at (w, h) puts the pin's tip, not its middle, on the centre
		// pixel.
		MapView.LayoutParams params = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, w, h,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.updateViewLayout(iv_map, params);
		
		// 地址标记，pop
		popView = View.inflate(this, R.layout.map_pop_client_address, null);
		popView.setVisibility(View.VISIBLE);
		tv_client_address = (TextView) popView
				.findViewById(R.id.tv_client_address);
		// The stored address is shown only when the client arrived with coordinates; otherwise the
		// popup waits for the geocode to fill in the street.
		if(client!=null && !TextUtils.isEmpty(client.getlon())){
			tv_client_address.setText(client.getclient_address());
		}
		mapView.addView(popView);
		// The popup's bottom sits at h minus the pin height minus 30dp; for example, h=500, a 64px
		// pin and 30dp=60px at density 2 give y=376.
		int topMargin = -DensityUtil
				.dip2px(getApplicationContext(), 30f);
		// The pin has not been laid out yet, so it is measured here; without this,
		// getMeasuredHeight returns 0 and the popup would cover the pin.
		iv_map.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		MapView.LayoutParams paramsPop = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, w, h
						- iv_map.getMeasuredHeight() + topMargin,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mapView.updateViewLayout(popView, paramsPop);
		
		mapView.refresh();
	}

	/**
	 * Only onGetAddrResult does any work; the other search callbacks are empty. This uses manager,
	 * so setLayout must have set it before this runs.
	 */
	private void initSearch() {
		// 初始化地图搜索并添加 事件监听
		mSearch = new MKSearch();

		mSearch.init(manager, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int error) {
			}

			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res,
					int error) {
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res,
					int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A nonzero error is only shown in a toast, and the client keeps its earlier
				// address fields.
				if (error != 0) {
					String str = String
							.format("错误号：%d", error);
					Toast.makeText(AddClientAddressActivity.this, str, Toast.LENGTH_LONG)
							.show();
					return;
				}
				// 地理编码结果
				if (res.type == 0) {
					String strInfo = String.format("纬度：%f 经度：%f",
							res.geoPt.getLatitudeE6() / 1e6,
							res.geoPt.getLongitudeE6() / 1e6);
					Toast.makeText(AddClientAddressActivity.this, strInfo, Toast.LENGTH_LONG)
							.show();
				}
				if (res.type == 1) {
					// 反地理编码：通过坐标点检索详细地址及周边poi
					String strInfo = res.strAddr;
					if (!TextUtils.isEmpty(strInfo)) {
						String province = res.addressComponents.province;
						String city = res.addressComponents.city;
						String area = res.addressComponents.district;
						String street = res.addressComponents.street;
						client.setclient_province(province);
						client.setclient_city(city);
						client.setclient_area(area);
						// City, district and province are removed in that order, so with parts
						// "P", "C" and "D", "PCDRoad 8" is stored as "Road 8".
						client.setclient_address(strInfo.replace(city, "")
								.replace(area, "").replace(province, ""));
						
						// Only the street is shown and put in the edit field. On confirm, the edit
						// field's text overwrites client_address.
						// The popup exists only after the first fix; a touch can come before it.
						if (tv_client_address != null) {
							tv_client_address.setText(street);
						}
						et_client_address_update.setText(street);
					}
				}
			}
		});
	}

	/**
	 * The answer arrives later in onGetAddrResult, not as a return value.
	 */
	void SearchButtonProcess(GeoPoint point) {
		// 发起反地理编码请求
		mSearch.reverseGeocode(point);
	}

	/**
	 * Runs after onCreate has parsed the client point, so a client with saved coordinates opens
	 * centred on them at zoom 19.
	 */
	private void initMap() {
		mapView = (MapView) findViewById(R.id.ii_mapview);
		// 设置启用内置的缩放控件
		mapView.setBuiltInZoomControls(true);
		// 获取地图控制器
		controller = mapView.getController();
		// 设置地图缩放级别
		controller.setZoom(19);
		if (clientPoint != null) {
			controller.setCenter(clientPoint);
		}
	}

	@Override
	protected void onResume() {
		// location() builds a new LocationClient and listener on every resume, and onPause stops
		// the one started here.
		location();
		locationClient.start();
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		locationClient.stop();
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public int setLayout() {
		// If the application holds no manager, checkKey supplies one; initSearch passes this
		// manager to MKSearch.init.
		EApplication app = (EApplication) getApplication();
		manager = app.manager;
		if (manager == null) {
			manager = app.checkKey(this);
		}
		return R.layout.activity_client_address_update;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_address_update);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setRightButtonBackground(R.drawable.bt_ok);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("输入地址");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left button closes without setting a result, so the caller ignores it and keeps its
		// old client.
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			updateCustClient();
			break;
		}
	}

	private void updateCustClient() {
		// The trimmed edit text replaces the geocoded address, while the lat, lon, province, city
		// and area set earlier are returned unchanged in the client.
		String address = et_client_address_update.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToastMsg("输入信息不能空");
			return;
		} else {
			client.setclient_address(address);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("client", client);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}

	private void location() {
		locationClient = new LocationClient(this);
		listener = new MyBDLocationListener();
		LocationClientOption options = new LocationClientOption();
		options.setOpenGps(true);// 打开gps
		options.setAddrType("all");// 返回的定位结果包含地址信息
		options.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 10 seconds. Fixes after the first move the location layer and
		// recentre the map.
		options.setScanSpan(10 * 1000); // 设置10秒自动定位
		options.disableCache(true);// 禁止启用缓存定位
		options.setPoiNumber(5); // 最多返回POI个数
		options.setPoiDistance(1000); // poi查询距离
		locationClient.setLocOption(options);
		locationClient.registerLocationListener(listener);
	}

	@SuppressWarnings("unused")
	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				// The fix is truncated to E6 integers, so 39.9151237 becomes 39915123.
				int latitude = (int) (location.getLatitude() * 1E6);
				int longitude = (int) (location.getLongitude() * 1E6);
				selfPoint = new GeoPoint(latitude, longitude);
				// Only on the first fix: add the location overlay, draw the pin and popup, and
				// reverse-geocode once. Every fix moves the overlay.
				if (!is_location) {
					myLocationOverlay = new MyLocationOverlay(
							mapView);
					// 添加定位图层
					mapView.getOverlays().add(myLocationOverlay);
					draw();
				}
				LocationData locationData = new LocationData();
				// 设置定位数据
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				myLocationOverlay.setData(locationData);

				// A client without a longitude gets the device position written into it. From the
				// next fix on, the first branch runs, and the map recentres on the stored client
				// point, which a drag may have moved. A null client gets no recentring.
				if (client != null) {
					if (!TextUtils.isEmpty(client.getlon())) {
						// Rebuilding the point from the strings and writing it back truncates the
						// stored values to six decimals.
						int lat = (int) (Double.valueOf(client.getlat()) * 1E6);
						int lng = (int) (Double.valueOf(client.getlon()) * 1E6);
						clientPoint = new GeoPoint(lat, lng);
						client.setlat(StringUtil.nvl(lat / (1E6)));
						client.setlon(StringUtil.nvl(lng / (1E6)));
						controller.animateTo(clientPoint);
						if (!is_location ) {
							SearchButtonProcess(clientPoint);
						}
					} else {
						clientPoint = new GeoPoint(latitude, longitude);
						client.setlat(StringUtil
								.nvl(latitude/(1E6)));
						client.setlon(StringUtil
								.nvl(longitude/(1E6)));
						controller.animateTo(selfPoint);
						if (!is_location) {
							SearchButtonProcess(selfPoint);
						}
					}
				}
				mapView.refresh();
				// Set only after a non-null fix is fully handled, so a null location leaves the
				// first-fix setup pending.
				is_location = true;
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

}
