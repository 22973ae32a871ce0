/*
 * Binds Storage rows into the shared statistics row using all six value columns: incoming quantity
 * and amount, outgoing quantity and amount, and the balance quantity and amount. The
 * storage-specific blocks are made visible on every bind and the selector is hidden. No click
 * handling is attached.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Storage;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsStoregeAdapter extends SimpleAdapter<Storage>{

	public StatisticsStoregeAdapter(Context context,
			List<Storage> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, Storage item) {
		holder.getTextView(R.id.txt_dept_name).setText(item.getStorage_name());
		holder.getView(R.id.tv_select).setVisibility(View.GONE);
		// These blocks are set VISIBLE on every bind rather than left to the layout default, so
		// their state does not depend on what the template declares.
		holder.getView(R.id.view_storage_count).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_storage_count).setVisibility(View.VISIBLE);
		holder.getView(R.id.view_storage_money).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_storage_money).setVisibility(View.VISIBLE);
		holder.getTextView(R.id.tv_order_count_title).setText("本月入库数量");
		holder.getTextView(R.id.tv_order_price_title).setText("本月入库金额");
		holder.getTextView(R.id.tv_maoli_title).setText("本月出库数量");
		holder.getTextView(R.id.tv_order_maolilv_title).setText("本月出库金额");
		
		// Values are taken from the getters and set as they are, with no yuan suffix, unlike the
		// other statistics adapters.
		holder.getTextView(R.id.tv_ordercount).setText(item.getStatistics_volume());
		holder.getTextView(R.id.tv_orderprice).setText(item.getStatistics_money_volume());
		holder.getTextView(R.id.tv_order_maoli).setText(item.getOut_statistics_volume());
		holder.getTextView(R.id.tv_order_maolilv).setText(item.getOut_statistics_money_volume());
		holder.getTextView(R.id.tv_storage_count).setText(item.getBalance_statistics_volume());
		holder.getTextView(R.id.tv_storage_money).setText(item.getBalance_statistics_money_volume());
		
	}

	

}
