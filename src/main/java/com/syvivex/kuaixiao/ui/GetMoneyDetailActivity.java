/*
 * Lists the collection entries for a single market order through a paging helper. onCreate sets up
 * the RecyclerView and relabels the two column headers. It then calls requestReturnGoodsApplyList,
 * which builds a Pager for the contact-in-money URL with market_order_id as its extra parameter.
 * The Pager's listener callbacks are where the adapter is first created and where later pages or
 * refreshed data are pushed into it.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.GetMoneyDetailAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.ContactInMoney;
import com.syvivex.kuaixiao.model.PaySureMoney;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class GetMoneyDetailActivity extends EBaseActivity {

    @ViewInject(R.id.tv_money_title)
    private TextView tv_money_title;
    @ViewInject(R.id.tv_code_title)
    private TextView tv_code_title;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    /**
     * Stays null until the first load callback. refresh and loadMore call it directly, so they
     * need load to have run before them.
     */
    private GetMoneyDetailAdapter mAdapter;
    private Pager pager;
    /**
     * Read from the Intent in onCreate before the request. A missing extra gives null, which is
     * still handed to putParam.
     */
    private String market_order_id;

    @Override
    public int setLayout() {
        return R.layout.activity_client_sure_pay_money;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.setTitelText("收款明细查询");
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, 1, 2, R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        market_order_id = getIntent().getStringExtra("market_order_id");

        // The layout's header texts are replaced here so the two columns read creation time and
        // collected amount.
        tv_code_title.setText("创建时间");
        tv_money_title.setText("收款金额");
        requestReturnGoodsApplyList();
    }

    private void requestReturnGoodsApplyList() {
        String url = Constant.APIURL.QUERY_CONTACTANALYSIS_CONTACTINMONEY;
        Pager.Builder builder = Pager
                .newBuilder()
                .setUrl(url)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(
                        new Pager.OnPageListener<ContactInMoney>() {

                            @Override
                            public void load(List<ContactInMoney> datas,
                                             int totalPage, int totalCount) {
                                // On the first load the adapter is built around this page. On any
                                // later load the data is replaced, the adapter re-attached and the
                                // list scrolled back to the top.
                                if (mAdapter == null) {
                                    mAdapter = new GetMoneyDetailAdapter(
                                            mContext, datas);
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.refreshData(datas);
                                    mRecyclerView.setAdapter(mAdapter);
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }

                            @Override
                            public void refresh(List<ContactInMoney> datas,
                                                int totalPage, int totalCount) {
                                // Swaps in the new data and returns to the top without re-setting
                                // the adapter.
                                mAdapter.refreshData(datas);
                                mRecyclerView.scrollToPosition(0);
                            }

                            @Override
                            public void loadMore(List<ContactInMoney> datas,
                                                 int totalPage, int totalCount) {
                                // Appends the page to the adapter's list, then scrolls to the new
                                // list size, moving the view toward the freshly added rows.
                                mAdapter.loadMoreData(datas);
                                mRecyclerView.scrollToPosition(mAdapter.getDatas()
                                        .size());
                            }
                        });
        builder.putParam("market_order_id", market_order_id);
        // The anonymous TypeToken carries the full generic type List<ContactInMoney>, which a
        // plain class literal cannot express because of erasure. request() then issues the call.
        pager = builder.build(
                mContext, new TypeToken<List<ContactInMoney>>() {
                }.getType());
        pager.request();
    }

}
