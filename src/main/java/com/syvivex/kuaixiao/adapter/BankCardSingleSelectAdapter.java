/*
 * Single-choice bank card list. Each row shows the bank name and the last four characters of the
 * card number, and the icon marks whether the row's position equals the index given at
 * construction. Rows are recycled through a ViewHolder kept in the tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.BankCard;

import java.util.List;

/**
 * 
 * <p>银行卡列表</p>
**/ 
public class BankCardSingleSelectAdapter extends EBaseAdapter<BankCard> {

	/**
	 * This is the position drawn as checked. It is set only in the constructor, so in this class
	 * the checked row cannot change after creation.
	 */
	private int card_index = 0;
	
	public BankCardSingleSelectAdapter(Context context, List<BankCard> datas, int current_bank_card_index) {
		super(context, datas);
		card_index = current_bank_card_index;
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		BankCard item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_bank_card_single_select_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_bank_card_number=(TextView)convertView.findViewById(R.id.tv_bank_card_number);
			mHolder.tv_bank_name=(TextView)convertView.findViewById(R.id.tv_bank_name);
			mHolder.iv_card_icon=(ImageView)convertView.findViewById(R.id.iv_card_icon);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}
		
		mHolder.tv_bank_name.setText(item.getBank_name());
		//获取卡号
		String card_number = item.getCard_number();
		// This is the same masking rule as the plain card list: keep the last four characters when
		// there are at least four, otherwise show the number unchanged.
		if(!TextUtils.isEmpty(card_number) && card_number.length() > 3){
			card_number = card_number.substring(card_number.length()-4);
		}
		mHolder.tv_bank_card_number.setText("尾号:"+card_number);
		
		// Both branches set an icon so that a recycled row which was checked before is reset when
		// it shows another position.
		if(position == card_index){//选中
			mHolder.iv_card_icon.setImageResource(R.drawable.ico_checkedblueon);
		}else{
			mHolder.iv_card_icon.setImageResource(R.drawable.ico_checkedblue);
		}
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_bank_card_number;
		public TextView tv_bank_name;
		public ImageView iv_card_icon;
	}
}
