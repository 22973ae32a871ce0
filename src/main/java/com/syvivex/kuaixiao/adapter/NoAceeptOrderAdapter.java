/*
 * Lists market orders shown as not accepted, each row showing customer name, total price,
 * commission and creation date. Row views are inflated once and reached again through a ViewHolder
 * tag. The date is cut down to its first ten characters by getOrderDate.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrder;

import java.util.List;

public class NoAceeptOrderAdapter extends EBaseAdapter<MarketOrder>{
	public NoAceeptOrderAdapter(Context context,List<MarketOrder> datas){
		super(context,datas);
	}
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MarketOrder marketOrder=getData(position);
		ViewHolder holder;
		// Only this branch looks up child views; later calls with a recycled row rely on the tag
		// set below.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_no_accept_order,null);
			holder = new ViewHolder();
			
			// The view with id tv_no_accept_order_code receives the customer name, and
			// tv_no_accept_order_state receives the creation date, as the binding below shows.
			holder.tv_no_accept_order_code=(TextView) convertView.findViewById(R.id.tv_no_accept_order_code);
			holder.tv_no_accept_total_price=(TextView) convertView.findViewById(R.id.tv_no_accept_total_price);
			holder.tv_no_accept_commission=(TextView) convertView.findViewById(R.id.tv_no_accept_commission);
			holder.tv_no_accept_order_state=(TextView) convertView.findViewById(R.id.tv_no_accept_order_state);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//客户名称
		holder.tv_no_accept_order_code.setText(marketOrder.getOther_cust_name());
		//总金额
		holder.tv_no_accept_total_price.setText(marketOrder.getTotal_price());
		//佣金
		holder.tv_no_accept_commission.setText(marketOrder.getCommission());
		//创建日期
		holder.tv_no_accept_order_state.setText(getOrderDate(marketOrder.getCreated_time()));
		
		return convertView;
	}
	
	/**
	 * Returns the first 10 characters of input; input of fewer than 10 characters, including the
	 * empty string, gives an empty string. A 19-character value keeps characters 0 to 9.
	 */
	private String getOrderDate(String input){
		String result = "";
		if(!"".equals(input) && input.length()>=10){
			result= input.substring(0 ,10);
		}
		
		return result;
	}
	
	/**
	 * Caches the row's text views; only the four looked up in createView are bound.
	 */
	static class ViewHolder {
		public TextView tv_no_accept_client_name;
		public TextView tv_no_accept_order_code;
		public TextView tv_no_accept_total_price;
		public TextView tv_no_accept_order_state;
		public TextView tv_no_accept_commission;
	}

}
