/*
 * Shows receivable totals for a salesman over a chosen time range, optionally narrowed to one
 * client. onCreate reads the range index from the Intent, hides the layout's price, profit and
 * margin columns, builds a popup of the three range labels and sends the first request. Picking a
 * popup item stores its index in currentTiemFlag and sends the request again. Each reply replaces
 * statistics, sets the total text and builds a fresh adapter for the per-class receivable list.
 * The client id and name come from the Intent; when present they filter the request and replace
 * the title.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.StatisticsGetMoneyAdapter;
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

import okhttp3.Response;

public class GetMoneyStatisticsActivity extends EBaseActivity implements View.OnClickListener {

    public static final int TAG_ORDER_COUNT = 10;
    public static final int TAG_ORDER_PRICE = 11;
    public static final int TAG_ORDER_GROSSPROFIT = 12;
    public static final int TAG_ORDER_GROSSMARGIN = 13;

    /**
     * 当前显示的类别
     */
    public int TAG_CURRENT = TAG_ORDER_COUNT;

    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;


    @ViewInject(R.id.tv_maoli_title)
    private TextView tv_maoli_title;
    @ViewInject(R.id.ll_maolilv)
    private LinearLayout ll_maolilv;
    @ViewInject(R.id.tv_order_count)
    private TextView tv_total_count;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.tv_order_price_title)
    private TextView tv_order_price_title;
    @ViewInject(R.id.tv_order_count_title)
    private TextView tv_order_count_title;
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.ll_maolilv_title)
    private LinearLayout ll_maolilv_title;
    @ViewInject(R.id.ll_order_maoli)
    private LinearLayout ll_order_maoli;
    @ViewInject(R.id.ll_order_pirce)
    private LinearLayout ll_order_pirce;
    @ViewInject(R.id.ll_order_maoli_title)
    private LinearLayout ll_order_maoli_title;
    @ViewInject(R.id.ll_order_pirce_title)
    private LinearLayout ll_order_pirce_title;

    @ViewInject(R.id.tv_maoli)
    private TextView tv_maoli;
    @ViewInject(R.id.tv_maolilv)
    private TextView tv_maolilv;
    private StatisticsGetMoneyAdapter salesmanAdapter;
    private TopMiddlePopup middlePopup;

    /**
     * Index into items: 0 is current, 1 is three months, 2 is six months. It is sent to the server
     * as date_sign after adding one.
     */
    public int currentTiemFlag = 0;
    public int lastTabIndex = -1;
    public int lastTimeFlag = -1;

    /**
     * Filled once in initPop; its order fixes which currentTiemFlag value maps to which label.
     */
    public ArrayList<String> items = new ArrayList<String>();
    private ClientStatistics statistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be 0, 1 or 2, because initPop uses it directly as an index into the three
        // items.
        currentTiemFlag = getIntent().getIntExtra("currentTiemFlag", 0);
        initView();
        initPop();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration2(mContext, 1, DensityUtil.dip2px(mContext, 0)));
        requestRegiseterClient();
    }

    private void initView() {
        // Hides every column except the first, and that one is relabeled as total receivable;
        // tv_order_count is reused to show total_receivable.
        ll_order_pirce_title.setVisibility(View.GONE);
        ll_order_maoli_title.setVisibility(View.GONE);
        ll_maolilv_title.setVisibility(View.GONE);
        ll_order_pirce.setVisibility(View.GONE);
        ll_order_maoli.setVisibility(View.GONE);
        ll_maolilv.setVisibility(View.GONE);
        tv_order_count_title.setText("应收总额/元");
        // initPop overwrites this label right after with the one for currentTiemFlag.
        tv_time.setText("当前");
    }

    private void initPop() {
        items.add("当前");
        items.add("3个月");
        items.add("6个月");
        tv_time.setText(items.get(currentTiemFlag));
        // onItemClickListener is a field initializer, so it is already assigned when initPop
        // passes it in here.
        middlePopup = new TopMiddlePopup(this, WindowUtil.getWindowWidth(mContext), WindowUtil.getWindowHeight(mContext), onItemClickListener, items, 1, 2);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup closes first; then the chosen position becomes the new range, its label is
            // shown and the totals are fetched again.
            middlePopup.dismiss();
            currentTiemFlag = position;
            tv_time.setText(items.get(position));
            requestRegiseterClient();
        }
    };

    @OnClick(2131427626)
    public void ll_time_flagClick(View view) {
        // Opens the range popup anchored below ll_top.
        middlePopup.show(ll_top);
    }

    public void requestRegiseterClient() {
        // Read from the Intent on every request. When it is empty or absent, the
        // crm_cust_client_id parameter is left out.
        String crm_cust_client_id = getIntent().getStringExtra("crm_cust_client_id");
        String url = Constant.APIURL.QUERY_STATISTICS_GET_MONEY;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("js_cust_id", user.getJs_cust_id());
        hashMap.put("salesman_id", user.getSalesman_id());
        // Evaluated left to right as int addition and then string concatenation, so flag 2 gives
        // "3", not "21".
        hashMap.put("date_sign", currentTiemFlag + 1 + "");
        if (!TextUtils.isEmpty(crm_cust_client_id))
            hashMap.put("crm_cust_client_id", crm_cust_client_id);
        httpHelper.post(url, hashMap, new SpotsCallBack<ClientStatistics>(mContext) {
            @Override
            public void onSuccess(Response response, ClientStatistics result) {
                statistics = result;
                showData();
            }
        });
    }


    private void showData() {
        // Each reply builds a new adapter rather than updating the old one, so the list shows only
        // the latest range's classes.
        tv_total_count.setText(statistics.total_receivable);
        salesmanAdapter = new StatisticsGetMoneyAdapter(mContext, statistics.classReceivableList);
        mRecyclerView.setAdapter(salesmanAdapter);
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar_client_all_statistics);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setLeftButtonOnClickListener(this);
        String crm_cust_client_name = getIntent().getStringExtra("crm_cust_client_name");
        mTopBar.setTitelText("应收统计");
        // A non-empty client name replaces the generic title set just before.
        if (!TextUtils.isEmpty(crm_cust_client_name))
            mTopBar.setTitelText(crm_cust_client_name);
    }


    @Override
    public int setLayout() {
        return R.layout.activity_client_all_statistics;
    }

    @Override
    public void onClick(View v) {
        // Only the view with id btn_topbar_let is handled, and it closes the screen; other ids
        // fall through unhandled.
        switch (v.getId()) {
            case R.id.btn_topbar_let:
                finish();
                break;
        }
    }
}
