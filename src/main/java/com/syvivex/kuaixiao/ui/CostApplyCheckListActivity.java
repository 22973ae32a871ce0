/*
 * Shows a paged, pull-to-refresh list of sales cost applications that can be filtered by cost type
 * text and review state, and opens a detail screen for a tapped entry. The is_check value sets the
 * title and is sent both to the server and to the detail screen, so one screen serves both viewing
 * and reviewing. requestReturnGoodsApplyList builds the single Pager that search() later reuses,
 * so it must run (from onCreate) before any search or filter choice. Returning from the detail
 * screen discards the adapter and pager and rebuilds both, reloading from the first page with the
 * current filters.
 */
package com.syvivex.kuaixiao.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.syvivex.kuaixiao.adapter.CostCheckListAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.CostApply;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class CostApplyCheckListActivity extends EBaseActivity {

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;

    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;

    @ViewInject(R.id.et_home_search)
    private EditText et_home_search;

    private CostCheckListAdapter mAdapter;
    private Pager pager;
    /**
     * Defaults to "0"; onCreate overwrites it from the extra and puts "0" back when the extra is
     * missing or empty.
     */
    private String is_check = "0";
    /**
     * Index into the state dialog's six entries. Index 5 is the last entry ("全部") and is sent as
     * an empty apply_state; indexes 0 to 4 are sent as their digit, e.g. picking the third entry
     * sends "2".
     */
    private int apply_state = 5;

    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;

    @Override
    public int setLayout() {
        return R.layout.activity_return_goods_check;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        // An extra equal to "0" or a missing extra gives the view title, matching onCreate.
        is_check = getIntent().getStringExtra("is_check");
        et_home_search.setText("");
        et_home_search.setHint("如：加油费....");
        if ("0".equals(is_check) || TextUtils.isEmpty(is_check)) {
            mTopBar.setTitelText("费用查看");
        } else {
            mTopBar.setTitelText("费用审核");
        }
        mTopBar = (TopBar) findViewById(R.id.topbar);
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.setRightButtonBackground(R.color.transparent);
        mTopBar.getRightButton().setText("筛选");
        mTopBar.getRightButton().setTextSize(14);
        mTopBar.getRightButton().setTextColor(ContextCompat.getColor(mContext, R.color.while_color));
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTopBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate();
            }
        });
    }

    /**
     * Picks a review state rather than a date. The dialog preselects the current apply_state, and
     * a tap stores the clicked index, closes the dialog and reruns the search at once.
     */
    private void selectDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("选择审核状态");
        builder.setIcon(R.drawable.icon_jskx);
        final String single_account_list[] = new String[]{ "待审核", "审核成功", "驳回", "审核中", "作废", "全部" };
        builder.setSingleChoiceItems(single_account_list, apply_state, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                apply_state = which;
                dialog.dismiss();
                search();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rl_search.setVisibility(View.VISIBLE);
        tv_name.setText("申请人");
        tv_order_price.setText("费用金额");
        is_check = getIntent().getStringExtra("is_check");
        if (TextUtils.isEmpty(is_check)) {
            is_check = "0";
        }
        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, LinearLayoutManager.VERTICAL, 2,
                R.color.bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        requestReturnGoodsApplyList();
    }

    @OnClick(R.id.bt_home_search)
    public void bt_home_searchClick(View view) {
        search();
    }

    /**
     * Reads the search box and apply_state at call time, hands them to the existing pager and
     * requests again. pager stays null until requestReturnGoodsApplyList has run, so this depends
     * on onCreate having built it.
     */
    private void search() {
        pager.putParam("cost_type_name", et_home_search.getText().toString().trim());
        pager.putParam("apply_state", apply_state == 5 ? "" : apply_state + "");
        pager.request();
    }

    /**
     * Builds a new Pager for the cost apply list with load-more enabled and bound to the refresh
     * layout. Its parameters are the user ids, is_check and the current filters, and it fires the
     * first request right away.
     */
    private void requestReturnGoodsApplyList() {
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(Constant.APIURL.QUERY_SALES_COST_APPLY_LIST)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<CostApply>() {
                    @Override
                    public void load(List<CostApply> datas, int totalPage, int totalCount) {
                        // The first delivery creates the adapter and its item click handler. Later
                        // first-page deliveries, such as those after a search, reuse the adapter,
                        // replace its data and jump back to the top.
                        if (mAdapter == null) {
                            mAdapter = new CostCheckListAdapter(mContext, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    Intent intent = new Intent(mContext, CostApplyDetailActivity.class);
                                    intent.putExtra("crm_cost_apply_id", mAdapter.getItem(position).getCrm_cost_apply_id());
                                    intent.putExtra("is_check", is_check);
                                    // The request code is not checked: any return from the detail
                                    // screen triggers the full reload in onActivityResult, so
                                    // changes made there appear in the list.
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

                    // Assumes mAdapter already exists, which holds once load has delivered at
                    // least once.
                    @Override
                    public void refresh(List<CostApply> datas, int totalPage, int totalCount) {
                        mAdapter.refreshData(datas);
                        mRecyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void loadMore(List<CostApply> datas, int totalPage, int totalCount) {
                        mAdapter.loadMoreData(datas);
                        // After appending, getDatas().size() is the new total, so the list moves
                        // to the end of the appended items.
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        builder.putParam("salesman_id", user.getSalesman_id());
        builder.putParam("js_cust_id", user.getJs_cust_id());
        builder.putParam("is_check", is_check);
        builder.putParam("cost_type_name", et_home_search.getText().toString().trim());
        builder.putParam("apply_state", apply_state == 5 ? "" : apply_state + "");
        pager = builder.build(mContext, new TypeToken<List<CostApply>>() {
        }.getType());
        pager.request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both are cleared so load() builds a fresh adapter and the new pager starts from the
        // first page. This runs for every request and result code, including a cancelled return.
        mAdapter = null;
        pager = null;
        requestReturnGoodsApplyList();
    }
}
