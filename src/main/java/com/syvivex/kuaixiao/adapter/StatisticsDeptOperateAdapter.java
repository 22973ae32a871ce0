/*
 * Binds each DeptOperate into the shared statistics row, retitling the four value fields as sales
 * amount, gross profit, department cost and department earnings, each shown with the "元" suffix,
 * and hiding the selection field.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.DeptOperate;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

/**
 * @description 部门经营统计的adapter
 */
public class StatisticsDeptOperateAdapter extends SimpleAdapter<DeptOperate> {

	public StatisticsDeptOperateAdapter(Context context, List<DeptOperate> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, DeptOperate item) {
		holder.getTextView(R.id.txt_dept_name).setText(item.dept_name);//部门名称
		holder.getTextView(R.id.tv_select).setVisibility(View.GONE);
		
		// The titles are rewritten on every bind since the same template serves the other
		// statistics adapters with their own labels.
		holder.getTextView(R.id.tv_order_count_title).setText("销售金额");//销售金额
		holder.getTextView(R.id.tv_ordercount).setText(item.sales_amount+"元");//销售金额
		holder.getTextView(R.id.tv_order_price_title).setText("销售毛利");//销售毛利
		holder.getTextView(R.id.tv_orderprice).setText(item.gross_profit+"元");//销售毛利
		holder.getTextView(R.id.tv_maoli_title).setText("部门费用");//部门费用
		holder.getTextView(R.id.tv_order_maoli).setText(item.cost_money+"元");//部门费用
		holder.getTextView(R.id.tv_order_maolilv_title).setText("部门收益");//部门收益
		holder.getTextView(R.id.tv_order_maolilv).setText(item.earnings_money+"元");//部门收益
	}
}
