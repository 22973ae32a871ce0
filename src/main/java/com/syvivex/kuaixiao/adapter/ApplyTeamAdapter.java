/*
 * Lists Team entries in the same apply-company row layout as the shop list, showing only the team
 * name. Recycled rows reuse the ViewHolder kept in their tag, so the id lookup happens once per
 * inflated row.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Team;

import java.util.List;

/**
 * 
 * <p>团队列表</p>
**/ 
public class ApplyTeamAdapter extends EBaseAdapter<Team> {


	public ApplyTeamAdapter(Context context, List<Team> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		Team item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_apply_company_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_account_last_money_title=(TextView)convertView.findViewById(R.id.tv_account_last_money_title);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}

		mHolder.tv_account_last_money_title.setText(item.getTeam_name());
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_account_last_money_title;
	}
}
