/*
 * Renders menu entries as rows of icon plus name. A row layout is inflated only when no recycled
 * view is given, and its two child views are cached in a ViewHolder set as the view's tag.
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

public class MenusAdapter extends EBaseAdapter<MenuItem>{
	public MenusAdapter(Context context, List<MenuItem> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_menu_list,null);
			holder = new ViewHolder();
			
			holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_menu_item);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_menu_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both views are set on every call, because a recycled row still shows the previous item's
		// name and icon.
		holder.tv_name.setText(menuItem.getMenu_name());
		holder.iv_icon.setImageResource(menuItem.getPic_icon());
		return convertView;
	}
	static class ViewHolder {
		public ImageView iv_icon;
		public TextView tv_name;

	}

}
