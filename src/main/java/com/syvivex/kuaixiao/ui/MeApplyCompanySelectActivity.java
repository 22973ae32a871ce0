/*
 * Lets the user pick one of their companies and makes it the current company for the whole app.
 * When the screen opens, it sends one request for the company list and shows the results in a
 * list. The list adapter gets the name of the currently selected company, passed in by the caller.
 * Tapping a row copies that company's ids and names into the shared user object and saves the user
 * as JSON. It then broadcasts a company-change event, returns the chosen name to the caller and
 * closes.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MeApplyCompanyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ApplyCompany;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc：选择公司
 */
public class MeApplyCompanySelectActivity extends EBaseActivity implements View.OnClickListener {

	private TextView tv_card_note;
	private ListView lv_bank_card_list;
	private MeApplyCompanyAdapter adapter;
	private List<ApplyCompany> cardList;

	// 网络加载参数
	private final static int NORMAL_LOAD = 1;

	/**
	 * Company name passed in by the caller under the "js_cust_name" key; it is handed to the
	 * adapter once the list loads.
	 */
	private String js_cust_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_card_note = findTextViewById(R.id.tv_card_note);
		lv_bank_card_list = findListViewById(R.id.lv_bank_card_list);
		// The list has no rows until a successful load sets the adapter, so the adapter is never
		// null when a row is tapped.
		lv_bank_card_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int psoition, long id) {
				Intent intent = new Intent();
				ApplyCompany company = adapter.getData(psoition);
				intent.putExtra("js_cust_name", company.getJs_cust_name());
				// The user is saved and the broadcast is sent before finish(), so other screens
				// can refresh while the caller reads the returned name.
				selectCompany(company);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		tv_card_note.setVisibility(View.GONE);
		Intent intent = getIntent();
		js_cust_name = intent.getStringExtra("js_cust_name");
		normalLoadData();
	}

	private void selectCompany(ApplyCompany company) {
		// These writes change the shared user object itself, so later requests in this process,
		// such as one that sends user.getJs_cust_id(), use the new company.
		user.setJs_cust_id(company.getJs_cust_id());
		user.setJs_cust_name(company.getJs_cust_name());
		user.setDept_id(company.getDept_id());
		user.setDept_name(company.getDept_name());
		user.setSalesman_id(company.getSalesman_id());
		String userJson = JSONUtil.toJson(user);
		// The user is stored as JSON under the "users" preference key, replacing the previous
		// copy.
		saveSharedPreferences("users", userJson);
		// 切换公司，全部刷新
		Intent intentRefreshAllTask = new Intent("com_syvivex_kuaixiao_company_change_action");
		intentRefreshAllTask.addCategory(Intent.CATEGORY_DEFAULT);
		// The updated user travels inside the broadcast, so receivers do not have to read it back
		// from preferences.
		intentRefreshAllTask.putExtra("user", user);
		sendBroadcast(intentRefreshAllTask);
	}

	/**
	 * 正常加载数据
	 * */
	private void normalLoadData() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(NORMAL_LOAD);
		task.execute();
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_bank_card);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("选择公司");
	}

	@Override
	public int setLayout() {
		return R.layout.activity_bank_card;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = null;
		switch (taskId) {
		// 请求加载数据
		case NORMAL_LOAD:
			Map<String, Object> hashMap = new HashMap<String, Object>();
			// The query asks for companies with state "2" that belong to the logged-in customer.
			hashMap.put("state", "2");
			hashMap.put("cust_id", user.getCust_id());
			result = httpClient.post(Constant.APIURL.QUERY_APPLY_COMAPNY, hashMap, Result.class);
			break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		// A null result makes the method do nothing, so the list stays empty.
		if (res != null) {
			Result result = (Result) res;
			String code = result.getCode();
			switch (taskId) {
			case NORMAL_LOAD:
				// Code "000000" means success. Any other code shows the server message and leaves
				// the list as it was.
				if ("000000".equals(code)) {
					cardList = result.getResult(new TypeToken<List<ApplyCompany>>() {
					});
					adapter = new MeApplyCompanyAdapter(context, cardList, js_cust_name);
					lv_bank_card_list.setAdapter(adapter);
				} else {
					showToastMsg(result.getMsg());
				}
				break;

			default:
				break;
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 刷新数据
		if (resultCode == RESULT_OK) {
			normalLoadData();
			// Reloads the list and passes RESULT_OK on to this screen's own caller, so that caller
			// can refresh as well.
			setResult(RESULT_OK);
		}
	}

}
