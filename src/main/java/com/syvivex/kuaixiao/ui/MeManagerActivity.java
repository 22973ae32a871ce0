/*
 * Runs the sales-management tab, which has two menu lists: account rows and order/salesman rows.
 * At startup it fills the account rows with placeholders (balance, bank cards, selected company)
 * and adds an order row. It then starts two requests: an account request replaces the
 * placeholders, and a salesman request adds a "my salesman" row only if salesmen come back. Each
 * row opens a detail screen. Screens started for a result either trigger an account reload or
 * update the company row in place. A receiver registered in onCreate and removed in onDestroy
 * updates the avatar on the top bar's left button.
 */
package com.syvivex.kuaixiao.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeAccountManagerAdapter;
import com.syvivex.kuaixiao.adapter.MeOrderManagerAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.app.EApplication;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.MainTabBaseActivity;
import com.syvivex.kuaixiao.util.BroadcastHelper;
import com.syvivex.kuaixiao.util.ImageUtil;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc：销售管理
 */
public class MeManagerActivity extends MainTabBaseActivity implements View.OnClickListener {

	private ListView lv_me_manage_order;
	private ListView lv_me_account_manager;
	private MeOrderManagerAdapter adapter;
	private MeAccountManagerAdapter accountManagerAdapter;
	private List<MenuItem> accountList;
	/**
	 * These ids are passed to the async task, which hands them back to onTask and onAfterTask to
	 * pick the request and the handler.
	 */
	public final int TASK_LOAD_ACCOUNT = 0;
	public final int TASK_LOAD_SALESMANS = 1;
	public final int TASK_LOAD_TEAMMAN = 2;
	/**
	 * Stays null until the salesman request succeeds. It is sent as JSON to the salesman screen,
	 * whose row exists only when this list is non-empty.
	 */
	public List<Salesman> salesmanList = null;

	/**
	 * Text shown in the company row: the selected company name, or a "no client selected" string.
	 * It is also passed to the company picker.
	 */
	private String js_cust_name = "";// 所属公司

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_me_manage_order = findListViewById(R.id.lv_me_manage_order);
		lv_me_account_manager = findListViewById(R.id.lv_me_account_manager);
		// Rows are told apart by their visible title, compared with string resources, not by
		// position. A title that matches none of them does nothing.
		lv_me_account_manager.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				String title_name = accountManagerAdapter.getData(postion).getMenu_name();
				if (getString(R.string.me_manager_account_last_money).equals(title_name)) {
					String note = accountManagerAdapter.getData(postion).getNote();
					Intent intent = new Intent(MeManagerActivity.this, AccountLastMoneyActivity.class);
					intent.putExtra("note", note);
					startActivityForResult(intent, 0);
				} else if (getString(R.string.me_manager_bank_card).equals(title_name)) {
					Intent intent = new Intent(MeManagerActivity.this, BankCardActivity.class);
					startActivityForResult(intent, 1);
				} else if (getString(R.string.apply_company_select).equals(title_name)) {
					Intent intent = new Intent(MeManagerActivity.this, MeApplyCompanySelectActivity.class);
					intent.putExtra("js_cust_name", js_cust_name);
					// Request code 2 marks a company pick; onActivityResult handles it apart from
					// codes 0 and 1.
					startActivityForResult(intent, 2);
				}
			}
		});
		lv_me_manage_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				// Any row other than "my salesman" opens order management, including the order row
				// added in initData.
				String title_name = adapter.getData(postion).getMenu_name();
				if (getString(R.string.me_manager_my_salesman).equals(title_name)) {
					Intent intent = new Intent(MeManagerActivity.this, MeManagerSalesmanActivity.class);
					intent.putExtra("usersJson", JSONUtil.toJson(salesmanList));
					startActivity(intent);
				} else {
					Intent intent = new Intent(MeManagerActivity.this, MeManagerMarketOrderActivity.class);
					startActivity(intent);
				}
			}
		});

		// Must run before the loads and clicks, because both use accountList and the two adapters
		// it creates.
		initData();

		loadAcccountInfo();
		loadMySalesManInfo();

		IntentFilter intentHeadChangeFilter = new IntentFilter("com_syvivex_kuaixiao_head_change_action");
		intentHeadChangeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		registerReceiver(headChangeReceiver, intentHeadChangeFilter);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				js_cust_name = data.getStringExtra("js_cust_name");
				// Works only because the company row is always the last account row. Removing the
				// last row and appending a new one replaces that row and keeps the other two rows
				// as they are.
				accountManagerAdapter.remove(accountManagerAdapter.getCount() - 1);
				accountManagerAdapter.addT(new MenuItem(R.drawable.bank_card_manager_icon, getString(R.string.apply_company_select), js_cust_name));
			}
		} else {
			if (resultCode == RESULT_OK) {
				// Any OK result from the balance or bank-card screens reloads the account info, so
				// the amount and card count rows are rebuilt.
				loadAcccountInfo();
			}
		}
	}

	private void loadAcccountInfo() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_LOAD_ACCOUNT);
		task.execute();
	}

	private void loadMySalesManInfo() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_LOAD_SALESMANS);
		task.execute();
	}

	/**
	 * 下属
	 * */
	@SuppressWarnings("unused")
	private void loadMyTeamManInfo() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_LOAD_TEAMMAN);
		task.execute();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Map<String, Object> hashMap;
		Result result = null;
		switch (taskId) {
		case TASK_LOAD_ACCOUNT:
			/* loading account info */
			hashMap = new HashMap<String, Object>();
			hashMap.put("cust_id", user.getCust_id());
			result = httpClient.post(Constant.APIURL.QUERY_ACCOUNT_INFO, hashMap, Result.class);
			break;
		case TASK_LOAD_SALESMANS:
			hashMap = new HashMap<String, Object>();
			hashMap.put("salesman_id", user.getSalesman_id());
			hashMap.put("cust_id", user.getJs_cust_id());
			result = httpClient.post(Constant.APIURL.QEURY_GET_SALESMANS_BY_ROOT, hashMap, Result.class);
			break;
		case TASK_LOAD_TEAMMAN:
			hashMap = new HashMap<String, Object>();
			hashMap.put("salesman_id", user.getSalesman_id());
			result = httpClient.post(Constant.APIURL.QUERY_ACCOUNT_INFO, hashMap, Result.class);
			break;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				String msg = result.getMsg();
				switch (taskId) {
				case TASK_LOAD_ACCOUNT:
					// The account message holds the balance and the card count separated by a
					// comma. If there is no comma after the first character, the placeholder rows
					// stay. For example, "12.50,3" shows as "12.50元" and "3张".
					if (msg.indexOf(",") > 0) {
						String temp[] = msg.split(",");
						String last_money = temp[0];
						String total_card_count = temp[1];
						// The list is rebuilt in the same order as initData, so the company row
						// stays last, as onActivityResult expects.
						accountList.clear();
						accountList.add(new MenuItem(R.drawable.settinghead, getString(R.string.me_manager_account_last_money), last_money + "元"));
						accountList.add(new MenuItem(R.drawable.bank_card_manager_icon, getString(R.string.me_manager_bank_card), total_card_count + "张"));
						accountList.add(new MenuItem(R.drawable.bank_card_manager_icon, getString(R.string.apply_company_select), js_cust_name));
						accountManagerAdapter.notifyDataSetChanged();
					}
					break;
				case TASK_LOAD_SALESMANS:

					salesmanList = result.getResult(new TypeToken<List<Salesman>>() {
					});
					// The "my salesman" row is added only when at least one salesman comes back.
					// An empty or null list leaves the menu with just the order row.
					if (salesmanList != null && salesmanList.size() > 0)
						adapter.addT(new MenuItem(R.drawable.ico_manage_d, getString(R.string.me_manager_my_salesman)));
					break;
				case TASK_LOAD_TEAMMAN:
					break;
				}

			} else {
				showToastMsg(result.getMsg());
			}

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate, so the receiver is removed when the
		// activity is destroyed.
		unregisterReceiver(headChangeReceiver);
	}

	private BroadcastReceiver headChangeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com_syvivex_kuaixiao_head_change_action")) {
				// The new avatar comes as a Bitmap extra under "head". A missing extra gives null,
				// which setHeadPic ignores.
				Bitmap bm = intent.getParcelableExtra("head");
				setHeadPic(bm);
			}

		}
	};

	/**
	 * 设置该界面头像
	 * 
	 * @param mPhotoImg
	 */
	private void setHeadPic(Bitmap mPhotoImg) {
		// With a null bitmap nothing changes, so the left button keeps its current look.
		if (mPhotoImg != null) {
			Bitmap headImg = ImageUtil.getRoundedCornerBitmap(mPhotoImg);
			Drawable drawable = new BitmapDrawable(headImg);
			mTopBar.getLeftButton().setBackgroundDrawable(drawable);
			// Clears the button text so only the rounded avatar shows.
			mTopBar.getLeftButton().setText("");
		}
	}

	private void initData() {
		// An empty or missing saved company name falls back to the "no client selected" string.
		if (!TextUtils.isEmpty(user.getJs_cust_name()))
			js_cust_name = user.getJs_cust_name();
		else
			js_cust_name = getString(R.string.client_no_select);
		accountList = new ArrayList<MenuItem>();
		accountList.add(new MenuItem(R.drawable.settinghead, getString(R.string.me_manager_account_last_money), "0元"));
		accountList.add(new MenuItem(R.drawable.bank_card_manager_icon, getString(R.string.me_manager_bank_card), "0张"));
		accountList.add(new MenuItem(R.drawable.bank_card_manager_icon, getString(R.string.apply_company_select), js_cust_name));
		accountManagerAdapter = new MeAccountManagerAdapter(this, accountList);
		lv_me_account_manager.setAdapter(accountManagerAdapter);

		List<MenuItem> list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.ico_manage_d, getString(R.string.me_manager_order)));

		adapter = new MeOrderManagerAdapter(this, list);
		lv_me_manage_order.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let: // 头像
			// Tapping the avatar sends a broadcast instead of closing the screen.
			BroadcastHelper.sendBroadCast(this, "com_syvivex_kuaixiao_market_sling_action");
			break;
		}

	}

	@Override
	public int setLayout() {
		return R.layout.activity_me_manager;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_me_manager);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		// Shows the avatar stored in the application when the top bar is built. If it is null, the
		// default left button stays.
		setHeadPic(EApplication.getHeadImage());
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText(" 销售管理");
	}
}
