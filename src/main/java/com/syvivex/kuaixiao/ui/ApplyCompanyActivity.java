/*
 * Shows a paged list of shop records with pull-to-refresh and pull-to-load-more, and opens a
 * detail screen for a tapped row. Each gesture, and the first load from onCreate, starts an
 * EDefaultAsyncTask tagged with a task id. onTask moves pageIndex for that id and posts the page
 * request. onAfterTask then fills or extends the adapter, stops the list's indicator and turns
 * load-more on or off from the page total. A failed or errored load-more moves pageIndex back, and
 * onTaskError sends its failures down the same path with a null result.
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
import com.syvivex.kuaixiao.adapter.ApplyCompanyListAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.ShopInfo;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.MainTabBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 申请公司
 *
 */
public class ApplyCompanyActivity extends MainTabBaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * The list whose refresh and load-more gestures call onRefresh and onLoadMore. onAfterTask
	 * turns its load-more footer off once the last page is in.
	 */
	private XListView lv_no_accept_order;
	private ApplyCompanyListAdapter adapter;

	/**
	 * The 1-based page most recently requested. onTask changes it before the request goes out, and
	 * onAfterTask steps it back when a load-more fails.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;

	/**
	 * Task ids that let onTask and onAfterTask handle the first load, a refresh and a load-more
	 * through one callback each.
	 */
	private static final int TASK_NORMAL = 0;
	private static final int TASK_REFRESH = 1;
	private static final int TASK_LOADMORE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lv_no_accept_order = (XListView) findListViewById(R.id.lv_no_accept_order);

		// Load-more starts enabled; onAfterTask disables it once the total shows that no further
		// page exists.
		lv_no_accept_order.setPullLoadEnable(true);
		lv_no_accept_order.setPullRefreshEnable(true);
		lv_no_accept_order.setXListViewListener(this);
		lv_no_accept_order.setOnItemClickListener(this);

		// This is the first page load. Its result creates the adapter that refresh and load more
		// reuse later, or a later refresh does if it fails.
		EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
		task.setTaskId(TASK_NORMAL);
		task.execute();
	}

	/**
	 * Posts the page number and size under the keys pageIndex and pageSize. Any exception is
	 * thrown on to the task, which reports it through onTaskError.
	 */
	public Result getCustInfoList(int page_index, int page_size) throws Exception {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		hashMap.put("pageIndex", page_index);
		hashMap.put("pageSize", page_size);

		return httpClient.post(Constant.APIURL.QUERY_SHOP_INFOS, hashMap, Result.class);
	}

	@Override
	public Object onTask(Context context, int taskId, Object... params) throws Exception {
		Result result = null;
		switch (taskId) {
			case TASK_NORMAL:
				result = getCustInfoList(pageIndex, pageSize);
				break;
			case TASK_REFRESH:
				// A refresh starts over from the first page, whatever page load-more has reached.
				pageIndex = 1;
				result = getCustInfoList(pageIndex, pageSize);
				break;
			case TASK_LOADMORE:
				// Advanced before the request, so the request asks for the next page; onAfterTask
				// undoes this if the request fails.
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
		// Runs for a null result, which is also what onTaskError passes, and for a failure code.
		// Only the indicator of the gesture that started the task is stopped.
		if (res == null || !"000000".equals(((Result) res).getCode())) {
			if (taskId == TASK_LOADMORE) {
				// Example: a failed request for page 3 moves the index back to 2, so the next pull
				// asks for page 3 again.
				pageIndex--;
				lv_no_accept_order.stopLoadMore();
			} else if (taskId == TASK_REFRESH) {
				lv_no_accept_order.stopRefresh();
			}
		}
		// Only a response with a failure code shows the toast; a null result leaves the rollback
		// above as the only effect.
		if (res != null) {
			Result result = (Result) res;
			if(!"000000".equals(result.getCode())){
				showToastMsg("获取失败");
			}else {
                Page page =  result.getResult(Page.class);
                int total = page.getTotal();
                // Example: a total of 7 with a page size of 10 fits on the first page, so
                // load-more is switched off at once.
                if(total < pageSize){
                    lv_no_accept_order.setPullLoadEnable(false);
                }
                List<ShopInfo> orders = page.getDataModel(new TypeToken<List<ShopInfo>>() {
                });
                switch (taskId) {
                    case TASK_NORMAL:
                        // Refresh below also creates this adapter if the first load failed. Until
                        // then, load more only stops the list's indicator.
                        adapter = new ApplyCompanyListAdapter(this, orders);
                        lv_no_accept_order.setAdapter(adapter);
                        break;
                    case TASK_REFRESH:
                        if (adapter != null) {
                            adapter.clear();
                            adapter.addAll(orders);
                        } else {
                            adapter = new ApplyCompanyListAdapter(this, orders);
                            lv_no_accept_order.setAdapter(adapter);
                        }
                        // Set from the total both ways, so a refresh turns load-more back on after
                        // an earlier load-more turned it off.
                        lv_no_accept_order.setPullLoadEnable(total >= pageSize);
                        lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
                        lv_no_accept_order.stopRefresh();
                        break;
                    case TASK_LOADMORE:
                        if (adapter != null)
                            adapter.addAll(orders);
                        lv_no_accept_order.stopLoadMore();
                        // Example: a total of 25 with pages of 10 keeps load-more on after page 2
                        // (20 rows) and turns it off after page 3 (30 >= 25).
                        if(pageIndex * pageSize >= total){
                            lv_no_accept_order.setPullLoadEnable(false);
                        }
                        break;
                    default:
                        break;
                }
            }
		}
	}

	@Override
	public void onTaskError(Context context, int taskId, Exception exception) {
		super.onTaskError(context, taskId, exception);
		// Passing null sends errors through onAfterTask's rollback, which stops the indicator and
		// undoes a load-more step.
		onAfterTask(context, taskId, null);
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
		// The row comes from the parent's adapter, not the field. It is passed on as the
		// "shopInfo" extra, which ApplyCompanyDetailActivity reads back with getSerializableExtra.
		ShopInfo shopInfo = (ShopInfo) parent.getAdapter().getItem(postion);
		Intent intent = new Intent(this, ApplyCompanyDetailActivity.class);
		intent.putExtra("shopInfo", shopInfo);
		startActivity(intent);
	}
}
