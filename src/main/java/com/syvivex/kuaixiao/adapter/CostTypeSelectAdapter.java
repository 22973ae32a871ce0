package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CostType;

import java.util.List;

/**
 * Lists cost types in a single-text row, recycling row views through a ViewHolder stored in the
 * view's tag. A type whose is_clinet_level is "1" shows its client name, and any other value shows
 * the cost name.
 */
public class CostTypeSelectAdapter extends EBaseAdapter<CostType> {


	public CostTypeSelectAdapter(Context context, List<CostType> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {

		CostType item = getData(position);

		ViewHolder holder = null;
		// A new row is inflated and its TextView looked up only once; recycled rows take the
		// holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.tempelet_city_select_list, null);
			holder.tv_title_name = (TextView) convertView.findViewById(R.id.tv_title_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title_name.setText(("1".equals(item.getIs_clinet_level()))?(item.getCrm_cust_client_name()):(item.getCost_name()));
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_title_name;
	}
}
