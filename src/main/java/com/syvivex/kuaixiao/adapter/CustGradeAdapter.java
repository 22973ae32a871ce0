/*
 * Lists the client grades in a single-choice row layout and checks the row whose grade name
 * matches the current value. The icon the layout starts with is saved in the ViewHolder the first
 * time a row is inflated. Every bind restores that saved icon before deciding on the check, so
 * recycled rows cannot keep a stale mark.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Grade;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.List;

/**
 * 
 * <p>选择客户等级</p>
**/
public class CustGradeAdapter extends EBaseAdapter<Grade>{

	/**
	 * This is the currently selected grade name, fixed at construction. It is compared with each
	 * row's grade name.
	 */
	private String itemValue;
	
	public CustGradeAdapter(Context context,List<Grade> datas,String itemValue) {
		super(context, datas);
		this.itemValue=itemValue;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		Grade item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_cust_type_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
			mHolder.iv_icon=(ImageView)convertView.findViewById(R.id.iv_icon);
			// The icon is saved before anything changes it, so it is the layout's original icon
			// and can be restored on every later bind.
			mHolder.defaultIcon=mHolder.iv_icon.getDrawable();
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}
		// If itemValue equals the client_no_select string, no row is checked. Otherwise only a row
		// whose grade name equals itemValue, after StringUtil.nvl, gets the checked icon. The
		// other rows show the layout's default icon.
		mHolder.iv_icon.setImageDrawable(mHolder.defaultIcon);
		if(!context.getString(R.string.client_no_select).equals(itemValue)){
			if(StringUtil.nvl(itemValue).equals(item.getGrade_name())){
				mHolder.iv_icon.setImageResource(R.drawable.ico_checkedblueon);
			}
		}
		mHolder.tv_name.setText(item.getGrade_name());
		return convertView;
	}
	
	static class ViewHolder{
		public TextView tv_name;
		public ImageView iv_icon;
		public Drawable defaultIcon;
	}
}
