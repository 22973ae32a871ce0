/*
 * Shows each shop's name in a list row; resetLayout swaps the row layout resource and then
 * notifies a change over every current item so they are bound again.
 */
package com.syvivex.shop.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ShopInfo;

import java.util.List;

public class ShopStoreListAdapter extends SimpleAdapter<ShopInfo> {

	public ShopStoreListAdapter(Context context, List<ShopInfo> datas) {
		super(context, datas, R.layout.template_shop_store_list);
	}

	@Override
	public void bindData(BaseViewHolder holder, ShopInfo item) {
		TextView textView = holder.getTextView(R.id.tv_account_last_money_title);
		textView.setText(item.getShop_name());
	}
	
	public void resetLayout(int layoutId) {
		this.mLayoutResId = layoutId;
		notifyItemRangeChanged(0, getDatas().size());
	}
}
