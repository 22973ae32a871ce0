/*
 * Groups coupons by customer: each row shows the customer name above a nested vertical list of
 * that customer's coupon details.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.shop.adapter.layoutmanager.FullyLinearLayoutManager;
import com.syvivex.shop.bean.Coupons;

import java.util.List;

public class CouponsAdapter extends SimpleAdapter<Coupons> {


    public CouponsAdapter(Context context, List<Coupons> datas) {
        super(context, datas, R.layout.template_coupons_list);
    }

    @Override
    public void bindData(BaseViewHolder holder, Coupons goodsType) {

        TextView textView = holder.getTextView(R.id.textView);
        textView.setText(goodsType.js_cust_name);
        final RecyclerView mRecyclerviewChild2 = (RecyclerView) holder.getView(R.id.recyclerview_category3);
        mRecyclerviewChild2.setLayoutManager(new FullyLinearLayoutManager(mContext));
        // The details come from the item at the holder's position. A new detail adapter is created
        // on every bind.
        List<Coupons.CouponsDetail> category3List=mDatas.get(holder.getPosition()).couponsList;

        final CouponsDetaildapter threeAdapter=new CouponsDetaildapter(mContext,category3List);
        mRecyclerviewChild2.setAdapter(threeAdapter);

    }
}
