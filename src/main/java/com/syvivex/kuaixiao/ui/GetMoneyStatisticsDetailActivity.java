/*
 * Shows one department's income total and a per-salesman breakdown for the period picked in a
 * popup (this month, 3 months or 6 months). onCreate reads the department and the starting period
 * index from the intent, fills the popup items and sends the first request. Each successful
 * response is stored in statistics, then showData fills the total and rebuilds the list. Picking a
 * popup entry updates currentTiemFlag before re-requesting, so the request always carries the
 * newly chosen period.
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
import com.syvivex.kuaixiao.adapter.StatisticsGetMoneyDetailAdapter;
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

/**
 * 获款统计
 */
public class GetMoneyStatisticsDetailActivity extends EBaseActivity implements View.OnClickListener {

    //本月 0,3个月 1,6个月 2
    public int currentTiemFlag = 0;
    public int TAG_CURRENT = 10;
    public static final int TAG_ORDER_COUNT = 10;
    public static final int TAG_ORDER_PRICE = 11;
    public static final int TAG_ORDER_GROSSPROFIT = 12;
    public static final int TAG_ORDER_GROSSMARGIN = 13;
    private StatisticsGetMoneyDetailAdapter salesmanAdapter;

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;


    @ViewInject(R.id.tv_order_price_title)
    private TextView tv_order_price_title;
    @ViewInject(R.id.tv_order_count_title)
    private TextView tv_order_count_title;
    @ViewInject(R.id.tv_maoli_title)
    private TextView tv_maoli_title;
    @ViewInject(R.id.tv_maolilv)
    private TextView tv_maolilv;

    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_total_count;
    @ViewInject(R.id.tv_maoli)
    private TextView tv_maoli;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;

    @ViewInject(R.id.ll_maolilv)
    private LinearLayout ll_maolilv;
    @ViewInject(R.id.ll_order_pirce)
    private LinearLayout ll_order_pirce;
    @ViewInject(R.id.ll_order_maoli)
    private LinearLayout ll_order_maoli;

    @ViewInject(R.id.ll_order_pirce_title)
    private LinearLayout ll_order_pirce_title;
    @ViewInject(R.id.ll_order_maoli_title)
    private LinearLayout ll_order_maoli_title;
    @ViewInject(R.id.ll_maolilv_title)
    private LinearLayout ll_maolilv_title;

    private Dept dept;
    private TopMiddlePopup middlePopup;

    public ArrayList<String> items = new ArrayList<>();

    private ClientStatistics statistics;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The intent must carry a Dept under "dept". Its dept_id is read on every request, and
        // initTopBar uses its dept_name for the title.
        dept = (Dept)getIntent().getSerializableExtra("dept");
        // The flag indexes items, so it must be 0, 1 or 2. Any other value makes items.get throw
        // in the line after initPop.
        currentTiemFlag = getIntent().getIntExtra("currentTiemFlag", 0);
        // initPop must run before the label lookup below, because items stays empty until it adds
        // the three period names.
        initPop();
        tv_time.setText(items.get(currentTiemFlag));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1, DensityUtil.dip2px(mContext,0)));
        requestRegiseterClient();
    }
    /**
     * Hides the price, gross-profit and margin columns and relabels the count column as the income
     * total, leaving one figure on screen. The "本月" label is a placeholder that onCreate replaces
     * with the intent's period.
     */
    private void initView(){

        ll_order_pirce_title.setVisibility(View.GONE);
        ll_order_maoli_title.setVisibility(View.GONE);
        ll_maolilv_title.setVisibility(View.GONE);
        ll_order_pirce.setVisibility(View.GONE);
        ll_order_maoli.setVisibility(View.GONE);
        ll_maolilv.setVisibility(View.GONE);
        tv_order_count_title.setText("收入总额/元");
        tv_time.setText("本月");
    }

    private void initPop(){
        items.add("本月");
        items.add("3个月");
        items.add("6个月");
        // The popup is sized to the full window and reports picks through onItemClickListener,
        // whose position matches the index in items.
        middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext),
                WindowUtil.getWindowHeight(mContext), onItemClickListener,items,1,2);
    }
    @OnClick(R.id.ll_time_flag)
    public void ll_time_flagClick(View v){
        middlePopup.show(ll_top);
    }
    private AdapterView.OnItemClickListener onItemClickListener =new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            middlePopup.dismiss();

            // Set before the request, because requestRegiseterClient reads currentTiemFlag to
            // build date_sign.
            currentTiemFlag = position;
            tv_time.setText(items.get(position));
            requestRegiseterClient();
        }
    };

    public void requestRegiseterClient() {

        String url = Constant.APIURL.QUERY_STATISTICS_GET_MONEY_DETAIL;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id", user.getJs_cust_id());
        hashMap.put("salesman_id", user.getSalesman_id());
        // The server period is the index plus one. For "6个月" at position 2, 2 + 1 is added as
        // integers first and then made a string, giving "3".
        hashMap.put("date_sign", currentTiemFlag + 1 + "");
        hashMap.put("dept_id",dept.dept_id);
        httpHelper.post(url, hashMap, new SpotsCallBack<ClientStatistics>(mContext) {

            @Override
            public void onSuccess(Response response, ClientStatistics o) {
                // Kept in a field because showData reads from statistics rather than from a
                // parameter.
                statistics = o;
                showData();
            }
        });

    }

    private void showData(){

        // tv_total_count is bound to the tv_order_count view, which initView relabels as the
        // income total.
        tv_total_count.setText(statistics.subtotal_receivable);
        // A new adapter is built on every response, so a period change replaces the list instead
        // of appending to it.
        salesmanAdapter = new StatisticsGetMoneyDetailAdapter(mContext,statistics.salesmanList);
        mRecyclerView.setAdapter(salesmanAdapter);
    }

    @Override
    public void initTopBar() {
        dept = (Dept)getIntent().getSerializableExtra("dept");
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
            case R.id.btn_topbar_let://返回

                finish();
                break;
            default:
                break;
        }
    }
}
