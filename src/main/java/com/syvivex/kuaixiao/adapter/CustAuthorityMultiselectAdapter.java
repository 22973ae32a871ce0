/*
 * Shows menu items as authority rows, each with a name and a check box whose state comes from the
 * item's note field. Rows are recycled through a ViewHolder kept in the view tag, so every bind
 * sets the check box explicitly.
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

public class CustAuthorityMultiselectAdapter extends EBaseAdapter<MenuItem> {


	public CustAuthorityMultiselectAdapter(Context context, List<MenuItem> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {

		MenuItem menuItem = getData(position);

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.tempelet_cust_authoriy_multiselect, null);
			holder = new ViewHolder();
			holder.tv_authority_name = (TextView) convertView.findViewById(R.id.tv_authority_name);
			holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_authority_name.setText(menuItem.getMenu_name());
		// Only a note equal to "1" checks the box; any other value unchecks it, which also clears
		// a state left over from a recycled row.
		if ("1".equals(StringUtil.nvl(menuItem.getNote()))) {
			holder.cb_select.setChecked(true);
		} else {
			holder.cb_select.setChecked(false);
		}

		return convertView;
	}

	static class ViewHolder{
		public TextView tv_authority_name;
		public CheckBox cb_select;
	}

}
