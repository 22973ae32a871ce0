/*
 * Fills account menu rows from MenuItem entries, each row showing the item's name, an icon and a
 * note. Views are inflated once per row and reached later through a ViewHolder kept in the view's
 * tag.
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

public class MeAccountManagerAdapter extends EBaseAdapter<MenuItem>{
	public MeAccountManagerAdapter(Context context,List<MenuItem> datas){
		super(context,datas);
	}
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_me_account_list,null);
			holder = new ViewHolder();
			holder.iv_me_account_title_icon=(ImageView) convertView.findViewById(R.id.iv_me_account_title_icon);
			holder.tv_me_account_title=(TextView) convertView.findViewById(R.id.tv_me_account_title);
			// This holder field is bound to the view with id tv_me_last_money1, which receives the
			// item's note.
			holder.tv_me_last_money=(TextView) convertView.findViewById(R.id.tv_me_last_money1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_me_account_title.setText(menuItem.getMenu_name());
		// getPic_icon() is passed to setImageResource, so it is used as a drawable resource id.
		holder.iv_me_account_title_icon.setImageResource(menuItem.getPic_icon());
		holder.tv_me_last_money.setText(menuItem.getNote());
		
		return convertView;
	}
	static class ViewHolder {
		public TextView tv_me_account_title,tv_me_last_money;
		public ImageView iv_me_account_title_icon;

	}

}
