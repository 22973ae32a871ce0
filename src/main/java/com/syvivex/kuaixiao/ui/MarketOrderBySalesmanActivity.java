/*
 * Lists department orders for one salesman in a pull-to-refresh, load-more XListView, starting
 * with the current user's salesman id. Each load creates an EDefaultAsyncTask tagged TASK_NORMAL,
 * TASK_REFRESH or TASK_LOADMORE. The task calls onTask, which fetches a page through getOrders,
 * and then onAfterTask with the Result, or onTaskError on an exception. pageIndex and salesman_id
 * are shared across these calls. Load-more advances pageIndex before fetching, and onTaskFailed
 * steps it back when the fetch fails. Picking a salesman in SalesmanListActivity restarts paging
 * from page 1 for that id.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;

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

public class MarketOrderBySalesmanActivity extends EBaseActivity implements XListView.IXListViewListener, AdapterView
        .OnItemClickListener, View.OnClickListener {
    private XListView lv_no_accept_order;
    private Button btn_select_salesman;
    private NoAceeptOrderAdapter adapter;


    private static final int TASK_NORMAL = 0;//初始化
    private static final int TASK_REFRESH = 1;//刷新
    private static final int TASK_LOADMORE = 2;//加载更多


    private int pageIndex = 1;
    private int pageSize = 10;
    private String salesman_name = "全部职员";
    private String salesman_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lv_no_accept_order = (XListView) findListViewById(R.id.lv_no_accept_order);
        btn_select_salesman = findButtonById(R.id.btn_select_salesman);
        lv_no_accept_order.setPullLoadEnable(true);
        lv_no_accept_order.setPullRefreshEnable(true);
        lv_no_accept_order.setXListViewListener(this);
        lv_no_accept_order.setOnItemClickListener(this);
        View head_content = View.inflate(this, R.layout.head_no_accept_order, null);
        // The header is added as not selectable. It and the list's own headers shift click
        // positions, which onItemClick accounts for.
        lv_no_accept_order.addHeaderView(head_content, null, false);
        btn_select_salesman.setOnClickListener(this);
        btn_select_salesman.setVisibility(View.VISIBLE);
        // By default, orders are fetched for the logged-in user's own salesman id.
        salesman_id = user.getSalesman_id();
        EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
        task.setTaskId(TASK_NORMAL);
        task.execute();
    }

    /**
     * 获取所选职员的部门订单
     */
    public Result getOrders(int pageIndex, int pageSize) throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("sales_id", salesman_id);
        params.put("cust_id",user.getJs_cust_id());
        return httpClient.post(Constant.APIURL.QEURY_GET_MARKETORDERS_BY_DEPT, params, Result.class);
    }

    @Override
    public Object onTask(Context context, int taskId, Object... objects) throws Exception {
        Result result = null;
        switch (taskId) {
            case TASK_NORMAL:
                result = getOrders(pageIndex, pageSize);
                break;
            case TASK_REFRESH:
                // Refresh always restarts at page 1, whatever page load-more had reached.
                pageIndex = 1;
                result = getOrders(pageIndex, pageSize);
                break;
            case TASK_LOADMORE:
                // The page is advanced before the request. For example, with pageIndex 2 this asks
                // for page 3; if the call fails, onTaskFailed returns pageIndex to 2 so the next
                // try asks for page 3 again.
                pageIndex += 1;
                result = getOrders(pageIndex, pageSize);
                break;
        }

        return result;
    }

    @Override
    public void onAfterTask(Context context, int taskId, Object o) {
        // A null result or any code other than "000000" leaves the adapter untouched, ends the
        // refresh/load-more indicator and steps back the load-more page; a failure code also shows a toast.
        if (o != null) {
            Result result = (Result) o;
            if (!"000000".equals(result.getCode())) {
                showToastMsg("获取失败");
                onTaskFailed(taskId);
                return;
            }

            Page page = result.getResult(Page.class);
            // totalPage is compared with pageIndex below to decide whether further pages can be
            // pulled.
            int totalPage = page.getTotalPage();
            List<MarketOrder> data = page.getDataModel(new TypeToken<List<MarketOrder>>() {
            });
            switch (taskId) {
                case TASK_NORMAL:
                    adapter = new NoAceeptOrderAdapter(this, data);
                    lv_no_accept_order.setAdapter(adapter);

                    // Load-more turns off once the current page reaches the last one. With
                    // totalPage 3 and pageIndex 3, pulling up is disabled; with totalPage 0 it is
                    // disabled at once.
                    if (totalPage <= pageIndex) {
                        lv_no_accept_order.setPullLoadEnable(false);
                    } else {
                        lv_no_accept_order.setPullLoadEnable(true);
                    }


                    break;
                case TASK_REFRESH:
                    // Refresh swaps in page 1 in place of the current rows. With no adapter yet,
                    // it creates one.
                    if (adapter != null) {
                        adapter.clear();
                        adapter.addAll(data);
                    } else {
                        adapter = new NoAceeptOrderAdapter(this, data);
                        lv_no_accept_order.setAdapter(adapter);
                    }
                    lv_no_accept_order.setRefreshTime(DateUtil.getCurTimeStr());
                    lv_no_accept_order.stopRefresh();

                    if (totalPage <= pageIndex) {
                        lv_no_accept_order.setPullLoadEnable(false);
                    } else {
                        lv_no_accept_order.setPullLoadEnable(true);
                    }

                    break;
                case TASK_LOADMORE:
                    if (adapter != null) {
                        // With no adapter yet, the page's rows are dropped, but the load-more
                        // indicator is still stopped.
                        adapter.addAll(data);
                    }
                    lv_no_accept_order.stopLoadMore();

                    if (totalPage <= pageIndex) {
                        lv_no_accept_order.setPullLoadEnable(false);
                    } else {
                        lv_no_accept_order.setPullLoadEnable(true);
                    }
                    break;
            }
        } else {
            onTaskFailed(taskId);
        }
    }

    @Override
    public void onTaskError(Context context, int taskId, Exception exception) {
        super.onTaskError(context, taskId, exception);
        // After the base handling, the same indicator cleanup and page rollback as a failed result
        // runs.
        onTaskFailed(taskId);
    }

    /**
     * Only refresh and load-more show an indicator to stop. The initial load needs no cleanup, and
     * only load-more changed pageIndex, so only it is rolled back.
     */
    private void onTaskFailed(int taskId) {
        if (taskId == TASK_REFRESH) {
            lv_no_accept_order.stopRefresh();
        } else if (taskId == TASK_LOADMORE) {
            pageIndex -= 1;
            lv_no_accept_order.stopLoadMore();
        }
    }


    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_market_order);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("部门订单");
        mTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_no_accept_market_order;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_salesman://员工
                selectSalesman();
                break;
            case R.id.btn_topbar_let://返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到员工选择界面
     */
    private void selectSalesman() {
        Intent intent = new Intent(this, SalesmanListActivity.class);
        // Request code 1 is not checked in onActivityResult, which accepts any RESULT_OK reply
        // carrying data.
        startActivityForResult(intent, 1);
    }

    /**
     * 获取选择的员工ID
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {// 接收界面选择的职员数据
            // The chosen id replaces the filter for all later refreshes and page loads.
            salesman_id = data.getStringExtra("salesman_id");
            salesman_name = data.getStringExtra("salesman_name");
            btn_select_salesman.setText(salesman_name);
            // Paging restarts, and TASK_NORMAL builds a fresh adapter, so the new salesman's
            // orders replace the old list.
            pageIndex = 1;
            pageSize = 10;
            EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
            task.setTaskId(TASK_NORMAL);
            task.execute();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh drops any chosen salesman and returns to the user's own id, resetting
        // the button label to match.
        btn_select_salesman.setText("选择职员");
        salesman_id = user.getSalesman_id();
        pageIndex = 1;
        pageSize = 10;
        EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
        task.setTaskId(TASK_REFRESH);
        task.execute();
    }

    @Override
    public void onLoadMore() {
        // Relies on pageIndex still holding the last page that loaded, which onTask then advances.
        EDefaultAsyncTask task = new EDefaultAsyncTask(this, false, this);
        task.setTaskId(TASK_LOADMORE);
        task.execute();
    }

    /**
     * 订单详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // Reads through the parent's adapter rather than the field, so a position that counts
        // header rows maps back to the right order.
        MarketOrder order = (MarketOrder) parent.getAdapter().getItem(postion);
        Intent intent = new Intent(this, NoAcceptMarketOrderDetailActivity.class);
        intent.putExtra("order",order);
        startActivity(intent);

    }


}
