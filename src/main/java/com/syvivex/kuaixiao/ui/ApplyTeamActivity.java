/*
 * Shows a paged list of teams with pull-to-refresh and pull-to-load-more, and opens a team's
 * detail screen on a tap. onCreate, onRefresh and onLoadMore each start an EDefaultAsyncTask with
 * their own task id. onTask sets pageIndex for that id and posts the page request, and onAfterTask
 * builds or extends the adapter and sets load-more from the page total. All three failure paths go
 * through onTaskFailed: a failure code, a null result and an exception reported to onTaskError.
 * That method stops the running indicator and takes back a load-more's page step.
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
import com.syvivex.kuaixiao.adapter.ApplyTeamAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Team;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.MainTabBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 申请车队
 * 
 */
public class ApplyTeamActivity extends MainTabBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The list whose refresh and load-more gestures call onRefresh and onLoadMore. The page total
	 * decides whether its load-more footer stays on.
	 */
	private XListView lv_no_accept_order;
	private ApplyTeamAdapter adapter;

	/**
	 * The 1-based page last requested. onTask moves it before each request, and onTaskFailed moves
	 * it back after a failed load-more.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	/**
	 * Task ids that pick the branch in onTask, onAfterTask and onTaskFailed.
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
		
		// The first page. This result creates the adapter, or a later refresh does if it fails.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	/**
	 * Posts the page number and size to the team query; exceptions reach the task's error
	 * callback.
	 */
	public Result getCustInfoList(int page_index, int page_size) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);

		return httpClient.post(Constant.APIURL.QUERY_TEAM_INFOS, hashMap, Result.class);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = null;
		switch (taskId) {
		case TASK_NORMAL:
			result = getCustInfoList(pageIndex, pageSize);
			break;
		case TASK_REFRESH:
			// A refresh starts again from page 1, whatever page load-more had reached.
			pageIndex = 1;
			result = getCustInfoList(pageIndex, pageSize);
			break;
		case TASK_LOADMORE:
			// The page advances before the request; onTaskFailed returns it if the request fails.
			pageIndex++;
			result = getCustInfoList(pageIndex, pageSize);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void onAfterTask(Context context, int taskId, Object res) {
		if (res != null) {
			Result result = (Result) res;
			if(!"000000".equals(result.getCode())){
				showToastMsg("获取失败");
				// A response with a failure code shows the toast and also rolls back, like a
				// missing result.
				onTaskFailed(taskId);
			}else {
                Page page =  result.getResult(Page.class);
                int total = page.getTotal();
                // Example: a total of 4 with a page size of 10 means there is no second page, so
                // load-more turns off right away.
                if(total < pageSize){
                    lv_no_accept_order.setPullLoadEnable(false);
                }
                List<Team> orders = page.getDataModel(new TypeToken<List<Team>>() {
                });
                switch (taskId) {
                    case TASK_NORMAL:
                        // Refresh below also creates this adapter if the first load failed. Until
                        // then, load more only stops the list's indicator.
                        adapter = new ApplyTeamAdapter(this, orders);
                        lv_no_accept_order.setAdapter(adapter);
                        break;
                    case TASK_REFRESH:
                        if (adapter != null) {
                            adapter.clear();
                            adapter.addAll(orders);
                        } else {
                            adapter = new ApplyTeamAdapter(this, orders);
                            lv_no_accept_order.setAdapter(adapter);
                        }
                        // Set both ways from the fresh total, so a refresh restores load-more
                        // after earlier loads switched it off.
                        lv_no_accept_order.setPullLoadEnable(total >= pageSize);
                        lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
                        lv_no_accept_order.stopRefresh();
                        break;
                    case TASK_LOADMORE:
                        if (adapter != null)
                            adapter.addAll(orders);
                        lv_no_accept_order.stopLoadMore();
                        // Example: a total of 15 with pages of 10 turns load-more off after page
                        // 2, since 20 >= 15.
                        if(pageIndex * pageSize >= total){
                            lv_no_accept_order.setPullLoadEnable(false);
                        }
                        break;
                    default:
                        break;
                }
            }
			} else {
				// A null result gets the rollback without the toast.
				onTaskFailed(taskId);
			}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		// Unlike ApplyCompanyActivity, the error path calls the rollback directly instead of
		// passing a null result to onAfterTask.
		onTaskFailed(taskId);
	}

	/**
	 * The first load has no branch here, because nothing was shown and pageIndex was not moved.
	 */
	private void onTaskFailed(int taskId) {
		if (taskId == TASK_REFRESH) {
			lv_no_accept_order.stopRefresh();
		} else if (taskId == TASK_LOADMORE) {
			// Example: a failed request for page 4 returns the index to 3, so the next pull asks
			// for page 4 again.
			pageIndex--;
			lv_no_accept_order.stopLoadMore();
		}
	}

	@Override
	public void initTopBar() {

	}

	@Override
	public int setLayout() {
		return R.layout.activity_no_accept_market_order;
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
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The row is read from the parent's adapter and passed as the "team" extra to
		// ApplyTeamDetailActivity.
		Team team = (Team) parent.getAdapter().getItem(postion);
		Intent intent = new Intent(this, ApplyTeamDetailActivity.class);
		intent.putExtra("team", team);
		startActivity(intent);
	}
}
