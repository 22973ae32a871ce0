/*
 * Builds list rows for forecast risk goods, one ForcastOrderGoods per position fetched through
 * getData. On first use a row layout is inflated and its four text views are cached in a
 * ViewHolder stored as the view's tag. Recycled views reuse that holder, and every row is refilled
 * with name, cycle, count with unit, and overdue days.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.ForcastOrderGoods;

import java.util.List;

/**
 * 订单明细 预测 风险商品 adapter 
 *
 */
public class MarketOrderGoodsForecastAdapter extends EBaseAdapter<ForcastOrderGoods>{
	
	public MarketOrderGoodsForecastAdapter(Context context,
			List<ForcastOrderGoods> goodsInfos) {
		super(context, goodsInfos);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		ForcastOrderGoods good = getData(position);
		ViewHolder holder;
		// A recycled view is expected to carry this adapter's ViewHolder in its tag, which is set
		// in this branch.
		if (null == convertView) {
			convertView = View.inflate(context, R.layout.tempelet_maketorder_detail_goods_forecast,null);
			holder = new ViewHolder();
			holder.tv_goods_name=(TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_cycle=(TextView) convertView.findViewById(R.id.tv_goods_cycle);
			holder.tv_goods_count=(TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.tv_be_overdue_days=(TextView) convertView.findViewById(R.id.tv_be_overdue_days);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_goods_name.setText(good.getGoods_name());
		// The cycle value gets 天 appended, so a cycle of 30 shows as 30天.
		holder.tv_goods_cycle.setText(good.getGoods_cycle()+"天");
		holder.tv_goods_count.setText(good.getGoods_count()+good.getUnit());
		holder.tv_be_overdue_days.setText(good.getBe_overdue_days());
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_goods_name,tv_goods_cycle,tv_goods_count,tv_be_overdue_days;
	}

}
