/*
 * Lists the logged-in salesman's outbound orders that are waiting for delivery confirmation,
 * fetched from the server ten at a time. Every fetch is an EDefaultAsyncTask whose task id decides
 * two things: how onTask moves pageIndex before the request, and how onAfterTask merges the
 * returned orders into the adapter. Failed, empty or erroring fetches all go through pullFailed,
 * which resets the pull indicators. pageIndex is the state these callbacks share. Tapping an order
 * opens the detail screen for a result, and a RESULT_OK return reloads the list from page 1.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.eldavik.xlistview.XListView;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.WaitSureOrderAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.OutOrder;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待确认送货订单
 */
public class WaitSureMarketOrderActivity extends EBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener
{
	private XListView lv_no_accept_order;
	private WaitSureOrderAdapter adapter;
	/**
	 * One-based number of the page last requested. onTask moves it before each request and
	 * pullFailed rolls back a failed load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	
	/**
	 * Task ids given to EDefaultAsyncTask and handed back to onTask, onAfterTask and onTaskError
	 * to pick the behaviour.
	 */
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 2;
	private static final int TASK_SEARCH = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		lv_no_accept_order = (XListView) findListViewById(R.id.lv_no_accept_order);
		this.lv_no_accept_order.setPullLoadEnable(true);
		this.lv_no_accept_order.setPullRefreshEnable(true);
		lv_no_accept_order.setXListViewListener(this);
		lv_no_accept_order.setOnItemClickListener(this);
		// The first load asks for page 1, since pageIndex starts there.
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, false, this);
		asyncTask.setTaskId(TASK_NORMAL);
		asyncTask.execute();
	}

	/**
	 * Posts the page number, page size, the salesman id as drive_staff and the customer id, then
	 * returns the parsed Result unchecked. The response code is checked in onAfterTask, and
	 * request exceptions propagate to the caller.
	 */
	public Result getOrders(int page_index, int page_size) throws Exception
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", page_index);
		params.put("pageSize", page_size);
		params.put("drive_staff", this.user.getSalesman_id());
		params.put("cust_id", this.user.getJs_cust_id());
		Result result = this.httpClient.post(Constant.APIURL.ORDERQUEY_OUTORDER, params, Result.class);
		return result;
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception
	{
		Object res = null;
		switch (taskId)
		{
			case TASK_NORMAL:
				res = getOrders(pageIndex, pageSize);
				break;
			case TASK_REFRESH:
				pageIndex = 1;
				res = getOrders(pageIndex, pageSize);
				break;
			case TASK_LOADMORE:
				pageIndex++;
				res = getOrders(pageIndex, pageSize);
				break;
			case TASK_SEARCH:
				pageIndex = 1;
				res = getOrders(pageIndex, pageSize);
				break;
		}
		return res;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res)
	{
		if (res != null)
		{
			Result result = (Result) res;
			String resCode = result.getCode();
			// Any code other than "000000" counts as a failure.
			if (!"000000".equals(resCode))
			{
				showToastMsg("获取失败");
				pullFailed(taskId);
			}
			else
			{
				// The Page wrapper carries the total page count and the order rows of the page.
				Page marketOrderPage = result.getResult(Page.class);
				int totalPageCount = marketOrderPage.getTotalPage();
				List<OutOrder> outOrders = marketOrderPage.getDataModel(new TypeToken<List<OutOrder>>()
				{});
				// The adapter and the detail screen work with MarketOrder, so the server rows are
				// converted first.
				List<MarketOrder> orders = convertToOrderMarket(outOrders);
				switch (taskId)
				{
					case TASK_NORMAL:
						// The first load creates the adapter, as do a refresh or load-more that
						// finds none. Search just changes its contents.
						adapter = new WaitSureOrderAdapter(this, orders);
						lv_no_accept_order.setAdapter(adapter);
						break;
					case TASK_REFRESH:
						if (adapter != null)
						{
							adapter.clear();
							adapter.addAll(orders);
						}
						else
						{
							adapter = new WaitSureOrderAdapter(this, orders);
							lv_no_accept_order.setAdapter(adapter);
						}
						// A refresh restarts at page 1, so pull-to-load is turned back on here in
						// case an earlier load-more reached the last page.
						lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
						lv_no_accept_order.stopRefresh();
						lv_no_accept_order.setPullLoadEnable(true);
						break;
					case TASK_LOADMORE:
						if (adapter != null)
						{
							adapter.addAll(orders);
						}
						else
						{
							adapter = new WaitSureOrderAdapter(this, orders);
							lv_no_accept_order.setAdapter(adapter);
						}
						lv_no_accept_order.stopLoadMore();
						// Once the page just loaded reaches the page count, pull-to-load is
						// switched off; for example, with 3 pages, this happens after two
						// load-mores. A refresh or search turns it back on.
						if (totalPageCount <= pageIndex)
						{
							lv_no_accept_order.setPullLoadEnable(false);
						}
						break;
					case TASK_SEARCH:
						if (adapter != null)
						{
							adapter.clearData();
							adapter.addAll(orders);
						}
						lv_no_accept_order.setPullLoadEnable(true);
						break;
					default:
						break;
				}
			}
		}
		else
		{
			// A null result is handled like a failed request.
			pullFailed(taskId);
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception)
	{
		super.onTaskError(context, taskId, exception);
		pullFailed(taskId);
	}

	/**
	 * A refresh or load-more that brought no orders stops its indicator; a load-more also gives
	 * back the page it advanced to, so the next pull asks for that page again.
	 */
	private void pullFailed(int taskId)
	{
		if (taskId == TASK_REFRESH)
		{
			lv_no_accept_order.stopRefresh();
		}
		else if (taskId == TASK_LOADMORE)
		{
			pageIndex--;
			lv_no_accept_order.stopLoadMore();
		}
	}

	/**
	 * Copies each OutOrder into a new MarketOrder in the same order, and an empty list gives an
	 * empty list. The out order id becomes market_order_id, and the sales order id goes into
	 * sales_id, which the detail screen sends back on confirmation.
	 */
	private List<MarketOrder> convertToOrderMarket(List<OutOrder> list)
	{
		List<MarketOrder> orders = new ArrayList<MarketOrder>();
		for (int i = 0; i < list.size(); i++)
		{
			OutOrder outOrder = list.get(i);
			MarketOrder order = new MarketOrder();
			order.setMarket_order_id(outOrder.getOut_order_id());
			order.setOther_cust_name(outOrder.getOther_cust_name());
			order.setCreated_time(outOrder.getCreate_time());
			order.setMarket_order_code(outOrder.getOut_order_code());
			order.setBuy_address(outOrder.getOther_cust_address());
			order.setRemark(outOrder.getSend_remark());
			order.setTotal_count(outOrder.getTotal_count());
			order.setTotal_price(outOrder.getOrder_price());
			order.setSales_id(outOrder.getOrder_id());
			orders.add(order);
		}
		return orders;
	}

	@Override
	public void initTopBar()
	{}

	@Override
	public int setLayout()
	{
		return R.layout.activity_no_accept_market_order;
	}

	@Override
	public void onClick(View v)
	{}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The detail screen returns RESULT_OK after a successful confirmation, so the list is
		// reloaded from page 1.
		if (resultCode == RESULT_OK)
		{
			EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, false, this);
			asyncTask.setTaskId(TASK_SEARCH);
			asyncTask.execute();
		}
	}

	@Override
	public void onRefresh()
	{
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, false, this);
		asyncTask.setTaskId(TASK_REFRESH);
		asyncTask.execute();
	}

	@Override
	public void onLoadMore()
	{
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, false, this);
		asyncTask.setTaskId(TASK_LOADMORE);
		asyncTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
	{
		// The item is read through the list's own adapter, which is indexed by the position the
		// click reports.
		MarketOrder order = (MarketOrder) parent.getAdapter().getItem(postion);
		Intent intent = new Intent(this, WaitSureMarketOrderDetailActivity.class);
		intent.putExtra("order", order);
		// Request code 0; onActivityResult looks only at the result code.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		System.out.println("onResume");
	}
}
