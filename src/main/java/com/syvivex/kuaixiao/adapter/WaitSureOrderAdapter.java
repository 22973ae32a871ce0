/*
 * Lists market orders waiting for confirmation as rows of customer name, labelled order number and
 * labelled total. It inflates its own row layout, separate from the one NoAceeptOrderAdapter uses,
 * and caches the three text views in a ViewHolder tag for recycled rows.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrder;

import java.util.List;

public class WaitSureOrderAdapter extends EBaseAdapter<MarketOrder>{

	public WaitSureOrderAdapter(Context context,List<MarketOrder> datas){
		super(context,datas);
	}
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MarketOrder marketOrder=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_no_accept_order_list,null);
			holder = new ViewHolder();
			holder.tv_no_accept_client_name=(TextView) convertView.findViewById(R.id.tv_no_accept_client_name);
			holder.tv_no_accept_order_code=(TextView) convertView.findViewById(R.id.tv_no_accept_order_code);
			holder.tv_no_accept_total_price=(TextView) convertView.findViewById(R.id.tv_no_accept_total_price);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//客户名称
		holder.tv_no_accept_client_name.setText(marketOrder.getOther_cust_name());
		// Labels are prepended by string concatenation, so an order code A001 shows as 订单号：A001,
		// and a null code would show as 订单号：null.
		holder.tv_no_accept_order_code.setText("订单号："+marketOrder.getMarket_order_code());
		holder.tv_no_accept_total_price.setText("总金额："+marketOrder.getTotal_price());
		
		return convertView;
	}
	static class ViewHolder {
		
		public TextView tv_no_accept_client_name,tv_no_accept_order_code,
		
		tv_no_accept_total_price;
	}

}
