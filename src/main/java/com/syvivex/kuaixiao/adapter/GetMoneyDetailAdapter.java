/*
 * Shows each incoming-money entry as a row with its creation time and total added money, both set
 * as text without formatting.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ContactInMoney;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class GetMoneyDetailAdapter extends SimpleAdapter<ContactInMoney> {

	public GetMoneyDetailAdapter(Context context, List<ContactInMoney> datas) {
		super(context, datas, R.layout.tempelet_pay_sure_moeny);
	}

	@Override
	public void bindData(BaseViewHolder holder,ContactInMoney data) {
		TextView tv_order_code = holder.getTextView(R.id.tv_order_code);
		TextView tv_pay_sure_moeny = holder.getTextView(R.id.tv_pay_sure_moeny);
		// The creation time goes into the view whose id names an order code, because the layout's
		// ids are reused for different fields.
		tv_order_code.setText(data.getCreated_time());
		tv_pay_sure_moeny.setText(data.getTotal_add_money_order());
	}

}
