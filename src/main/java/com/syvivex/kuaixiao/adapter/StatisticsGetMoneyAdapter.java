/*
 * Binds each Dept into the shared salesman statistics row, keeping only the name and one amount
 * column, and makes the row open a drill-down screen. bindData fills the text and hides the unused
 * columns on every bind. It then installs a click listener that checks is_have_child and either
 * starts GetMoneyStatisticsDetailActivity with the item, its client id and name, or shows a toast.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.GetMoneyStatisticsActivity;
import com.syvivex.kuaixiao.ui.GetMoneyStatisticsDetailActivity;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;
import com.syvivex.shop.utils.ToastUtils;

import java.util.List;

/**
 * Lists receivable totals on the shared salesman statistics row. Tapping a row that has children
 * opens its detail screen.
 */
public class StatisticsGetMoneyAdapter extends SimpleAdapter<Dept>{

	public StatisticsGetMoneyAdapter(Context context,
			List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	/**
	 * The layout is shared with the other statistics lists, so the price and margin blocks and
	 * their dividers are hidden here on every bind.
	 */
	@Override
	public void bindData(BaseViewHolder holder, final Dept item) {
		holder.getTextView(R.id.tv_order_count_title).setText("应收总额");
		holder.getView(R.id.rl_order_price).setVisibility(View.GONE);
		holder.getView(R.id.rl_order_maoli).setVisibility(View.GONE);
		holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maolilv).setVisibility(View.GONE);
		holder.getView(R.id.view_order_maoli).setVisibility(View.GONE);
		holder.getView(R.id.view_order_price).setVisibility(View.GONE);
		
		
		holder.getTextView(R.id.txt_dept_name).setText(item.crm_cust_client_name);
		holder.getTextView(R.id.tv_ordercount).setText(item.total_receivable + "元");
		holder.getView(R.id.rl_dept).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the exact string "1" counts as having children; null or any other value
				// falls through to the toast, and calling equals on the constant means a null
				// field is never dereferenced.
				if("1".equals(item.is_have_child)){
					Intent intent = new Intent(mContext, GetMoneyStatisticsDetailActivity.class);
					// The whole Dept is put as an extra, so Dept has to be Serializable or
					// Parcelable for this call to compile.
					intent.putExtra("dept", item);
					intent.putExtra("crm_cust_client_id", item.crm_cust_client_id);
					intent.putExtra("crm_cust_client_name", item.crm_cust_client_name);
					// The period flag is carried over only when the host is the statistics screen,
					// so the detail keeps the same period.
					if(mContext instanceof GetMoneyStatisticsActivity){
						int currentTiemFlag = ((GetMoneyStatisticsActivity) mContext).currentTiemFlag;
						intent.putExtra("currentTiemFlag", currentTiemFlag);
					}
					mContext.startActivity(intent);
				}else{
					ToastUtils.show(mContext, "没有下级分类了哦");
				}
			}
		});
		
	}

	

}
