/*
 * Lists market orders for collecting payment, each row showing the customer name, the credit pay
 * money, a date and a selection check box. Ticking the box updates the order's is_selected flag
 * and then calls updateSelectTotalMoney on the context cast to GetMoneyByMarketOrderActivity, so
 * the adapter must be created with that activity. Orders under review or in return states cannot
 * be selected.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrder;
import com.syvivex.kuaixiao.ui.GetMoneyByMarketOrderActivity;
import com.syvivex.kuaixiao.util.NumberUtil;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.utils.ToastUtils;

import java.util.List;

public class GetMoneyByOrderAdapter extends EBaseAdapter<MarketOrder> {

	public GetMoneyByOrderAdapter(Context context, List<MarketOrder> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		final MarketOrder order = getData(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_get_money_by_order, null);
			holder = new ViewHolder();
			holder.tv_no_accept_order_code = (TextView) convertView.findViewById(R.id.tv_no_accept_order_code);
			holder.tv_no_accept_total_price = (TextView) convertView.findViewById(R.id.tv_no_accept_total_price);
			holder.tv_no_accept_order_state = (TextView) convertView.findViewById(R.id.tv_no_accept_order_state);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_no_accept_order_code.setText(order.getOther_cust_name());
		holder.tv_no_accept_total_price.setText(order.getCredit_pay_money());
		holder.tv_no_accept_order_state.setText(getOrderDate(order.getCreated_time()));
		// The box is set from is_selected on every bind, so a recycled row shows the current
		// order's choice.
		holder.cb_select.setChecked("1".equals(order.getIs_selected()));
		final ViewHolder clickHolder = holder;
		// The listener is replaced on each bind, so it acts on the order now shown in the row. A
		// CheckBox toggles before onClick runs, so isChecked already gives the new state.
		holder.cb_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//审核中或退货中的订单不能收款
				if( ("y").equals(StringUtil.nvl(order.getIs_checked()))){
					ToastUtils.show(context, "该订单处在审核中，不能继续收款！");
					clickHolder.cb_select.setChecked(false);
				}else if ("5".equals(order.getOrder_state()) || "6".equals(order.getOrder_state())) {
					ToastUtils.show(context, "该定单处在退货审核中，不支持收款！");
					clickHolder.cb_select.setChecked(false);
				} else {
					if (clickHolder.cb_select.isChecked()) {
						order.setIs_selected("1");
					} else {
						order.setIs_selected("0");
					}
					((GetMoneyByMarketOrderActivity) context).updateSelectTotalMoney();
				}
			}
		});
		return convertView;
	}

	/**
	 * Writes price, rounded to two decimals inside parentheses with a currency sign, into the
	 * activity's total view. Non-numeric input makes Double.parseDouble throw.
	 */
	private void calculateTotalPrice(String price) {
		((GetMoneyByMarketOrderActivity) context).tv_total_get_money.setText("(" + NumberUtil.DoubleSave2Point(Double.parseDouble(price)) + "￥)");
	}

	/**
	 * Input must be non-null, since length() is called on it. Strings of 10 or more characters keep
	 * their first 10 characters; anything else gives "".
	 */
	private String getOrderDate(String input) {
		String result = "";
		if (!"".equals(input) && input.length() >= 10) {
			result = input.substring(0, 10);
		}
		return result;
	}

	static class ViewHolder {
		public TextView tv_no_accept_order_code;
		public TextView tv_no_accept_client_name;
		public TextView tv_no_accept_total_price;
		public TextView tv_no_accept_order_state;
		public CheckBox cb_select;
	}

}
