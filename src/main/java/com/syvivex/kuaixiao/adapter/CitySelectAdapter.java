/*
 * Shows one district name per row from a DistrictInfo list. It inflates tempelet_city_select_list
 * only when no convertView is supplied, and otherwise reuses the ViewHolder stored in the view's
 * tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.DistrictInfo;

import java.util.List;

public class CitySelectAdapter extends EBaseAdapter<DistrictInfo> {

	public CitySelectAdapter(Context context, List<DistrictInfo> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {

		DistrictInfo item = getData(position);

		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.tempelet_city_select_list, null);

			holder.tv_title_name = (TextView) convertView
					.findViewById(R.id.tv_title_name);
			convertView.setTag(holder);
		} else {
			// Relies on every convertView having been tagged by the inflation branch above.
			holder = (ViewHolder) convertView.getTag();
		}
	

	
		holder.tv_title_name.setText(item.getDistrict_name());

		return convertView;

	}
	

	/**
	 * Holds the single title view found when the row is inflated.
	 */
	static class ViewHolder {
		public TextView tv_title_name;
	}

}
