/*
 * Shows each ClientInfoItem as one row of its name and value, reusing recycled row views through a
 * holder stored in the view's tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ClientInfoItem;

import java.util.List;

/**
 * Rows of the shop task screens: the item's name and its value, in the same row layout as the
 * client information rows.
 */
public class ShopTaskDetailAdapter extends EBaseAdapter<ClientInfoItem> {

	public ShopTaskDetailAdapter(Context context, List<ClientInfoItem> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ClientInfoItem item = getData(position);
		ViewHolder holder;
		// A null convertView means there is no recycled row, so one is inflated and its two text
		// views are cached in a holder; later binds then skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_update_client_list, null);
			holder = new ViewHolder();
			holder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
			holder.tv_shop_name = (TextView) convertView.findViewById(R.id.tv_shop_name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title_name.setText(item.getItemName());
		holder.tv_shop_name.setText(item.getClientName());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_title_name;
		public TextView tv_shop_name;
	}
}
