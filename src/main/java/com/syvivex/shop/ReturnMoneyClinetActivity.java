/*
 * Lists the current customer's return-money applications in a paged, pull-to-refresh RecyclerView.
 * Pager owns the requests: initData sets up the list and calls requestReturnGoodsApplyList, which
 * builds the pager with the customer ids and a Gson list type, and the pager hands each page back
 * through load, refresh or loadMore. The first load creates the adapter that later callbacks
 * reuse. Tapping a row opens the return-check detail screen for that application and expects a
 * result back.
 */
package com.syvivex.shop;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cjj.MaterialRefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.ui.ReturnGoodsCheckDetailActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.ReturnGoodsAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.bean.ReturnGoodsMoneyApply;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.CnToolbar;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class ReturnMoneyClinetActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private CnToolbar mToolBar;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    /**
     * Built by requestReturnGoodsApplyList and tied to the refresh layout, which is how refresh
     * and load-more reach the listener.
     */
    private Pager pager;
    /**
     * Created lazily in the first load callback; refresh skips its update while this is still
     * null, whereas loadMore calls it directly.
     */
    private ReturnGoodsAdapter mAdapter;

    @Override
    public int setLayout() {
        return R.layout.activity_return_money_clinet_list;
    }

    @Override
    public void initData() {
        // The list is configured with layout manager, animator and divider before the first
        // request is made.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration2(this, 1, 2, R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(itemDecoration);

        requestReturnGoodsApplyList();
    }

    @Override
    public void initToolBar() {
        mToolBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestReturnGoodsApplyList() {
        // setLoadMore(true) enables the loadMore path of the listener in addition to load and
        // refresh.
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(Constant.APIURL.QUERY_RETURN_GOODS_APPLY_PAGER)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<ReturnGoodsMoneyApply>() {
                    @Override
                    public void load(List<ReturnGoodsMoneyApply> datas, int totalPage, int totalCount) {

                        // First page: create the adapter with the returned rows and attach the
                        // click handler once. Later load calls reuse it, replace its data,
                        // reattach it and jump back to the top.
                        if (mAdapter == null) {
                            mAdapter = new ReturnGoodsAdapter(mContext, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                    // 转到退货审核详情
                                    Intent intent = new Intent(mContext,ReturnGoodsCheckDetailActivity.class);
                                    // Only pay_flag of the tapped application is copied into the
                                    // ShopOrder sent as "order"; its other fields keep their
                                    // defaults.
                                    ShopOrder order = new ShopOrder();
                                    order.pay_flag = mAdapter.getItem(position).getPay_flag();
                                    intent.putExtra("order", order);
                                    // The cast selects putExtra's Serializable overload for the
                                    // application object.
                                    intent.putExtra("apply", (Serializable) mAdapter.getItem(position));
                                    // Request code 0; any result comes back through this
                                    // activity's onActivityResult.
                                    startActivityForResult(intent, 0);
                                }
                            });

                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.refreshData(datas);
                            mRecyclerView.setAdapter(mAdapter);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void refresh(List<ReturnGoodsMoneyApply> datas, int totalPage, int totalCount) {
                        // A refresh arriving before the first load has no adapter to update, so it
                        // is dropped.
                        if (mAdapter != null) {
                            mAdapter.refreshData(datas);
                            mRecyclerView.scrollToPosition(0);
                        }
                    }

                    @Override
                    public void loadMore(List<ReturnGoodsMoneyApply> datas, int totalPage, int totalCount) {
                        // Appends the new page and scrolls to the index equal to the new total, so
                        // after 20 rows plus 10 more it scrolls to position 30, the end of the
                        // list.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        // Both ids come from the logged-in user and are added as request parameters.
        builder.putParam("js_cust_id", user.getJs_cust_id());
        builder.putParam("cust_id", user.getCust_id());
        // The anonymous TypeToken subclass keeps the full List<ReturnGoodsMoneyApply> type at
        // runtime, which a plain class literal loses to erasure, so Gson can build typed elements.
        pager = builder.build(mContext, new TypeToken<List<ReturnGoodsMoneyApply>>() {}.getType());
        // Starts the first page; its rows arrive in load.
        pager.request();
    }
}
