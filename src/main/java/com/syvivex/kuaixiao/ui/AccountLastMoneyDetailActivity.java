/*
 * Lists account transactions page by page in a pull-to-refresh list. Three task ids share one
 * async path: onCreate starts TASK_NORMAL, onRefresh starts TASK_REFRESH and onLoadMore starts
 * TASK_LOADMORE. onTask uses pageIndex to choose which page getShops requests. onAfterTask then
 * unpacks the Page, replaces or appends rows and stops the matching pull indicator, while
 * onTaskError releases both.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.AccountLastMoneyDetailAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.OrderSalesmanLog;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

public class AccountLastMoneyDetailActivity extends EBaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int TASK_NORMAL = 0x0;
	private static final int TASK_REFRESH = 0x1;
	/**
	 * The values only need to differ, since onTask and onAfterTask switch on them.
	 */
	private static final int TASK_LOADMORE = 0x3;

	private XListView lv_account_last_money_detail;
	private AccountLastMoneyDetailAdapter adapter;
	/**
	 * Last page requested, 1-based; written in onTask and read in onAfterTask to tell when all
	 * records are loaded.
	 */
	private int pageIndex = 1;// 页码
	private int pageSize = 10;// 每页个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_account_last_money_detail = (XListView) findListViewById(R.id.lv_account_last_money_detail);

		// Both gestures start on; pull-up is turned off once the loaded pages cover the total and
		// turned back on by a refresh.
		lv_account_last_money_detail.setPullLoadEnable(true);
		lv_account_last_money_detail.setPullRefreshEnable(true);

		lv_account_last_money_detail.setXListViewListener(this);

		lv_account_last_money_detail.setOnItemClickListener(this);

		EDefaultAsyncTask task = new EDefaultAsyncTask(
				AccountLastMoneyDetailActivity.this,
				AccountLastMoneyDetailActivity.this);
		task.setTaskId(TASK_NORMAL);
		// pageIndex is still 1 here, so the first load fetches page 1.
		task.execute();

	}

	/**
	 * Posts the customer id with a 1-based page number and page size and returns the unparsed
	 * Result.
	 */
	public Result getShops(int page_index, int page_size) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("cust_id", user.getCust_id());
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);
		return httpClient.post(Constant.APIURL.QUERY_ACCOUNT_INFO_DETAIL,
				hashMap, Result.class);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_account_last_money_detail;
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_account_last_money_detail);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("交易明细");
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = null;
		switch (taskId) {
		case TASK_NORMAL:
			result = getShops(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			// Resetting first means the next load-more asks for page 2.
			pageIndex = 1;
			result = getShops(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// pageIndex moves only after the request returns, so a failed load-more retries the
			// same page next time.
			result = getShops(pageIndex + 1, pageSize);
			pageIndex++;
			break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// The Result holds a Page with the total record count and rows read as
			// OrderSalesmanLog through a Gson TypeToken.
			Page page = result.getResult(Page.class);
			int total = page.getTotal();
			List<OrderSalesmanLog> logs = page
					.getDataModel(new TypeToken<List<OrderSalesmanLog>>() {
					});

			switch (taskId) {
			case TASK_NORMAL:
				// This first load creates the adapter, or a refresh does if the first load failed.
				// A load-more that finishes before it skips the list update but still resets the
				// pull state.
				adapter = new AccountLastMoneyDetailAdapter(this, logs);
				lv_account_last_money_detail.setAdapter(adapter);
				break;
			case TASK_REFRESH:
				if (adapter != null) {
					adapter.clearData();
					adapter.addAll(logs);
				} else {
					adapter = new AccountLastMoneyDetailAdapter(this, logs);
					lv_account_last_money_detail.setAdapter(adapter);
				}
				lv_account_last_money_detail
						.setRefreshTime(DateUtil.getCurTimeStr());
				lv_account_last_money_detail.stopRefresh();
				// A refresh is back on page 1, so load-more must be allowed again even if earlier
				// pages reached the end.
				lv_account_last_money_detail.setPullLoadEnable(true);
				break;
			case TASK_LOADMORE:
				if (adapter != null) {
					adapter.addAll(logs);
				}
				lv_account_last_money_detail.stopLoadMore();
				// total counts the records. With total 25, loading page 3 turns pull-up off.
				if (pageIndex * pageSize >= total) {
					lv_account_last_money_detail.setPullLoadEnable(false);
				}
				break;

			}

		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		// taskId is not checked, so both indicators are stopped and whichever gesture failed is
		// released.
		super.onTaskError(context, taskId, exception);
		lv_account_last_money_detail.stopRefresh();
		lv_account_last_money_detail.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(
				AccountLastMoneyDetailActivity.this, false,
				AccountLastMoneyDetailActivity.this);
		task.setTaskId(TASK_REFRESH);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(
				AccountLastMoneyDetailActivity.this, false,
				AccountLastMoneyDetailActivity.this);
		task.setTaskId(TASK_LOADMORE);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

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

}
