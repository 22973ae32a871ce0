/*
 * Shows two rows, the account balance and a withdraw entry, and refreshes the balance from the
 * server. The balance row first shows the caller's "note" extra. loadAcccountInfo runs a task
 * whose onTask posts cust_id and whose onAfterTask parses the reply into a new balance and a
 * bound-card count. The card count decides whether withdrawal may open, and a balance change or a
 * finished withdrawal is passed back to the caller as RESULT_OK.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.AccountLastMoneyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountLastMoneyActivity extends EBaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Balance text from the caller; it is shown until the first reply and compared with the
	 * fetched balance to decide on RESULT_OK.
	 */
	private String note;// 头部金额

	private ListView lv_account_last_money;
	private List<MenuItem> list;
	private AccountLastMoneyAdapter adapter;
	/**
	 * Kept as text from the server reply; it stays "0" until a reply succeeds, so withdrawal is
	 * refused before then.
	 */
	private String total_card_count = "0";// 银行卡绑定张数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_account_last_money = findListViewById(R.id.lv_account_last_money);
		lv_account_last_money.setOnItemClickListener(this);

		note = getIntent().getStringExtra("note");

		initData();
		loadAcccountInfo();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// requestCode is not checked: any OK result is forwarded to the caller and the balance
		// reloaded so the row shows the new amount.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);// 返回上一页的时候返回RESULT_OK
			loadAcccountInfo(); // 再刷新详情
		}

	}

	private void initData() {
		list = new ArrayList<MenuItem>();
		list.add(new MenuItem(R.drawable.ico_manage_d,
				getString(R.string.me_manager_account_last_money), note));
		list.add(new MenuItem(R.drawable.ico_manage_d,
				getString(R.string.account_last_money_out), ""));

		adapter = new AccountLastMoneyAdapter(AccountLastMoneyActivity.this,
				list);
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

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_account_last_money);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("账户余额");
	}

	private void loadAcccountInfo() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(
				AccountLastMoneyActivity.this, AccountLastMoneyActivity.this);
		task.execute();
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = new Result();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// user and httpClient are inherited from the base activity; only cust_id is sent.
		hashMap.put("cust_id", user.getCust_id());
		result = httpClient.post(Constant.APIURL.QUERY_ACCOUNT_INFO, hashMap,
				Result.class);
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (null != res) {
			Result result = (Result) res;
			if (result.getCode().equals("000000")) {
				String msg = result.getMsg();
				// msg holds balance and card count joined by a comma: "12.50,2" gives balance
				// 12.50 and two cards. A msg with no comma, or with a leading one, leaves the rows
				// as they were.
				if (msg.indexOf(",") > 0) {
					String[] temp = msg.split(",");
					String last_money = temp[0];
					total_card_count = temp[1];

					list.clear();
					list.add(new MenuItem(R.drawable.ico_manage_d,
							getString(R.string.me_manager_account_last_money), last_money
									+ "元"));
					list.add(new MenuItem(R.drawable.ico_manage_d,
							getString(R.string.account_last_money_out), ""));
					adapter.notifyDataSetChanged();
					// With note "10" and reply "12,1" the values differ, so the caller is told the
					// balance changed.
					if (!last_money.equals(note)) {
						setResult(Activity.RESULT_OK);
					}
				}
			} else {
				showToastMsg(result.getMsg());
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

		// Rows are matched by title text rather than position.
		String title_name = adapter.getData(postion).getMenu_name();
		if (getString(R.string.me_manager_account_last_money).equals(title_name)) {
			Intent intent = new Intent(AccountLastMoneyActivity.this,
					AccountLastMoneyDetailActivity.class);
			startActivity(intent);
		} else if (getString(R.string.account_last_money_out).equals(title_name)) {
			if (Integer.parseInt(total_card_count) < 1) {
				showToastMsg("还未绑定银行卡，请先绑定", 1);
			} else {
				Intent intent = new Intent(AccountLastMoneyActivity.this,
						AccountLastMoneyOutActivity.class);
				// Started for a result so onActivityResult can pass the change up and reload the
				// balance.
				startActivityForResult(intent, 0);
			}
		}

	}

}
