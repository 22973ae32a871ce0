/*
 * Shows order-management menu entries, each row holding a MenuItem's icon and name. The row layout
 * is inflated only for a new view. Recycled views supply their cached ViewHolder through the tag,
 * and both views are refilled on every call.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MenuItem;

import java.util.List;

public class MeOrderManagerAdapter extends EBaseAdapter<MenuItem>{
	public MeOrderManagerAdapter(Context context,List<MenuItem> datas){
		super(context,datas);
	}
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_me_manager_order_list,null);
			holder = new ViewHolder();
			holder.iv_title_icon=(ImageView) convertView.findViewById(R.id.iv_title_icon);
			holder.tv_me_order_value=(TextView) convertView.findViewById(R.id.tv_me_order_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_me_order_value.setText(menuItem.getMenu_name());
		// getPic_icon() is passed as a drawable resource id, while the menu name goes to the text
		// view named tv_me_order_value.
		holder.iv_title_icon.setImageResource(menuItem.getPic_icon());

		return convertView;
	}
	static class ViewHolder {
		public TextView tv_me_order_value;
		public ImageView iv_title_icon;
	}

}
