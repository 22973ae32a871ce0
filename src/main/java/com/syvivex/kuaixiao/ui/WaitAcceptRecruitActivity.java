/*
 * Shows a paged, pull-to-refresh list of applications awaiting approval, fetched from a server
 * query keyed by the current user object's js_cust_id. Every fetch goes through an
 * EDefaultAsyncTask tagged with a task id: onTask uses the id to choose which page to request, and
 * onAfterTask uses it to decide whether to replace or extend the adapter and whether more pages
 * can be loaded. pageIndex is shared between these steps: load-more advances it before the
 * request, and pullFailed steps it back when the request fails. Tapping a row opens the approval
 * screen, and a RESULT_OK return reloads from page 1.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.WaitReruiteAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustApplyInfo;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitAcceptRecruitActivity extends EBaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private XListView lv_no_accept_order;
	private WaitReruiteAdapter adapter;

	/**
	 * One-based number of the last page requested; the refresh, load-more and reload paths all
	 * read or change it.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	/**
	 * The task ids are set on each EDefaultAsyncTask and passed back to onTask, onAfterTask and
	 * onTaskError, so all three can tell the initial load, a refresh and a load-more apart.
	 */
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_no_accept_order = (XListView) findListViewById(R.id.lv_no_accept_order);
		lv_no_accept_order.setPullLoadEnable(true);
		lv_no_accept_order.setPullRefreshEnable(true);
		lv_no_accept_order.setXListViewListener(this);
		lv_no_accept_order.setOnItemClickListener(this);
		View headView = View.inflate(this, R.layout.head_no_accept_order, null);
		TextView tv_one = (TextView) headView.findViewById(R.id.tv_date);
		TextView tv_two = (TextView) headView.findViewById(R.id.tv_name);
		TextView tv_three = (TextView) headView.findViewById(R.id.tv_price);
		tv_one.setText("申请时间");
		tv_two.setText("申请人");
		tv_three.setVisibility(View.GONE);
		// The header is not selectable, but it still takes list position 0. For this reason
		// onItemClick reads rows through parent.getAdapter() rather than the adapter field.
		lv_no_accept_order.addHeaderView(headView, null, false);

		EDefaultAsyncTask task = new EDefaultAsyncTask(this, true, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	public Result getOrders(int page_index, int page_size)
			throws Exception {
		Map<String, Object> aParam = new HashMap<String, Object>();
		aParam.put("pageIndex", page_index);
		aParam.put("pageSize", page_size);
		aParam.put("js_cust_id", user.getJs_cust_id());
		Result resultData = httpClient.post(Constant.APIURL.QUERY_APPLY_CUST_INFO,
				aParam, Result.class);
		return resultData;
	};

	@Override
	public Object onTask(Context aContext, int aTaskId, Object... aParams)
			throws Exception {

		Result resultData = null;

		switch (aTaskId) {
		case TASK_NORMAL:
			// Requests pageIndex as it stands. At startup it is 1, and onActivityResult resets it
			// to 1 before it runs this task.
			resultData = getOrders(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			pageIndex = 1;
			resultData = getOrders(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// The page is advanced before the request. For example, with pageIndex 2 the task asks
			// for page 3, and if that fails, pullFailed sets pageIndex back to 2.
			pageIndex += 1;
			resultData = getOrders(pageIndex, pageSize);
			break;

		default:
			break;
		}

		return resultData;
	}

	@Override
	public void onAfterTask(Context aContext, int aTaskId, Object aResultData) {
		if (aResultData != null) {
			Result resultData = (Result) aResultData;
			// Any code other than "000000" counts as a failure: its message is shown and the pull
			// indicator is stopped.
			if (!"000000".equals(resultData.getCode())) {
				showToastMsg(resultData.getMsg());
				pullFailed(aTaskId);
			} else {
				Page page = resultData.getResult(Page.class);
				int totalPage = page.getTotalPage();
				List<CustApplyInfo> datas = page
						.getDataModel(new TypeToken<List<CustApplyInfo>>() {
						});
				switch (aTaskId) {
				case TASK_NORMAL:
					if (adapter == null) {
						adapter = new WaitReruiteAdapter(this, datas);
						lv_no_accept_order.setAdapter(adapter);
					} else {
						adapter.clear();
						adapter.addAll(datas);
					}
					// Load-more stays enabled only while pages remain. With totalPage 3, pageIndex
					// 2 keeps it on and pageIndex 3 turns it off.
					if (totalPage > pageIndex) {
						lv_no_accept_order.setPullLoadEnable(true);
					} else {
						lv_no_accept_order.setPullLoadEnable(false);
					}
					break;
				case TASK_REFRESH:
					// If no adapter exists yet, the refreshed rows create it.
					if (adapter != null) {
						adapter.clear();
						adapter.addAll(datas);
					} else {
						adapter = new WaitReruiteAdapter(this, datas);
						lv_no_accept_order.setAdapter(adapter);
					}
					lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
					lv_no_accept_order.stopRefresh();
					if (totalPage > pageIndex) {
						lv_no_accept_order.setPullLoadEnable(true);
					} else {
						lv_no_accept_order.setPullLoadEnable(false);
					}
					break;
				case TASK_LOADMORE:
					// Load-more appends the new page to the rows already shown instead of
					// replacing them.
					if (adapter != null) {
						adapter.addAll(datas);
					} else {
						adapter = new WaitReruiteAdapter(this, datas);
						lv_no_accept_order.setAdapter(adapter);
					}
					lv_no_accept_order.stopLoadMore();
					if (totalPage > pageIndex) {
						lv_no_accept_order.setPullLoadEnable(true);
					} else {
						lv_no_accept_order.setPullLoadEnable(false);
					}
					break;
				}
			}
		} else {
			// A null result, which includes an unknown task id, is handled as a failed pull.
			pullFailed(aTaskId);
		}
	}

	@Override
	public void onTaskError(Context aContext, int aTaskId, Exception aException) {
		super.onTaskError(aContext, aTaskId, aException);
		// The indicator is stopped and the page counter restored here as well, so that a thrown
		// request does not leave pageIndex advanced.
		pullFailed(aTaskId);
	}

	/**
	 * A refresh or load-more that brought no rows stops its indicator; a load-more also gives back
	 * the page it advanced to, so the next pull asks for that page again.
	 */
	private void pullFailed(int aTaskId) {
		if (aTaskId == TASK_REFRESH) {
			lv_no_accept_order.stopRefresh();
		} else if (aTaskId == TASK_LOADMORE) {
			pageIndex -= 1;
			lv_no_accept_order.stopLoadMore();
		}
	}

	@Override
	public void initTopBar() {
		// TOPBAR
		mTopBar = (TopBar) findViewById(R.id.topbar_market_order);
		mTopBar.showLeftButton(true);
		mTopBar.showRightButton(false);
		mTopBar.setLeftButtonOnClickListener(this);
		mTopBar.setTitelText("待我审批");
		mTopBar.setVisibility(View.VISIBLE);
	}

	@Override
	public int setLayout() {
		return R.layout.activity_no_accept_market_order;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top bar's left button closes this screen.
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
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {
		CustApplyInfo applyInfo = (CustApplyInfo) ((Adapter) parent.getAdapter()).getItem(
				postion);
		Intent intent = new Intent(this, CustRecruitCheckActivity.class);
		intent.putExtra("applyInfo", applyInfo);
		// onActivityResult does not check request code 1; it checks only resultCode.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// Paging is reset, so the TASK_NORMAL reload clears the adapter and shows page 1
			// again.
			pageIndex = 1;
			pageSize = 10;
			EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
			task.setTaskId(TASK_NORMAL);
			task.execute();
		}
	}

}
