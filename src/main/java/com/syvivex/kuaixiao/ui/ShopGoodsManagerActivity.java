/*
 * Lists a store's goods page by page and lets the user open price or stock management for one
 * item. onCreate sets up the list and calls requestShopGoods, which builds the Pager with the
 * salesman and customer ids and sends the first request. The Pager then calls back load, refresh
 * or loadMore with each page. The search button and onActivityResult reuse the same Pager, so its
 * parameters, including the last search term, carry over between requests. Tapping a row opens a
 * dialog whose two buttons start ShopGoodsManagerDetailActivity in price or stock mode.
 */
package com.syvivex.kuaixiao.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.mirinia.topbar.TopBar;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ShopGoodsAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.WindowUtil;
import com.syvivex.shop.adapter.BaseAdapter;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.utils.Pager;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * @desp 门店商品管理界面的实现
 */
public class ShopGoodsManagerActivity extends EBaseActivity {

    /**
     * The first load callback creates this adapter, and later callbacks reuse it. refresh and
     * loadMore use it directly, so load must have run first.
     */
    private ShopGoodsAdapter mAdapter;
    /**
     * Built once in requestShopGoods and kept for search and onActivityResult; it holds the query
     * parameters between requests.
     */
    private Pager pager;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.refresh_layout)
    private MaterialRefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.et_home_search)
    private EditText et_home_search;
    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.ll_grid_title)
    private LinearLayout ll_grid_title;

    @Override
    public int setLayout() {
        return R.layout.activity_return_goods_check;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        // The search box starts empty, with an example term as the hint.
        et_home_search.setText("");
        et_home_search.setHint("如：大豆油...");
        mTopBar.setTitelText("门店商品管理");
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(false);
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
        // The layout's search bar is shown and its grid header row is hidden, since this screen
        // uses only the single-column list.
        rl_search.setVisibility(View.VISIBLE);
        ll_grid_title.setVisibility(View.GONE);

        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, 1, 2, R.color
                .bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        requestShopGoods();
    }

    @OnClick(R.id.bt_home_search)
    public void bt_home_searchClick(View v) {
        search();
    }

    private void search() {
        // The trimmed term replaces any earlier goods_name value on the shared pager, and later
        // reloads keep it. An empty box sends an empty string under goods_name.
        pager.putParam("goods_name", et_home_search.getText().toString().trim());
        pager.request();
    }

    private void requestShopGoods() {
        Pager.Builder builder = Pager.newBuilder()
                .setUrl(Constant.APIURL.QUERY_SHOP_GOODS_MANAGER_LIST)
                .setLoadMore(true)
                .setRefreshLayout(mRefreshLayout)
                .setOnPageListener(new Pager.OnPageListener<GoodsInfo>() {
                    @Override
                    public void load(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // On the first page this creates the adapter and routes row taps to the
                        // operations dialog. Later full loads, such as after a search, replace the
                        // adapter's data, set the adapter again and jump back to the top.
                        if (mAdapter == null) {
                            mAdapter = new ShopGoodsAdapter(mContext, datas);
                            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The item is looked up by adapter position when the row is
                                    // tapped, so it comes from the data shown at that moment.
                                    showGoodsOperate(mAdapter.getItem(position));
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
                    public void refresh(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // The list contents are replaced with the refreshed first page, and the
                        // view scrolls back to the top.
                        mAdapter.refreshData(datas);
                        mRecyclerView.scrollToPosition(0);
                    }

                    @Override
                    public void loadMore(List<GoodsInfo> datas, int totalPage, int totalCount) {
                        // The next page is appended. The view then scrolls to the position equal
                        // to the new item count, toward the end of the list.
                        mAdapter.loadMoreData(datas);
                        mRecyclerView.scrollToPosition(mAdapter.getDatas().size());
                    }
                });
        // The ids go on the builder, so every request from the built pager, searches included, is
        // scoped to the current salesman and customer.
        builder.putParam("salesman_id", user.getSalesman_id());
        builder.putParam("js_cust_id", user.getJs_cust_id());
        // The TypeToken gives the pager the full generic type List<GoodsInfo>, so each response
        // can be parsed into GoodsInfo elements.
        pager = builder.build(mContext, new TypeToken<List<GoodsInfo>>() {
        }.getType());
        pager.request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the list with the pager's current parameters whenever a result is delivered to
        // this activity. The null check covers a result arriving before the pager is built.
        if (pager != null) {
            pager.request();
        }
    }

    /**
     * Reuses a three-button dialog layout: the third button is hidden and the other two are
     * relabeled for price and stock management. Each button dismisses the dialog first. It then
     * starts the detail screen with the tapped GoodsInfo and an activity_type of price or stock,
     * which decides what that screen loads and saves.
     */
    private void showGoodsOperate(final GoodsInfo goodsInfo) {
        final Dialog dialog = new Dialog(mContext, R.style.default_dialog_style);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_type, null);
        dialog.setContentView(v);
        Button btn_market_order = (Button) v.findViewById(R.id.btn_market_order);
        Button btn_no_return_order = (Button) v.findViewById(R.id.btn_no_return_order);
        Button btn_return_order = (Button) v.findViewById(R.id.btn_return_order);
        TextView title = (TextView) v.findViewById(R.id.title);
        btn_return_order.setVisibility(View.GONE);
        btn_market_order.setText("价格管理");
        btn_no_return_order.setText("库存管理");
        title.setText("操作");
        btn_market_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(mContext, ShopGoodsManagerDetailActivity.class);
                intent.putExtra("goodsInfo", goodsInfo);
                intent.putExtra("activity_type", "price");
                startActivity(intent);
            }
        });
        btn_no_return_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                Intent intent = new Intent(mContext, ShopGoodsManagerDetailActivity.class);
                intent.putExtra("goodsInfo", goodsInfo);
                intent.putExtra("activity_type", "stock");
                startActivity(intent);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The width is 80% of the window width, truncated to an int, and the height wraps the
        // content. For example, a 1080-pixel-wide window gives 864 pixels.
        dialog.getWindow().setLayout((int) (WindowUtil.getWindowWidth(mContext) * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
