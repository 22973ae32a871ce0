/*
 * Shows market orders as return-order application rows in the no-accept-order layout. Each row
 * shows the customer name, the total price rounded to two decimals, and the creation time cut down
 * to its first ten characters.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class ReturnOrdersApplyAdapter extends SimpleAdapter<MarketOrder> {

	public ReturnOrdersApplyAdapter(Context context, List<MarketOrder> datas) {
		super(context, datas, R.layout.tempelet_no_accept_order);
	}

	/**
	 * This keeps the first 10 characters of a string of 10 or more. Input of fewer than 10
	 * characters, including empty, gives an empty result.
	 */
	private String getOrderDate(String input) {
		String result = "";
		if (!"".equals(input)&&input.length()>=10) {
			result = input.substring(0, 10);
		}
		return result;
	}

	@Override
	public void bindData(BaseViewHolder holder, MarketOrder order) {
		holder.getTextView(R.id.tv_no_accept_order_code).setText(
				order.getOther_cust_name());
		holder.getTextView(R.id.tv_no_accept_total_price).setText(
				"" + NumberUtil.DoubleSave2Point(NumberUtil.parseDouble(order.getTotal_price())));
		// A created_time of 19 characters shows only its first 10; a value shorter than 10
		// characters shows a blank.
		holder.getTextView(R.id.tv_no_accept_order_state).setText(
				getOrderDate(order.getCreated_time()));
	}

}
