/*
 * Shows client-visit statistics per salesman within one department, on the same row layout as the
 * department-level adapter but with the selection field hidden and the salesman's name as the
 * title. Six count fields get a right arrow. Each of the six rows opens HomeActivity with
 * activityFromFlag, a businessType naming the list and the salesman_id. The rows for today's
 * pending, already visited and already come also pass date_sign, taken from the period flag of the
 * hosting ClientStatisticsDetailActivity; the two monthly rows and the client total pass no date.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.ClientStatisticsDetailActivity;
import com.syvivex.kuaixiao.ui.HomeActivity;
import com.syvivex.kuaixiao.util.DensityUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsClientDetailAdapter extends SimpleAdapter<Dept> {

	public StatisticsClientDetailAdapter(Context context, List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void bindData(BaseViewHolder holder, final Dept item) {
		holder.getTextView(R.id.tv_order_count_title).setText("已拜访");
		holder.getTextView(R.id.tv_order_price_title).setText("日平均");
		holder.getTextView(R.id.tv_maoli_title).setText("月待拜访");
		holder.getTextView(R.id.tv_order_maolilv_title).setText("已来访");
		// The selection field is hidden in this per-salesman list.
		holder.getTextView(R.id.tv_select).setVisibility(View.GONE);
		// The three extra rows and dividers are shown here to hold the monthly, today and total
		// client counts.
		holder.getView(R.id.view_storage_count).setVisibility(View.VISIBLE);
		holder.getView(R.id.view_storage_money).setVisibility(View.VISIBLE);
		holder.getView(R.id.view_all_client).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_storage_count).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_storage_money).setVisibility(View.VISIBLE);
		holder.getView(R.id.rl_all_client).setVisibility(View.VISIBLE);
		
		holder.getTextView(R.id.tv_storage_count_title).setText("月待来访");
		holder.getTextView(R.id.tv_storage_money_title).setText("本日待来访");
		holder.getTextView(R.id.tv_all_client_title).setText("客户总数");
		// Rows here are salesmen, so the title shows salesman_real_name rather than dept_name.
		holder.getTextView(R.id.txt_dept_name).setText(item.salesman_real_name);

		// Each count gets the "家" suffix; for example an already_visit_total of 8 shows "8家".
		holder.getTextView(R.id.tv_ordercount).setText(item.already_visit_total+"家");//已拜访
		holder.getTextView(R.id.tv_orderprice).setText(item.date_avg_visit_count+"家");//日平均
		holder.getTextView(R.id.tv_order_maoli).setText(item.no_visit_total+"家");//月待拜访
		holder.getTextView(R.id.tv_order_maolilv).setText(item.already_visit_total_client+"家");//已来访


		holder.getTextView(R.id.tv_all_client_count).setText(item.salesman_client_total+"家");//客户总数
		holder.getTextView(R.id.tv_storage_money).setText(item.curDate_no_visit_total+"家");//本日待来访
		holder.getTextView(R.id.tv_order_maolilv).setText(item.already_visit_total_client+"家");//已来访
		holder.getTextView(R.id.tv_storage_count).setText(item.month_no_visit_total+"家");//月待来访


		// 加载右侧箭头图标
		Drawable drawableRight = mContext.getResources().getDrawable(
				R.drawable.arrow);
		// setCompoundDrawables draws with the drawable's current bounds, so they must be set to
		// its minimum size first, or the arrow would be drawn at zero size.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
				drawableRight.getMinimumHeight());

		// One Drawable instance is shared by all six TextViews; each gets it on the right with a
		// 5dp gap converted to pixels by DensityUtil.dip2px.
		holder.getTextView(R.id.tv_order_maoli).setCompoundDrawables(null,
				null, drawableRight, null);
		holder.getTextView(R.id.tv_order_maoli)
				.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));

		holder.getTextView(R.id.tv_ordercount).setCompoundDrawables(
				null, null, drawableRight, null);
		holder.getTextView(R.id.tv_ordercount)
				.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));

		holder.getTextView(R.id.tv_order_maolilv).setCompoundDrawables(
				null, null, drawableRight, null);
		holder.getTextView(R.id.tv_order_maolilv)
				.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));

		holder.getTextView(R.id.tv_storage_count).setCompoundDrawables(
				null, null, drawableRight, null);
		holder.getTextView(R.id.tv_storage_count)
				.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));

		holder.getTextView(R.id.tv_storage_money).setCompoundDrawables(
				null, null, drawableRight, null);
		holder.getTextView(R.id.tv_storage_money)
				.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));

		holder.getTextView(R.id.tv_all_client_count).setCompoundDrawables(
				null, null, drawableRight, null);
		holder.getTextView(R.id.tv_all_client_count)
				.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 5));

		// The client-total row sends no date_sign, so only businessType and salesman_id go with
		// it.
		holder.getView(R.id.rl_all_client).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击客户总数进入首页列表
				Intent intent = new Intent(mContext,
						HomeActivity.class);
				intent.putExtra("activityFromFlag", "StatisticsClientDetailAdapter");
				intent.putExtra("businessType", "allSalesmanClient");
				intent.putExtra("salesman_id", item.salesman_id);
				mContext.startActivity(intent);
			}
		});

		holder.getView(R.id.rl_storage_money).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击本日待来访进入首页列表
				Intent intent = new Intent(mContext,
						HomeActivity.class);
				intent.putExtra("activityFromFlag", "StatisticsClientDetailAdapter");
				intent.putExtra("businessType", "currentDayNotComeVisit");

				intent.putExtra("salesman_id", item.salesman_id);
				// date_sign is the host's currentTiemFlag plus one, as text: a flag of 0 sends "1"
				// and a flag of 1 sends "2". In any other context the extra is left out.
				if(mContext instanceof ClientStatisticsDetailActivity){
					String date_sign = (((ClientStatisticsDetailActivity)mContext).currentTiemFlag+1) + "";
					intent.putExtra("date_sign", date_sign);
				}
				
				mContext.startActivity(intent);
			}
		});

		holder.getView(R.id.rl_order_count).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击已拜访进入首页列表
				Intent intent = new Intent(mContext,
						HomeActivity.class);
				intent.putExtra("activityFromFlag", "StatisticsClientDetailAdapter");
				intent.putExtra("businessType", "alreadyVisit");

				intent.putExtra("salesman_id", item.salesman_id);
				// Same date_sign rule as the today's-pending row; the host's flag is read when the
				// row is tapped, so a period change made after binding is picked up.
				if(mContext instanceof ClientStatisticsDetailActivity){
					String date_sign = (((ClientStatisticsDetailActivity)mContext).currentTiemFlag+1) + "";
					intent.putExtra("date_sign", date_sign);
				}
				mContext.startActivity(intent);
			}
		});
		holder.getView(R.id.rl_order_maolilv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击已来访进入首页列表
				Intent intent = new Intent(mContext,
						HomeActivity.class);
				intent.putExtra("activityFromFlag", "StatisticsClientDetailAdapter");
				intent.putExtra("businessType", "alreadyComeVisit");

				intent.putExtra("salesman_id", item.salesman_id);
				if(mContext instanceof ClientStatisticsDetailActivity){
					String date_sign = (((ClientStatisticsDetailActivity)mContext).currentTiemFlag+1) + "";
					intent.putExtra("date_sign", date_sign);
				}
				mContext.startActivity(intent);
			}
		});
		// salesman_id is put before the flags here, but the order of extras has no effect on the
		// Intent.
		holder.getView(R.id.rl_storage_count).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击月待来访进入首页列表
				Intent intent = new Intent(mContext,
						HomeActivity.class);
				intent.putExtra("salesman_id", item.salesman_id);
				intent.putExtra("activityFromFlag", "StatisticsClientDetailAdapter");
				intent.putExtra("businessType", "notComeVisit");
				mContext.startActivity(intent);
			}
		});
		
		// This monthly pending-visit row sends no date_sign, like the other monthly row.
		holder.getView(R.id.rl_order_maoli).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击月待拜访进入首页列表
				Intent intent = new Intent(mContext,
						HomeActivity.class);
				intent.putExtra("activityFromFlag", "StatisticsClientDetailAdapter");
				intent.putExtra("businessType", "notVisit");
				intent.putExtra("salesman_id", item.salesman_id);
				
				mContext.startActivity(intent);
			}
		});
	}
}
