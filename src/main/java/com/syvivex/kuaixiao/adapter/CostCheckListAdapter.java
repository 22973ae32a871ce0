/*
 * Binds each cost application to a row of the shared no-accept-order layout, reusing its three
 * text slots for the applicant name, the amount and a date. The date is the creation time passed
 * through getOrderDate, so only its first ten characters are shown.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CostApply;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class CostCheckListAdapter extends SimpleAdapter<CostApply> {
	
	public CostCheckListAdapter(Context context, List<CostApply> datas) {
		// The layout is the one GetMoneyCheckAdapter also uses, which is why its view ids name
		// order fields rather than cost ones.
		super(context, datas, R.layout.tempelet_no_accept_order);
	}

	@Override
	public void bindData(BaseViewHolder holder, CostApply info) {
		holder.getTextView(R.id.tv_no_accept_order_code).setText(info.getSalesman_real_name());//申请人
		holder.getTextView(R.id.tv_no_accept_total_price).setText(info.getCost_money());//金额
		holder.getTextView(R.id.tv_no_accept_order_state).setText(getOrderDate(info.getCreate_time()));//日期
	}

	private String getOrderDate(String input) {
		String result = "";
		// Keeps the first 10 characters of strings of 10 or more; null, empty or input of fewer
		// than 10 characters gives "".
		if (!TextUtils.isEmpty(input) && input.length() >= 10) {
			result = input.substring(0, 10);
		}
		return result;
	}
	
}
