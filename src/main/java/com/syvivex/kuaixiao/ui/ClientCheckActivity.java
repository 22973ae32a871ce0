/*
 * Shows the logged-in salesman's clients as a paged list with pull-to-refresh and
 * pull-to-load-more, and opens one client at a time for review. Each trigger (opening, pulling
 * down, pulling up, returning with an OK result) builds an EDefaultAsyncTask tagged with a task
 * id. The task calls onTask to fetch a page through getOrders, then passes the Result to
 * onAfterTask, which fills the adapter and enables or disables load-more. The two callbacks share
 * pageIndex: onTask sets or advances it, and onAfterTask compares the server's total page count
 * against it.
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
import com.syvivex.kuaixiao.adapter.ClientCheckAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

public class ClientCheckActivity extends EBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener{
	
	private XListView lv_client_check;
	/**
	 * Task ids passed to setTaskId and handed back as the type argument of onTask and onAfterTask
	 * to pick the branch.
	 */
	private static final int TASK_NORMAL=0;
	private static final int TASK_REFRESH=1;
	private static final int TASK_LOADMORE=2;
	private static final int TASK_SEARCH=3;
	/**
	 * 1-based number of the last page merged into the list; only onTask changes it.
	 */
	private int pageIndex=1;
	private int pageSize=10;
	private ClientCheckAdapter adapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lv_client_check = (XListView) findListViewById(R.id.lv_client_check);
		lv_client_check.setPullLoadEnable(true);
		lv_client_check.setPullRefreshEnable(true);
		lv_client_check.setXListViewListener(this);
		lv_client_check.setOnItemClickListener(this);
		View headView=View.inflate(this, R.layout.head_client_check, null);
		// Passing false makes the header unselectable, so onItemClick never receives its position.
		lv_client_check.addHeaderView(headView,null,false);
		
		
		EDefaultAsyncTask task=new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	/**
	 * Posts the page window with the user's salesman and customer ids; onAfterTask reads the
	 * returned code and page payload.
	 */
	public Result  getOrders(int page_index,int page_size) throws Exception{
		HashMap<String, Object> params = new HashMap<String ,Object>();
		params.put("pageIndex", page_index);
		params.put("pageSize", page_size);
		params.put("salesman_id", user.getSalesman_id());
		params.put("js_cust_id", user.getJs_cust_id());
		return httpClient.post(Constant.APIURL.ORDERQUEY_CLIENTS_BY_STATE,params,Result.class);	
	}

	/**
	 * Normal load, refresh and search restart at page 1, and load-more moves pageIndex forward once
	 * the next page comes back with a success code. onAfterTask compares the total against this value.
	 */
	@Override
	public Object onTask(Context context, int type,Object... params)
			throws Exception {
		Result res= null;
		switch (type) {
		case TASK_NORMAL:
			pageIndex = 1;
			res = getOrders(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			pageIndex = 1;
			res = getOrders(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// Asks for the next page before touching pageIndex, so a failed request leaves it on
			// the last loaded page and a retry asks for the same page. For example, pageIndex 2
			// requests page 3 and becomes 3 only on success.
			res = getOrders(pageIndex + 1, pageSize);
			if (res != null && "000000".equals(res.getCode())) {
				pageIndex++;
			}
			break;
		case TASK_SEARCH:
			pageIndex = 1;
			res = getOrders(pageIndex, pageSize);
			break; 
		}
		return res;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onAfterTask(Context context, int type, Object res) {
		if (res != null) {
			Result result = (Result) res;
			// On a non-success code, the message is shown and only the indicator for the
			// triggering gesture is stopped; the rows already shown stay.
			if (!"000000".equals(result.getCode())) {
				showToastMsg(result.getMsg());
				if (type == TASK_REFRESH) {
					lv_client_check.stopRefresh();
				} else if (type == TASK_LOADMORE) {
					lv_client_check.stopLoadMore();
				}
			} else {
				Page page = result.getResult(Page.class);
				// total counts pages. With total 3, load-more turns off when pageIndex is 3 and
				// stays on when it is 2.
				int total = page.getTotalPage();
				List<CustClient> clientCheckList = page
						.getDataModel(new TypeToken<List<CustClient>>() {
						});
				switch (type) {
				case TASK_NORMAL:
					// The adapter is created on the first successful load; later loads reuse it
					// and replace its rows.
					if(adapter == null) {
						adapter = new ClientCheckAdapter(this, clientCheckList);
						lv_client_check.setAdapter(adapter);
					} else {
						adapter.clearData();
						adapter.addAll(clientCheckList);
					}
					if(total<=pageIndex){
						lv_client_check.setPullLoadEnable(false);
					}else{
						lv_client_check.setPullLoadEnable(true);
					}
					break;
				case TASK_REFRESH:
					if (adapter != null) {
						adapter.clear();
						adapter.addAll(clientCheckList);
					} else {
						adapter = new ClientCheckAdapter(this, clientCheckList);
						lv_client_check.setAdapter(adapter);
					}
					lv_client_check.setRefreshTime(DateUtil.getCurTimeStr());
					lv_client_check.stopRefresh();
					if(total<=pageIndex){
						lv_client_check.setPullLoadEnable(false);
					}else{
						lv_client_check.setPullLoadEnable(true);
					}
					break;
				case TASK_LOADMORE:
					if (adapter != null) {
						adapter.addAll(clientCheckList);
					}
					lv_client_check.stopLoadMore();
					if(total<=pageIndex){
						lv_client_check.setPullLoadEnable(false);
					}else{
						lv_client_check.setPullLoadEnable(true);
					}
					break;
				case TASK_SEARCH:
					// Search swaps the rows but leaves the refresh indicators and the load-more
					// setting as they were.
					if(adapter!=null){
						adapter.clearData();
						adapter.addAll(clientCheckList);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		// Both indicators are stopped without checking taskId, so neither keeps spinning after an
		// exception.
		lv_client_check.stopRefresh();
		lv_client_check.stopLoadMore();
	}

	@Override
	public void initTopBar() {
		mTopBar = (TopBar) findViewById(R.id.topbar_client_check);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("新增客户审核");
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
		default:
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
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		// With a header added, the list's adapter wraps the data adapter, so getItem maps the
		// header-shifted position to the right client.
		Adapter adapter = (Adapter) parent.getAdapter();
		CustClient checkClient = (CustClient) adapter.getItem(postion);
		Intent intent = new Intent(this, ClientItemInfoCheckActivity.class);
		intent.putExtra("client", checkClient);
		// Request code 1 is not checked in onActivityResult; any OK result triggers a reload.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes OK on to this screen's own caller and reloads from page 1 so the reviewed
		// client's new state shows.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, this);
			task.setTaskId(TASK_NORMAL);
			task.execute();		
		}
	}
}
