/*
 * Shows received-money totals for the current user over a period chosen from a day, week or month
 * popup. The chosen index is kept in currentTiemFlag and sent to the server as date_sign. The
 * result's total fills the count field, and its per-department payment list fills the recycler
 * view. Picking a popup entry stores the index, updates the label and requests the data again.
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
import com.syvivex.kuaixiao.adapter.StatisticsReceivedMoneyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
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
 * 收款统计界面
 */
public class ReceivedMoneyStatisticsActivity extends EBaseActivity implements View.OnClickListener {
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

    private StatisticsReceivedMoneyAdapter salesmanAdapter;
    private ClientStatistics statistics;

    public static final int TAG_ORDER_COUNT = 10;
    /**
     * Index into items (0 day, 1 week, 2 month); the request sends it plus one, so 本月 at index 2
     * is sent as date_sign 3.
     */
    public int currentTiemFlag = 0;
    public int lastTabIndex = -1;
    public int lastTimeFlag = -1;
    public int TAG_CURRENT = TAG_ORDER_COUNT;
    private TopMiddlePopup middlePopup;

    public ArrayList<String> items = new ArrayList<String>();

    public static final int TAG_ORDER_PRICE = 11;
    public static final int TAG_ORDER_GROSSPROFIT = 12;
    public static final int TAG_ORDER_GROSSMARGIN = 13;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initPop();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1, DensityUtil.dip2px(mContext, 0)));
        requestRegiseterClient();
    }

    /**
     * The shared statistics layout also has price, gross-profit and margin columns; they are
     * hidden here so only the total is shown.
     */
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
        // The order of these entries sets the date_sign mapping, since the popup position is used
        // directly as currentTiemFlag.
        items.add("当日");
        items.add("本周");
        items.add("本月");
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
            // Any selection triggers a new request, even when the same period is picked again.
            currentTiemFlag = position;
            tv_time.setText(items.get(position));
            requestRegiseterClient();
        }
    };

    public void requestRegiseterClient() {
        String url = Constant.APIURL.QUERY_STATISTICS_RECEIVED_MONEY;
        Map<String, String> params = new HashMap<>();
        params.put("js_cust_id", user.getJs_cust_id());
        params.put("salesman_id", user.getSalesman_id());
        // String concatenation runs left to right after the addition, so index 0 becomes "1", not
        // "01".
        params.put("date_sign", currentTiemFlag + 1 + "");
        // Only the success path is handled here; on failure the previous statistics and adapter
        // stay on screen.
        httpHelper.post(url, params, new SpotsCallBack<ClientStatistics>(mContext) {
            @Override
            public void onSuccess(Response response, ClientStatistics result) {
                statistics = result;
                showData();
            }
        });
    }

    private void showData() {
        tv_total_count.setText(statistics.total_volume);
        // A new adapter is built for each response instead of refreshing the old one, so each
        // result fully replaces the list.
        salesmanAdapter = new StatisticsReceivedMoneyAdapter(mContext, statistics.deptPaymentList);
        mRecyclerView.setAdapter(salesmanAdapter);
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        // The left button calls this activity's onClick, which finishes it when the id is
        // btn_topbar_let.
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("收款统计");
    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_all_statistics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }
}
