/*
 * Shows a map centred on the device's location and looks up the customers of the user's linked
 * company within 1000 around the point under a fixed centre pin. Location fixes arrive through
 * MyBDLocationListener: the first fix builds the pin, popup and "me" views with draw() and starts
 * a search, and later fixes only move the own-location overlay. Each drag reschedules a search one
 * second after the finger lifts, through a Timer that posts to handler. Searches and head-image
 * uploads run as EDefaultAsyncTask jobs: onTask makes the HTTP post, and onAfterTask draws client
 * markers and fills the popup with the first returned client. Broadcast receivers track network
 * state, head-image changes and company switches, and onResume applies a pending company switch by
 * clearing the markers and searching again.
 */
package com.syvivex.kuaixiao.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eldavik.appupdater.UpdateManager;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.MainTabBaseActivity;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/*
 * 首页地图界面
 */
public class HomeClientMapActivity extends MainTabBaseActivity implements
		View.OnClickListener {
	// 百度地图
	private LocationClient locationClient;
	private BDLocationListener listener;
	private BMapManager manager;
	private MapView mapView;
	private TextView tv_client_address;
	private TextView tv_task_distance;
	private View iv_map;
	private MapController controller;
	private MyLocationOverlay overlay;
	private GeoPoint geoPoint;
	private View.OnTouchListener touchListener = null;
	/**
	 * Zoom level that initMap passes to the controller.
	 */
	private float map_zoom_level = 19;
	/**
	 * Stays false until the first location fix, so the listener knows whether to build the map
	 * views or only move the own-location overlay.
	 */
	boolean is_location = false;
	/**
	 * Points already drawn as client markers, so repeated searches skip duplicates; cleared when a
	 * result is smaller or the company changes.
	 */
	private List<GeoPoint> currentPointList = new ArrayList<GeoPoint>();
	/**
	 * Last device fix in E6 units; null until the first fix, so the "me" button and company-change
	 * counting do nothing before then.
	 */
	private GeoPoint selfPoint = null;
	/**
	 * Null on a fresh create, so initMap does not centre on it; set in draw() and then replaced by
	 * the first fix.
	 */
	private GeoPoint clientPoint;
	private View popView;
	/**
	 * View id given to the "me" marker so onClick can route its taps; it must not equal any R id
	 * used in that switch.
	 */
	private final int IV_MAP_ME_ID = 1;

	private Button bt_home_search;
	private View netLayout;
	private EditText et_home_search;

	/**
	 * E6 coordinates of the map centre, captured on touch-up and read later by handler.
	 */
	private int client_lng;
	private int client_lat;

	private List<CustClient> clientList;
	private ImageView iv_map_me;
	/**
	 * First client of the last search whose length was non-empty; handed to TaskActivity when the
	 * popup address is tapped.
	 */
	private CustClient currentCustClient;
	// 搜索走访任务客户
	private static final int TASK_SEARCH = 4;
	private static final int TASK_HEAD_IMG_UPLOAD = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netLayout = findViewById(R.id.warning_layout);
		netLayout.setOnClickListener(this);
		bt_home_search = findButtonById(R.id.bt_home_search);
		et_home_search = findEditTextById(R.id.et_home_search);
		bt_home_search.setOnClickListener(this);

		// checkNet must run before registerBroadcast because it sets cm, which netReceiver reads
		// on every connectivity broadcast.
		initMap();
		checkNet();
		// 设置头像
		Bitmap mPhotoImg = BitmapFactory.decodeResource(getResources(),
				R.drawable.head);
		setHeadPic(mPhotoImg);
		registerBroadcast();

	}

	/**
	 * Rounds the bitmap and makes it the left top-bar button background, clearing the button text;
	 * a null bitmap leaves the button unchanged.
	 */
	private void setHeadPic(Bitmap mPhotoImg) {
		if (mPhotoImg != null) {
			Bitmap headImg = ImageUtil.getRoundedCornerBitmap(mPhotoImg);
			Drawable drawable = new BitmapDrawable(headImg);
			mTopBar.getLeftButton().setBackgroundDrawable(drawable);
			mTopBar.getLeftButton().setText("");
		}
	}

	/**
	 * Registers three receivers; onDestroy unregisters each, so they stay active for the whole
	 * activity lifetime, including while paused.
	 */
	private void registerBroadcast() {
		/*
		 * 网络状态变化
		 */
		IntentFilter intentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(netReceiver, intentFilter);
		/*
		 * 注册头像改变时的广播
		 */

		IntentFilter intentHeadChangeFilter = new IntentFilter(
				"com_syvivex_kuaixiao_head_change_action");
		intentHeadChangeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(headChangeReceiver, intentHeadChangeFilter);
		/*
		 * 公司变化
		 */
		IntentFilter companyChangeFilter = new IntentFilter(
				"com_syvivex_kuaixiao_company_change_action");
		companyChangeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(companyChangeReceiver, companyChangeFilter);
	}

	private void checkNet() {
		// Kept in a field so netReceiver can reuse the same ConnectivityManager.
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The warning banner is hidden only when an active network exists and is both available
		// and connected.
		if (info != null && info.isAvailable() && info.isConnected()) {
			netLayout.setVisibility(View.GONE);
		} else {
			netLayout.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * 公司改变广播
	 */
	private int brocast_count = 0;
	private int brocast_last_count = 0;
	private BroadcastReceiver companyChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com_syvivex_kuaixiao_company_change_action")) {
				if (intent.getSerializableExtra("user") != null) {
					// The user is replaced even before the first fix, but the counter only rises
					// once selfPoint exists, because the reset needs it.
					user = (Users) intent.getSerializableExtra("user");
					if (selfPoint != null) {
						brocast_count++;
					}
				}

			}
		}
	};

	/*
	 * 广播接受监听用于加载压缩处理后的头像
	 */
	private BroadcastReceiver headChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"com_syvivex_kuaixiao_head_change_action")) {
				String type = intent.getStringExtra("type");
				Bitmap bm = intent.getParcelableExtra("head");
				// The picture on the button is refreshed for every head broadcast; the upload
				// happens only for the "operate_up_head_image" type.
				setHeadPic(bm);
				// 向服务器发送压缩后的头像
				if ("operate_up_head_image".equals(type)) {
					// 向服务器传输头像
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 60 has no effect on the bytes.
					bm.compress(Bitmap.CompressFormat.PNG, 60, stream);
					byte[] bytes = stream.toByteArray();
					String img = new String(Base64.encodeToString(bytes, 0));
					// The activity is both context and callback, so the upload comes back through
					// onTask and onAfterTask under TASK_HEAD_IMG_UPLOAD.
					EDefaultAsyncTask task = new EDefaultAsyncTask(
							HomeClientMapActivity.this, false,
							HomeClientMapActivity.this);
					task.setTaskId(TASK_HEAD_IMG_UPLOAD);
					task.execute(img);
				}
			}

		}
	};
	private ConnectivityManager cm;

	/**
	 * 检测网络变化
	 */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				// 监听网络广播
				NetworkInfo info = cm.getActiveNetworkInfo();
				// Each time the network comes back, a new update checker is created and run.
				if (info != null && info.isAvailable() && info.isConnected()) {
					netLayout.setVisibility(View.GONE);
					UpdateManager updateManager = new UpdateManager(HomeClientMapActivity.this, null, Constant.APIURL.UPDATE_VERSION, "mnt/sdcard/temp_apk/", false);
					updateManager.checkUpdate();
				} else {
					netLayout.setVisibility(View.VISIBLE);
				}
			}

		}
	};

	/**
	 * Runs on the main thread, so search can touch views; the timer thread only posts message 1
	 * here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// Turns E6 integers into degrees, e.g. 39915000 / 1E6 gives 39.915, and searches a
				// radius of "1000.0".
				search(StringUtil.nvl((double) client_lng / 1E6),
						StringUtil.nvl((double) client_lat / 1E6), "1000.0");
			}
		}
	};
	private Timer timer = null;

	/**
	 * Skips the search until draw() has created the popup and while the user has no linked company
	 * id; the loading text it sets is what onClick later checks for.
	 */
	private void search(String lng, String lat, String distance) {
		if (tv_client_address != null && !TextUtils.isEmpty(user.getJs_cust_id())) {
			tv_client_address.setText(getString(R.string.search_loading));
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
			task.setTaskId(TASK_SEARCH);
			task.execute(lng, lat, distance);
		}
	}

	/**
	 * Picks the icon from be_over_days: below -3 or empty gives icon_mark_no, -3 to 3 gives
	 * normal, above 3 gives hurry; e.g. "5" gives hurry. A non-integer value makes parseInt throw
	 * NumberFormatException. Each client gets its own one-item overlay.
	 */
	private void drawClient(GeoPoint point2, String be_over_days) {
		ItemizedOverlay<OverlayItem> overlay;
		if (!TextUtils.isEmpty(be_over_days)) {
			if (Integer.parseInt(be_over_days) < -3) {
				overlay = new ItemizedOverlay<OverlayItem>(getResources()
						.getDrawable(R.drawable.icon_mark_no), mapView) {

				};
			} else if (Integer.parseInt(be_over_days) >= -3 // 这个地方是 -3 到 3 的区间
					&& Integer.parseInt(be_over_days) <= 3) {
				overlay = new ItemizedOverlay<OverlayItem>(getResources()
						.getDrawable(R.drawable.icon_mark_normal), mapView) {

				};
			} else {
				overlay = new ItemizedOverlay<OverlayItem>(getResources()
						.getDrawable(R.drawable.icon_mark_hurry), mapView) {

				};
			}
		} else {
			overlay = new ItemizedOverlay<OverlayItem>(getResources()
					.getDrawable(R.drawable.icon_mark_no), mapView) {

			};
		}

		// 定义一个 OverlayItem
		OverlayItem item = new OverlayItem(point2, "", "");
		overlay.addItem(item);
		mapView.getOverlays().add(overlay);
	}

	/**
	 * Uses the map's current pixel size, so it is only called from the first location fix, once
	 * the map has been laid out.
	 */
	private void draw() {

		iv_map = new ImageView(this);
		iv_map.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		((ImageView) iv_map).setImageResource(R.drawable.map_pin_red);
		mapView.addView(iv_map);
		int w = mapView.getWidth() / 2;
		int h = mapView.getHeight() / 2;
		// The geo point under the centre pin at the moment the views are built.
		clientPoint = mapView.getProjection().fromPixels(w, h);
		MapView.LayoutParams params = new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, w, h,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mapView.updateViewLayout(iv_map, params);

		popView = View.inflate(this, R.layout.map_pop_client_address, null);
		popView.setVisibility(View.VISIBLE);
		tv_client_address = (TextView) popView
				.findViewById(R.id.tv_client_address);
		tv_task_distance = (TextView) popView
				.findViewById(R.id.tv_task_distance);
		tv_client_address.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_client_address.setOnClickListener(this);
		mapView.addView(popView);
		// The popup's bottom edge sits above the pin by the pin height plus 30dp: with h=400, a
		// 60px pin and 90px for 30dp, the y value is 250.
		int topMargin = -DensityUtil.dip2px(getApplicationContext(), 30);
		// The pin has not been laid out yet, so it is measured explicitly; without this,
		// getMeasuredHeight would return 0.
		iv_map.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		MapView.LayoutParams paramsPop = new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, w, h
						- iv_map.getMeasuredHeight() + topMargin,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mapView.updateViewLayout(popView, paramsPop);

		/*
		 * 自己地址
		 */
		iv_map_me = new ImageView(this);
		iv_map_me.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		iv_map_me.setOnClickListener(this);
		iv_map_me.setImageResource(R.drawable.mapmarker);
		// This id is what lets onClick's IV_MAP_ME_ID case match taps on this view.
		iv_map_me.setId(IV_MAP_ME_ID);
		iv_map_me.setOnClickListener(this);
		mapView.addView(iv_map_me);
		// 我的地址
		MapView.LayoutParams meParams = new MapView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0,
				DensityUtil.dip2px(getApplicationContext(), 40),
				Gravity.LEFT);
		mapView.updateViewLayout(iv_map_me, meParams);

		mapView.refresh();

	}

	/**
	 * 上传头像图片
	 */
	public Result uploadHeadImg(String image) throws Exception {
		// Sends the Base64 image and the user's cust_id, and blocks until the post returns; it is
		// called from onTask.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("head_img_url", image);
		hashMap.put("cust_id", user.getCust_id());
		return httpClient.post(Constant.APIURL.HEAD_IMAGE_UPLOAD_CUST_INFO,
				hashMap, Result.class);
	}

	/**
	 * 根据坐标获取周围客户
	 */
	public Result getClientsByGPS(String mLon, String mLat, String distance)
			throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The company id is sent as cust_id along with the salesman id, and the coordinates and
		// radius are sent as strings.
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("mLon", mLon);
		hashMap.put("mLat", mLat);
		hashMap.put("length", distance);
		return httpClient.post(Constant.APIURL.QUERY_CLIENTS_BY_GPS, hashMap,
				Result.class);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = null;
		// An unknown task id returns null, which onAfterTask ignores.
		switch (taskId) {
		case TASK_HEAD_IMG_UPLOAD:
			// 向服务器上传头像
			String img = params[0].toString();
			result = uploadHeadImg(img);
			break;
		case TASK_SEARCH:
			// search always passes three strings, so both the cast and toString work here.
			String lng = ((String) params[0]).trim();
			String lat = params[1].toString().trim();
			String distance = params[2].toString().trim();

			result = getClientsByGPS(lng, lat, distance);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res == null) {
			return;
		}
		Result result = (Result) res;
		String code = result.getCode();
		if (taskId == TASK_HEAD_IMG_UPLOAD) {
			// The code treats "000000" as success; on success the message holds the new head URL,
			// which is saved in user and stored as JSON under "users".
			if (!"000000".equals(result.getCode())) {
				showToastMsg("上传头像失败");
			} else {
				String headUrl = result.getMsg();
				user.setHead_img_url(headUrl);
				// 再次放入shareprefrence中
				String userJson = JSONUtil.toJson(user);
				saveSharedPreferences("users", userJson);
			}
		} else {
			if (code.equals("000000")) {
				// 处理客户地址
				clientList = result
						.getResult(new TypeToken<List<CustClient>>() {
						});
				// A null list becomes empty, so the size checks and loop below run safely.
				if (clientList == null) {
					clientList = new ArrayList<CustClient>();
				}
				if (clientList != null && clientList.size() > 0) {
					tv_client_address.setText(clientList.get(0)
							.getcrm_cust_client_name());
					String length = clientList.get(0).getLength();
					if (!TextUtils.isEmpty(length)) {
						tv_task_distance.setText(clientList.get(0).getLength());
						currentCustClient = clientList.get(0);
						// The popup stays visible only for metre distances of 50 or less: "35m"
						// shows it, while "120m" and "1.2km" hide it.
						if (length.endsWith("m") && !length.endsWith("km")) {
							String distanc = length.replace("m", "");
							if (Integer.parseInt(distanc) > 50) {
								popView.setVisibility(View.GONE);
							} else {
								popView.setVisibility(View.VISIBLE);
							}
						} else {
							popView.setVisibility(View.GONE);
						}
					}
				}
				// When the new result is smaller than what is drawn, every overlay is cleared and
				// the own-location overlay is added back; otherwise old markers stay and only new
				// points are added. For example, 5 drawn and 3 returned gives a redraw of 3, while
				// 7 returned keeps the 5 and adds the rest.
				if (currentPointList.size() > clientList.size()) {
					currentPointList.clear();
					mapView.getOverlays().clear();
					mapView.getOverlays().add(overlay);
				}
				for (int i = 0; i < clientList.size(); i++) {
					String lng = clientList.get(i).getlon();
					String lat = clientList.get(i).getlat();
					// Degree strings become E6 integers, and GeoPoint takes latitude first.
					int latitude = (int) (Double.parseDouble(lat) * 1E6);
					int longitude = (int) (Double.parseDouble(lng) * 1E6);
					GeoPoint point2 = new GeoPoint(latitude, longitude);
					String be_over_days = clientList.get(i).getBe_over_days();
					if (!currentPointList.contains(point2)) {
						drawClient(point2, be_over_days);
						currentPointList.add(point2);
					}
				}
				mapView.refresh();
			} else {
				showToastMsg(result.getMsg());
			}
		}
	}

	// 和Map相关

	/**
	 * 初始化地图
	 */
	private void initMap() {
		mapView = (MapView) findViewById(R.id.ii_mapview);// 获取地图控件
		mapView.setBuiltInZoomControls(true);// 显示缩放控件
		controller = mapView.getController();// 获取地图控制器
		controller.setZoom(map_zoom_level);// 设置缩放级别

		// On a fresh create clientPoint is still null, so the map keeps its default centre until
		// the first fix.
		if (clientPoint != null) {
			controller.setCenter(clientPoint);
		}
		// 地图监听事件
		initListener();
	}

	/**
	 * 事件监听
	 */

	private void initListener() {

		// On finger-up, the centre point is stored and any pending timer is cancelled before a new
		// one is set for 1s later, so a quick series of drags gives one search for the final
		// position. Moving hides the popup. Returning false lets the map keep handling its own
		// gestures.
		touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				final int action = MotionEventCompat.getActionMasked(event);
				if (action == MotionEvent.ACTION_UP) {

					int w = mapView.getWidth() / 2;
					int h = mapView.getHeight() / 2;
					geoPoint = mapView.getProjection().fromPixels(w, h);
					client_lng = geoPoint.getLongitudeE6();
					client_lat = geoPoint.getLatitudeE6();
					if (timer != null) {
						timer.cancel();
					}
					// A daemon timer, so its thread does not keep the process alive.
					timer = new Timer(true);
					timer.schedule(new TimerTask() { // 延迟执行
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 1;
									handler.sendMessage(msg);
								}
							}, 1000);
				} else if (action == MotionEvent.ACTION_MOVE && popView != null) {
					popView.setVisibility(View.GONE);
				}
				return false;
			}
		};

		mapView.setOnTouchListener(touchListener);
	}

	@Override
	protected void onResume() {
		// A new LocationClient is created and started on every resume, and onPause stops it.
		location();// 定位
		locationClient.start();// 打开定位
		mapView.onResume();

		// 切换公司
		if (brocast_count > 0 && brocast_count > brocast_last_count) {
			// 改变topbar公司
			if (!TextUtils.isEmpty(user.getJs_cust_name())) {
				mTopBar.setTitelText(user.getJs_cust_name());
			}
			currentPointList.clear();
			// 清空原来地图标记点
			mapView.getOverlays().clear();
			// The own-location overlay is added back after the clear so the user's marker stays on
			// the map.
			mapView.getOverlays().add(overlay);
			popView.setVisibility(View.GONE);
			controller.animateTo(selfPoint);

			search(StringUtil.nvl((double) selfPoint.getLongitudeE6() / 1E6),
					StringUtil.nvl((double) selfPoint.getLatitudeE6() / 1E6),
					"1000.0");

			// Marks this batch of company changes as handled, so later resumes skip the reset.
			brocast_last_count = brocast_count;
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		locationClient.stop();// 关闭定位
		mapView.onPause();
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Unregisters the receivers added in registerBroadcast; each one is registered once, in
		// onCreate.
		mapView.destroy();
		unregisterReceiver(companyChangeReceiver);
		unregisterReceiver(headChangeReceiver);
		unregisterReceiver(netReceiver);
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
		EApplication app = (EApplication) getApplication();
		// Reuses the application's map manager, or creates one with checkKey when it is missing,
		// before the map layout is returned.
		manager = app.manager;
		if (manager == null) {
			manager = app.checkKey(this);
		}
		return R.layout.activity_home_client_map;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_map);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		// nvl keeps the title from being set from a null company name.
		mTopBar.setTitelText(StringUtil.nvl(user.getJs_cust_name()));
		mTopBar.setRightButtonBackground(R.drawable.banopen);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case IV_MAP_ME_ID:
			// 在地图上显示自己所在的位置
			if (selfPoint != null) {
				controller.animateTo(selfPoint);
				int lat = selfPoint.getLatitudeE6();
				int lng = selfPoint.getLongitudeE6();
				search(StringUtil.nvl((double) lng / 1E6),
						StringUtil.nvl((double) lat / 1E6), "1000.0");
			}
			break;
		case R.id.bt_home_search:
			// 搜所客户
			Intent intentHomeList = new Intent(this, HomeActivity.class);
			intentHomeList.putExtra("client_name", et_home_search.getText()
					.toString().trim());
			startActivity(intentHomeList);
			break;
		case R.id.warning_layout:
			// 点击打开设置进行网络设置
			openNetSet(this);
			break;

		case R.id.tv_client_address:
			// The task screen opens only for a real client name, not for empty text or the loading
			// placeholder.
			String clinet_name = tv_client_address.getText().toString().trim();
			if (!TextUtils.isEmpty(clinet_name)
					&& !getString(R.string.search_loading).equals(clinet_name)) {
				// 将用户所对应的当前客户传递给任务界面activty
				Intent clientIntent = new Intent(HomeClientMapActivity.this,
						TaskActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("client", currentCustClient);
				clientIntent.putExtras(bundle);
				startActivity(clientIntent);
			}
			break;
		case R.id.btn_topbar_let:
			// 打开一级侧滑页面
			BroadcastHelper
					.sendBroadCast(this,
							"com_syvivex_kuaixiao_market_sling_action");
			break;
		case R.id.btn_topbar_right:
			// Adding a client needs a linked company id; without one a message is shown instead.
			if (!TextUtils.isEmpty(user.getJs_cust_id())) {
				Intent intent = new Intent(this, AddClientInfoActivity.class);
				startActivityForResult(intent, 0);
			} else {
				showToastMsg("还未关联公司，请先去应聘公司！", 1);
			}
		default:
			break;
		}
	}

	private void openNetSet(Context context) {
		Intent intent = null;
		// 先判断当前系统版本
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName cm = new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(cm);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	private void location() {
		locationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		listener = new MyBDLocationListener();

		LocationClientOption locOption = new LocationClientOption();
		locOption.setOpenGps(true); // 打开GPS
		locOption.setAddrType("all");// 返回的定位结果包含地址信息
		locOption.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// 600000 ms means a new location fix every ten minutes while started.
		locOption.setScanSpan(600000);// 设置发起定位请求的间隔时间为600000ms
		locOption.disableCache(true);// 禁止启用缓存定位
		locOption.setPoiNumber(5); // 最多返回POI个数
		locOption.setPoiDistance(1000); // poi查询距离
		locationClient.setLocOption(locOption);
		locationClient.registerLocationListener(listener); // 注册监听函数

	}

	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				// The fix is converted to E6 integers, e.g. 41.8 becomes 41800000.
				int latitude = (int) (location.getLatitude() * 1e6);
				int longitude = (int) (location.getLongitude() * 1e6);
				// The first fix builds the views, hides the popup until a search decides, centres
				// the map and searches. Later fixes only update selfPoint and the own-location
				// marker, without moving the map.
				if (!is_location) {
					overlay = new MyLocationOverlay(mapView);
					LocationData locData = new LocationData();
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					overlay.setData(locData);
					draw();
					popView.setVisibility(View.GONE);
					mapView.getOverlays().add(overlay);

					clientPoint = new GeoPoint(latitude, longitude);
					selfPoint = new GeoPoint(latitude, longitude);
					controller.animateTo(clientPoint);
					search(StringUtil.nvl((double) longitude / 1E6),
							StringUtil.nvl((double) latitude / 1E6), "1000.0");
				} else {
					selfPoint = new GeoPoint(latitude, longitude);
					// The old overlay is removed before the new one is added, so only one
					// own-location marker is shown.
					mapView.getOverlays().remove(overlay);
					overlay = new MyLocationOverlay(mapView);
					LocationData locData = new LocationData();
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					overlay.setData(locData);
					mapView.getOverlays().add(overlay);
				}
				mapView.refresh();
				is_location = true;

			}

		}

		@Override
		public void onReceivePoi(BDLocation arg0) {

		}

	}
}
