/*
 * Binds one ShopOrder to a seller row: it shows the seller name and fills a nested list with that
 * order's goods through ShopOrderCustGoodsAdapter. The order itself is handed to the child
 * adapter, so each goods row can read its state and pay flag and pass the order on to the
 * after-sales screens. A fresh layout manager and child adapter are made on every bind, so a
 * reused row shows only the current order.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.ShopOrder;
import com.syvivex.shop.bean.ShopOrderGoods;

import java.util.List;

public class ShopOrderCustAdapter extends SimpleAdapter<ShopOrder> {

    public ShopOrderCustAdapter(Context context, List<ShopOrder> datas) {
        super(context, datas, R.layout.template_shop_order_cust);
    }

    @Override
    public void bindData(BaseViewHolder holder, final ShopOrder item) {
        holder.getTextView(R.id.txt_cust_name).setText(item.cust_name);
        RecyclerView mRecyclerviewChild2 = (RecyclerView)holder.getView(R.id.recyclerview);
        FullyLinearLayoutManager mLinearLayoutManager = new FullyLinearLayoutManager(mContext);
        mRecyclerviewChild2.setLayoutManager(mLinearLayoutManager);
        List<ShopOrderGoods> list = item.goods_list;
        ShopOrderCustGoodsAdapter mAdapter = new ShopOrderCustGoodsAdapter(mContext,list,item);
        mRecyclerviewChild2.setAdapter(mAdapter);


    }
}
