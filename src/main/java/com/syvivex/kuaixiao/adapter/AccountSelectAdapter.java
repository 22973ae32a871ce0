/*
 * Binds each AccountInfo to a template_account_select row. The account name is always shown. A
 * labelled received-amount line appears only when statistics_volume is non-empty. A bracketed
 * balance appears only when the adapter was built with the balance flag set.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.AccountInfo;
import com.syvivex.kuaixiao.util.StringUtil;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class AccountSelectAdapter extends SimpleAdapter<AccountInfo> {

	/**
	 * Set once at construction and left false by the two-argument constructor, in which case
	 * bindData never touches tv_balance.
	 */
	private boolean isShowBalance =false;
	public AccountSelectAdapter(Context context, List<AccountInfo> datas) {
		super(context, datas, R.layout.template_account_select);
	}

	public AccountSelectAdapter(Context context, List<AccountInfo> datas,Boolean showBalance) {
		super(context, datas, R.layout.template_account_select);
		// The Boolean is unboxed here, so passing null throws NullPointerException.
		this.isShowBalance = showBalance;
	}

	@Override
	public void bindData(BaseViewHolder holder,AccountInfo data) {

		TextView tv_account_name = holder.getTextView(R.id.tv_account_name);
		TextView tv_in_money = holder.getTextView(R.id.tv_in_money);
		TextView tv_balance = holder.getTextView(R.id.tv_balance);
		// Visibility is set in both branches so the row's state depends only on the current item,
		// not on what it showed before.
		if(TextUtils.isEmpty(data.statistics_volume)){
			tv_in_money.setVisibility(View.GONE);
		}else{
			tv_in_money.setVisibility(View.VISIBLE);
		}
		tv_account_name.setText(data.account_name);
		tv_in_money.setText(StringUtil.nvl("收款金额："+data.statistics_volume));
		if(isShowBalance){
			tv_balance.setVisibility(View.VISIBLE);
			// A balance of 120.5, for example, is shown as (120.5).
			tv_balance.setText("("+data.balance+")");
		}
	}
	

}
