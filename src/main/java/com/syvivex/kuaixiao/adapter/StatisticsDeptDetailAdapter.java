/*
 * Lists order statistics per salesman of one department on the shared row layout, titled with the
 * salesman's name. The selection field is hidden, and the profit rows are hidden unless the item
 * is a majordomo; rows get no click handling.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsDeptDetailAdapter extends SimpleAdapter<Dept> {

	public StatisticsDeptDetailAdapter(Context context, List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, Dept item) {
		holder.getTextView(R.id.txt_dept_name).setText(item.salesman_real_name);
		
		holder.getTextView(R.id.tv_ordercount).setText(item.sales_volume+"张");
		holder.getTextView(R.id.tv_orderprice).setText(item.total_amount+"元");
		holder.getTextView(R.id.tv_order_maoli).setText(item.gross_profit+"元");
		holder.getTextView(R.id.tv_order_maolilv).setText(getMaolilv(item.gross_margin)+"%");
		holder.getTextView(R.id.tv_select).setVisibility(View.GONE);
		
		if(!"1".equals(item.is_majordomo)){//当不是管家时，毛利和毛利率隐藏
			holder.getView(R.id.rl_order_maoli).setVisibility(View.GONE);
			holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Empty or null gives "0"; otherwise the value times 100 is rounded by NumberUtil.RoundNum to
	 * 2 places, so "0.5" becomes 50.0 and is passed as "50.0". Non-numeric text makes parseDouble
	 * throw.
	 */
	private String getMaolilv(String money){
		if(TextUtils.isEmpty(money)){
			return "0" ;
		}
		double d = Double.parseDouble(money) * 100;
		return NumberUtil.RoundNum(d + "", 2);
	}
}
