/*
 * Lists client temporary credit and payment-term applications for a salesman, either for review or
 * only for viewing, and opens one for review when tapped. The intent's "is_check" value, which
 * defaults to "0", chooses the title and is sent to the server together with the user's ids. A
 * Pager builds the paged request: its first load creates the adapter and the row-click handler,
 * and later loads, refreshes and load-more calls update that same adapter. A search adds
 * search_context and requests the list again. A RESULT_OK returned from the detail screen also
 * reloads the list.
 */
package com.syvivex.kuaixiao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ClientCreditApplyCheckListAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.SalesmanClientCreditInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：经理审核客户临时账期.
 */
public class ClientCreditCheckListActivity extends EBaseActivity {
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView; //列表
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout; //自定义刷新控件
    @ViewInject(R.id.et_home_search)
    private EditText et_home_search;

    @Override
    public int setLayout() {
        return R.layout.activity_return_goods_check;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        // A missing, empty or "0" value gives the view title. Any other value gives the review
        // title, matching how onCreate treats a missing or empty value as "0".
        is_check = getIntent().getStringExtra("is_check");
        if (TextUtils.isEmpty(is_check) || "0".equals(is_check)) {
            mTopBar.setTitelText("客户账额账期查看");
        } else {
            mTopBar.setTitelText("客户账额账期审核");
        }
        // The top bar is looked up again before its buttons are configured; the left button only
        // closes this screen.
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    /**
     * This stays null until the first Pager load callback creates it; refresh and loadMore call it
     * without checking.
     */
    private ClientCreditApplyCheckListAdapter mAdapter;
    /**
     * This default is overwritten in both initTopBar and onCreate. onCreate turns a missing or
     * empty extra back into "0", so the request parameter is never empty.
     */
    private String is_check = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout's search row, header column text and search hint are set up for this list
        // here.
        rl_search.setVisibility(View.VISIBLE);
        tv_order_price.setText("提交职员");
        et_home_search.setHint("如：客户名称、提交职员");
        is_check = getIntent().getStringExtra("is_check");
        if (TextUtils.isEmpty(is_check)) {
            is_check = "0";
        }
        //分割线
        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, 2, R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        // The Pager is built only after the RecyclerView has its layout manager and divider,
        // because its load callback attaches the adapter.
        requestReturnGoodsApplyList();
    }

    @OnClick(R.id.bt_home_search)
    public void bt_home_searchClick(View view) {
        // The trimmed search text is added to the existing Pager's parameters and the request runs
        // again; an empty box still sends an empty search_context.
        pager.putParam("search_context", et_home_search.getText().toString().trim());
        pager.request();
    }

    /**
     * This is null until requestReturnGoodsApplyList builds it in onCreate; searching and
     * onActivityResult both use it.
     */
    private Pager pager;

    private void requestReturnGoodsApplyList() {
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(Constant.APIURL.QUERY_CLIENT_CREDIT_CHECK_LIST)
                .setLoadMore(true)//开启加载更多
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<SalesmanClientCreditInfo>() {
                    @Override
                    public void load(List<SalesmanClientCreditInfo> datas, int totalPage, int totalCount) {
                        // On the first load the adapter is created with its click handler. On any
                        // later load, such as after a search or a return from the detail screen,
                        // the data is replaced, the adapter reattached and the list scrolled to
                        // the top.
                        if (mAdapter == null) {
                            mAdapter = new ClientCreditApplyCheckListAdapter(mContext, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(mContext, ClientCreditApplyDetailActivity.class);
                                    // The row object is passed as Serializable under
                                    // "creditApply", which the detail screen reads as its
                                    // creditForm.
                                    intent.putExtra("creditApply", (Serializable) mAdapter.getItem(position));
                                    // Request code 0 is not checked in onActivityResult; only the
                                    // result code matters.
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
                    public void refresh(List<SalesmanClientCreditInfo> datas, int totalPage, int totalCount) {
                        mAdapter.refreshData(datas);
                        mRecyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void loadMore(List<SalesmanClientCreditInfo> datas, int totalPage, int totalCount) {
                        mAdapter.loadMoreData(datas);
                        // The list is scrolled to the position equal to the new item count, which
                        // is the end of the appended rows.
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        builder.putParam("salesman_id",user.getSalesman_id());
        builder.putParam("js_cust_id",user.getJs_cust_id());
        builder.putParam("is_check",is_check);
        pager = builder.build(mContext, new TypeToken<List<SalesmanClientCreditInfo>>() {
        }.getType());
        pager.request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK reloads the list, which the detail screen sets after a successful submit;
        // leaving by the back button gives no reload.
        if (resultCode == RESULT_OK) {
            pager.request();
        }
    }

}
