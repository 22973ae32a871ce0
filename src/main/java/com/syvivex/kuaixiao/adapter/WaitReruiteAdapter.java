/*
 * Lists CustApplyInfo entries by reusing the tempelet_no_accept_order row layout. The code field
 * shows the creation time and the price field shows the customer name. Views are looked up once
 * per inflated row and cached in a ViewHolder tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CustApplyInfo;

import java.util.List;

public class WaitReruiteAdapter extends EBaseAdapter<CustApplyInfo>{
	
	public WaitReruiteAdapter(Context context,
			List<CustApplyInfo> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		
		final CustApplyInfo order = getData(position);
		
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.tempelet_no_accept_order, null);
			
			holder = new ViewHolder();
			
			holder.tv_no_accept_order_code = (TextView) convertView.findViewById(R.id.tv_no_accept_order_code);
			holder.tv_no_accept_total_price = (TextView) convertView.findViewById(R.id.tv_no_accept_total_price);
			holder.tv_no_accept_order_state = (TextView) convertView.findViewById(R.id.tv_no_accept_order_state);
			// The state view is hidden only at inflate time; nothing in createView makes it
			// visible again, so recycled rows keep it hidden.
			holder.tv_no_accept_order_state.setVisibility(View.GONE);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			
		}
		
		// Both texts are set on every call after the holder is resolved, so a recycled row never
		// shows the previous applicant's time or name.
		holder.tv_no_accept_order_code.setText(order.getCreated_time());
		holder.tv_no_accept_total_price.setText(order.getCust_name());
		
		return convertView;
	}
	
	static class ViewHolder{
		public TextView tv_no_accept_order_code;
		public TextView tv_no_accept_client_name;
		public TextView tv_no_accept_total_price;
		public TextView tv_no_accept_order_state;
	}

}
