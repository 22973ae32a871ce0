/*
 * Shows the goods of one order, passed as the goodsJson intent extra, in a divided vertical list
 * with the total item count in the toolbar. initToolBar parses the JSON into goodsList and writes
 * the count. initData then builds the adapter from that list, so initToolBar must run first.
 */
package com.syvivex.shop;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GoodsInfo;
import com.syvivex.kuaixiao.util.JSONUtil;
import com.syvivex.shop.adapter.ShopOrderGoodsAdapter;
import com.syvivex.shop.weiget.CnToolbar;
import com.syvivex.shop.weiget.HotFixRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ShopOrderGoodsActivity extends BaseActivity {

    @ViewInject(R.id.recycler_view)
    private HotFixRecyclerView mRecyclerView;
    @ViewInject(R.id.toolbar)
    private CnToolbar mToolbar;
    private String goodsJson;
    private List<GoodsInfo> goodsList;
    private ShopOrderGoodsAdapter mAdapter;
    private ViewGroup.LayoutParams layoutParams;

    @Override
    public int setLayout() {
        return R.layout.activity_shop_order_goods_list;
    }

    @Override
    public void initToolBar() {
        goodsJson = getIntent().getStringExtra("goodsJson");
        // goodsList is set only here, and getTotalCount and initData read it later.
        goodsList = JSONUtil.fromJson(goodsJson, new TypeToken<List<GoodsInfo>>() {
        });
        mToolbar.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopOrderGoodsActivity.this.finish();
            }
        });
        // Shows the summed quantity between the prefix and suffix text.
        mToolbar.setRightButtonText("\u5171" + getTotalCount() + "\u4ef6");
        Button button = mToolbar.getRightButton();
        layoutParams = button.getLayoutParams();
        // Switched to wrap content so the button's width follows the length of the count text.
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Adds each item's goods_count, parsed from a string, so items with "2" and "3" give "5". An
     * empty list gives "0", and a non-numeric count throws NumberFormatException.
     */
    private String getTotalCount() {
        int totalCount = 0;
        for (GoodsInfo goods : goodsList) {
            totalCount += Integer.parseInt(goods.getGoods_count());
        }
        return "" + totalCount;
    }

    @Override
    public void initData() {
        DividerItemDecoration listDecoration =
                new DividerItemDecoration(this, 1);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(listDecoration);
        // Uses the list parsed in initToolBar.
        mAdapter = new ShopOrderGoodsAdapter(mContext, goodsList);
        mRecyclerView.setAdapter(mAdapter);
    }
}
