/*
 * Lists the saved lines of a market order read-only, one row of the
 * tempelet_maketorder_detail_goods layout per MarketOrderGoods. Each row shows the goods name,
 * price, count with its unit, and the line total. Row views are inflated only when no recycled
 * view is given and are reached again through a ViewHolder kept in the view's tag.
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.MarketOrderGoods;

import java.util.List;

public class MarketOrderGoodsAdapter extends EBaseAdapter<MarketOrderGoods> {

	public MarketOrderGoodsAdapter(Context context, List<MarketOrderGoods> goodsInfos) {
		super(context, goodsInfos);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		MarketOrderGoods good = getData(position);
		ViewHolder holder;
		if (convertView==null) {
			convertView = View.inflate(context, R.layout.tempelet_maketorder_detail_goods, null);
			holder = new ViewHolder();
			holder.tv_goods_name=(TextView)convertView.findViewById(R.id.tv_goods_name);
			holder.tv_goods_price=(TextView)convertView.findViewById(R.id.tv_goods_price);
			holder.tv_goods_count=(TextView)convertView.findViewById(R.id.tv_goods_count);
			holder.tv_total_goods_price=(TextView)convertView.findViewById(R.id.tv_total_goods_price);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		
		holder.tv_goods_name.setText(good.getGoods_name());
		
		String goods_type=good.getGoods_type();
		// Goods type "1" shows the single-unit price and unit; any other type shows the whole
		// price and whole unit. For example, count "3" with unit "bottle" shows "3bottle".
		if("1".equals(goods_type)){
			holder.tv_goods_price.setText(good.getGood_price());
			holder.tv_goods_count.setText(good.getGood_count()+good.getUnit());
		}else{
			holder.tv_goods_price.setText(good.getWhole_goods_price());
			holder.tv_goods_count.setText(good.getGood_count()+good.getWhole_unit());
		}
		
		
		// The total is shown as stored on the line; nothing here multiplies price by count.
		holder.tv_total_goods_price.setText(good.getTotalprice());
		
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_goods_name;
		public TextView tv_goods_price;
		public TextView tv_goods_count;
		public TextView tv_total_goods_price;
	}

}
