/*
 * Lists ShopInfo entries in the apply-company row layout, showing only the shop name. Recycled
 * rows reuse the ViewHolder stored in their tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ShopInfo;

import java.util.List;

/**
 * 
 * <p>申请成功列表</p>
**/ 
public class ApplyCompanyListAdapter extends EBaseAdapter<ShopInfo> {


	public ApplyCompanyListAdapter(Context context, List<ShopInfo> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		ShopInfo item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_apply_company_list, null);
			
			mHolder=new ViewHolder();
			// The layout's single text view has the id tv_account_last_money_title, which is
			// shared with the balance list. It is used here to hold the shop name.
			mHolder.tv_account_last_money_title=(TextView)convertView.findViewById(R.id.tv_account_last_money_title);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}

		mHolder.tv_account_last_money_title.setText(item.getShop_name());
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_account_last_money_title;
	}
}
