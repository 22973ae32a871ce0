/*
 * Lists order statistics per department: order count, sales amount, gross profit and gross margin,
 * with the profit fields shown only for a majordomo item. A tap on a leaf department opens the
 * salesman detail screen. For any other department, the tap records its id in the hosting
 * OrderStatisticsActivity's deptList and asks that activity to load the sub-departments.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.Dept;
import com.syvivex.kuaixiao.ui.OrderStatisticsActivity;
import com.syvivex.kuaixiao.ui.OrderStatisticsDetailActivity;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class StatisticsDeptAdapter extends SimpleAdapter<Dept> {

	public StatisticsDeptAdapter(Context context, List<Dept> datas) {
		super(context, datas, R.layout.template_statistics_salesman);
	}

	@Override
	public void bindData(BaseViewHolder holder, final Dept item) {
		holder.getTextView(R.id.txt_dept_name).setText(item.dept_name);//部门名称
		holder.getTextView(R.id.tv_ordercount).setText(item.sales_volume+"张");//单数
		holder.getTextView(R.id.tv_orderprice).setText(item.total_amount+"元");//销售金额
		holder.getTextView(R.id.tv_order_maoli).setText(item.gross_profit+"元");//毛利
		holder.getTextView(R.id.tv_order_maolilv).setText(getMaolilv(item.gross_margin)+"%");
		
		// A null or any value other than "1" hides both profit rows.
		if(!"1".equals(item.is_majordomo)){//当不是管家时，毛利和毛利率隐藏
			holder.getView(R.id.rl_order_maoli).setVisibility(View.GONE);
			holder.getView(R.id.rl_order_maolilv).setVisibility(View.GONE);
		}

		holder.getView(R.id.rl_dept).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 点击部门item，进入下级详情
				if("1".equals(StringUtil.nvl(item.is_leaf_nodes))){//is_leaf_nodes为1时，下级是业务员，跳转业务员明细
					Intent intent = new Intent(mContext,OrderStatisticsDetailActivity.class);
					intent.putExtra("dept", item);
					
					if (mContext instanceof OrderStatisticsActivity) {
						int currentTiemFlag = ((OrderStatisticsActivity) mContext).currentTiemFlag;
						intent.putExtra("currentTiemFlag", currentTiemFlag);
					}
					
					mContext.startActivity(intent);
				}else{//否则下级还有部门
					if(mContext instanceof OrderStatisticsActivity){
						//记录当前的部门id
						((OrderStatisticsActivity)mContext).deptList.add(item.dept_id);
						((OrderStatisticsActivity)mContext).requestRegiseterClient(item.dept_id);
					}
				}
			}
		});

	}
	
	/**
	 * Turns a fractional margin string into percent text: empty or null gives "0", otherwise the
	 * value times 100 goes to NumberUtil.RoundNum with 2, so "0.25" becomes 25.0 and is passed as
	 * "25.0". A non-numeric string makes parseDouble throw NumberFormatException.
	 */
	private String getMaolilv(String money){
		if(TextUtils.isEmpty(money)){
			return "0" ;
		}
		double d = Double.parseDouble(money) * 100;
		return NumberUtil.RoundNum(d + "", 2);
	}
}
