/*
 * Binds Dept rows for the received-payment drill-down, showing the salesman name and statistics
 * volume with a yuan suffix. It hides the same views as the receivables detail list, including the
 * selector. No click listener is set, so the rows are display-only.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsReceivedMoneyDetailAdapter extends SimpleAdapter<Dept>{

	public StatisticsReceivedMoneyDetailAdapter(Context context,
			List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, Dept item) {
		holder.getTextView(R.id.tv_order_count_title).setText("收款总额");
		holder.getView(R.id.rl_order_price).setVisibility(View.GONE);
		holder.getView(R.id.rl_order_maoli).setVisibility(View.GONE);
		holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.tv_select).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maoli).setVisibility(View.GONE);
		holder.getView(R.id.view_order_price).setVisibility(View.GONE);
		// This list takes the name from salesman_real_name, not from dept_name as the top-level
		// received-payment list does.
		holder.getTextView(R.id.txt_dept_name).setText(item.salesman_real_name);
		holder.getTextView(R.id.tv_ordercount).setText(item.statistics_volume + "元");
	}

}
