/*
 * Binds each MarketOrder into a tempelet_no_accept_order row: the order code goes into the state
 * view, the total count into the code view and the total price into the price view.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class ClientOrderListAdapter extends SimpleAdapter<MarketOrder> {
	
	public ClientOrderListAdapter(Context context,List<MarketOrder> datas) {
		super(context,datas, R.layout.tempelet_no_accept_order);
	}
	
	@Override
	public void bindData(BaseViewHolder holder,MarketOrder order) {
		// The ids are reused from another layout, so their names differ from the data shown.
		holder.getTextView(R.id.tv_no_accept_order_state).setText(order.getMarket_order_code());
		holder.getTextView(R.id.tv_no_accept_order_code).setText(order.getTotal_count());
		holder.getTextView(R.id.tv_no_accept_total_price).setText(order.getTotal_price());
		
	}
	

}
