/*
 * Fills the tempelet_no_accept_order row with a salesman client-credit record. The layout's
 * order-code, total-price and state views hold the client name, the salesman's real name and the
 * creation date. getOrderDate trims the date to the first ten characters of create_time.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.SalesmanClientCreditInfo;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class ClientCreditApplyCheckListAdapter extends SimpleAdapter<SalesmanClientCreditInfo> {
	
	public ClientCreditApplyCheckListAdapter(Context context,List<SalesmanClientCreditInfo> datas) {
		super(context,datas, R.layout.tempelet_no_accept_order);
	}
	
	@Override
	public void bindData(BaseViewHolder holder,SalesmanClientCreditInfo info) {
		// The view ids belong to an order layout, so their names do not match the values placed in
		// them here.
		holder.getTextView(R.id.tv_no_accept_order_code).setText(info.getClient_name());
		holder.getTextView(R.id.tv_no_accept_total_price).setText(info.getSalesman_real_name());
		holder.getTextView(R.id.tv_no_accept_order_state).setText(getOrderDate(info.getCreate_time()));
		
	}
	
	/**
	 * Returns the first 10 characters when input has 10 or more, e.g. a 19-character value
	 * yields its first 10. Inputs of fewer than 10 characters yield "".
	 */
	private String getOrderDate(String input){
		String result = "";
		if(!"".equals(input)&&input.length()>=10){
			result = input.substring(0, 10);
		}
		
		return result;
	}
	

}
