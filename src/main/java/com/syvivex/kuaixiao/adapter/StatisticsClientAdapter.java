/*
 * Shows client-visit statistics per department on the shared salesman statistics row layout. Each
 * bind relabels the title fields and reveals three extra rows, then fills every count from the
 * Dept item with the "家" suffix. It also sets a tap handler on the department that opens the
 * detail screen. The detail screen receives the tapped Dept and the period flag read from the
 * hosting ClientStatisticsActivity, so the adapter only navigates when that activity is its
 * context.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.ClientStatisticsActivity;
import com.syvivex.kuaixiao.ui.ClientStatisticsDetailActivity;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsClientAdapter extends SimpleAdapter<Dept> {

	public StatisticsClientAdapter(Context context, List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindData(BaseViewHolder holder, final Dept item) {
		// The titles are rewritten on every bind because the same template serves the
		// order-statistics adapters with their own labels.
		holder.getTextView(R.id.tv_order_count_title).setText("已拜访");
		holder.getTextView(R.id.tv_order_price_title).setText("日平均");
		holder.getTextView(R.id.tv_maoli_title).setText("月待拜访");
		holder.getTextView(R.id.tv_order_maolilv_title).setText("已来访");
		// The three extra rows and their divider views are switched on here to hold the monthly,
		// today and total client counts filled in below.
		holder.getView(R.id.view_storage_count).setVisibility(View.VISIBLE);
		holder.getView(R.id.view_storage_money).setVisibility(View.VISIBLE);
		holder.getView(R.id.view_all_client).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_storage_count).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_storage_money).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_all_client).setVisibility(View.VISIBLE);
		holder.getTextView(R.id.tv_storage_count_title).setText("月待来访");
		holder.getTextView(R.id.tv_storage_money_title).setText("本日待来访");
		
		holder.getTextView(R.id.tv_all_client_title).setText("客户总数");
		holder.getTextView(R.id.txt_dept_name).setText(item.dept_name);
		holder.getTextView(R.id.tv_ordercount).setText(item.already_visit_total+"家");//已拜访
		holder.getTextView(R.id.tv_orderprice).setText(item.date_avg_visit_count+"家");//日平均
		holder.getTextView(R.id.tv_order_maoli).setText(item.no_visit_total+"家");//月待拜访
		holder.getTextView(R.id.tv_order_maolilv).setText(item.already_visit_total_client+"家");//已来访


		holder.getTextView(R.id.tv_all_client_count).setText(item.salesman_client_total+"家");//客户总数
		holder.getTextView(R.id.tv_storage_money).setText(item.curDate_no_visit_total+"家");//本日待来访
		holder.getTextView(R.id.tv_order_maolilv).setText(item.already_visit_total_client+"家");//已来访
		holder.getTextView(R.id.tv_storage_count).setText(item.month_no_visit_total+"家");//月待来访

		holder.getView(R.id.rl_dept).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击部门item，进入下级详情
				// With any other context the tap does nothing, since currentTiemFlag can only be
				// read from ClientStatisticsActivity.
				if(mContext instanceof ClientStatisticsActivity){
					Intent intent = new Intent(mContext,ClientStatisticsDetailActivity.class);
					intent.putExtra("dept", item);
					intent.putExtra("currentTiemFlag", ((ClientStatisticsActivity)mContext).currentTiemFlag);
					mContext.startActivity(intent);
				}
			}
		});

	}

}
