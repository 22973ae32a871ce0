/*
 * Shows a paged, pull-to-refresh list of forecast order goods for one customer client passed as
 * "client". Each load runs as a task tagged with an id; onTask picks which page to request and
 * onAfterTask decides whether to build, replace or append to the adapter. pageIndex is the shared
 * state: refresh resets it to 1, and load-more requests the next page but advances pageIndex only
 * once that page arrives. Errors and results without a page stop both the refresh and load-more
 * indicators.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.MarketOrderGoodsForecastAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.ForcastOrderGoods;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 预测市场订单商品
 *
 */
public class ForecastMarketOrderActivity extends EBaseActivity implements XListView.IXListViewListener, View.OnClickListener
{
	private XListView lv_goodslist;

	private MarketOrderGoodsForecastAdapter goodsAdapter;
	private CustClient client = null;
	
	/**
	 * Number of the last page shown, starting at 1; e.g. after the first load two load-mores
	 * request pages 2 and 3, leaving pageIndex at 3.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 3;
	private static final int TASK_SEARCH = 4;// 搜索结果

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initViews();
		initData();
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	private void initData()
	{
		// getGoods dereferences client, so this must run before the first task starts, as onCreate
		// ensures.
		client = (CustClient) getIntent().getSerializableExtra("client");
	}

	private void initViews()
	{
		lv_goodslist = (XListView) findListViewById(R.id.lv_goodslist);
		// Both pull gestures reach onRefresh and onLoadMore through the listener set just below.
		lv_goodslist.setPullLoadEnable(true);
		lv_goodslist.setPullRefreshEnable(true);
		lv_goodslist.setXListViewListener(this);
	}

	@Override
	public int setLayout()
	{
		return R.layout.activity_market_order_forecast;
	}

	@Override
	public void initTopBar()
	{
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order_forecast);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("订单预测");
	}

	@Override
	public void onRefresh()
	{
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_REFRESH);
		task.execute();
	}

	@Override
	public void onLoadMore()
	{
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_LOADMORE);
		task.execute();
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_topbar_let:
			finish();
			break;
		
		default:
			break;
		}
	}

	public Result getGoods(int page_index,int page_size) throws Exception
	{
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		// The client id comes from the passed client and the customer id from the logged-in user.
		hashMap.put("cust_client_id",client.getcrm_cust_client_id());
		hashMap.put("cust_id", user.getJs_cust_id());
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);
		return httpClient.post(Constant.APIURL.QUERY_FORCAST_ORDER_GOODS, hashMap, Result.class);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception
	{
		Result result = null;
		switch(taskId)
		{
		case TASK_NORMAL:
			result = getGoods(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			// The reset happens in onTask, before the request, so page 1 is always requested.
			pageIndex = 1;
			result = getGoods(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// The next page is requested; the page number goes up once that page arrives.
			result = getGoods(pageIndex + 1, pageSize);
			break;
		case TASK_SEARCH:
			pageIndex = 1;
			result = getGoods(pageIndex, pageSize);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res)
	{
		if(res != null)
		{
			Result result = (Result) res;
			// Without a page there is nothing to show, so both indicators are stopped and the list
			// is left unchanged.
			Page page = result.getResult(Page.class);
			if(page == null)
			{
				lv_goodslist.stopRefresh();
				lv_goodslist.stopLoadMore();
				return;
			}
	        // The result code is not checked here. Any result with a page is read as a page of goods.
	        List<ForcastOrderGoods> goods = page.getDataModel(new TypeToken<List<ForcastOrderGoods>>(){});
	        switch(taskId)
	        {
		        case TASK_NORMAL:
		        	// The initial load always builds a new adapter. Load-more changes the list only
		        	// after this adapter exists, and refresh builds one if it is missing.
		        	goodsAdapter = new MarketOrderGoodsForecastAdapter(this,goods);
					lv_goodslist.setAdapter(goodsAdapter);
		            break;
		        case TASK_REFRESH:
		        	// Refresh replaces the adapter's contents in place, so scrolling state stays
		        	// with the same adapter.
		        	if(goodsAdapter!=null){
		        		goodsAdapter.clear();
		        		goodsAdapter.addAll(goods);
	        		} else {
		        		goodsAdapter = new MarketOrderGoodsForecastAdapter(this,goods);
		        		lv_goodslist.setAdapter(goodsAdapter);
	        		}
		        	lv_goodslist.setRefreshTime(DateUtil.getCurTimeStr());
					lv_goodslist.stopRefresh();
		        	break;
		        	
		        case TASK_LOADMORE:
		        	// With no adapter the fetched goods are dropped, yet pageIndex still advances
		        	// below.
		        	if(goodsAdapter!=null){
		        		goodsAdapter.addAll(goods);
	        		}
		        	// E.g. pageIndex 2 requested page 3 in onTask, so it becomes 3 here.
		        	pageIndex = pageIndex + 1;
		        	lv_goodslist.stopLoadMore();
		             break;
		        case TASK_SEARCH:
		        	// Search only updates an existing adapter and stops neither indicator.
		        	if(goodsAdapter!=null){
		        		goodsAdapter.clear();
		        		goodsAdapter.addAll(goods);
		        	}
		            break;
	        }
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception)
	{
		// Stopping the indicators here keeps the list from showing a spinner forever after a
		// failed load.
		super.onTaskError(context, taskId, exception);
		lv_goodslist.stopRefresh();
		lv_goodslist.stopLoadMore();
	}

	

}
