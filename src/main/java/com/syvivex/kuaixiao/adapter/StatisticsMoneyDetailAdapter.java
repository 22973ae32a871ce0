/*
 * Binds AccountInfo rows for the account detail screen using the same three-column layout as the
 * top-level account list, but reads the statistics_volume fields instead of the subtotal ones. The
 * selector is hidden and no click listener is attached, so rows here are display-only.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.AccountInfo;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsMoneyDetailAdapter extends SimpleAdapter<AccountInfo>{

	public StatisticsMoneyDetailAdapter(Context context,
			List<AccountInfo> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, AccountInfo item) {
		holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.tv_select).setVisibility(View.GONE);
		holder.getTextView(R.id.tv_order_count_title).setText("本月收入");
		holder.getTextView(R.id.tv_order_price_title).setText("本月支出");
		holder.getTextView(R.id.tv_maoli_title).setText("当前余额");
		
		
		holder.getTextView(R.id.txt_dept_name).setText(item.account_name);
		// Income comes from statistics_volume, expense from out_statistics_volume and balance from
		// balance_statistics_volume, each with the yuan suffix appended.
		holder.getTextView(R.id.tv_ordercount).setText(item.statistics_volume + "元");
		holder.getTextView(R.id.tv_orderprice).setText(item.out_statistics_volume + "元");
		holder.getTextView(R.id.tv_order_maoli).setText(item.balance_statistics_volume + "元");
	}

}
