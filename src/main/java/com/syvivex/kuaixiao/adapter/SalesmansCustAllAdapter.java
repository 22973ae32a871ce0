/*
 * Lists salespeople by reusing the no-accept-order row layout, putting each person's number, real
 * name and department into views whose ids refer to order fields. Each row view is inflated once,
 * its TextViews are kept in a ViewHolder stored as the tag, and they are refilled for each
 * position.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Salesman;

import java.util.List;

public class SalesmansCustAllAdapter extends EBaseAdapter<Salesman> {

	public SalesmansCustAllAdapter(Context context, List<Salesman> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		Salesman man = getData(position);
		final ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.tempelet_no_accept_order, null);
			holder = new ViewHolder();
			holder.tv_no_accept_order_code = (TextView) convertView
					.findViewById(R.id.tv_no_accept_order_code);
			holder.tv_no_accept_total_price = (TextView) convertView
					.findViewById(R.id.tv_no_accept_total_price);
			holder.tv_no_accept_order_state = (TextView) convertView
					.findViewById(R.id.tv_no_accept_order_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The mapping follows the layout slots rather than the view ids: the number goes in the
		// state slot, the name in the code slot and the department in the price slot.
		holder.tv_no_accept_order_state.setText(man.getSalesman_number());
		holder.tv_no_accept_order_code.setText(man.getSalesman_real_name());
		holder.tv_no_accept_total_price.setText(man.getDept_name());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_no_accept_order_code;
		public TextView tv_no_accept_total_price;
		public TextView tv_no_accept_client_name;
		public TextView tv_no_accept_order_state;
	}

}
