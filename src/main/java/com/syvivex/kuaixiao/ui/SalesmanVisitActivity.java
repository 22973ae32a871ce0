/*
 * Runs a store check-in screen for one client passed in the intent. It combines Baidu location
 * updates, a WebView map page and three server calls. Location fixes are saved to shared
 * preferences, and every later read of the salesman's position comes from there. The first fix
 * with a district loads the map page with both positions. Once the page finishes loading, visitSet
 * fetches the visit rules. setBDMapInfo then pushes the rule text and both points into the page
 * and starts a 5-second timer. The timer stops location and restarts it through the handler, and
 * later fixes push an update only when the position string has changed. The button posts a visit
 * log and then reloads the log, which sets the button label and the visit summary.
 */
package com.syvivex.kuaixiao.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.service.LocationService;
import com.syvivex.shop.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

public class SalesmanVisitActivity extends EBaseActivity implements View.OnClickListener {
	/**
	 * 客户端对象
	 */
	private CustClient client;
	
	@ViewInject(R.id.webView)
	private WebView mWebView;
	
	@ViewInject(R.id.tv_salesman_note)
	private TextView tv_salesman_note;	//值
	
	@ViewInject(R.id.btn_salesman_visit)
	private Button btn_salesman_visit;	//提交

	/**
	 * 第一次定位位置
	 */
	private boolean isFirstPosition = true;
	/**
	 * Shown in the map page until visitSet replaces it with the rule text; it is sent with every
	 * changeContent call.
	 */
	private String visitText = "未签到";	//文本内容
	
	private LocationService locationService;	//定位
	/**
	 * Holds "lng,lat" exactly as last pushed to the page, and the listener compares new fixes
	 * against it. An empty start never matches a real fix.
	 */
	private String lastSelfPosition = "";//上一次位置
	
	/**
	 * Recreated by startTask and cancelled in onStop; it drives the periodic location restart.
	 */
	private Timer timer;
	private TimerTask timerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化参数
		client = (CustClient) getIntent().getSerializableExtra("client");
		// 获取定位Service
		locationService = ((EApplication) getApplication()).locationService;
		// 注册监听
		locationService.registerListener(mListener);
		// 设置参数
		LocationService.setLocationOption(locationService.getJSCYLocationClientOption());
		// Started only after the listener is registered and the option is set, so the first fix
		// reaches mListener.
		locationService.start();
		
		// The visit log is loaded at once and does not wait for a location fix.
		getClientVisitLog();
	}
	
	@Override
	protected void onStart() {
		// onStart also runs right after onCreate, and then isFirstPosition is still true, so
		// location is not started twice. After a stop, this restores the timer and the listener
		// that onStop removed.
		if (!isFirstPosition) {
			startTask();
			locationService.registerListener(mListener);
			locationService.start();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		//取消计时器
		if (timer != null) {
			timer.cancel();
			// Drops any restart message already queued by the timer, so location is not started
			// again after the screen stops.
			handler.removeMessages(1);
		}
		//停止定位
		if (locationService != null) {
			locationService.unregisterListener(mListener);
			locationService.stop();
		}
		super.onStop();
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initDataMap(String url) {
		// Remote WebView debugging is enabled only when the app is built debuggable.
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		WebSettings webSettings = mWebView.getSettings();
		// 启用javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 不使用缓存
		webSettings.setAppCacheEnabled(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBlockNetworkImage(false);
		webSettings.setDatabaseEnabled(true);
		// The geolocation database lives in the app-private "database" directory.
		String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setGeolocationEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDisplayZoomControls(false);

		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The visit rules are fetched only after the page is fully loaded, because the
				// follow-up changeContent call needs the page's script to exist.
				if (newProgress == 100) {
					visitSet();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
				// Page alerts become a native dialog that cannot be cancelled. The script resumes
				// only when OK calls confirm, and returning true tells the WebView the alert is
				// handled here.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示消息：");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();// 处理结果为确定状态true
					}
				});
				builder.setCancelable(false);
				builder.create().show();
				return true;
			}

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
		// 加载地图页面
		mWebView.loadUrl(url);
	}
	
	@Override
	public int setLayout() {
		return R.layout.activity_salesman_visit;
	}
	
	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_task);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setTitelText("门店签到");
		mTopBar.setLeftButtonOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		}
	}
	
	@OnClick(R.id.btn_salesman_visit)
	public void btn_salesman_visitClick(View view) {
		visitClient();
	}
	
	/**
	 * 获取签到信息
	 */
	private void visitSet() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salesman_id", user.getSalesman_id());
		params.put("js_cust_id", user.getJs_cust_id());
		params.put("crm_cust_client_id", client.getcrm_cust_client_id());
		httpHelper.post(Constant.APIURL.GET_CLIENT_VISIT_SET, params, new SpotsCallBack<Map<String, String>>(mContext) {
			@Override
			public void onSuccess(Response response, Map<String, String> map) {
				// A null or empty map leaves visitText unchanged and skips setBDMapInfo. The page
				// then gets no points and the timer is not started yet.
				if (map != null && map.size() > 0) {
					String visit_time_minute = map.get("visit_time_minute");
					String visit_min_cycle = map.get("visit_min_cycle");
					SalesmanVisitActivity.this.visitText = "需拜访时长:"
							+ visit_time_minute + "分，最小拜访间隔:" + visit_min_cycle
							+ "天";
					setBDMapInfo();
				}
			}
		});
	}
	
	/**
	 * 拜访客户
	 */
	private void visitClient() {
		// These are the strings the location listener saved. Before any fix they are empty, so
		// sales_point would be just ",".
		String latitude = sharePreferenceUtil.loadStringSharedPreference("location_gps_latitude", "");
		String longitude = sharePreferenceUtil.loadStringSharedPreference("location_gps_longitude", "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salesman_realname", user.getSalesman_real_name());
		params.put("salesman_id", user.getSalesman_id());
		params.put("dept_id", user.getDept_id());
		params.put("dept_name", user.getDept_name());
		params.put("cust_id", user.getJs_cust_id());
		params.put("client_id", client.getcrm_cust_client_id());
		params.put("client_name", client.getcrm_cust_client_name());
		// Longitude comes first, for example "116.4,39.9", matching the order used for the map
		// page.
		params.put("sales_point", longitude + "," + latitude);
		httpHelper.post(Constant.APIURL.ADD_CLIENT_VISIT_LOG, params, new SpotsCallBack<String>(mContext) {
			@Override
			public void onSuccess(Response response, String datas) {
				// The toast depends on the button label, which getClientVisitLog switches to 门店签退
				// once any log entry exists. The log is then reloaded to refresh the label and
				// summary.
				String title = btn_salesman_visit.getText().toString();
				if ("门店签到".equals(title)) {
					showToastMsg("签到成功！");
				}else if ("门店签退".equals(title)) {
					showToastMsg("签退成功！");
				}
				getClientVisitLog();
			}
		});
	}
	
	
	/**
	 * 签到或签退记录
	 */
	public void getClientVisitLog() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("salesman_id", user.getSalesman_id());
		params.put("cust_id", user.getJs_cust_id());
		params.put("client_id", client.getcrm_cust_client_id());
		httpHelper.post(Constant.APIURL.GET_CLIENT_VISIT_LOG, params, new SpotsCallBack<List<Map<String, String>>>(mContext) {
			@Override
			public void onSuccess(Response response, List<Map<String, String>> datas) {
				// The first entry is taken as the first check-in and the last entry as the latest
				// sign-out. With a single entry both times are the same. An empty list leaves the
				// button and note untouched.
				if (datas != null && datas.size() > 0) {
					btn_salesman_visit.setText("门店签退");
					String startTime = datas.get(0).get("create_time").toString();//首次签到
					String endTime = datas.get(datas.size() - 1).get("create_time").toString();//签退时间
					//返回时间差
					String distance = DateUtil.getDistanceTimeSecondByDateTime(startTime, endTime);
					//转换时间差
					distance = DateUtil.getTimeBetweenBySecond(Integer.parseInt(distance));
					tv_salesman_note.setText("首次签到时间:" + startTime + "，签退时间:" + endTime + "，拜访时长:" + distance);
				}
			}
		});
	}
	

	/**
	 * 设置地图信息
	 */
	private void setBDMapInfo() {
		String latSelf = sharePreferenceUtil.loadStringSharedPreference("location_gps_latitude", "");
		String lngSelf = sharePreferenceUtil.loadStringSharedPreference("location_gps_longitude", "");
		// Uses the same "lng,lat" order as the listener's currentPosition, so the string
		// comparison there lines up.
		String pointSelf = lngSelf + "," + latSelf;
		String pointClient = StringUtil.nvl(client.getlon()) + "," + StringUtil.nvl(client.getlat());
		// Updated before the push, so the next fix is compared against what the page now shows.
		lastSelfPosition = pointSelf;
		//启动定时器
		if (isFirstPosition) {
			startTask();
			isFirstPosition = false;
		}
		// Values are placed inside single quotes in the script call, for example
		// changeContent('需拜访时长:30分，最小拜访间隔:7天','116.4,39.9','116.5,39.8'). Missing client
		// coordinates pass through StringUtil.nvl first.
		mWebView.loadUrl("javascript:changeContent('" + visitText + "','" + pointSelf + "','" + pointClient + "')");
	}

	/**
	 * The timer thread sends message 1 here, and handleMessage starts location on the UI thread.
	 * The message value is never checked.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 启动定位
					locationService.start();
				}
			});
		};
	};

	// 定义定位监听 abstract
	private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes with no district are ignored completely, so nothing is saved and the page is
			// not updated.
			if (location != null && location.getDistrict() != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				double radius = location.getRadius();
				String coorType = location.getCoorType();
				int errorCode = location.getLocType();
				String addr = location.getAddrStr();//地址信息
				String country = location.getCountry();// 获取国家
				String province = location.getProvince();// 获取省份
				String city = location.getCity();// 获取城市
				String district = location.getDistrict();// 获取区县
				String street = location.getStreet();// 获取街道信息
				// The same values are saved under both the plain and the gps keys.
				sharePreferenceUtil.saveSharedPreferences("location_province", province);
				sharePreferenceUtil.saveSharedPreferences("location_city", city);
				sharePreferenceUtil.saveSharedPreferences("location_area", district);
				sharePreferenceUtil.saveSharedPreferences("location_gps_province", province);
				sharePreferenceUtil.saveSharedPreferences("location_gps_city", city);
				sharePreferenceUtil.saveSharedPreferences("location_gps_area", district);
				sharePreferenceUtil.saveSharedPreferences("location_gps_latitude", latitude + "");
				sharePreferenceUtil.saveSharedPreferences("location_gps_longitude", longitude + "");
				
				String latClient = client.getlat();
				// Read back from preferences as the string form of the doubles just saved, so
				// later comparisons use the same text.
				String latSelf = sharePreferenceUtil.loadStringSharedPreference("location_gps_latitude", "");
				String lngClient = client.getlon();
				String lngSelf = sharePreferenceUtil.loadStringSharedPreference("location_gps_longitude", "");
				String currentPosition = lngSelf + "," + latSelf;
				//第一次取自身和目标位置距离
				if (isFirstPosition) {
					// isFirstPosition stays true until setBDMapInfo runs, so every fix before then
					// reloads this page with the latest coordinates.
					initDataMap(Constant.getAppServerUrl() + "mobile_app/baidu_map_positioning_distance.html?lng="
							+ lngSelf + "&lat=" + latSelf + "&client_lng=" + lngClient + "&client_lat=" + latClient);
				} else {
					// An unchanged fix, for example "116.4,39.9" twice in a row, is skipped, so
					// the page is pushed only on movement.
					if (!lastSelfPosition.equals(currentPosition)) {
						setBDMapInfo();
					}
				}
			}
		}
		
		@Override
		public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
			super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
			// Each listed pair of locType and diagnosticType adds its own message. Any other pair
			// toasts only the "诊断结果: " prefix.
			StringBuffer sb = new StringBuffer(256);
			sb.append("诊断结果: ");
			if (locType == 161) {
				if (diagnosticType == 1) {
					sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
					sb.append("\n" + diagnosticMessage);
				} else if (diagnosticType == 2) {
					sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
					sb.append("\n" + diagnosticMessage);
				}
			} else if (locType == 67) {
				if (diagnosticType == 3) {
					sb.append("定位失败，请您检查您的网络状态");
					sb.append("\n" + diagnosticMessage);
				}
			} else if (locType == 62) {
				if (diagnosticType == 4) {
					sb.append("定位失败，无法获取任何有效定位依据");
					sb.append("\n" + diagnosticMessage);
				} else if (diagnosticType == 5) {
					sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
					sb.append(diagnosticMessage);
				} else if (diagnosticType == 6) {
					sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
					sb.append("\n" + diagnosticMessage);
				} else if (diagnosticType == 7) {
					sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
					sb.append("\n" + diagnosticMessage);
				} else if (diagnosticType == 9) {
					sb.append("定位失败，无法获取任何有效定位依据");
					sb.append("\n" + diagnosticMessage);
				}
			} else if (locType == 167) {
				if (diagnosticType == 8) {
					sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
					sb.append("\n" + diagnosticMessage);
				}
			}
			ToastUtils.show(mContext, sb.toString());
		}
	};
	
	private void startTask() {
		// Cancels any earlier timer first, so repeated calls never leave two timers running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		//创建新任务
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's thread every 5000 ms, starting at once. Location is stopped
				// here and restarted about 100 ms later through the handler, which asks for a
				// fresh fix each cycle.
				locationService.stop();
				handler.sendEmptyMessageDelayed(1, 100);
			}
		};
		timer.schedule(timerTask, 0, 5000);
	}

}
