/*
 * Shows a paged, pull-to-refresh list of market orders, filtered by the string extras it is
 * started with. Pull-down calls onRefresh and pull-up calls onLoadMore, and each starts an
 * EDefaultAsyncTask. onTask maps the task id to a page number for getOrders. onAfterTask uses the
 * same id to decide whether to create, replace or append to the adapter. pageIndex is the shared
 * state: refresh resets it to 1, and it advances only after a successful load-more. Tapping a row
 * opens the detail screen with that order.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.eldavik.xlistview.XListView;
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

public class NoAcceptMarketOrderActivity extends EBaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener,View.OnClickListener {
	
	private XListView lv_no_accept_order;
	//初始化当前页码
	private int pageIndex = 1;
	//每页的数量
	private int pageSize = 10;

	//未受理订单
	private String order_state_admin = "";
	//已受理
	private String order_state = "";
	//批发商user_id 
	private String salesman_id = "";
	//批发商客户编号
	private String cust_id = "";
	//只拿受理订单
	private String order_state_not = "";
	//分类区分
	private String order_type = "";
	
	private NoAceeptOrderAdapter adapter;
	/**
	 * onTask and onAfterTask both switch on these ids to tell a first load, a refresh and a
	 * load-more apart.
	 */
	private final static int TASK_NORMAL = 0x00;
	private final static int TASK_REFRESH = 0x01;
	private final static int TASK_LOADMORE = 0x02;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_no_accept_order = (XListView)findListViewById(R.id.lv_no_accept_order);
		lv_no_accept_order.setPullLoadEnable(true);// 设置可以加载更多
		lv_no_accept_order.setPullRefreshEnable(true);
		lv_no_accept_order.setXListViewListener(this);
		lv_no_accept_order.setOnItemClickListener(this);
		// The header is added as not selectable and takes list position 0 in front of the orders.
		lv_no_accept_order.addHeaderView(View.inflate(this, R.layout.title_no_accept_order, null),null,false);
		
		Intent intent = getIntent();
		// A missing extra comes back as null. getOrders checks each for null or empty before using
		// it. When this screen is embedded in the salesman pager, only salesman_id and cust_id are
		// set.
		order_state_admin = intent.getStringExtra("order_state_admin");
		order_state = intent.getStringExtra("order_state");
		salesman_id = intent.getStringExtra("salesman_id");
		cust_id = intent.getStringExtra("cust_id");
		order_state_not = intent.getStringExtra("order_state_not");
		order_type = intent.getStringExtra("order_type");
		//加载数据
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}
	
	public Result getOrders(int page_index,int page_size) throws Exception {
		Result result;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageIndex", page_index);
		map.put("pageSize", page_size);
		// Both ids must be present to query a chosen salesman. If either is missing, both come
		// from the logged-in user, so a lone salesman_id is ignored.
		if(salesman_id != null && !TextUtils.isEmpty(salesman_id) && cust_id != null && !TextUtils.isEmpty(cust_id)) {
			//批发商身份的user_id 
			map.put("sales_id", salesman_id);
			//批发商客户编号
			map.put("cust_id", cust_id);
		}else {
			//批发商身份的user_id 
			map.put("sales_id", user.getSalesman_id());
			//批发商客户编号
			map.put("cust_id", user.getJs_cust_id());
		}
		// Each state filter is sent only when non-empty, so an absent filter leaves that field out
		// of the request entirely.
		if(order_state_admin != null && !TextUtils.isEmpty(order_state_admin))
		{
			map.put("order_state_admin", order_state_admin);
		}
		if(order_state != null && !TextUtils.isEmpty(order_state)) {
			map.put("order_state", order_state);
		}
		if(order_state_not != null && !TextUtils.isEmpty(order_state_not)) {
			map.put("order_state_not", order_state_not);
		}
		
		if(order_type != null && !TextUtils.isEmpty(order_type)) {
			
			// Only the exact value "queryOrderByDept" selects the department endpoint. Any other
			// order_type, or none, queries the not-accepted orders endpoint.
			if("queryOrderByDept".equals(order_type)) {
				//部门订单
				result = httpClient.post(Constant.APIURL.QEURY_GET_MARKETORDERS_BY_DEPT, map, Result.class);
			}else {
				result = httpClient.post(Constant.APIURL.ORDERQUEY_NOACCEPT, map, Result.class);
			}
		}else {
			result = httpClient.post(Constant.APIURL.ORDERQUEY_NOACCEPT, map, Result.class);
		}
 
		return result;
	}
	
	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Result result = null;
		switch (taskId) {
		case TASK_NORMAL:
			result = getOrders(pageIndex,pageSize);
			break;
		case TASK_REFRESH:
			// Resetting here makes a load-more after this refresh ask for page 2 again.
			pageIndex = 1;
			result = getOrders(1,pageSize);
			break;
		case TASK_LOADMORE:
			// This asks for the next page. pageIndex moves to that page only once the load
			// succeeds. For example, after the first load (1), the next load-more fetches 2.
			result = getOrders(pageIndex + 1,pageSize);
			break;
		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if(res != null) {
			Result result = (Result)res;
			if("000000".equals(result.getCode())) {
				Page page = result.getResult(Page.class);
				int total = page.getTotal();
				// The page's total is kept for the end-of-data check in the load-more branch.
				List<MarketOrder> orders = page.getDataModel(new TypeToken<List<MarketOrder>>() {});
				switch (taskId) {
				case TASK_NORMAL:
					// The first load always builds a new adapter from this page's orders.
					adapter = new NoAceeptOrderAdapter(this, orders);
					lv_no_accept_order.setAdapter(adapter);
					break;
				case TASK_REFRESH:
					// If the first load failed, the refresh creates the adapter. Until then, a
					// load-more updates no rows.
					if(adapter != null) {
						adapter.clear();
						adapter.addAll(orders);
					}else {
						adapter = new NoAceeptOrderAdapter(this, orders);
						lv_no_accept_order.setAdapter(adapter);
					}
					lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
					// Re-enables pull-up, since an earlier load-more may have turned it off after
					// reaching the total.
					lv_no_accept_order.setPullLoadEnable(true);
					lv_no_accept_order.stopRefresh();
					break;
				case TASK_LOADMORE:
					pageIndex++;
					if(adapter != null) {
						adapter.addAll(orders);
					}
					lv_no_accept_order.stopLoadMore();
					
					// total counts the orders. With total 25, the load that fetches page 3 turns
					// off pulling for more.
					if(pageIndex * pageSize >= total)
					{
						lv_no_accept_order.setPullLoadEnable(false);
					}
					break;
				}
			}else {
				// A non-success code leaves pageIndex and the rows unchanged, so the same page can
				// be requested again.
				showToastMsg("获取失败");
			}
		}
		// These calls also run for a null result or a failed code, so the refresh or load-more
		// indicator is stopped whatever the outcome.
		if(taskId == TASK_REFRESH) {
			lv_no_accept_order.stopRefresh();
		}else if(taskId == TASK_LOADMORE) {
			lv_no_accept_order.stopLoadMore();
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		// Routes errors into onAfterTask with a null result, so only the indicator-stopping steps
		// run.
		onAfterTask(context, taskId, null);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_no_accept_market_order;
	}
	
	@Override
	public void initTopBar() {
		
	}

	@Override
	public void onClick(View v) {
		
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
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		
		// With a header added, the parent's adapter wraps the order adapter, so this position
		// counts the header and still resolves to the tapped order.
		MarketOrder order = (MarketOrder)parent.getAdapter().getItem(postion);
		Intent intent = new Intent(NoAcceptMarketOrderActivity.this, NoAcceptMarketOrderDetailActivity.class);
		// MarketOrder travels as a serializable extra, and the detail screen reads it with
		// getSerializableExtra.
		intent.putExtra("order", order);
		startActivity(intent);
	}
}
