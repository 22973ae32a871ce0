/*
 * Lists CustClient entries in the shared tempelet_account_last_money_list row, with the client
 * name as the title and create_time as the value. Setup that is the same for every item, hiding
 * the right arrow and setting the black text colour, is done once when a view is inflated. Each
 * bind then replaces only the two texts.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CustClient;

import java.util.List;

public class ClientCheckAdapter extends EBaseAdapter<CustClient> {

	public ClientCheckAdapter(Context context, List<CustClient> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {

		CustClient unCheckOrder = getData(position);

		final ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.tempelet_account_last_money_list, null);
			holder = new ViewHolder();
			holder.tv_account_last_money_title = (TextView) convertView
					.findViewById(R.id.tv_account_last_money_title);
			holder.tv_account_last_money = (TextView) convertView
					.findViewById(R.id.tv_account_last_money);

			holder.iv_me_account_right = (ImageView) convertView
					.findViewById(R.id.iv_me_account_right);

			// Done only at inflation, and no bind changes it, so reused rows keep the arrow
			// hidden.
			holder.iv_me_account_right.setVisibility(View.GONE);
			holder.tv_account_last_money.setTextColor(context.getResources()
					.getColor(R.color.black_text));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_account_last_money_title.setText(unCheckOrder
				.getcrm_cust_client_name());

		// create_time is shown as returned, with no date formatting applied.
		holder.tv_account_last_money.setText(unCheckOrder.getcreate_time());
		

		return convertView;

	}

	static class ViewHolder {
		public TextView tv_account_last_money_title;
		public TextView tv_account_last_money;
		public ImageView iv_me_account_right;
	}


}
