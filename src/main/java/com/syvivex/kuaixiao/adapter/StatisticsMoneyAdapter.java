/*
 * Shows one AccountInfo per row with three amounts for the month: income, expense and balance.
 * They fill three columns of the shared statistics row, and the fourth column is hidden. Tapping a
 * row starts MoneyStatisticsDetailActivity with the whole item under the "account" key, so
 * AccountInfo must be Serializable or Parcelable.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.AccountInfo;
import com.syvivex.kuaixiao.ui.MoneyStatisticsDetailActivity;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsMoneyAdapter extends SimpleAdapter<AccountInfo>{

public StatisticsMoneyAdapter(Context context,
			List<AccountInfo> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

@Override
public void bindData(BaseViewHolder holder, final AccountInfo item) {
	
	// Only the margin-rate block and its divider are hidden; the price and margin columns are
	// relabelled and reused for expense and balance.
	holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
	holder.getView(R.id.view_order_maolilv).setVisibility(View.GONE);
	holder.getTextView(R.id.tv_order_count_title).setText("本月收入");
	holder.getTextView(R.id.tv_order_price_title).setText("本月支出");
	holder.getTextView(R.id.tv_maoli_title).setText("当前余额");
	holder.getTextView(R.id.tv_ordercount).setText(item.in_subtotal_volume + "元");
	holder.getTextView(R.id.tv_orderprice).setText(item.out_subtotal_volume + "元");
	holder.getTextView(R.id.tv_order_maoli).setText(item.balance_subtotal_volume + "元");
	holder.getTextView(R.id.txt_dept_name).setText(item.account_name);
	// The listener captures the final item, so a recycled row opens the account it was most
	// recently bound to.
	holder.getView(R.id.rl_dept).setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, MoneyStatisticsDetailActivity.class);
			intent.putExtra("account", item);
			mContext.startActivity(intent);
		}
	});
	
	
}



}
