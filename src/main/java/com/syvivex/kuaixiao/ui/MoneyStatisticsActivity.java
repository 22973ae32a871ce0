/*
 * Shows fund totals (this month's income and expenses and the current balance) with a per-account
 * list below, all from one request sent in onCreate. initView reuses the statistics layout's
 * count, price and profit columns for these three figures, hides the margin column and the period
 * arrow, and labels the period "总计". When the response arrives, it is stored in statistics, and
 * showData fills the three totals and the account list. There is no period selection, so the
 * screen loads once per creation.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsMoneyAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ClientStatistics;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Response;

/**
 * 资金统计
 */
public class MoneyStatisticsActivity extends EBaseActivity implements View.OnClickListener {

    private StatisticsMoneyAdapter salesmanAdapter;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    @ViewInject(R.id.tv_total_title)
    private TextView tv_total_title;

    @ViewInject(R.id.tv_order_price_title)
    private TextView tv_order_price_title;
    @ViewInject(R.id.tv_order_count_title)
    private TextView tv_order_count_title;
    @ViewInject(R.id.tv_maoli_title)
    private TextView tv_maoli_title;

    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_total_count;
    @ViewInject(R.id.tv_maoli)
    private TextView tv_maoli;
    @ViewInject(R.id.tv_maolilv)
    private TextView tv_maolilv;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.iv_arrow_down)
    private ImageView iv_arrow_down;

    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.ll_order_pirce)
    private LinearLayout ll_order_pirce;
    @ViewInject(R.id.ll_order_maoli)
    private LinearLayout ll_order_maoli;
    @ViewInject(R.id.ll_maolilv)
    private LinearLayout ll_maolilv;
    @ViewInject(R.id.ll_order_pirce_title)
    private LinearLayout ll_order_pirce_title;
    @ViewInject(R.id.ll_order_maoli_title)
    private LinearLayout ll_order_maoli_title;
    @ViewInject(R.id.ll_maolilv_title)
    private LinearLayout ll_maolilv_title;

    public ArrayList<String> items = new ArrayList<>();

    private ClientStatistics statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1, DensityUtil.dip2px(mContext, 0)));
        requestRegiseterClient();
    }

    private void initView() {

        // Only the margin column is hidden; the other three columns are relabeled to hold income,
        // expenses and balance.
        ll_maolilv_title.setVisibility(View.GONE);
        ll_maolilv.setVisibility(View.GONE);
        tv_order_count_title.setText("本月收入");
        tv_order_price_title.setText("本月支出");
        tv_maoli_title.setText("当前余额");
        tv_time.setText("总计");
        tv_total_title.setText("金额/元");
        // The arrow is hidden because this screen offers no period popup.
        iv_arrow_down.setVisibility(View.GONE);
    }

    public void requestRegiseterClient() {

        // Unlike the income detail screen, the request sends only the customer and salesman ids,
        // with no period or department.
        String url = Constant.APIURL.QUERY_STATISTICS_BANK_MONEY;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id", user.getJs_cust_id());
        hashMap.put("salesman_id", user.getSalesman_id());
        httpHelper.post(url, hashMap, new SpotsCallBack<ClientStatistics>(mContext) {

            @Override
            public void onSuccess(Response response, ClientStatistics o) {
                statistics = o;
                showData();
            }
        });

    }

    private void showData() {

        // tv_total_count is bound to the tv_order_count view, which initView labels as this
        // month's income.
        tv_total_count.setText(statistics.in_total_volume);
        tv_order_price.setText(statistics.out_total_volume2);
        tv_maoli.setText(statistics.balance_total_volume3);

        // Each response builds a new adapter over allaccountList, replacing any earlier list.
        salesmanAdapter = new StatisticsMoneyAdapter(mContext, statistics.allaccountList);
        mRecyclerView.setAdapter(salesmanAdapter);
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        mTopBar.setTitelText("资金统计");

    }

    @Override
    public int setLayout() {
        return R.layout.activity_client_all_statistics;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_topbar_let://返回

                finish();
                break;
            default:
                break;
        }
    }
}
