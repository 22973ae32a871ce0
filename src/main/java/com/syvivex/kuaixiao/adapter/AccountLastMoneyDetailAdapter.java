/*
 * Binds OrderSalesmanLog entries to the balance detail rows. Each row gets a title and a signed
 * amount chosen from the entry's flag, plus its creation time. For withdrawals the title also
 * carries a status suffix. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.OrderSalesmanLog;

import java.util.List;

/**
 * 
 * <p>账户余额明细</p>
**/ 
public class AccountLastMoneyDetailAdapter extends EBaseAdapter<OrderSalesmanLog> {

	public AccountLastMoneyDetailAdapter(Context context, List<OrderSalesmanLog> datas) {
		super(context, datas);
	}

	@Override
	public View createView(int position, View convertView,ViewGroup parent) {
		OrderSalesmanLog item = getData(position);
		ViewHolder mHolder=null;
		if (convertView==null) {
			convertView=View.inflate(context, R.layout.tempelet_account_last_money_detail_list, null);
			
			mHolder=new ViewHolder();
			mHolder.tv_account_last_money_detail_title=(TextView)convertView.findViewById(R.id.tv_account_last_money_detail_title);
			mHolder.tv_account_last_money_detail_time=(TextView)convertView.findViewById(R.id.tv_account_last_money_detail_time);
			mHolder.tv_account_last_money_detail_money=(TextView)convertView.findViewById(R.id.tv_account_last_money_detail_money);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(ViewHolder)convertView.getTag();
		}

		// Flags S, D, J, Z and C are commission income, shown with "+". T is a balance
		// transfer-out (withdrawal), shown with "-". Any other flag clears the title and amount
		// views.
		String account_type = item.getFlag();
		if("S".equals(account_type)){
			mHolder.tv_account_last_money_detail_title.setText("业务员佣金");
			mHolder.tv_account_last_money_detail_money.setText("+"+item.getMoney());
		}else if("D".equals(account_type)){
			mHolder.tv_account_last_money_detail_title.setText("驾驶员佣金");
			mHolder.tv_account_last_money_detail_money.setText("+"+item.getMoney());
		}else if("J".equals(account_type)){
			mHolder.tv_account_last_money_detail_title.setText("经理佣金");
			mHolder.tv_account_last_money_detail_money.setText("+"+item.getMoney());
		}else if("Z".equals(account_type)){
			mHolder.tv_account_last_money_detail_title.setText("总监佣金");
			mHolder.tv_account_last_money_detail_money.setText("+"+item.getMoney());
		}else if("C".equals(account_type)){
			mHolder.tv_account_last_money_detail_title.setText("创建客户佣金");
			mHolder.tv_account_last_money_detail_money.setText("+"+item.getMoney());
		}else if("T".equals(account_type)){
			// The bare title stays as is when take_out_state is not "1", "2" or "3". For example,
			// a state of "0" or null shows only "余额转出(提现)" with no suffix.
			String reulst = "余额转出(提现)";
			mHolder.tv_account_last_money_detail_money.setText("-"+item.getMoney());
			//提现状态
			String status=item.getTake_out_state();
			if("1".equals(status)){
				//提现申请/余额转出
				reulst=reulst+"--待受理";
			}else if("2".equals(status)){
				//提现成功
				reulst=reulst+"--提现成功";
			}else if("3".equals(status)){
				//无法提现
				reulst=reulst+"--提现失败";
			}
			mHolder.tv_account_last_money_detail_title.setText(reulst);
		}else{
			// Both views are cleared because a recycled row would otherwise still show the text of
			// an earlier entry.
			mHolder.tv_account_last_money_detail_title.setText("");
			mHolder.tv_account_last_money_detail_money.setText("");
		}
		// The time is set outside the flag branches, so every row shows it, including rows with an
		// unknown flag.
		mHolder.tv_account_last_money_detail_time.setText(item.getCreate_time());
		return convertView;
	}
	
	static class ViewHolder {
		public TextView tv_account_last_money_detail_title;
		public TextView tv_account_last_money_detail_time;
		public TextView tv_account_last_money_detail_money;
	}
}
