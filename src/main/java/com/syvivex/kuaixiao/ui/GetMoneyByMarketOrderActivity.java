/*
 * Lists a client's unpaid orders page by page, keeps a running total of the selected orders, and
 * sends the selection to the payment-type screen. The top bar's right button opens the no-order
 * screen instead. Each request is an EDefaultAsyncTask with a task id: onTask builds the request
 * and returns a Result, and onAfterTask turns it into list, title or flag updates. pageIndex is
 * shared by these steps: load-more raises it before the request, and a failure lowers it again. A
 * successful return from either child screen clears the list and reloads page 1 and the total.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.GetMoneyByOrderAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ComparatorMarketOrder;
import com.syvivex.kuaixiao.model.ContactSalesman;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.kuaixiao.util.NumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GetMoneyByMarketOrderActivity extends EBaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Task ids route each request through onTask and onAfterTask; the list ids decide how the rows
	 * are applied.
	 */
	private final static int TASK_NORMAL = 0;// 正常加载数据
	private final static int TASK_REFRESH = 1;// 刷新
	private final static int TASK_LOADMORE = 2;// 加载更多

	/**
	 * Request codes for the child screens; onActivityResult reloads only on these two codes.
	 */
	private final static int BY_ORDER_FLAG = 1;//按照订单收款
	private final static int BY_NO_ORDER_FLAG = 5;//不按照订单收款


	private XListView lv_no_accept_order;
	private GetMoneyByOrderAdapter adapter;
	/**
	 * Page number of the last list request, starting at 1.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * Text is kept in the "(￥amount)" format, because submitOrder cuts the amount back out of it.
	 */
	public TextView tv_total_get_money;// 合计收款金额
	private CustClient client;
	private LinearLayout ll_submit;
	private final static int TASK_GET_MOENY_SALESMAN = 10;// 是否有限制收款业务员
	private final static int TASK_GET_MOENY_TORTAL = 15;// 总计金额
	/**
	 * Becomes "1" when the salesman query returns at least one entry.
	 */
	private String getMoneyFlag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lv_no_accept_order = (XListView) findListViewById(R.id.lv_no_accept_order);
		tv_total_get_money = findTextViewById(R.id.tv_total_get_money);
		ll_submit = findLinearLayoutById(R.id.ll_submit);
		ll_submit.setOnClickListener(this);
		lv_no_accept_order.setPullLoadEnable(true);
		lv_no_accept_order.setPullRefreshEnable(true);
		lv_no_accept_order.setXListViewListener(this);
		lv_no_accept_order.setOnItemClickListener(this);
		View view = View.inflate(GetMoneyByMarketOrderActivity.this,
				R.layout.head_get_moeny_order, null);
		lv_no_accept_order.addHeaderView(view, null, false);

		// The client's ids are sent with both the list and the total requests.
		client = (CustClient) getIntent().getSerializableExtra("client");

		EDefaultAsyncTask normalTask = new EDefaultAsyncTask(this, this);
		normalTask.setTaskId(TASK_NORMAL);
		normalTask.execute();
		
		// 获取总计金额
		EDefaultAsyncTask taskTotal = new EDefaultAsyncTask(this, false, this);
		taskTotal.setTaskId(TASK_GET_MOENY_TORTAL);
		taskTotal.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful return from the money type or no-order screen reloads. The list is cleared first
		// so the reload does not add to old rows, and the selected total goes back to zero to
		// match the emptied list.
		if ((requestCode == BY_ORDER_FLAG || requestCode == BY_NO_ORDER_FLAG) && resultCode == RESULT_OK) {// 刷新列表
			if (adapter != null) {
				adapter.clear();
			}
			// A client returned by the next screen replaces the current one, so the list and total
			// requests below use it.
			if(data != null&&data.getSerializableExtra("client") != null){
				client = (CustClient) data.getSerializableExtra("client");
				
			}

			pageIndex = 1;
			EDefaultAsyncTask normalTask = new EDefaultAsyncTask(this, this);
			normalTask.setTaskId(TASK_NORMAL);
			normalTask.execute();

			tv_total_get_money.setText("(￥"+0+")");
			// 获取总计金额
			EDefaultAsyncTask taskTotal = new EDefaultAsyncTask(this, false, this);
			taskTotal.setTaskId(TASK_GET_MOENY_TORTAL);
			taskTotal.execute();
		}


	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_get_money_by_market_order);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(true);
		mTopBar.setRightButtonBackground(R.color.transparent);
		mTopBar.getRightButton().setText("无单收款");
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setRightButtonOnClickListener(this);
		mTopBar.setTitelText("待收款订单");
	}

	@Override
	public int setLayout() {

		return R.layout.activity_get_money_by_market_order;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_submit:// 提交按钮

			submitOrder();
			break;
		case R.id.btn_topbar_let:
			finish();
			break;
		case R.id.btn_topbar_right:// 不按订单收款
			Intent intent = new Intent(this, GetMoneyByNoOrderActivity.class);
			intent.putExtra("client", client);
			startActivityForResult(intent, BY_NO_ORDER_FLAG);
			break;

		default:
			break;
		}
	}

	/**
	 * Joins the selected order ids and reports whether there are more than five; with none
	 * selected, "".split(",") gives one element, so the result is false.
	 */
	public boolean getMarketOrderIdsLength() {
		String reulst = "";
		for (int i = 0; i < adapter.getDatas().size(); i++) {
			if ("1".equals(adapter.getData(i)
					.getIs_selected())) {
				if (TextUtils.isEmpty(reulst)) {
					reulst = adapter.getData(i).getMarket_order_id();
				} else {
					reulst += ","
							+ adapter.getData(i).getMarket_order_id();
				}
			}
		}
		return reulst.split(",").length > 5;
	}

	/**
	 * 拼接的字符串jsontype
	 */
	private String getMarketOrders() {

		// Selected orders are sorted with ComparatorMarketOrder before they are serialized; with
		// none selected the result is "", and submitOrder treats that as nothing to submit.
		List<MarketOrder> orderList = new ArrayList<MarketOrder>();
		for (int i = 0; i < adapter.getDatas().size(); i++) {
			if ("1".equals(adapter.getData(i).getIs_selected())) {
				orderList.add(adapter.getData(i));
			}
		}
		String s = "";
		if (orderList != null && orderList.size() > 0) {
			Comparator<MarketOrder> mycmp = new ComparatorMarketOrder();
            Collections.sort(orderList, mycmp);//执行排序
			s = JSONUtil.toJson(orderList);
		}

		return s;
	}

	/**
	 * 更新选中的总金额
	 */
	public void updateSelectTotalMoney() {
		// 先获取list集合在内部计算用户选中的订单
		// 需要排除掉未选中的订单
		Double total = 0.0;
		for (int i = 0; i < adapter.getDatas().size(); i++) {
			if ("1".equals(adapter.getData(i).getIs_selected())) {

				// Sums credit_pay_money over the selected rows, e.g. 12.5 and 7.5 add up to 20.0
				// before formatting.
				total += Double.parseDouble(adapter.getData(i).getCredit_pay_money());

			}
		}
		tv_total_get_money.setText("(￥" + NumberUtil.DoubleSave2Point(total) + ")");
	}

	private void submitOrder() {

		String text = tv_total_get_money.getText().toString();
		// Drops the two leading characters "(￥" and everything from the last ")", so "(￥0)" yields
		// "0".
		String money = text.substring(2, text.lastIndexOf(")"));
		// Nothing happens when no order is selected.
		if (!TextUtils.isEmpty(getMarketOrders())) {
			Intent intent = new Intent(this, GetMoneyTypeActivity.class);

			intent.putExtra("client", client);
			// 传递总金额
			intent.putExtra("total_money", money);
			intent.putExtra("market_order_json", getMarketOrders());
			startActivityForResult(intent, BY_ORDER_FLAG);

		}
	}

	@Override
	public void onRefresh() {
		// The refreshed rows arrive unselected, so the shown total restarts at zero.
		tv_total_get_money.setText("(￥0)");
		EDefaultAsyncTask taskRefresh = new EDefaultAsyncTask(this, false, this);
		taskRefresh.setTaskId(TASK_REFRESH);
		taskRefresh.execute();
	}

	@Override
	public void onLoadMore() {

		EDefaultAsyncTask taskLoadMore = new EDefaultAsyncTask(this, false, this);
		taskLoadMore.setTaskId(TASK_LOADMORE);
		taskLoadMore.execute();


	}

	/**
	 * Page tasks set or advance pageIndex here, before the request, so onAfterTask compares the
	 * page count against the page just requested.
	 */
	@Override
	public Object onTask(Context context, int taskId, Object... params)
			throws Exception {
		Object result = null;
		switch (taskId) {
			case TASK_NORMAL:
				result = getOrders(pageIndex, pageSize);
				break;
			case TASK_REFRESH:
				pageIndex = 1;
				result = getOrders(pageIndex, pageSize);
				break;
			case TASK_LOADMORE:
				// Advanced before the fetch; onListTaskFailed steps it back if the load fails.
				pageIndex++;
				result = getOrders(pageIndex, pageSize);
				break;
			case TASK_GET_MOENY_SALESMAN:
				HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("cust_id", user.getCust_id());
				map1.put("salesman_id", user.getSalesman_id());
				result = httpClient.post(Constant.APIURL.QUERY_GET_MONEY_BY_SALESMAN, map1, Result.class);
				break;
			case TASK_GET_MOENY_TORTAL:
				HashMap<String, Object> map2 = new HashMap<String, Object>();
				map2.put("cust_id", client.getcust_id());
				map2.put("other_cust_id", client.getcrm_cust_client_id());
				result = httpClient.post(Constant.APIURL.QUERY_GET_MONEY_TOTAL, map2, Result.class);
				break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {

		// A null result or a code other than "000000" counts as a failure, so refresh and
		// load-more indicators are stopped.
		if (res != null) {
			Result result = (Result) res;
			if (!"000000".equals(result.getCode())) {
				showToastMsg(result.getMsg());
				onListTaskFailed(taskId);
			} else {
				if (taskId == TASK_GET_MOENY_SALESMAN) {
				List<ContactSalesman> result2 = result.getResult(new TypeToken<List<ContactSalesman>>() {
				});
					if (result2.size() >0 ){

						getMoneyFlag = "1";

					}
				}else if(taskId == TASK_GET_MOENY_TORTAL){
					// The grand total is read from the response's msg field and shown in the
					// title.
					mTopBar.setTitelText("待收款订单-总计："+result.getMsg());
				}else{
					Page page = result.getResult(Page.class);
					// Load-more is disabled once the requested page reaches the total page count,
					// e.g. totalPage 3 and pageIndex 3.
					int total = page.getTotalPage();
					List<MarketOrder> list = page
							.getDataModel(new TypeToken<List<MarketOrder>>() {
							});
					switch (taskId) {
						case TASK_NORMAL:
							adapter = new GetMoneyByOrderAdapter(this, list);
							lv_no_accept_order.setAdapter(adapter);
							if (total <= pageIndex) {
								lv_no_accept_order.setPullLoadEnable(false);
							} else {
								lv_no_accept_order.setPullLoadEnable(true);
							}
							break;
						case TASK_REFRESH:

							// Refresh replaces the rows in an existing adapter. If the first load
							// has not yet set one, the refreshed data gets a new one.
							if (adapter != null) {
								adapter.clear();
								adapter.addAll(list);
							} else {
								adapter = new GetMoneyByOrderAdapter(this, list);
								lv_no_accept_order.setAdapter(adapter);
							}
							lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
							lv_no_accept_order.stopRefresh();
							if (total <= pageIndex) {
								lv_no_accept_order.setPullLoadEnable(false);
							} else {
								lv_no_accept_order.setPullLoadEnable(true);
							}

							break;
						case TASK_LOADMORE:
							// Load-more appends the page's rows after the existing ones.
							if (adapter != null) {
								adapter.addAll(list);
							}
							lv_no_accept_order.stopLoadMore();
							if (total <= pageIndex) {
								lv_no_accept_order.setPullLoadEnable(false);
							} else {
								lv_no_accept_order.setPullLoadEnable(true);
							}
							break;
					}


				}
			}
		} else {
			onListTaskFailed(taskId);
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		onListTaskFailed(taskId);
	}

	/**
	 * Stops the pull indicator for the failed task and, for load-more, rolls pageIndex back, so a
	 * failed page 2 is requested again on the next pull.
	 */
	private void onListTaskFailed(int taskId) {
		if (taskId == TASK_REFRESH) {
			lv_no_accept_order.stopRefresh();
		} else if (taskId == TASK_LOADMORE) {
			pageIndex--;
			lv_no_accept_order.stopLoadMore();
		}
	}

	/**
	 * 请求待收款订单列表
	 */
	public Result getOrders(int pageIndex, int pageSize)
			throws Exception {

		// pageIndex and pageSize select the page; cust_id and other_cust_id select the client
		// whose unpaid orders are listed.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		map.put("cust_id",client.getcust_id());
		map.put("other_cust_id",client.getcrm_cust_client_id());
		return httpClient.post(Constant.APIURL.QUERY_MARKET_ORDER_BY_NO_PAY,map, Result.class);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
							long id) {
		// The list's headers shift the positions; the list maps them back to its order.
		Intent intent = new Intent(this, GetMoneyByMarketOrderDetailActivity.class);
		// The tapped order is passed whole to the detail screen, which is started without a
		// result, so returning from it does not reload the list.
		intent.putExtra("order", (MarketOrder) parent.getItemAtPosition(postion));
		startActivity(intent);
	}

}
