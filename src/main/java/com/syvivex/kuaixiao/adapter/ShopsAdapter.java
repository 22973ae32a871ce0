/*
 * Shows customer shops as rows of name, distance and address. Each row's three text views are
 * found once after inflation and kept in a ViewHolder tag for recycled views.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CustClient;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.List;

public class ShopsAdapter extends EBaseAdapter<CustClient>{
	public ShopsAdapter(Context context, List<CustClient> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		CustClient customer=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_shop_list,null);
			holder = new ViewHolder();
			
			// The holder field names use a tv_ prefix, while the layout ids use txt_.
			holder.tv_shop_title=(TextView) convertView.findViewById(R.id.txt_shop_title);
			holder.tv_distance=(TextView) convertView.findViewById(R.id.txt_distance);
			holder.tv_shop_address=(TextView) convertView.findViewById(R.id.txt_shop_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_shop_title.setText(customer.getcrm_cust_client_name());
		// The distance value is followed directly by 左右, so a value of 300 reads 300左右.
		holder.tv_distance.setText(customer.getLength()+"左右");
		// The address is passed through StringUtil.nvl before the 地址： label is prefixed.
		holder.tv_shop_address.setText("地址："+StringUtil.nvl(customer.getclient_address()));
		
		return convertView;
	}
	static class ViewHolder {
		public TextView tv_shop_title,tv_distance,tv_shop_address;

	}

}
