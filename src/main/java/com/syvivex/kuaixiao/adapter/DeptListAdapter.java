/*
 * Lists departments with their name and an icon chosen from is_defualt: "0" shows ico_checkedblue,
 * and every other value, including null, shows ico_checkedblueon.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class DeptListAdapter extends SimpleAdapter<Dept> { 
	
	public DeptListAdapter(Context context, List<Dept> datas) {
		super(context, datas,R.layout.template_dept_list);
	}

	@Override
	public void bindData(BaseViewHolder holder,Dept item) {
		holder.getTextView(R.id.tv_dept_name).setText(item.dept_name);
		// Both branches set the image, so a recycled row never keeps the previous department's
		// icon.
		if("0".equals(item.is_defualt)){
			holder.getImageView(R.id.iv_dept_icon).setImageResource(R.drawable.ico_checkedblue);
		}else{
			holder.getImageView(R.id.iv_dept_icon).setImageResource(R.drawable.ico_checkedblueon);
		}
		
	}
	
	
}
