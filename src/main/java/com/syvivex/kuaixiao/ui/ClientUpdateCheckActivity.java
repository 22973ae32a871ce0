/*
 * Lists client-edit applications waiting for review by the current salesman, one page at a time
 * with pull-to-refresh and pull-to-load-more. Every load runs an EDefaultAsyncTask tagged with one
 * of four task ids: onTask fetches a page in the background through getOrders, and onAfterTask
 * applies it to the adapter and the load-more switch according to that id. The shared pageIndex
 * ties these steps together. Tapping a row opens ClientUpdateItemInfoCheckTabActivity, and a
 * RESULT_OK reply from it sets this screen's result and reloads from page one.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientUpdateCheckAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClientEditApply;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 修改客户审核
 *
 */
public class ClientUpdateCheckActivity extends EBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener  {
	private XListView lv_client_check;
	private ClientUpdateCheckAdapter adapter;
	/**
	 * 1-based page number shared by all tasks; onTask resets it before normal, refresh and search
	 * requests, and a successful load-more advances it.
	 */
	private int pageIndex = 1;
	/**
	 * Fixed number of rows per request, used by every task.
	 */
	private int pageSize = 10;
	
	/**
	 * Task ids passed to EDefaultAsyncTask and handed back to onTask and onAfterTask, which branch
	 * on them.
	 */
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 2;
	private static final int TASK_SEARCH = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_client_check = (XListView) findListViewById(R.id.lv_client_check);
    	//设置是否加载更多
    	lv_client_check.setPullLoadEnable(true);
		//设置是否刷新
    	lv_client_check.setPullRefreshEnable(true);
    	//设置更新监听
    	lv_client_check.setXListViewListener(this);
    	//设置监听器
    	lv_client_check.setOnItemClickListener(this);
    	//设置头部
    	lv_client_check.addHeaderView(View.inflate(this, R.layout.head_client_check, null), null, false);
    	
    	// First load uses TASK_NORMAL, which resets pageIndex to 1 in onTask.
    	EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, this);
    	asyncTask.setTaskId(TASK_NORMAL);
    	asyncTask.execute();
	}
	
	/**
	 * Synchronous call made from onTask, off the UI thread; it returns the server's Result without
	 * checking its code, leaving that to onAfterTask.
	 */
	public Result getOrders(int pageIndex,int pageSize) throws Exception
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		params.put("salesman_id", user.getSalesman_id());
		Result result = httpClient.post(Constant.APIURL.ORDERQUEY_EDIT_CLIENT_CHECK_LIST,params,Result.class);
		return result;
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception
	{
		// An unknown task id leaves this null, and onAfterTask then only stops the indicators.
		Result result = null;
		switch (taskId)
		{
			case TASK_NORMAL:
				// TASK_NORMAL reloads from the first page.
				pageIndex = 1;
				result = getOrders(pageIndex,pageSize);
				break;
			case TASK_REFRESH:
				pageIndex = 1;
				result = getOrders(pageIndex,pageSize);
				break;
			case TASK_LOADMORE:
				// Asks for the next page; pageIndex advances only once it has loaded.
				result = getOrders(pageIndex + 1,pageSize);
				break;
			case TASK_SEARCH:
				pageIndex = 1;
				result = getOrders(pageIndex,pageSize);
            break;

		}
		return result;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int taskId, Object res)
	{
		// The indicators stop before the result is checked, so an error code or a null result
		// still ends the pull animation.
		if (taskId == TASK_REFRESH)
		{
			lv_client_check.stopRefresh();
		}
		else if (taskId == TASK_LOADMORE)
		{
			lv_client_check.stopLoadMore();
		}
		if (res != null)
		{
			Result result = (Result) res;
			// Any code other than "000000" only shows the server message and leaves the list and
			// pageIndex unchanged.
			if (!"000000".equals(result.getCode()))
			{
				showToastMsg(result.getMsg());
			}
			else
			{
				Page page;
				// The page object supplies both the total page count and the rows, which are
				// parsed as a list of CustClientEditApply.
				page = result.getResult(Page.class);
				int totalPage = page.getTotalPage();
				List<CustClientEditApply> datas = page.getDataModel(new TypeToken<List<CustClientEditApply>>()
				{
				});
				switch (taskId)
				{
					case TASK_NORMAL:
						// The first load creates the adapter; later normal loads, such as after a
						// returned review, reuse it and replace its rows.
						if (adapter == null)
						{
							adapter = new ClientUpdateCheckAdapter(this, datas);
							lv_client_check.setAdapter(adapter);
						}
						else
						{
							adapter.clearData();
							adapter.addAll(datas);
						}

						// Disables load-more when there is nothing beyond this page, e.g.
						// totalPage 1 with pageIndex 1, and enables it again otherwise.
						if (totalPage <= pageIndex)
						{
							lv_client_check.setPullLoadEnable(false);
						}
						else
						{
							lv_client_check.setPullLoadEnable(true);
						}
						break;
					case TASK_REFRESH:
						if (adapter != null)
						{
							adapter.clear();
							adapter.addAll(datas);
						}
						else
						{
							adapter = new ClientUpdateCheckAdapter(this, datas);
							lv_client_check.setAdapter(adapter);
						}
						lv_client_check.setRefreshTime(DateUtil.getCurTimeStr());
						lv_client_check.stopRefresh();
						// Same rule as the normal load: with totalPage 4 and pageIndex 1,
						// load-more stays on.
						lv_client_check.setPullLoadEnable(totalPage > pageIndex);
						break;
					case TASK_SEARCH:
						// Search only refills an existing adapter and leaves the load-more switch
						// as it was.
						if (adapter != null)
						{
							adapter.clearData();
							adapter.addAll(datas);
						}
						break;
					case TASK_LOADMORE:
						if (adapter != null)
						{
							adapter.addAll(datas);
						}
						lv_client_check.stopLoadMore();
						// pageIndex advances only here, after the page has arrived, so a failed
						// load-more asks for the same page next time.
						pageIndex++;
						// Turns load-more off once the page just added is the last, e.g. totalPage
						// 3 after page 3 has loaded.
						if (totalPage == pageIndex)
						{
							lv_client_check.setPullLoadEnable(false);
						}
						break;
				}
			}
		}
	}
	
	@Override
	public void onTaskError(Context context, int taskId, Exception exception)
	{
		super.onTaskError(context, taskId, exception);
		// Stops both indicators on an error whichever task failed; pageIndex is not touched.
		lv_client_check.stopRefresh();
		lv_client_check.stopLoadMore();
	}

	@Override
	public void initTopBar()
	{
		mTopBar = (TopBar) findViewById(R.id.topbar_client_check);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("修改客户审核");
	}

	@Override
	public int setLayout()
	{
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
		// Pull-to-refresh and load-more pass false to EDefaultAsyncTask, unlike the first load and
		// the reload in onActivityResult.
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, false, this);
		asyncTask.setTaskId(TASK_REFRESH);
		asyncTask.execute();
	}

	@Override
	public void onLoadMore() {
		EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this, false, this);
		asyncTask.setTaskId(TASK_LOADMORE);
		asyncTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// parent.getAdapter() is the header-wrapping adapter, so getItem(postion) already skips
		// the header row.
		CustClientEditApply model = (CustClientEditApply) ((Adapter) parent.getAdapter()).getItem(postion);
		Intent intent = new Intent(this,ClientUpdateItemInfoCheckTabActivity.class);
		intent.putExtra("clientApply", model);
		// Request code 0 is matched in onActivityResult below.
		startActivityForResult(intent,0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			if (resultCode == RESULT_OK) {
				// Passes RESULT_OK on to this screen's caller before reloading the first page, so
				// the reviewed item drops out of the list.
				setResult(RESULT_OK);
				EDefaultAsyncTask asyncTask = new EDefaultAsyncTask(this,this);
				asyncTask.setTaskId(TASK_NORMAL);
				asyncTask.execute();
			}
		}
	}
}
