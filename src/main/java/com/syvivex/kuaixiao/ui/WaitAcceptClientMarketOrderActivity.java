/*
 * Lists store orders waiting for acceptance in an XListView, ten per page, with pull-down refresh
 * and pull-up loading. Every load is an EDefaultAsyncTask tagged with a task id. onTask posts the
 * page request through getOrders. onAfterTask casts its argument to Result, updates the adapter
 * and turns pull-up loading on or off by comparing the server's total page count with pageIndex. A
 * tapped order opens the detail screen, and a RESULT_OK return reloads the list from page one.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.NoAceeptOrderAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 门店订单   
 * 
 */
public class WaitAcceptClientMarketOrderActivity extends EBaseActivity
		implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Pages are one-based. pageIndex holds the last page loaded and is compared with the total
	 * page count to enable pull-up.
	 */
	private XListView lv_no_accept_order;
	private NoAceeptOrderAdapter adapter;
	/**
	 * A refresh resets this to 1, and so does a RESULT_OK return from the detail screen.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * These ids are passed through setTaskId. onTask and onAfterTask both switch on them to choose
	 * how a page is fetched and how it is merged into the list.
	 */
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_no_accept_order = (XListView) this
				.findListViewById(R.id.lv_no_accept_order);
		lv_no_accept_order.setPullLoadEnable(true);
		lv_no_accept_order.setPullRefreshEnable(true);
		lv_no_accept_order.setXListViewListener(this);
		lv_no_accept_order.setOnItemClickListener(this);
		// The header is added as not selectable. With a header present, the list's own adapter
		// wraps NoAceeptOrderAdapter, so the positions seen in onItemClick count the header.
		lv_no_accept_order.addHeaderView(View.inflate(this,
				R.layout.head_no_accept_order, null), null, false);

		// The first page loads as soon as the list is wired up, and with pageIndex at 1 the
		// request asks for page 1.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	/**
	 * Posts the page number, page size and salesman_id and returns the server Result. Any
	 * exception propagates out of onTask.
	 */
	public Result getOrders(int page_index, int page_size) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);
		hashMap.put("salesman_id", user.getSalesman_id());
		Result start = httpClient.post(
				Constant.APIURL.QUERY_WEB_MARKETORDER_WAIT_ACCEPT, hashMap, Result.class);
		return start;
	}

	@Override
	public Object onTask(Context context, int task_id, Object... params)
			throws Exception {
		Result orders;
		switch (task_id) {
		case TASK_NORMAL:
			// Uses the current pageIndex, which is 1 both at start and after a reload from
			// onActivityResult.
			orders = getOrders(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			// Reset before the request so that the pull-up check in onAfterTask compares the total
			// against page 1.
			pageIndex = 1;
			orders = getOrders(1, pageSize);
			break;
		case TASK_LOADMORE:
			// The page sent is pageIndex + 1, for example 2 -> 3 requests page 3. pageIndex
			// advances only when the request succeeds.
			int nextPage = pageIndex + 1;
			orders = getOrders(nextPage, pageSize);
			if (orders != null && "000000".equals(orders.getCode())) {
				pageIndex = nextPage;
			}
			break;
		default:
			orders = null;
			break;
		}
		return orders;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int task_id, Object res) {
		// The pull indicators stop first whatever the outcome, so neither a failure code nor a
		// null result leaves them running.
		if (task_id == TASK_REFRESH) {
			lv_no_accept_order.stopRefresh();
		} else if (task_id == TASK_LOADMORE) {
			lv_no_accept_order.stopLoadMore();
		}
		if (res != null) {
			Result result = (Result) res;
			// Any code other than "000000" shows the server message and leaves the rows and
			// pageIndex as they are.
			if (!"000000".equals(result.getCode())) {
				showToastMsg(result.getMsg());
			} else {
				Page p = result.getResult(Page.class);
				int TotalPage = p.getTotalPage();// 总页数
				List<MarketOrder> datas = p
						.getDataModel(new TypeToken<List<MarketOrder>>() {
						});
				switch (task_id) {
				case TASK_NORMAL:
					if (adapter == null) {
						adapter = new NoAceeptOrderAdapter(this, datas);
						lv_no_accept_order.setAdapter(adapter);
					} else {
						// Clearing before adding replaces the rows with the fresh page instead of
						// appending to them.
						adapter.clear();
						adapter.addAll(datas);
					}
					// For example, a total of 3 pages with pageIndex 1 keeps pull-up on. After two
					// successful load-mores pageIndex is 3, and 3 <= 3 turns it off. A total of 0
					// turns it off at once.
					if (TotalPage <= pageIndex) {
						lv_no_accept_order.setPullLoadEnable(false);
					} else {
						lv_no_accept_order.setPullLoadEnable(true);
					}
					break;
				case TASK_REFRESH:
					// A refresh that finishes before any adapter exists creates it.
					if (adapter == null) {
						adapter = new NoAceeptOrderAdapter(this, datas);
						lv_no_accept_order.setAdapter(adapter);
					} else {
						adapter.clear();
						adapter.addAll(datas);
					}
					lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
					lv_no_accept_order.stopRefresh();
					if (TotalPage <= pageIndex) {
						lv_no_accept_order.setPullLoadEnable(false);
					} else {
						lv_no_accept_order.setPullLoadEnable(true);
					}
					break;
				case TASK_LOADMORE:
					// Load-more appends the new page below the rows already shown.
					if (adapter != null) {
						adapter.addAll(datas);
					} else {
						adapter = new NoAceeptOrderAdapter(this, datas);
						lv_no_accept_order.setAdapter(adapter);
					}
					lv_no_accept_order.stopLoadMore();
					if (TotalPage <= pageIndex) {
						lv_no_accept_order.setPullLoadEnable(false);
					} else {
						lv_no_accept_order.setPullLoadEnable(true);
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onTaskError(Context context, int task_id, Exception exception) {
		super.onTaskError(context, task_id, exception);
		// A failed request ends the pull as an empty answer does.
		onAfterTask(context, task_id, null);
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("门店订单");
		mTopBar.setVisibility(View.VISIBLE);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_no_accept_market_order;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_topbar_let:// 返回
			this.finish();
			break;
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Each pull starts a separate task. The refresh resets pageIndex inside onTask.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_REFRESH);
		task.execute();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		// The page to request is worked out in onTask from pageIndex as it stands when the task
		// runs.
		task.setTaskId(TASK_LOADMORE);
		task.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// getItem is called on the list's adapter, not on the adapter field, so the header offset
		// in postion is already taken into account.
		MarketOrder marketOrder = (MarketOrder) parent.getAdapter().getItem(
				postion);
		Intent intent = new Intent(this, WaitAcceptMarketOrderDetailActivity.class);
		intent.putExtra("order",marketOrder);
		// onActivityResult does not check request code 1. Only the result code matters there.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK return reloads from page 1 through TASK_NORMAL, whose clear-and-add path
		// replaces the rows already loaded.
		if (resultCode == RESULT_OK) {
			//重新加载
			pageIndex = 1;
			pageSize = 10;
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
			task.setTaskId(TASK_NORMAL);
			task.execute();
		}
	}
}
