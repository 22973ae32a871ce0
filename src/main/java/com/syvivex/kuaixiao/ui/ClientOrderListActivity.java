/*
 * Lists a client's orders through a paging Pager with pull to refresh, and opens
 * ClientOrderDetailActivity for the tapped order. initData reads the client from the intent and
 * calls requstOrderInfo, which builds a Pager with salesman, client and order-state filters and
 * starts the request. The Pager's callbacks create or refresh the shared mAdapter. When the detail
 * screen returns RESULT_OK, onActivityResult builds a new Pager so the list reloads.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientOrderListAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.shop.BaseActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * 查询客户下可有单退货的订单列表
 */
public class ClientOrderListActivity extends BaseActivity {

    /**
     * Created on the first load and reused by every later Pager, so reloads refresh its data
     * instead of building a new adapter.
     */
    private ClientOrderListAdapter mAdapter;

    @ViewInject(R.id.topbar)
    private TopBar mToolbar;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_price)
    private TextView tv_price;

    @ViewInject(R.id.tv_date)
    private TextView tv_date;



    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;

    private DividerItemDecoration2 listDecoration;
    /**
     * Client from the "client" extra; its ids are sent as cust_id and other_cust_id.
     */
    private CustClient client;

    @Override
    public int setLayout() {
        return R.layout.activity_client_order_list;
    }

    @Override
    public void initToolBar() {
        mToolbar.setTitelText("新增有单退货单");
        mToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClientOrderListActivity.this.finish();
            }
        });
    }

    @Override
    public void initData() {
        client= (CustClient) getIntent().getSerializableExtra("client");
        // Column header labels for the list; tv_price keeps whatever the layout gives it.
        tv_name.setText("总数量");
        tv_date.setText("订单编号");
        listDecoration= new DividerItemDecoration2(this,1,10,R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(listDecoration);
        requstOrderInfo();
    }


    private void requstOrderInfo(){
        // Each call builds a new Pager, but mAdapter survives, so after the first load the else
        // branch of load refreshes the existing adapter.
        Pager.Builder builder = Pager.newBuilder().setUrl(Constant.APIURL.ORDERQUEY_ORDER_NO_ALL_RETURN).setLoadMore(true).setRefreshLayout(mRefreshLayout).setOnPageListener(new Pager.OnPageListener<MarketOrder>() {
            @Override
            public void load(List<MarketOrder> datas, int totalPage, int totalCount) {
                if (mAdapter == null) {
                    mAdapter = new ClientOrderListAdapter(ClientOrderListActivity.this, datas);
                    mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            Intent intent = new Intent(ClientOrderListActivity.this,ClientOrderDetailActivity.class);

                            // The tapped order goes in the "order" extra that
                            // ClientOrderDetailActivity casts back to MarketOrder; its result
                            // arrives in onActivityResult.
                            intent.putExtra("order",(Serializable)mAdapter.getItem(position));
                            startActivityForResult(intent,0);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshData(datas);
                    // The adapter is set again and the list is scrolled to the top, so a reload
                    // starts at the first order.
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void refresh(List<MarketOrder> datas, int totalPage, int totalCount) {
                if (mAdapter != null) {
                    mAdapter.refreshData(datas);
                    mRecyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void loadMore(List<MarketOrder> datas, int totalPage, int totalCount) {
                // mAdapter is used with no null check, so this relies on load having created it
                // first. New rows are appended after the existing ones and the list scrolls to the
                // end.
                mAdapter.loadMoreData(datas);
                mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
            }
        });

        builder.putParam("sales_id", user.getSalesman_id());
        builder.putParam("cust_id", client.getcust_id());
        // These filter values are sent as literal strings with the request to
        // ORDERQUEY_ORDER_NO_ALL_RETURN.
        builder.putParam("order_state_admin", "6");
        builder.putParam("order_state_not", "0,1,4,5,6,7,8");
        builder.putParam("other_cust_id",client.getcrm_cust_client_id());


        // The TypeToken makes the Pager parse each page as a list of MarketOrder.
        pager = builder.build(this, new TypeToken<List<MarketOrder>>() {}.getType());
        pager.request();
    }

    private Pager pager;

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {

        // The request code is not checked. Any RESULT_OK, which the detail screen sets after a
        // successful submit, rebuilds the Pager and reloads the list.
        if (result==RESULT_OK){
            requstOrderInfo();
        }
    }

}
