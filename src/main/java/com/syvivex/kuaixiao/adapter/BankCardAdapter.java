/*
 * Shows each BankCard as its bank name and a masked card number in the bank card row layout.
 * Recycled rows reuse the ViewHolder stored in their tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.BankCard;

import java.util.List;

/**
 * 
 * <p>银行卡列表</p>
**/ 
public class BankCardAdapter extends EBaseAdapter<BankCard> {

	public BankCardAdapter(Context context, List<BankCard> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		BankCard item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_bank_card_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_bank_card_number=(TextView)convertView.findViewById(R.id.tv_bank_card_number);
			mHolder.tv_bank_name=(TextView)convertView.findViewById(R.id.tv_bank_name);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		mHolder.tv_bank_name.setText(item.getBank_name());
		//获取卡号
		String card_number = item.getCard_number();
		// Only the last four characters are kept when the number has at least four. For example,
		// "6222021234" shows as "尾号:1234". An empty number, or one of three characters or fewer,
		// is shown whole.
		if(!TextUtils.isEmpty(card_number) && card_number.length() > 3){
			card_number = card_number.substring(card_number.length()-4);
		}
		mHolder.tv_bank_card_number.setText("尾号:"+card_number);
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_bank_card_number;
		public TextView tv_bank_name;
	}
}
