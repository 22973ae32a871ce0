/*
 * Account balance screen: a two-row list shows the balance and a withdraw entry, and the balance
 * row is refreshed from the server by customer id. Tapping the balance row opens the detail
 * screen. Tapping withdraw first fetches the customer record by phone number; if it has no
 * withdrawal password, a popup collects one twice and registers it, and then the withdraw screen
 * opens for a result. Results from child screens are passed on to this screen's caller, so the
 * caller learns when the balance may have changed.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.AccountLastMoneyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.model.Users;
import com.syvivex.kuaixiao.ui.AccountLastMoneyDetailActivity;
import com.syvivex.kuaixiao.ui.AccountLastMoneyOutActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.wangj.mypayview.OnPasswordInputFinish;
import com.wangj.mypayview.SetPasswordPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * 账户余额
 */
public class AccountLastMoneyActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.lv_account_last_money)
	private ListView lv_account_last_money;

	private AccountLastMoneyAdapter adapter;
	private List<MenuItem> list;
	private String note;
	private final int REQUEST_OPEN_OUT_MONEY = 1;
	private SetPasswordPopupWindow passwordPopupWindow = null;
	/**
	 * Holds the entries typed into the popup: one after the first entry, two once they can be
	 * compared. It is cleared after every comparison and when the popup opens.
	 */
	private List<String> passwordList = new ArrayList<String>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. An OK result from any child (withdraw or login) means
		// the balance may have moved, so this screen also reports OK and reloads it. A 9999 result
		// is passed up unchanged and this screen closes.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			loadAcccountInfo();
		} else if (resultCode == 9999) {
			setResult(9999);
			finish();
		}
	}

	@Override
	public void initData() {
		lv_account_last_money.setOnItemClickListener(this);
		note = getIntent().getStringExtra("note");
		// Without a balance passed in, the first row shows 0 until the server reply arrives.
		if (TextUtils.isEmpty(note)) {
			note = "0";
		}
		initListViewData();
		loadAcccountInfo();
	}

	public void initListViewData() {
		list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.ico_manage_d,
				getString(R.string.me_manager_account_last_money), note));
		list.add(new MenuItem(R.drawable.ico_manage_d,
				getString(R.string.account_last_money_out), ""));
		adapter = new AccountLastMoneyAdapter(this, list);
		lv_account_last_money.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public int setLayout() {
		return R.layout.activity_account_last_money;
	}

	private void loadAcccountInfo() {
		if (user != null) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("cust_id", user.getCust_id());
			httpHelper.post(Constant.APIURL.QUERY_ACCOUNT_INFO, hashMap,
					new SpotsCallBack<String>(mContext) {
						@Override
						public void onSuccess(Response response, String msg) {
							// The reply is read as comma-separated text whose first field is the
							// balance; a reply without a comma, or one starting with a comma,
							// leaves the list untouched. The same list object given to the adapter
							// in initListViewData is cleared and rebuilt, and onItemClick tells
							// the rows apart by their titles.
							if (msg.indexOf(",") > 0) {
								String[] strs = msg.split(",");
								String last_money = strs[0];
								list.clear();
								list.add(new MenuItem(
										R.drawable.ico_manage_d,
										getString(R.string.me_manager_account_last_money),
										last_money + "元"));
								list.add(new MenuItem(
										R.drawable.ico_manage_d,
										getString(R.string.account_last_money_out),
										""));
								adapter.notifyDataSetChanged();
								// Compares the new balance with the one the caller passed in. For
								// example, with note "100" and a reply of "120,5", last_money is
								// "120", which differs, so the caller gets OK.
								if (!last_money.equals(note)) {
									setResult(RESULT_OK);
								}
							}
						}
					});
		}
	}

	/**
	 * 获取用户提现密码
	 */
	private void loadUerOutPassword() {
		HashMap<String, String> setMap = new HashMap<String, String>();
		setMap.put("cust_telephone", user.getCust_telephone());
		httpHelper.post(Constant.APIURL.GET_CUSTINFO_BY_CUSTTELEPHONE, setMap,
				new SpotsCallBack<Users>(mContext) {
					@Override
					public void onSuccess(Response response, Users usersDB) {
						// An empty stored password sends the user to the two-entry registration
						// popup instead of the withdraw screen.
						if (TextUtils.isEmpty(usersDB
								.getUser_out_money_password())) {
							// 去注册提现密码
							showPasswrodPopWindow();
						} else {
							// 去提现
							Intent intent = new Intent(
									AccountLastMoneyActivity.this,
									AccountLastMoneyOutActivity.class);
							startActivityForResult(intent,REQUEST_OPEN_OUT_MONEY);
						}
					}
				});
	}

	// 注册提现密码
	private void updateUerOutPassword(String out_password) {
		HashMap<String, String> setMap2 = new HashMap<String, String>();
		setMap2.put("cust_id", user.getCust_id());
		setMap2.put("user_out_moeny_password", out_password);
		httpHelper.post(Constant.APIURL.ADD_CUSTINFO_OUT_PASSWORD, setMap2,
				new SpotsCallBack<Users>(mContext) {
					@Override
					public void onSuccess(Response response, Users datas) {
						passwordPopupWindow.dismiss();
						Intent outIntent = new Intent(
								AccountLastMoneyActivity.this,
								AccountLastMoneyOutActivity.class);
						startActivityForResult(outIntent,REQUEST_OPEN_OUT_MONEY);
					}
				});
	}

	/**
	 * Runs each time the popup's keypad is filled. The first call stores the entry and asks for it
	 * again. The second compares both entries: on a mismatch it restarts the registration, and on
	 * a match it sends the first entry to the server.
	 */
	OnPasswordInputFinish finish = new OnPasswordInputFinish() {

		@Override
		public void inputFinish() {
			passwordList.add(passwordPopupWindow.getStrPassword());
			if (passwordList.size() == 2) {
				if (!passwordList.get(0).equals(passwordList.get(1))) {
					ToastUtils.show(mContext, "2次输入密码不一致，请重新输入");
					passwordPopupWindow.clearPwd();
					passwordPopupWindow.setPopTile("注册提现密码");
					passwordList.clear();

				} else {
					passwordPopupWindow.clearPwd();
					// 注册提现密码
					updateUerOutPassword(passwordList.get(0));
					passwordList.clear();
				}

			} else {
				passwordPopupWindow.setPopTile("再次输入提现密码");
				passwordPopupWindow.clearPwd();
			}
		}
	};

	// 注册提现密码
	private void showPasswrodPopWindow() {
		// Clears any half-finished entry so the next input counts as the first.
		passwordList.clear();
		passwordPopupWindow = new SetPasswordPopupWindow(this, finish);
		passwordPopupWindow.showAtLocation(
				(View) findViewById(R.id.ll_last_money),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		passwordPopupWindow.setPopTile("注册提现密码");
		passwordPopupWindow.setForgetVisible(false);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// The user is re-read from saved preferences on every tap, so a login or logout done on
		// another screen is picked up here. When parsing yields no user, the login screen opens
		// instead.
		String userJson = sharePreferenceUtil.loadStringSharedPreference("users", "");
		user = JSONUtil.fromJson(userJson, Users.class);
		if (user != null) {
			// Rows are told apart by their displayed title, compared with the same string
			// resources used to build them.
			String title_name = adapter.getData(postion).getMenu_name();
			if (getString(R.string.me_manager_account_last_money).equals(
					title_name)) {
				Intent intent = new Intent(this,
						AccountLastMoneyDetailActivity.class);
				startActivity(intent);
			} else if (getString(R.string.account_last_money_out).equals(
					title_name)) {
				// 去提现
				loadUerOutPassword();
			}
		} else {
			Intent intent = new Intent(mContext, ShopLoginActivity.class);
			startActivityForResult(intent, 1);
		}
	}
}
