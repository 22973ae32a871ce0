/*
 * Lists client scale ranges in the shared single-choice row layout and checks the row whose range
 * matches the current value. The icon the layout starts with is kept in the ViewHolder and
 * restored on each bind. This stops a recycled row from keeping an old check mark.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Scale;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.List;

/**
 * 
 * <p>选择客户规模</p>
**/
public class CustScaleAdapter extends EBaseAdapter<Scale>{

	private String itemValue;
	
	public CustScaleAdapter(Context context,List<Scale> datas,String itemValue) {
		super(context, datas);
		this.itemValue=itemValue;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		Scale item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_cust_type_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			mHolder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
			mHolder.defaultIcon=mHolder.iv_icon.getDrawable();
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}
		// The saved icon is restored first, so only the matching row ends up showing the checked
		// icon.
		mHolder.iv_icon.setImageDrawable(mHolder.defaultIcon);
		if(!context.getString(R.string.client_no_select).equals(itemValue)){
			// The match key is the two names joined by "-", without the unit. For example, names
			// 100 and 200 give the key "100-200", while the row shows "100-200m²".
			if(StringUtil.nvl(itemValue).equals(item.getScale_name1()+"-"+item.getScale_name2())){
				mHolder.iv_icon.setImageResource(R.drawable.ico_checkedblueon);
			}
		}
		mHolder.tv_name.setText(item.getScale_name1()+"-"+item.getScale_name2()+"m²");
		return convertView;
	}
	
	static class ViewHolder{
		public TextView tv_name;
		public ImageView iv_icon;
		public Drawable defaultIcon;
	}
}
