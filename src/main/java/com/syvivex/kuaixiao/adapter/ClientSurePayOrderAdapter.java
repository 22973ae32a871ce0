/*
 * Shows one tempelet_pay_sure_moeny row per PaySureMoney item, holding the market order code and
 * the total amount still to be paid.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.PaySureMoney;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class ClientSurePayOrderAdapter extends SimpleAdapter<PaySureMoney> {
	
	public ClientSurePayOrderAdapter(Context context,List<PaySureMoney> datas) {
		super(context,datas, R.layout.tempelet_pay_sure_moeny);
	}
	
	@Override
	public void bindData(BaseViewHolder holder,PaySureMoney data) {
			
		TextView tv_order_code = holder.getTextView(R.id.tv_order_code);
		TextView tv_pay_sure_moeny = holder.getTextView(R.id.tv_pay_sure_moeny);
		
		tv_order_code.setText(data.getMarket_order_code());
		// The amount is shown as returned, with no currency suffix added.
		tv_pay_sure_moeny.setText(data.getTotal_need_pay_money());
		
	}
	

}
