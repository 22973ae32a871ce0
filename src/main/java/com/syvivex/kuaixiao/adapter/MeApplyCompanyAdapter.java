/*
 * Lists companies for single selection, marking the row whose js_cust_name equals itemValue. Each
 * row is inflated once, and its views are cached in a ViewHolder tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ApplyCompany;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.List;

public class MeApplyCompanyAdapter extends EBaseAdapter<ApplyCompany>{
	/**
	 * Selected company name, set once in the constructor and compared against each row.
	 */
	private String itemValue;
	public MeApplyCompanyAdapter(Context context,List<ApplyCompany> datas,String itemValue) {
		super(context, datas);
		this.itemValue = itemValue;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ApplyCompany company=getData(position);
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_cust_type_list,null);
			holder = new ViewHolder();
			
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_icon=(ImageView) convertView.findViewById(R.id.iv_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// When itemValue is the no-select string neither icon is set, so rows keep the layout's
		// icon. Otherwise each row gets an explicit checked or unchecked drawable, so a recycled
		// row does not carry over the previous row's mark.
		if(!context.getString(R.string.client_no_select).equals(itemValue)){
			if(StringUtil.nvl(itemValue).equals(company.getJs_cust_name())){
				holder.iv_icon.setImageResource(R.drawable.ico_checkedblueon);
			}else{
				holder.iv_icon.setImageResource(R.drawable.ico_checkedblue);
			}
			
		}
		holder.tv_name.setText(company.getJs_cust_name());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_name;
		public ImageView iv_icon;

	}

}
