/*
 * Lists Dept rows with the department name and total payment in the shared statistics row, hiding
 * the price and margin columns. No child check is made before opening a row. A tap always starts
 * ReceivedMoneyStatisticsDetailActivity with the Dept under "dept", and it forwards
 * currentTiemFlag when the host context is ReceivedMoneyStatisticsActivity.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.ReceivedMoneyStatisticsActivity;
import com.syvivex.kuaixiao.ui.ReceivedMoneyStatisticsDetailActivity;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsReceivedMoneyAdapter extends SimpleAdapter<Dept>{

	public StatisticsReceivedMoneyAdapter(Context context,
			List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, final Dept item) {
		holder.getTextView(R.id.tv_order_count_title).setText("收款总额");
		holder.getView(R.id.rl_order_price).setVisibility(View.GONE);
		holder.getView(R.id.rl_order_maoli).setVisibility(View.GONE);
		holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maoli).setVisibility(View.GONE);
		holder.getView(R.id.view_order_price).setVisibility(View.GONE);
		
		
		holder.getTextView(R.id.txt_dept_name).setText(item.dept_name);
		holder.getTextView(R.id.tv_ordercount).setText(item.total_payment + "元");
		
		
		holder.getView(R.id.rl_dept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, ReceivedMoneyStatisticsDetailActivity.class);
					// The flag is read from the host activity at click time, so a period change
					// made after binding is still carried over. In any other host the extra is
					// simply absent.
					if(mContext instanceof ReceivedMoneyStatisticsActivity){
						int currentTiemFlag = ((ReceivedMoneyStatisticsActivity) mContext).currentTiemFlag;
						intent.putExtra("currentTiemFlag", currentTiemFlag);
					}
					intent.putExtra("dept", item);
					mContext.startActivity(intent);
			}
		});
		
	}

	

}
