/*
 * Builds each goods line of an order awaiting acceptance: name, unit price, quantity, stock and
 * total price. A goods_type of "1" uses the single-unit price and unit. Any other type uses the
 * whole-package price and unit and converts the stock figure. When an accept price is present, the
 * accepted quantity is shown instead of the ordered one, and the stock line is hidden for goods
 * whose is_link_virtual_stock is "1".
 */
package com.syvivex.kuaixiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvivex.kuaixiao.R;
import com.syvivex.kuaixiao.model.WaitAcceptMarketGoodsOrder;

import java.math.BigDecimal;
import java.util.List;

public class WaitAcceptMarketOrderGoodsAdapter extends EBaseAdapter<WaitAcceptMarketGoodsOrder>{
	
	public WaitAcceptMarketOrderGoodsAdapter(Context context,
			List<WaitAcceptMarketGoodsOrder> goodsInfos) {
		super(context, goodsInfos);
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		WaitAcceptMarketGoodsOrder good = getData(position);
		
		ViewHolder holder = null;
		
		if(convertView == null){
			convertView = View.inflate(context, R.layout.tempelet_maketorder_detail_goods_update, null);
			
			holder = new ViewHolder();
			
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			
			holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			holder.tv_total_goods_price = (TextView) convertView.findViewById(R.id.tv_total_goods_price);
			holder.tv_story_goods_count = (TextView) convertView.findViewById(R.id.tv_story_goods_count);
			holder.tv_story_count_name = (TextView) convertView.findViewById(R.id.tv_story_count_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_goods_name.setText(good.getGoods_name());
		
		String goods_type = good.getGoods_type();
		String goods_stock = good.getGoods_stock();
		// An empty or null stock is treated as "0", so both the displayed text and the division
		// below always start from a number.
		if(TextUtils.isEmpty(goods_stock)){
			goods_stock = "0";
		}
		if("1".equals(goods_type)){
			holder.tv_goods_price.setText(good.getGood_price());
			// Whether accept_good_price is present, not what it holds, decides the quantity: any
			// non-empty price switches the display to getAccept_count.
			if(!TextUtils.isEmpty(good.getAccept_good_price())){
				holder.tv_goods_count.setText(good.getAccept_count() + good.getUnit());
			}else{
				holder.tv_goods_count.setText(good.getGood_count() + good.getUnit());
			}
			holder.tv_story_goods_count.setText(goods_stock + good.getUnit());
		}else{
			holder.tv_goods_price.setText(good.getWhole_goods_price());
			if(!TextUtils.isEmpty(good.getAccept_good_price())){
				holder.tv_goods_count.setText(good.getAccept_count() + good.getWhole_unit());
			}else{
				holder.tv_goods_count.setText(good.getGood_count() + good.getWhole_unit());
			}
			
			// stock is kept in single units; convert to whole packages
			Double whole_count = Double.parseDouble(goods_stock) / Double.parseDouble(good.getWhole_contains_one());
			holder.tv_story_goods_count.setText(new BigDecimal(whole_count).setScale(2, BigDecimal.ROUND_HALF_UP) + good.getWhole_unit());
		}
		
		
		// Visibility is set in both branches because the row view is recycled and may still carry
		// the previous item's state.
		if("1".equals(good.getIs_link_virtual_stock())){
			holder.tv_story_goods_count.setVisibility(View.GONE);
		}else{
			holder.tv_story_goods_count.setVisibility(View.VISIBLE);
		}
		
		holder.tv_total_goods_price.setText(good.getTotalprice());
		
		
		return convertView;
	}
	
	static class ViewHolder{
		public TextView tv_goods_name;
		public TextView tv_goods_price;
		public TextView tv_goods_count;
		public TextView tv_total_goods_price;
		public TextView tv_story_count_name;
		public TextView tv_story_goods_count;
		
		
	}

}
