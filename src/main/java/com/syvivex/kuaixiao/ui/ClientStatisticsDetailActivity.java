/*
 * Shows visit statistics for one department over a chosen time range, with a per-salesman list
 * below four header totals. onCreate reads the department and the starting range index from the
 * intent, fills the range popup, sets up the list and sends the first request. Picking a popup
 * entry stores the new index and sends the request again. The success callback stores the
 * ClientStatistics, and showData copies its totals into the header and rebuilds the list adapter
 * from its salesman visit list.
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
import com.syvivex.kuaixiao.adapter.StatisticsClientDetailAdapter;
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

import okhttp3.Response;

public class ClientStatisticsDetailActivity extends EBaseActivity implements View.OnClickListener {
    /**
     * 拜访的订单数
     */
    public static final int TAG_ORDER_COUNT = 10;
    public static final int TAG_ORDER_PRICE = 11;
    /**
     * 订单毛利
     */
    public static final int TAG_ORDER_GROSSPROFIT = 12;
    /**
     * 订单毛利率
     */
    public static final int TAG_ORDER_GROSSMARGIN = 13;

    /**
     * Department passed in the "dept" extra; its dept_id goes into every request and its dept_name
     * becomes the top bar title.
     */
    private Dept dept;
    private StatisticsClientDetailAdapter salesmanAdapter;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.ll_maolilv)
    private LinearLayout ll_maolilv;
    @ViewInject(R.id.ll_maolilv_title)
    private LinearLayout ll_maolilv_title;
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_total_count;
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.tv_maoli)
    private TextView tv_maoli;
    @ViewInject(R.id.tv_maolilv)
    private TextView tv_maolilv;
    //标题
    @ViewInject(R.id.tv_order_count_title)
    private TextView tv_order_count_title;
    @ViewInject(R.id.tv_order_price_title)
    private TextView tv_order_price_title;
    @ViewInject(R.id.tv_maoli_title)
    private TextView tv_maoli_title;
    @ViewInject(R.id.tv_maolilv_title)
    private TextView tv_maolilv_title;
    /**
     * 当前是按日/周/月统计
     */
    public int currentTiemFlag = 0;
    /**
     * 显示的类型
     */
    public int TAG_CURRENT = TAG_ORDER_COUNT;
    /**
     * Built once in initPop; tapping ll_time_flag shows it anchored under ll_top, and its item
     * listener changes the range.
     */
    private TopMiddlePopup middlePopup;
    /**
     * Range labels indexed by currentTiemFlag, so the index runs from 0 (当日) to 4 (本年).
     */
    public ArrayList<String> items = new ArrayList<>();

    private ClientStatistics statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView only writes fixed title texts, so it can run before the extras are read.
        initView();
        dept = (Dept) getIntent().getSerializableExtra("dept");
        currentTiemFlag = getIntent().getIntExtra("currentTiemFlag", 0);
        // Must follow the read of currentTiemFlag, because initPop shows
        // items.get(currentTiemFlag); an extra outside 0..4 throws IndexOutOfBoundsException
        // there.
        initPop();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(mContext, 0)));
        requestRegiseterClient();
    }

    private void initView() {
        // Relabels the four header cells for visit figures; showData fills the matching value
        // cells in the same left-to-right order.
        tv_order_count_title.setText("已拜访");
        tv_order_price_title.setText("日平均");
        tv_maoli_title.setText("月待拜访");
        tv_maolilv_title.setText("已来访");

    }

    private void initPop() {
        items.add("当日");
        items.add("本周");
        items.add("本月");
        items.add("本季");
        items.add("本年");
        tv_time.setText(items.get(currentTiemFlag));
        middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext), WindowUtil.getWindowHeight(mContext), onItemClickListener, items, 1, 4);
    }

    @OnClick(R.id.ll_time_flag)
    public void ll_time_flagClick(View view) {
        middlePopup.show(ll_top);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Dismisses first, then stores the chosen index so the request below sends the new
            // range.
            middlePopup.dismiss();
            currentTiemFlag = position;
            tv_time.setText(items.get(position));
            requestRegiseterClient();
        }
    };

    /**
     * Posts the customer, salesman, range and department ids; each successful reply replaces
     * statistics and the list adapter, so the screen always shows the latest range picked.
     */
    public void requestRegiseterClient() {
        String url = Constant.APIURL.QUERY_STATISTICS_SAELS_VISIT_DETAIL;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id", user.getJs_cust_id());
        hashMap.put("salesman_id", user.getSalesman_id());
        // Evaluated left to right as int addition and then string concatenation, so index 1 (本周)
        // sends "2", not "11"; the server range code is therefore one-based.
        hashMap.put("date_sign", currentTiemFlag + 1 + "");
        hashMap.put("dept_id", dept.dept_id);
        // SpotsCallBack is given mContext; only onSuccess is overridden here, so the screen
        // changes only when a reply succeeds.
        httpHelper.post(url, hashMap, new SpotsCallBack<ClientStatistics>(mContext) {
            @Override
            public void onSuccess(Response response, ClientStatistics statisticsReult) {
                statistics = statisticsReult;
                showData();
            }
        });
    }

    /**
     * 展示数据
     */
    private void showData() {
        tv_total_count.setText(statistics.already_visit_total);
        tv_order_price.setText(statistics.date_avg_visit_count);
        tv_maoli.setText(statistics.no_visit_total);
        tv_maolilv.setText(statistics.already_visit_total_client);
        // A new adapter is built on each load rather than updating the old one, so the list always
        // matches the latest statistics object.
        salesmanAdapter = new StatisticsClientDetailAdapter(mContext, statistics.salesmanVisitList);
        mRecyclerView.setAdapter(salesmanAdapter);
    }


    @Override
    public void initTopBar() {
        // Reads the same "dept" extra as onCreate and titles the bar with its dept_name.
        dept = (Dept) getIntent().getSerializableExtra("dept");
        mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText(dept.dept_name);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_all_statistics_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Id of the top bar's left button, registered in initTopBar; it closes the screen.
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }
}
