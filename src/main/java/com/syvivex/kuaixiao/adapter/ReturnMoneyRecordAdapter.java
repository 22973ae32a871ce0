/*
 * Binds each return-money record into the shared pay-confirm row layout, with the creation time in
 * the order-code view and the returned total in the money view.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ReturnMoneyRecord;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class ReturnMoneyRecordAdapter extends
		SimpleAdapter<ReturnMoneyRecord> {

	public ReturnMoneyRecordAdapter(Context context,
			List<ReturnMoneyRecord> datas) {
		super(context, datas, R.layout.tempelet_pay_sure_moeny);
	}

	@Override
	public void bindData(BaseViewHolder holder, ReturnMoneyRecord data) {
		TextView tv_order_code=holder.getTextView(R.id.tv_order_code);
		TextView tv_pay_sure_moeny=holder.getTextView(R.id.tv_pay_sure_moeny);
		// The order-code view is reused here to show the creation time.
		tv_order_code.setText(data.getCreated_time());
		tv_pay_sure_moeny.setText(data.getReturn_total_money());
	}
}
