/*
 * Shows and edits either the per-level prices or the per-warehouse stock of one goods item, chosen
 * by an activity_type extra of price or stock. onCreate reads the item from the goodsInfo extra,
 * relabels the column headers and fetches the matching list into that mode's adapter. The top
 * bar's right button posts that adapter's current rows back to the server as JSON and closes the
 * screen on success. initTopBar and onCreate both read activity_type from the intent, and the
 * shared field tells the save handler which list to send.
 */
package com.syvivex.kuaixiao.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirinia.topbar.TopBar;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.adapter.ShopGoodsPriceAdapter;
import com.syvivex.kuaixiao.adapter.ShopGoodsStockAdapter;
import com.syvivex.kuaixiao.app.Constant;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.model.GoodsPrice;
import com.syvivex.kuaixiao.ui.base.EBaseActivity;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.adapter.decoration.DividerItemDecoration2;
import com.syvivex.shop.http.SpotsCallBack;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

/**
 * @desp 门店商品管理界面的实现
 */
public class ShopGoodsManagerDetailActivity extends EBaseActivity {

    /**
     * Holds the price rows. It stays null until requestShopGoodsPrice succeeds and is used only in
     * price mode.
     */
    private ShopGoodsPriceAdapter mAdapter;
    /**
     * Holds the stock rows. It stays null until requestShopGoodsStock succeeds and is used only in
     * stock mode.
     */
    private ShopGoodsStockAdapter stockAdapter;
    /**
     * The list screen passes this in as a Serializable extra. Its id scopes every request made
     * here.
     */
    private GoodsInfo goodsInfo;
    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.tv_goods_name)
    private TextView tv_goods_name;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_order_price)
    private TextView tv_order_price;
    @ViewInject(R.id.ll_grid_title)
    private LinearLayout ll_grid_title;

    @Override
    public int setLayout() {
        return R.layout.activity_goods_manager_price;
    }

    @Override
    public void initTopBar() {
        mTopBar = (TopBar) findViewById(R.id.topbar);
        // The mode is read here because the title and the save handler both depend on it. Any
        // value other than price or stock leaves the title unset.
        activity_type = getIntent().getStringExtra("activity_type");
        if ("price".equals(activity_type)) {// 如果是价格管理
            mTopBar.setTitelText("价格明细");
        } else if ("stock".equals(activity_type)) {// 如果是库存管理
            mTopBar.setTitelText("库存明细");
        }
        mTopBar.showLeftButton(true);
        mTopBar.showRightButton(true);
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setRightButtonBackground(R.color.transparent);
        mTopBar.getRightButton().setText("完成" + "   ");
        mTopBar.getRightButton().setTextSize(16);
        mTopBar.getRightButton().setTextColor(ContextCompat.getColor(mContext, R.color.while_color));
        mTopBar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing while the current mode's adapter is still null, that is,
                // before its list has loaded. Otherwise the rows the adapter holds are serialized
                // with JSONUtil and sent as one form field.
                if ("price".equals(activity_type)) {// 如果是价格管理
                    if (mAdapter != null) {
                        List<GoodsPrice> list = mAdapter.getDatas();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("goodsPriceList", JSONUtil.toJson(list));
                        httpHelper.post(Constant.APIURL.UPDATE_SHOP_GOODS_PRICE, hashMap, new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onSuccess(Response response, String datas) {
                                showToastMsg("修改成功！");
                                finish();
                            }
                        });
                    }
                } else if ("stock".equals(activity_type)) {// 如果是库存管理
                    if (stockAdapter != null) {
                        List<GoodsInfo> stockList = stockAdapter.getDatas();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("goodsStockList", JSONUtil.toJson(stockList));
                        // A stock save also sends the item, customer and salesman ids; a price
                        // save sends only the JSON list.
                        hashMap.put("goods_info_id", goodsInfo.getGoods_info_id());
                        hashMap.put("js_cust_id", user.getJs_cust_id());
                        hashMap.put("salesman_id", user.getSalesman_id());
                        httpHelper.post(Constant.APIURL.UPDATE_SHOP_GOODS_STOCK, hashMap, new SpotsCallBack<String>(mContext) {
                            @Override
                            public void onSuccess(Response response, String datas) {
                                showToastMsg("修改成功！");
                                finish();
                            }
                        });
                    }
                }


            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen does not use the price column header.
        tv_order_price.setVisibility(View.GONE);
        activity_type = getIntent().getStringExtra("activity_type");
        // The goodsInfo extra must be present: its name is shown at once and its id is needed by
        // both requests.
        goodsInfo = (GoodsInfo) getIntent().getSerializableExtra("goodsInfo");
        tv_goods_name.setText(goodsInfo.getGoods_name());

        DividerItemDecoration2 listDecoration = new DividerItemDecoration2(this, 1, 2, R.color
                .bg_color);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        // The headers are relabeled for the mode, and then only that mode's list is requested. If
        // activity_type is neither value, no list loads and saving has nothing to send.
        if ("price".equals(activity_type)) {// 如果是价格管理
            tv_date.setText("等级名称");
            tv_name.setText("单价(/元)");
            requestShopGoodsPrice();
        } else if ("stock".equals(activity_type)) {// 如果是库存管理
            tv_date.setText("仓库名称");
            tv_name.setText("单件数量");
            requestShopGoodsStock();
        }

    }

    /**
     * Defaults to price, but initTopBar and onCreate both overwrite it with the intent extra,
     * which is null when the extra is absent.
     */
    private String activity_type = "price";

    /**
     * Loads the stock rows for this item, customer and salesman. Each success builds a new
     * stockAdapter and sets it on the list, and that adapter is what allows saving in stock mode.
     */
    private void requestShopGoodsStock() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_info_id", goodsInfo.getGoods_info_id());
        params.put("js_cust_id", user.getJs_cust_id());
        params.put("salesman_id", user.getSalesman_id());
        httpHelper.get(Constant.APIURL.QUERY_SHOP_GOODS_MANAGER_STOCK_LIST,
                params, new SpotsCallBack<List<GoodsInfo>>(mContext) {
                    @Override
                    public void onSuccess(Response response, List<GoodsInfo> datas) {
                        stockAdapter = new ShopGoodsStockAdapter(mContext, datas);
                        mRecyclerView.setAdapter(stockAdapter);
                    }
                });
    }

    /**
     * Works like the stock request but without salesman_id, parsing the response as GoodsPrice
     * rows into mAdapter.
     */
    private void requestShopGoodsPrice() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_info_id", goodsInfo.getGoods_info_id());
        params.put("js_cust_id", user.getJs_cust_id());
        httpHelper.get(Constant.APIURL.QUERY_SHOP_GOODS_MANAGER_PRICE_LIST,
                params, new SpotsCallBack<List<GoodsPrice>>(mContext) {
                    @Override
                    public void onSuccess(Response response, List<GoodsPrice> datas) {
                        mAdapter = new ShopGoodsPriceAdapter(mContext, datas);
                        mRecyclerView.setAdapter(mAdapter);
                    }
                });
    }

}
