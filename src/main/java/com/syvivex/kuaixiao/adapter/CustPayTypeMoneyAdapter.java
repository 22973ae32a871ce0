/*
 * Shows menu items as payment-type rows with a name, a percentage and a check box, reusing row
 * views through a ViewHolder in the view tag. The item's menu_flag drives both: a non-empty flag
 * checks the box and is shown with a percent sign, while an empty one clears both.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MenuItem;
import com.syvivex.kuaixiao.util.StringUtil;

import java.util.List;

public class CustPayTypeMoneyAdapter extends EBaseAdapter<MenuItem> {


	public CustPayTypeMoneyAdapter(Context context, List<MenuItem> datas) {
		super(context, datas);
	}

	@Override
	public View createView(final int position, View convertView, ViewGroup parent) {

		final MenuItem menuItem = getData(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_cust_pay_type_money, null);
			holder = new ViewHolder();
			holder.tv_authority_name = (TextView) convertView.findViewById(R.id.tv_authority_name);
			holder.tv_pay_type_money = (TextView) convertView.findViewById(R.id.tv_pay_type_money);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_authority_name.setText(menuItem.getMenu_name());
		// For example, a flag of "30" checks the box and shows "30%". An empty flag clears the
		// text and unchecks the box, so a recycled row keeps nothing from its previous item.
		if (!"".equals(StringUtil.nvl(menuItem.getMenu_flag()))) {
			holder.cb_select.setChecked(true);
			holder.tv_pay_type_money.setText(menuItem.getMenu_flag()+"%");
		} else {
			holder.tv_pay_type_money.setText("");
			holder.cb_select.setChecked(false);
		}

		return convertView;
	}

	static class ViewHolder{
		public TextView tv_authority_name;
		public TextView tv_pay_type_money;
		public CheckBox cb_select;
	}

}
