/*
 * Shows received-money totals for one department, opened with a Dept and a period index as intent
 * extras. The period starts from the passed index and can be changed from the same day, week or
 * month popup, and each change re-requests the data. Requests send the user ids, date_sign (index
 * plus one) and the department's id. The response's subtotal fills the total field and its
 * salesman list fills the recycler view, and the top bar title is the department name.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsReceivedMoneyDetailAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.kuaixiao.widget.TopMiddlePopup;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 部门收款统计明细
 */
public class ReceivedMoneyStatisticsDetailActivity extends EBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;


    @ViewInject(R.id.ll_order_pirce_title)
    private LinearLayout ll_order_pirce_title;
    @ViewInject(R.id.ll_order_maoli_title)
    private LinearLayout ll_order_maoli_title;
    @ViewInject(R.id.ll_maolilv_title)
    private LinearLayout ll_maolilv_title;

    @ViewInject(R.id.ll_order_pirce)
    private LinearLayout ll_order_pirce;
    @ViewInject(R.id.ll_order_maoli)
    private LinearLayout ll_order_maoli;
    @ViewInject(R.id.ll_maolilv)
    private LinearLayout ll_maolilv;

    @ViewInject(R.id.tv_order_count_title)
    private TextView tv_order_count_title;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_total_count;


    @ViewInject(R.id.tv_order_price_title)
    private TextView tv_order_price_title;
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;


    @ViewInject(R.id.tv_maoli_title)
    private TextView tv_maoli_title;
    @ViewInject(R.id.tv_maoli)
    private TextView tv_maoli;


    @ViewInject(R.id.tv_maolilv)
    private TextView tv_maolilv;


    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    private StatisticsReceivedMoneyDetailAdapter salesmanAdapter;
    private ClientStatistics statistics;

    public static final int TAG_ORDER_COUNT = 10;
    /**
     * Index 0 to 2 into items; it starts at the value passed in the intent, so the detail view
     * opens on the same period as the screen that launched it.
     */
    public int currentTiemFlag = 0;
    public int TAG_CURRENT = TAG_ORDER_COUNT;
    private TopMiddlePopup middlePopup;

    public ArrayList<String> items = new ArrayList<String>();
    /**
     * Must be present in the intent under "dept": its id is sent with every request and its name
     * becomes the title.
     */
    private Dept dept;

    public static final int TAG_ORDER_PRICE = 11;
    public static final int TAG_ORDER_GROSSPROFIT = 12;
    public static final int TAG_ORDER_GROSSMARGIN = 13;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // These two extras must be read before initPop, because initPop uses currentTiemFlag to
        // set the time label.
        dept = (Dept) getIntent().getSerializableExtra("dept");
        // Defaults to 0, the day period, when the extra is absent; a value outside 0 to 2 makes
        // items.get in initPop throw.
        currentTiemFlag = getIntent().getIntExtra("currentTiemFlag", 0);
        initPop();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1, DensityUtil.dip2px(mContext, 0)));
        requestRegiseterClient();
    }

    private void initView() {
        ll_order_pirce_title.setVisibility(View.GONE);
        ll_order_maoli_title.setVisibility(View.GONE);
        ll_maolilv_title.setVisibility(View.GONE);

        ll_order_pirce.setVisibility(View.GONE);
        ll_order_maoli.setVisibility(View.GONE);
        ll_maolilv.setVisibility(View.GONE);

        tv_order_count_title.setText("收入总额/元");
    }


    //prepare for popMenu
    private void initPop() {
        items.add("当日");
        items.add("本周");
        items.add("本月");
        // Shows the passed-in period on the label before any popup choice, which the list screen
        // does not do because it always starts at index 0.
        tv_time.setText(items.get(currentTiemFlag));
        middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext), WindowUtil.getWindowHeight(mContext), onItemClickListener, items, 1, 2);
    }

    @OnClick(R.id.ll_time_flag)
    public void ll_time_flagClick(View view) {
        middlePopup.show(ll_top);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            middlePopup.dismiss();
            // Replaces the period that came from the intent, so later requests use the user's
            // choice.
            currentTiemFlag = position;
            tv_time.setText(items.get(position));
            requestRegiseterClient();
        }
    };

    public void requestRegiseterClient() {
        String url = Constant.APIURL.QUERY_STATISTICS_RECEIVED_MONEY_DETAIL;
        Map<String, String> params = new HashMap<>();
        params.put("js_cust_id", user.getJs_cust_id());
        params.put("salesman_id", user.getSalesman_id());
        params.put("date_sign", currentTiemFlag + 1 + "");
        // Adds the department filter that the list screen does not send; a null dept fails here
        // before the request goes out.
        params.put("dept_id", dept.dept_id);
        // Only success is handled; a failed request leaves the previous subtotal and list in
        // place.
        httpHelper.post(url, params, new SpotsCallBack<ClientStatistics>(mContext) {
            @Override
            public void onSuccess(Response response, ClientStatistics result) {
                statistics = result;
                showData();
            }
        });
    }

    private void showData() {
        // Uses the department subtotal and the salesman list of the response, not the overall
        // total and department list.
        tv_total_count.setText(statistics.subtotal_volume);
        salesmanAdapter = new StatisticsReceivedMoneyDetailAdapter(mContext, statistics.salesmanList);
        mRecyclerView.setAdapter(salesmanAdapter);
    }

    @Override
    public void initTopBar() {
        // Reads the dept extra itself, so the title does not depend on whether onCreate has
        // assigned the field yet.
        dept = (Dept) getIntent().getSerializableExtra("dept");
        mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        // A missing dept extra leaves dept null, and reading dept_name then throws.
        mTopBar.setTitelText(dept.dept_name);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_all_statistics_detail;
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's left button is handled; it closes this screen and returns to the
        // launching one.
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }
}
