/*
 * Lists payment modes for a single choice, marking the row whose name equals the itemValue given
 * at construction. Each row is inflated once, with its name and icon views kept in a ViewHolder
 * tag. On each bind the name is set and, unless itemValue is the no-select string, the icon is
 * switched between the checked drawable and the row's saved original.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.SalesmanOfPaymentMode;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.List;

public class MarketOrderPayTypeAdapter extends EBaseAdapter<SalesmanOfPaymentMode>{
	/**
	 * Set once in the constructor; each row's payment mode name is compared against it.
	 */
	private String itemValue;
	
	public MarketOrderPayTypeAdapter (Context context,List<SalesmanOfPaymentMode> datas, String itemValue){
		super(context, datas);
		this.itemValue = itemValue;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		SalesmanOfPaymentMode mode=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_cust_type_list,null);
			holder = new ViewHolder();
			
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
			// Captured right after inflation, before any checked icon is set, so an unchecked
			// recycled row can restore the layout's own image.
			holder.defaultIcon = holder.iv_icon.getDrawable();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// No icon is set when itemValue is the client_no_select string; otherwise only a row whose
		// name matches gets the checked icon, and other rows show the layout's original icon.
		if(!context.getString(R.string.client_no_select).equals(itemValue)){
			if(StringUtil.nvl(itemValue).equals(mode.getMode_of_payment_name())){
				holder.iv_icon.setImageResource(R.drawable.ico_checkedblueon);
			} else {
				holder.iv_icon.setImageDrawable(holder.defaultIcon);
			}
		}
		holder.tv_name.setText(mode.getMode_of_payment_name());
		return convertView;
	}
	static class ViewHolder {
		public TextView tv_name;
		public ImageView iv_icon;
		public Drawable defaultIcon;

	}
}
