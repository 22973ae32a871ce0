/*
 * Lists the staff of the current user's customer account one page at a time, so that one can be
 * picked for the CustClient passed in the intent. Each load runs through EDefaultAsyncTask. onTask
 * calls getOrders with the page that fits the task id, and onAfterTask puts the rows into the
 * adapter, advances pageIndex and turns pull-to-load-more on or off from the page total. The
 * search button reloads the first page filtered by the typed name, and pull-to-refresh clears that
 * filter first. Tapping a row copies the salesman's id and name into the client and returns it
 * with RESULT_OK.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldavik.xlistview.XListView;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.SalesmansCustAllAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.Page;
import com.syvivex.kuaixiao.model.Result;
import com.syvivex.kuaixiao.model.Salesman;
import com.syvivex.kuaixiao.task.EDefaultAsyncTask;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DateUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

public class SalesmanCustAllListActivity extends EBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,XListView.IXListViewListener {

    /**
     * The task id chooses both which page onTask asks for and how onAfterTask merges the rows:
     * replace them for the first two ids, append them for load more.
     */
    private static final int TASK_NORMAL = 0;
    private static final int TASK_REFRESH = 1;
    private static final int TASK_LOADMORE = 2;
    @ViewInject(R.id.bt_salesman_search)
    private Button bt_salesman_search;
    @ViewInject(R.id.et_salesman_search)
    private EditText et_salesman_search;
    @ViewInject(R.id.lv_no_accept_order)
    private XListView lv_no_accept_order;
    private CustClient client;
    /**
     * Page numbers start at 1. pageIndex always holds the last page loaded, and onAfterTask
     * compares it with the page total.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private SalesmansCustAllAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onItemClick changes and returns this object, so the "client" extra must be present
        // before a row is tapped.
        client = (CustClient)getIntent().getSerializableExtra("client");
        lv_no_accept_order.setPullLoadEnable(true);
        lv_no_accept_order.setPullRefreshEnable(true);
        lv_no_accept_order.setXListViewListener(this);
        lv_no_accept_order.setOnItemClickListener(this);
        View headView = View.inflate(this, R.layout.head_no_accept_order, null);
        TextView tv_one = (TextView) headView.findViewById(R.id.tv_date);
        TextView tv_two = (TextView) headView.findViewById(R.id.tv_name);
        TextView tv_three = (TextView) headView.findViewById(R.id.tv_price);
        tv_one.setText("员工编号");
        tv_two.setText("姓名");
        tv_three.setText("部门");
        // Passing false makes the column-title header row unselectable, so taps on it never reach
        // onItemClick.
        lv_no_accept_order.addHeaderView(headView, null, false);
        bt_salesman_search.setOnClickListener(this);
        requestSalesmanList();
    }

    private void requestSalesmanList() {
        EDefaultAsyncTask task  = new EDefaultAsyncTask(this, true, this);
        task.setTaskId(TASK_NORMAL);
        task.execute();
    }

    /**
     * The search box is read each time a request is built, so load more sends whatever name filter
     * the box holds at that moment. An empty box sends "".
     */
    public Result getOrders(int page_index, int page_size) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("pageIndex", page_index);
        map.put("pageSize", page_size);
        map.put("js_cust_id", user.getJs_cust_id());
        map.put("salesman_real_name", et_salesman_search.getText().toString().trim());
        return httpClient.post(Constant.APIURL.QEURY_GET_SALESMANS_BY_CUST_ID, map, Result.class);
    }

    @Override
    public Object onTask(Context context, int taskID, Object... params)
            throws Exception {
        Result result = null;
        switch (taskID) {
            case TASK_NORMAL://加载业务员
                // Normal loads and refreshes reset pageIndex to 1, so a new search always starts
                // from the first page.
                pageIndex = 1;
                result = getOrders(pageIndex, pageSize);
                break;
            case TASK_REFRESH://刷新
                pageIndex = 1;
                result = getOrders(pageIndex, pageSize);

                break;
            case TASK_LOADMORE://加载下一页
                // This asks for the next page, for example page 2 after the first load; pageIndex
                // takes that number once the page has loaded.
                result = getOrders(pageIndex + 1, pageSize);
                break;
        }
        return result;
    }

    @Override
    public void onAfterTask(Context context, int taskID, Object res) {
        if (res != null) {
            Result result = (Result) res;
            if (!"000000".equals(result.getCode())) {
                showToastMsg(result.getMsg());
            } else {
                Page page = result.getResult(Page.class);
                // total is compared with pageIndex to decide whether another page can be pulled.
                int total = page.getTotalPage();
                List<Salesman> orders = page.getDataModel(new TypeToken<List<Salesman>>() {});
                switch (taskID) {
                    case TASK_NORMAL:
                        // The adapter is created on the first successful normal load or refresh.
                        // Load-more results are dropped while it is still null.
                        if (adapter == null) {
                            adapter = new SalesmansCustAllAdapter(this, orders);
                            lv_no_accept_order.setAdapter(adapter);
                        } else {
                            adapter.clear();
                            adapter.addAll(orders);
                        }
                        // For example, a total of 1 turns load-more off, and a total of 3 after
                        // loading page 1 leaves it on.
                        if (total <= pageIndex) {
                            lv_no_accept_order.setPullLoadEnable(false);
                        } else {
                            lv_no_accept_order.setPullLoadEnable(true);
                        }
                        break;
                    case TASK_REFRESH:
                        if (adapter != null) {
                            adapter.clear();
                            adapter.addAll(orders);
                        } else {
                            adapter = new SalesmansCustAllAdapter(this, orders);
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
                        // pageIndex moves forward only here, after a successful load. A failed
                        // load-more leaves it unchanged, so the next pull asks for the same page
                        // again.
                        pageIndex++;
                        if (adapter != null) {
                            adapter.addAll(orders);
                        }
                        lv_no_accept_order.stopLoadMore();

                        // For example, with a total of 3, loading page 3 makes pageIndex 3 and
                        // turns load-more off.
                        if (total <= pageIndex) {
                            lv_no_accept_order.setPullLoadEnable(false);
                        } else {
                            lv_no_accept_order.setPullLoadEnable(true);
                        }
                        break;
                }
            }
        }
        // This also runs when res is null, which is how failed tasks arrive from onTaskError, so
        // the pull indicators stop in every case.
        if (taskID == TASK_REFRESH) {
            lv_no_accept_order.stopRefresh();
        } else if (taskID == TASK_LOADMORE) {
            lv_no_accept_order.stopLoadMore();
        }

    }

    @Override
    public void onTaskError(Context context, int taskID, Exception exception) {
        super.onTaskError(context, taskID, exception);
        // Errors are sent through onAfterTask with a null result, which skips the data handling
        // but still stops the refresh or load-more indicator.
        onAfterTask(context, taskID, null);
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) this.findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);

        mTopBar.setTitelText("职员列表");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_salesman_cust_all_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
            case R.id.bt_salesman_search:
                requestSalesmanList();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        // With a header added, the ListView wraps the adapter, so getItem on parent.getAdapter()
        // counts the header and maps the position to the right Salesman.
        Salesman salesman = (Salesman) ((Adapter) parent.getAdapter()).getItem(postion);
        client.setsalesman_id(salesman.getSalesman_id());
        client.setsalesman_real_name(salesman.getSalesman_real_name());
        Intent intent = new Intent();
        intent.putExtra("client", client);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRefresh() {
        // Clearing the search box before refreshing makes the refresh fetch the unfiltered first
        // page.
        et_salesman_search.setText("");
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
}
