/*
 * Binds MenuItem rows to the account balance list row layout, with the menu name as the title and
 * the note as the balance text. A recycled row keeps its ViewHolder in its tag, so the lookups by
 * id run only when a row is first inflated.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MenuItem;

import java.util.List;

/**
 * 
 * <p>账户余额</p>
**/ 
public class AccountLastMoneyAdapter extends EBaseAdapter<MenuItem> {


	public AccountLastMoneyAdapter(Context context, List<MenuItem> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		MenuItem item = getData(position);
		ViewHolder mHolder=null;
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is attached.
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_account_last_money_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_account_last_money_title=(TextView)convertView.findViewById(R.id.tv_account_last_money_title);
			mHolder.tv_account_last_money=(TextView)convertView.findViewById(R.id.tv_account_last_money);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}

		// Both fields are set for every row, so a reused row never keeps the previous item's text.
		mHolder.tv_account_last_money_title.setText(item.getMenu_name());
		mHolder.tv_account_last_money.setText(item.getNote());
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_account_last_money_title;
		public TextView tv_account_last_money;
	}
}
