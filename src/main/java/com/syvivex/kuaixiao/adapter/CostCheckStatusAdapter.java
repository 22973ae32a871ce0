/*
 * Renders each review log entry of a cost application as a row with the reviewer, the time, a
 * status label and an optional remark. getCheckStatusString turns status codes into labels, and
 * the remark view is hidden when there is no remark.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.CostApplyLog;
import com.syvivex.shop.adapter.BaseViewHolder;
import com.syvivex.shop.adapter.SimpleAdapter;

import java.util.List;

public class CostCheckStatusAdapter extends SimpleAdapter<CostApplyLog> {

	public CostCheckStatusAdapter(Context context, List<CostApplyLog> datas) {
		super(context, datas, R.layout.dialog_cost_check_status);
	}

	@Override
	public void bindData(BaseViewHolder holder, CostApplyLog data) {
		TextView tv_checkman_name = holder.getTextView(R.id.tv_checkman_name);
		TextView tv_time = holder.getTextView(R.id.tv_time);
		TextView tv_status = holder.getTextView(R.id.tv_status);
		TextView tv_check_remark = holder.getTextView(R.id.tv_check_remark);
		
		tv_checkman_name.setText(data.getCheck_sales_name());
		tv_time.setText(data.getCreate_time());
		// Rows are recycled, so the empty case must clear the status text instead of leaving the
		// previous row's label.
		if (!TextUtils.isEmpty(data.getCheck_state())) {
			tv_status.setText(getCheckStatusString(data.getCheck_state()));
		}else {
			tv_status.setText("");
		}
		if (!TextUtils.isEmpty(data.getCheck_remark())) {
			tv_check_remark.setText(data.getCheck_remark());
			tv_check_remark.setVisibility(View.VISIBLE);
		}else {
			// Visibility is set in both branches so a recycled row that showed a remark does not
			// keep it.
			tv_check_remark.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Any code other than 1, 2 or 4, for example "3", gives an empty label.
	 */
	private String getCheckStatusString(String status){
		//审核状态:1:通过;2:驳回;4:作废
		return ("1".equals(status))?("通过"):("2".equals(status))?("驳回"):("4".equals(status))?("作废"):("");
	}
}
