/*
 * Fills the shared pay-confirm row for a return-order query. In addition to the date and total
 * price, it turns on the client-name view and shows the other party's name in it.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ReturnOrder;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

/**
 * 退货单查询
 * 
 */
public class ReturnOrderQueryAdapter extends SimpleAdapter<ReturnOrder> {

	public ReturnOrderQueryAdapter(Context context, List<ReturnOrder> datas) {
		super(context, datas, R.layout.tempelet_pay_sure_moeny);
	}

	@Override
	public void bindData(BaseViewHolder holder, ReturnOrder data) {
		TextView tv_order_code = holder.getTextView(R.id.tv_order_code);
		TextView tv_pay_sure_moeny = holder.getTextView(R.id.tv_pay_sure_moeny);
		TextView tv_client_name = holder.getTextView(R.id.tv_client_name);
		// Set visible on every bind, so the name shows whatever visibility the layout gave this
		// view.
		tv_client_name.setVisibility(View.VISIBLE);
		tv_client_name.setText(data.getOther_cust_name());
		tv_order_code.setText(data.getReturn_order_date());
		tv_pay_sure_moeny.setText(data.getReturn_total_price());
	}
}
