/*
 * Shows the salesman's newly added client records, limited to unchecked ones, as a paged
 * pull-to-refresh list inside the client tab screen. onTask runs the request for a task id on the
 * EDefaultAsyncTask, and onAfterTask applies the result by the same id. pageIndex links the two:
 * normal, refresh and search loads reset it to 1, and load-more asks for pageIndex + 1 and
 * advances it only on success. Tapping a row opens the client check screen for a result. A
 * RESULT_OK, direct or forwarded by the tab host, reloads the first page.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientCheckAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.dao.OnTabActivityResultListener;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 我的客户 Tab 页：新增客户记录列表
 * 
 */
public class ClientAllMyTotalItemTabActivity extends EBaseActivity implements XListView.IXListViewListener, OnTabActivityResultListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 2;
	private static final int TASK_SEARCH = 3;

	private XListView lv_client_check;
	private ClientCheckAdapter adapter;
	/**
	 * Page numbers start at 1. pageIndex holds the last page loaded.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_client_check = (XListView) findListViewById(R.id.lv_client_check);
		lv_client_check.setPullLoadEnable(true);
		lv_client_check.setPullRefreshEnable(true);
		lv_client_check.setXListViewListener(this);
		lv_client_check.setOnItemClickListener(this);
		View headView = View.inflate(this, R.layout.head_client_check, null);
		((TextView)headView.findViewById(R.id.tv_name)).setText("创建时间");
		lv_client_check.addHeaderView(headView, null, false);

		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	/**
	 * 分页获取业务员新增的客户记录
	 */
	public Result getOrders(int page_index, int page_size) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);
		hashMap.put("salesman_id", user.getSalesman_id());
		// Only records with is_checked "0" are requested.
		hashMap.put("is_checked", "0");
		return httpClient.post(Constant.APIURL.QUEY_CLIENTS_TOTAL_BY_SALESMAN, hashMap, Result.class);
	}

	@Override
	public Object onTask(Context c, int taskId, Object... params) throws Exception {
		Result orders = null;
		switch (taskId) {
		case TASK_REFRESH:
			pageIndex = 1;
			orders = getOrders(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// Load-more asks for the page after pageIndex; after page 1 it asks for page 2.
			orders = getOrders(pageIndex + 1, pageSize);
			break;
		case TASK_NORMAL:
			// The normal load always restarts at page 1, so the reload after onActivityResult
			// replaces the list with the first page.
			pageIndex = 1;
			orders = getOrders(pageIndex, pageSize);
			break;
		case TASK_SEARCH:
			pageIndex = 1;
			orders = getOrders(pageIndex, pageSize);
			break;
		}
		return orders;
	}

	@Override
	public void onAfterTask(Context c, int taskId, Object res) {
		// Indicators are stopped before the result is read, so they also end after a null result
		// or an error code; the success paths stop them again.
		if (taskId == TASK_REFRESH) {
			lv_client_check.stopRefresh();
		} else if (taskId == TASK_LOADMORE) {
			lv_client_check.stopLoadMore();
		}
		if (res != null) {
			Result result = (Result) res;
			// Only code "000000" counts as success; any other code shows the server message and
			// keeps the current list.
			if (!"000000".equals(result.getCode())) {
				showToastMsg(result.getMsg());
			} else {
				Page page = result.getResult(Page.class);
				int total = page.getTotalPage();
				List<CustClient> clients = page.getDataModel(new TypeToken<List<CustClient>>() {
				});
				switch (taskId) {
				case TASK_NORMAL:
					if (adapter == null) {
						adapter = new ClientCheckAdapter(this, clients);
						lv_client_check.setAdapter(adapter);
					} else {
						adapter.clearData();
						adapter.addAll(clients);
					}
					// Example: with 1 page in total after the first load, total > pageIndex is
					// false and load-more turns off.
					lv_client_check.setPullLoadEnable(total > pageIndex);
					break;
				case TASK_REFRESH:
					if (adapter != null) {
						adapter.clear();
						adapter.addAll(clients);
					} else {
						adapter = new ClientCheckAdapter(this, clients);
						lv_client_check.setAdapter(adapter);
					}
					lv_client_check.setPullLoadEnable(total > pageIndex);
					lv_client_check.setRefreshTime(DateUtil.getCurTimeStr());
					lv_client_check.stopRefresh();
					break;
				case TASK_LOADMORE:
					// pageIndex advances only on success, so a failed load-more retries the same
					// page; when it reaches total, e.g. page 3 of 3, load-more turns off.
					pageIndex++;
					if (adapter != null) {
						adapter.addAll(clients);
					}
					lv_client_check.stopLoadMore();
					if (total == pageIndex) {
						lv_client_check.setPullLoadEnable(false);
					}
					break;

				// Search replaces the contents but leaves the load-more state untouched.
				case TASK_SEARCH:
					if (adapter != null) {
						adapter.clearData();
						adapter.addAll(clients);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		// A failure reaches onAfterTask with null, which only stops the indicators.
		onAfterTask(context, taskId, null);
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_check);
		// The hosting tab screen shows its own top bar, so this one is hidden.
		mTopBar.setVisibility(View.GONE);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_client_check;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_REFRESH);
		task.execute();
	}

	@Override
	public void onLoadMore() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_LOADMORE);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The header row shifts positions by one; the adapter from parent accounts for it, so the
		// tapped position maps to the right record.
		CustClient custClient = (CustClient) parent.getAdapter().getItem(postion);
		Intent intent = new Intent(this, ClientItemInfoCheckActivity.class);
		intent.putExtra("activityFlag", "all_client");
		intent.putExtra("client", custClient);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK from ClientItemInfoCheckActivity reloads from the first page and replaces the
		// list contents.
		if (resultCode == RESULT_OK) {
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_NORMAL);
			task.execute();
		}
	}

	@Override
	public void onTabActivityResult(int requestCode, int resultCode, Intent data) {
		// Lets the tab host forward a result it receives, handled like a direct one.
		onActivityResult(requestCode, resultCode, data);
	}
}
