/*
 * Binds payment-check records into the shared no-accept-order row layout: the customer name, the
 * received total rounded to two decimals, and the date part of the creation time.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.GetMoneyCheck;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class GetMoneyCheckAdapter extends SimpleAdapter<GetMoneyCheck> {

	public GetMoneyCheckAdapter(Context context, List<GetMoneyCheck> datas) {
		super(context, datas, R.layout.tempelet_no_accept_order);
	}

	/**
	 * Input must be non-null, since length() is called on it. Strings of 10 or more characters keep
	 * their first 10 characters; anything else gives "".
	 */
	private String getOrderDate(String input) {
		String result = "";
		if (!"".equals(input) && input.length() >= 10) {
			result = input.substring(0, 10);
		}
		return result;
	}

	@Override
	public void bindData(BaseViewHolder holder,GetMoneyCheck order) {
		holder.getTextView(R.id.tv_no_accept_order_code).setText(order.other_cust_name);
		// The received total is parsed with NumberUtil.parseDouble and rounded by
		// DoubleSave2Point; appending "" turns the result into the String that setText shows.
		holder.getTextView(R.id.tv_no_accept_total_price)
				.setText(NumberUtil.DoubleSave2Point(NumberUtil.parseDouble(order.received_total_money)) + "");
		holder.getTextView(R.id.tv_no_accept_order_state).setText(getOrderDate(order.create_time));
	}

}
