/*
 * Home screen that lists nearby clients in a paged pull-to-refresh list, with a separate card for
 * the user's own store. The Baidu location client runs between onResume and onPause; each fix
 * stores lat/lng, clears the search box and, when the user has a js_cust_id, starts either a
 * normal load or a search for the intent's client_name. Every request passes through onTask, which
 * chooses the call by task id, and then onAfterTask, which fills or extends the ShopsAdapter and
 * switches pull-to-load; pageIndex is shared by both. A connectivity receiver, registered in
 * onCreate and unregistered in onDestroy, shows a warning bar that opens wireless settings. A
 * launched screen returning RESULT_OK triggers a list refresh and a reload of the own-store card.
 */
package com.syvivex.kuaixiao.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ShopsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class HomeActivity extends EBaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private XListView lv_goodslist;
	/**
	 * Task ids passed through setTaskId; onTask and onAfterTask switch on them to pick the request
	 * and the way its result is shown.
	 */
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 3;
	private static final int TASK_SEARCH = 4;
	private static final int TASK_HEAD_IMG_UPLOAD = 5;
	private static final int TASK_LOAD_CLIENT_MONITOR = 6;

	private ShopsAdapter adapter;
	/**
	 * One-based. Normal loads, refresh and search reset it to 1, and load-more increments it once
	 * its page arrives.
	 */
	private int pageIndex = 1;
	/**
	 * Rows per page, used both in the request and in the end-of-list check in onAfterTask.
	 */
	private int pageSize = 10;
	private LocationClient locationClient;
	private ConnectivityManager cm;
	private BDLocationListener listener;
	/**
	 * Filled from the latest location fix and null before the first one; getShops sends them as
	 * they are.
	 */
	private String lng;
	private String lat;
	private View netLayout;
	private Button bt_home_search;
	private EditText et_home_search;
	private LinearLayout ll_shop_tempelet;
	private ImageView iv_map_icon;
	private ImageView iv_devider;
	private TextView txt_shop_title;
	private TextView txt_distance;
	private TextView txt_shop_address;
	/**
	 * Set by the own-store lookup; tapping the card opens TaskActivity only once it is non-null.
	 */
	private CustClient clientSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_goodslist = (XListView) findListViewById(R.id.lv_shoplist);
		ll_shop_tempelet = findLinearLayoutById(R.id.ll_shop_tempelet);
		ll_shop_tempelet.setOnClickListener(this);
		iv_devider = findImageViewById(R.id.iv_devider);
		iv_map_icon = findImageViewById(R.id.iv_map_icon);
		txt_distance = findTextViewById(R.id.txt_distance);
		txt_shop_title = findTextViewById(R.id.txt_shop_title);
		txt_shop_address = findTextViewById(R.id.txt_shop_address);
		// Card, divider and map icon stay hidden until the own-store lookup returns at least one
		// client.
		ll_shop_tempelet.setVisibility(View.GONE);
		iv_devider.setVisibility(View.GONE);
		iv_map_icon.setVisibility(View.GONE);

		netLayout = findViewById(R.id.warning_layout);
		bt_home_search = findButtonById(R.id.bt_home_search);
		et_home_search = findEditTextById(R.id.et_home_search);
		et_home_search.clearFocus();
		netLayout.setOnClickListener(this);
		bt_home_search.setOnClickListener(this);

		// Both pulls start enabled; onAfterTask turns pull-to-load off once the last page has
		// arrived.
		lv_goodslist.setPullLoadEnable(true);
		lv_goodslist.setPullRefreshEnable(true);
		lv_goodslist.setXListViewListener(this);
		lv_goodslist.setOnItemClickListener(this);

		// checkNet must come before registerBroadcast because it assigns cm, which netReceiver
		// reads on every broadcast.
		checkNet();
		registerBroadcast();
		loadClientSelf();
	}

	private void loadClientSelf() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false,this);
		task.setTaskId(TASK_LOAD_CLIENT_MONITOR);
		task.execute();
	}

	/*
	 * 注册广播
	 */
	private void registerBroadcast() {
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(netReceiver, intentFilter);
	}

	/**
	 * 检查网络
	 */
	private void checkNet() {
		cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// A null NetworkInfo, meaning no active network, is treated the same as a disconnected
		// one.
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null && info.isAvailable() && info.isConnected()) {
			netLayout.setVisibility(View.GONE);
		} else {
			netLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 网络监听
	 */
	private BroadcastReceiver netReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Re-reads the active network through the cm field set in checkNet rather than relying
			// on the broadcast extras.
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (info != null && info.isAvailable() && info.isConnected()) {
					netLayout.setVisibility(View.GONE);
				} else {
					netLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	};

	/**
	 * 获取附近客户
	 * 
	 * @param page_index
	 * @param page_size
	 * @return
	 * @throws Exception
	 */
	public Result getShops(int page_index, int page_size) throws Exception {
		// Sends the stored coordinates, the ids, a fixed distance of "1000" and the page. The name
		// filter is added only when the search box is non-empty, so clearing the box, as onRefresh
		// and each location fix do, turns a search back into a plain nearby list.
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("mLon", lng);
		hashMap.put("mLat", lat);
		hashMap.put("salesman_id", user.getSalesman_id());
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("distance", "1000");
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);
		String name = et_home_search.getText().toString();
		if (!TextUtils.isEmpty(name)) {
			hashMap.put("crm_cust_client_name", name);
		}
		return httpClient.post(Constant.APIURL.GET_CLINETS, hashMap,
				Result.class);
	}
	
	/**
	 * 获取个人客户
	 * @return
	 * @throws Exception
	 */
	public Result getShopByClient() throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getJs_cust_id());
		// The own store is looked up by the user's telephone number instead of by position.
		hashMap.put("telephone", user.getCust_telephone());
		return httpClient.post(Constant.APIURL.GET_CLINETS_TELEPHONE, hashMap,
				Result.class);
	}
	
	/**
	 * Posts the image file name together with the salesman id.
	 */
	public Result uploadHeadImg(String fileName) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("img", fileName);
		hashMap.put("salesman_id", user.getSalesman_id());
		return httpClient.post(Constant.APIURL.HEAD_IMAGE_UPLOAD, hashMap,
				Result.class);
	}

	@Override
	protected void onResume() {
		// location() builds a new LocationClient on every resume before it is started; onPause
		// stops it.
		location();
		locationClient.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		locationClient.stop();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBroadcast in onCreate, so the receiver lives exactly as long as the
		// activity.
		unregisterReceiver(netReceiver);
	}

	/**
	 * 百度地图
	 */
	private void location() {
		locationClient = new LocationClient(getApplicationContext());
		listener = new MyBDLocationListener();
		LocationClientOption option = new LocationClientOption();
		// GPS is on, full address data is requested, coordinates are bd09ll, cached fixes are
		// disabled, and up to 5 points of interest within 1000 are asked for.
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");

		// 设置发起定位请求的间隔时间为60000ms
		option.setScanSpan(60000);
		option.disableCache(true);
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(listener);
	}

	/**
	 * 定位
	 */
	private class MyBDLocationListener implements BDLocationListener {

		@Override
		public void onReceivePoi(BDLocation poilocation) {

		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix reloads from page 1 and first clears the search box, so text typed by hand
			// is replaced on the next fix; nothing is loaded while js_cust_id is empty.
			if (location != null) {
				lat = StringUtil.nvl(location.getLatitude());
				lng = StringUtil.nvl(location.getLongitude());
				et_home_search.setText("");
				// A client_name passed in the launching intent makes every fix run a search for
				// that name instead of a normal load.
				String client_name = getIntent().getStringExtra("client_name");
				if (!TextUtils.isEmpty(user.getJs_cust_id())) {
					if (TextUtils.isEmpty(client_name)) {
						EDefaultAsyncTask task = new EDefaultAsyncTask(
								HomeActivity.this, HomeActivity.this);
						task.setTaskId(TASK_NORMAL);
						task.execute();
					} else {
						et_home_search.setText(client_name);
						EDefaultAsyncTask task = new EDefaultAsyncTask(
								HomeActivity.this, HomeActivity.this);
						task.setTaskId(TASK_SEARCH);
						task.execute();
					}
				}
			}
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_home;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_home);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setTitelText("");
		mTopBar.setRightButtonBackground(R.drawable.banopen);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		// Runs off the main thread; an id without a case returns null, which onAfterTask ignores.
		Result result = null;
		switch (taskId) {
		case TASK_NORMAL:
			pageIndex = 1;
			result = getShops(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			pageIndex = 1;
			result = getShops(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// Incremented here on success, so pageIndex already names the page loaded when
			// onAfterTask compares it with total.
			result = getShops(pageIndex + 1, pageSize);
			if (result != null && "000000".equals(result.getCode())) {
				pageIndex++;
			}
			break;
		case TASK_SEARCH:
			pageIndex = 1;
			result = getShops(pageIndex, pageSize);
			break;
		// The own-store lookup leaves pageIndex untouched, so it can run alongside list paging.
		case TASK_LOAD_CLIENT_MONITOR:
			result = getShopByClient();
			break;
		default:
			break;
		}
		return result;
	}
	

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// A failed list load shows a toast and stops any running pull animation; a failed
			// normal load or search leaves the current rows in place.
			if (!"000000".equals(result.getCode()) && (taskId != TASK_HEAD_IMG_UPLOAD)) {
				showToastMsg("获取失败");
				if (taskId == TASK_REFRESH) {
					lv_goodslist.stopRefresh();
				} else if (taskId == TASK_LOADMORE) {
					lv_goodslist.stopLoadMore();
				}
			} else {
				// Only the first returned client fills the card; an empty or null list hides the
				// card and divider again.
				if (taskId == TASK_LOAD_CLIENT_MONITOR) {
					List<CustClient> clientsLink = result.getResult(new TypeToken<List<CustClient>>() {
					});
					if (clientsLink != null && clientsLink.size()>0) {
						this.clientSelf = clientsLink.get(0);
						ll_shop_tempelet.setVisibility(View.VISIBLE);
						iv_devider.setVisibility(View.VISIBLE);
						iv_map_icon.setVisibility(View.GONE);
						txt_distance.setTextColor(Color.RED);
						txt_distance.setText("个人店铺");
						txt_shop_title.setText(clientsLink.get(0).getcrm_cust_client_name());
						txt_shop_address.setText(clientsLink.get(0).getclient_address());	
					} else {
						iv_devider.setVisibility(View.GONE);
						ll_shop_tempelet.setVisibility(View.GONE);
					}
				} else {
					// total counts the clients. With total 25, loading page 3 turns pull-to-load off.
					Page page = result.getResult(Page.class);
					int total = page.getTotal();
					List<CustClient> clients = page
							.getDataModel(new TypeToken<List<CustClient>>() {
							});
					// Every load that restarts at page 1 switches pull-to-load back on, undoing an
					// earlier end-of-list switch.
					if (taskId != TASK_LOADMORE) {
						lv_goodslist.setPullLoadEnable(true);
					}
					switch (taskId) {
					case TASK_NORMAL:
						// A normal load always builds a new adapter, dropping whatever rows were
						// shown before.
						adapter = new ShopsAdapter(this, clients);
						lv_goodslist.setAdapter(adapter);
						break;
					case TASK_REFRESH:
						// A refresh refills the adapter, or creates it if the first load failed.
						if (adapter != null) {
							adapter.clear();
							adapter.addAll(clients);
						} else {
							adapter = new ShopsAdapter(this, clients);
							lv_goodslist.setAdapter(adapter);
						}
						lv_goodslist.setRefreshTime(DateUtil.getCurTimeStr());
						lv_goodslist.stopRefresh();
						break;
					case TASK_LOADMORE:
						// Load-more appends to the rows already shown and never recreates the
						// adapter.
						if (adapter != null) {
							adapter.addAll(clients);
						}
						lv_goodslist.stopLoadMore();
						// Pull-to-load is turned back on by loads that restart from page 1.
						if (pageIndex * pageSize >= total) {
							lv_goodslist.setPullLoadEnable(false);
						}
						break;
					case TASK_SEARCH:
						if (adapter != null) {
							adapter.clear();
							adapter.addAll(clients);
						} else {
							adapter = new ShopsAdapter(this, clients);
							lv_goodslist.setAdapter(adapter);
						}
						break;
					default:
						break;
					}
				}

			}
		}
	}

	/**
	 * Stops both pull animations whichever task failed, since the task id is not checked.
	 */
	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		lv_goodslist.stopRefresh();
		lv_goodslist.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Clearing the box first makes getShops send no name filter, so a refresh always shows the
		// unfiltered nearby list.
		et_home_search.setText("");
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false,this);
		task.setTaskId(TASK_REFRESH);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false,this);
		task.setTaskId(TASK_LOADMORE);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The item is taken from the list's own adapter so that position is resolved against
		// whatever adapter the list holds, including any header rows it wraps, rather than against
		// the adapter field.
		Adapter adt = (Adapter) parent.getAdapter();
		CustClient client = (CustClient) adt.getItem(postion);
		Intent intent = new Intent(this, TaskActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("client", client);
		intent.putExtras(bundle);
		// onActivityResult ignores the request code, so this call (code 0) and the own-store card
		// (code 1) are handled the same way.
		startActivityForResult(intent, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_home_search:
			shopSearch();
			break;
		case R.id.warning_layout:
			openNetSet(this);
			break;
		case R.id.ll_shop_tempelet:
			if (clientSelf!=null) {
				Intent intent = new Intent(this, TaskActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("client", clientSelf);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
			
			break;
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:
			// 添加/查询客户信息
			if (!TextUtils.isEmpty(user.getJs_cust_id()) ) {
				Intent intent = new Intent(this, AddClientInfoActivity.class);
				startActivityForResult(intent, 0);
			} else {
				showToastMsg("还未关联公司，请先去应聘公司！", 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * An empty search box does nothing; otherwise focus moves to the button and a search starting
	 * at page 1 is run.
	 */
	private void shopSearch() {
		if (!TextUtils.isEmpty(et_home_search.getText().toString())) {
			et_home_search.clearFocus();
			bt_home_search.requestFocus();
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, false,this);
			task.setTaskId(TASK_SEARCH);
			task.execute();
		}
	}

	private void openNetSet(Context context) {
		Intent intent;
		// Builds newer than SDK 10 use the wireless settings action; older ones name the settings
		// component directly.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName(
					"com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reloads: onRefresh clears the search and fetches page 1, and the
		// own-store card is fetched again.
		if (resultCode == RESULT_OK) {
			onRefresh();
			//刷新后重载个人店铺
			loadClientSelf();
		}
	}

}
