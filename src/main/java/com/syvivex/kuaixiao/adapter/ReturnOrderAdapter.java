/*
 * Binds each return order into the shared pay-confirm row layout, showing the return order code
 * and the total price of the return.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ReturnOrder;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class ReturnOrderAdapter extends SimpleAdapter<ReturnOrder> {

	public ReturnOrderAdapter(Context context, List<ReturnOrder> datas) {
		super(context, datas, R.layout.tempelet_pay_sure_moeny);
	}

	@Override
	public void bindData(BaseViewHolder holder, ReturnOrder data) {
		TextView tv_order_code = holder.getTextView(R.id.tv_order_code);
		TextView tv_pay_sure_moeny = holder
				.getTextView(R.id.tv_pay_sure_moeny);
		// Unlike the query adapter, this row leaves the client-name view untouched.
		tv_order_code.setText(data.getReturn_order_code());
		tv_pay_sure_moeny.setText(data.getReturn_total_price());
	}

}
